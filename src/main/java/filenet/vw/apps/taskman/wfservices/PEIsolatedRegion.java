/*
 * Holds one isolated region's number, backup flag, lock status, RDB objects, password and
 * tablespaces in use. Dirty flags record changes made through setBackupEnabled and setPassword,
 * and the RDB objects keep their own flag; isDirty combines them and clearDirty resets all three.
 * Values loaded from the server come in through the constructors and init methods, which mark
 * nothing dirty. clone copies the RDB objects, so an edited copy can be sent back without touching
 * the cached original.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.server.ConfigUtils;

import java.util.ArrayList;

public class PEIsolatedRegion implements Cloneable
{

	private int m_number;
	private boolean m_backupEnabled = false;
	private boolean m_backupEnabledDirty = false;
	private boolean m_bLocked = false;
	private VWRegionRDBObjects m_rdbs = null;
	private String m_password = null;
	private boolean m_passwordDirty = false;
	private ArrayList m_tableSpaceInUse = null;

	/**
	 * Copies number, backup and lock state from the server record; RDB objects are filled in later
	 * by the caller.
	 */
	public PEIsolatedRegion(ConfigUtils.IsolatedRegionInfo region, VWWorkflowServicesNode node)
	{
		m_number = region.number;
		m_backupEnabled = region.backupEnabled;
		m_bLocked = region.locked;
		m_rdbs = new VWRegionRDBObjects(m_number, node);   	        			
	}
	
	/**
	 * For a region not yet known to the server: backup and lock start false and the password null.
	 */
	public PEIsolatedRegion(int regionNumber, VWWorkflowServicesNode node)
	{
		m_number = regionNumber;
		m_rdbs = new VWRegionRDBObjects(m_number, node);
	}
	
	public Object clone()
	{
	    try
		{
	    	// super.clone copies fields shallowly, so the password and tablespace list are shared;
	    	// only the RDB objects get their own copy.
	    	PEIsolatedRegion clone = (PEIsolatedRegion)super.clone();
			clone.m_rdbs = (VWRegionRDBObjects)m_rdbs.clone();
	    	return clone;
	    }
	    catch (CloneNotSupportedException e)
	    {
	        throw new IllegalStateException();
	    }
	}
	
	public int getNumber() 
	{
	    return m_number;
	}

	public void setNumber(int number) 
	{
		m_number = number;
		// Keeps the RDB objects' region number matching this region.
		m_rdbs.setRegion(number);
	}
	
	public String getPassword()
	{
		return m_password;
	}
	
	public void setPassword(String password)
	{
		// With no password yet, the first call marks dirty even when passed null; setting the same
		// value again does not.
		if (m_password == null || !m_password.equals(password))
		{
			m_password = password;
			m_passwordDirty = true;
		}
	}
	
	public boolean isPasswordDirty()
	{
		return m_passwordDirty;
	}
	
	public void setBackupEnabled(boolean enabled) 
	{
		// only mark dirty if it actually changed
		if (m_backupEnabled != enabled)
		{
			m_backupEnabled = enabled;
			m_backupEnabledDirty = true;
		}
	}
	
	public boolean isBackupEnabled()
	{
		return m_backupEnabled;
	}
	
	public boolean isBackupEnabledDirty() 
	{
		return m_backupEnabledDirty;
	}

	public boolean isUsingDefaultTablespace()
	{
		// No RDB objects configured means the region uses the default tablespace.
		return m_rdbs.size() == 0;
	}

	public VWRegionRDBObjects getRDBObjects()
	{
		return m_rdbs;
	}
	
	public void setRDBObjects(VWRegionRDBObjects rdbs)
	{
		// Replaces the set without changing any dirty flag.
		m_rdbs = rdbs;
	}

	public boolean isLocked()
	{
		return m_bLocked;
	}

	public ArrayList getTableSpaceInUse()
	{
		return m_tableSpaceInUse;
	}
	
	public String getTableSpaceInUseString()
	{
		return buildTableSpaceInUseString(m_tableSpaceInUse);
	}
	
	public boolean isDirty()
	{
		return isBackupEnabledDirty() || isPasswordDirty() || m_rdbs.isDirty();
	}
	
	public void clearDirty()
	{
		m_backupEnabledDirty = false;
		m_passwordDirty = false;
		m_rdbs.clearDirty();
	}
	
	protected void initTableSpaceInUse(ArrayList tsNames)
	{
		// Set from server data, so it marks nothing dirty.
		m_tableSpaceInUse = tsNames;
	}
	
	protected void initLockedStatus(boolean bLocked)
	{
		m_bLocked = bLocked;
	}
	
	protected static String buildTableSpaceInUseString(ArrayList tablespaceList)
    {
		// Joins names with ", ", e.g. ["TS1", "TS2"] gives "TS1, TS2"; null or empty gives "".
		StringBuffer names = new StringBuffer();
		
		if (tablespaceList != null)
		{
			for (int i = 0; i < tablespaceList.size(); i++)
			{
				if (i != 0)
					names.append(", ");
				names.append(tablespaceList.get(i));
			}
		}
    	
    	return names.toString();
    }

}
