/*
 * Models a work record: a work object number kept as raw bytes plus an array of user fields, which
 * can be turned into an XML string and rebuilt from one. getStringVersion writes a WR element
 * whose WOB attribute holds the number in Base64 and whose body is each field's own XML text.
 * fromString reverses this: it parses the text, checks the root name and the attribute, and
 * collects the FLD children into fields. It then creates the requested subclass and fills it
 * through the protected and private setters. Both directions log any Throwable and return null
 * instead of throwing.
 */
package filenet.vw.server;

import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.util.Base64;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;

public abstract class VWWorkRecord implements Serializable {
	
	public static String _get_FILE_DATE() {
		return "$Date:   13 Aug 2008 18:57:52  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.5  $";
	}


	/**
	 *  The value to which VWWorkInfo fields which represent java.util.Date values
	 *  in the server should be set if the date is undefined.
	 */
	public static final long FN_UNDEF_TIME = (long)-2000000000;        // Undefined UTD.
	
	protected byte[]                   workObjectNumber;
	protected VWField[]                userFields;
	
	public byte[] getWorkObjectNumber() { return workObjectNumber; }
	public VWField[] getUserFields() { return userFields; }
	
	protected void setWorkObjectNumber(byte[] wobNum) {workObjectNumber = wobNum;}
	protected void setUserFields(VWField[] usrFields) {userFields = usrFields;}
	
	private static final long   serialVersionUID   = 468;

	private static final String ROOT = "WR";
	private static final String ATTR_WOB = "WOB";

	private String getWOBNumInBase64() {
		return Base64.encode(workObjectNumber);
	}
	private void setWOBNum(String base64Data) {
		workObjectNumber = Base64.decode(base64Data);
	}

	/**
	 * return the XML string representation for this object
	 */
	public String getStringVersion() {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("<").append(ROOT).append(" ");
			buf.append(ATTR_WOB).append("=\"").append(getWOBNumInBase64()).append("\">");
			
			// A null field array is treated as empty, so a record with a WOB of bytes b and no
			// fields yields <WR WOB="Base64(b)"></WR>.
			int nFields = userFields == null ? 0 :userFields.length;
			for(int i=0; i < nFields; i++) {
				userFields[i].asString4LastRecord(buf);
			}
			
			buf.append("</").append(ROOT).append(">");
			return buf.toString();
		} catch (Throwable t) {
			logger.throwing("VWWorkRecord", "getStringVersion", t);
		}
		return null;
	}
	
	protected static final Logger logger = Logger.getLogger("filenet.vw.server.VWWorkRecord");
	protected static final String m_className = "VWWorkRecord";

	static Class workRecordClass;

	/**
	 * return a VWWorkRecord of the given class built from its XML string representation.
	 */
	public static VWWorkRecord fromString(String s, Class recordCls) {
		if (s == null) return null;
	
		try {
			VWXMLWrapper xmlWrapper = new VWXMLWrapper(s);
			// Any root name other than WR, or a missing WOB attribute on the next check, rejects
			// the text with null rather than an exception.
			if (!xmlWrapper.getRootNode().getNodeName().equals(ROOT))
				return null;
			String sWobAttr;
			if ((sWobAttr = VWXMLWrapper.getNodeAttribute(xmlWrapper.getRootNode(), ATTR_WOB)) == null)
				return null;

			Node[] fldNodes = VWXMLWrapper.getNodesNamed(xmlWrapper.getRootNode(), "FLD");
			int nFlds = fldNodes == null ? 0 : fldNodes.length;
			Vector v = new Vector(nFlds);
			for (int i=0; i < nFlds; i++ ) {
					// Nodes that VWField.fromXMLNode turns into null are dropped, so the record
					// can hold fewer fields than there are FLD elements.
					VWField f = VWField.fromXMLNode(fldNodes[i]);
					if (f != null) {
						v.add(f);
					}
			}
			VWField[] usrFields = (VWField[])v.toArray(new VWField[0]);

			VWWorkRecord res = null;
			// The Class for VWWorkRecord is looked up once and kept in a static field; later calls
			// reuse it.
			Class cls = workRecordClass == null ? (workRecordClass = loadClass("filenet.vw.server.VWWorkRecord")) : workRecordClass;
			// A recordCls that is not VWWorkRecord or a subclass makes res stay null. newInstance
			// needs an accessible no-argument constructor, and any failure there lands in the
			// catch below.
			if (cls.isAssignableFrom(recordCls)) {
				res = (VWWorkRecord)recordCls.newInstance();
				res.setUserFields( usrFields);
				res.setWOBNum(sWobAttr);
				
			}
						
			return res;
		} catch (Throwable t) {
			logger.throwing("VWWorkRecord", "getStringVersion", t);
		}
		return null;
	}

	static Class loadClass(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
       }
	}
	

}
