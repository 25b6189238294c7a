/*
 * Models a grantee: a user or group name with an access level from NONE to ADMIN. Ordering and
 * equality compare toString text, which joins the type prefix, the name and the access
 * description, so the same name with two access levels is two different grantees. Icons are loaded
 * on first use and shared by all instances.
 */
package filenet.vw.idm.panagon;

import filenet.vw.idm.panagon.images.VWImageLoader;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.io.Serializable;

import javax.swing.Icon;

class VWIDMGrantee implements Serializable, Comparable {
	public static final int NONE = 0;
	public static final int VIEWER = 1;
	public static final int AUTHOR = 2;
	public static final int OWNER = 3;
	public static final int ADMIN = 4;

	/**
	 * Type codes, kept apart from the 0–4 access range.
	 */
	public static final int USER = 16;
	public static final int GROUP = 17;

	private static Icon m_userIcon = null;
	private static Icon m_groupIcon = null;

	private String m_name = null;

	private int m_nType = USER;
	private int m_nAccess = NONE;

	public VWIDMGrantee(String name) {
		m_name = name;
	}

	public VWIDMGrantee(String name, int type) {
		m_name = name;
		m_nType = type;
	}

	public VWIDMGrantee(String name, int type, int access) {
		m_name = name;
		m_nType = type;
		m_nAccess = access;
	}

	/**
	 * A null item sorts first, because this grantee compares as greater.
	 */
	public int compareTo(VWIDMGrantee item) {
		if (item == null)
			return 1;
		else
			return VWStringUtils.compare(toString(), item.toString());
	}

	public int compareTo(Object obj) {
		// Null or a non-grantee compares as 1, so equals returns false for it.
		if (obj == null || obj instanceof VWIDMGrantee == false) {
			return 1;
		} else {
			return compareTo((VWIDMGrantee) obj);
		}
	}

	public boolean equals(Object obj) {
		return compareTo(obj) == 0;
	}

	public int getAccess() {
		return m_nAccess;
	}

	public Icon getIcon() {

		if (m_nType == GROUP) {
			if (m_groupIcon == null)
				m_groupIcon = VWImageLoader.createImageIcon("group.gif");
			return m_groupIcon;
		} else if (m_nType == USER) {
			if (m_userIcon == null)
				m_userIcon = VWImageLoader.createImageIcon("user.gif");
			return m_userIcon;
		} else {
			return null;
		}
	}

	public String getName() {
		return m_name;
	}

	public int getType() {
		return m_nType;
	}

	public int hashCode() {
		int x = m_name.hashCode();
		return x ^ 0x12d591;
	}

	public void setAccess(int nAccess) {
		// Values outside 0–4 are ignored, so setAccess(7) keeps the current level.
		switch (nAccess) {
		case NONE:
		case VIEWER:
		case AUTHOR:
		case OWNER:
		case ADMIN:
			m_nAccess = nAccess;
		default:
			break;
		}
	}

	public String toString() {
		// Any type other than USER is labelled GROUP. A USER named "jdoe" gives "USERjdoe:"
		// followed by its access description.
		String typeDesc = (m_nType == USER) ? "USER" : "GROUP";
		return typeDesc + m_name + ":" + IDMLibrary.ACCESSDESCS[m_nAccess];
	}
}
