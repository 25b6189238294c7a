/*
 * Holds one editable RDB object entry for a region: a key naming a storage object, its value, and
 * flags for whether it is required and whether it was added since the last save. Each setter
 * reports changes back to the owning VWRegionRDBObjects. A change marks the parent dirty, records
 * a replaced saved key as deleted, and makes the parent recheck whether the values differ.
 * validate checks the key and value text, then checks the key's pe_data, pe_index or pe_blob
 * prefix and its region number against the parent's region.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;

import java.util.StringTokenizer;

public class VWRegionRDBObject implements Cloneable 
{
	private String m_key = null;
	private String m_value = null;
	private boolean m_isRequired = true;
	private boolean m_isNew = false;
	private VWRegionRDBObjects m_parent = null;
	
	public VWRegionRDBObject(String key, String value, boolean required, boolean isNew, VWRegionRDBObjects parent) 
	{
		m_isRequired = required;
		m_isNew = isNew;
		setParent(parent);
		m_key = key;
		m_value = value;
	}
	
	public Object clone() 
	{
		// Plain clone is refused because a copy must be given a new parent; otherwise it would
		// keep reporting changes to the original collection.
		throw new IllegalStateException("Must use clone(VWRegionRDBObjects parent)");
	}
	
	public Object clone(VWRegionRDBObjects parent) 
	{
		try 
		{
			// Shallow copy: the key and value strings are shared, and only the parent reference is
			// replaced.
			VWRegionRDBObject clone = (VWRegionRDBObject)super.clone();
			clone.setParent(parent);
			return clone;
		} 
		catch (CloneNotSupportedException e) 
		{
			throw new IllegalStateException();
		}
	}	
	
	public String getKey() 
	{
		return m_key;
	}
	
	public void setKey(String key) 
	{
		// Setting the same non-null key does nothing, so the parent is not marked dirty.
		if (key != null && key.equals(m_key))
			return;
		
		// When a saved entry is renamed, its old key is recorded as deleted in the parent so the
		// save can remove it; new entries have nothing to delete.
		if (!isNew() && m_key != null)
			m_parent.setKeyDeleted(m_key);
		m_key = key;
		m_parent.setDirty();
	}

	public String getValue() 
	{
		return m_value;
	}
	
	public void setValue(String value) 
	{
		if (value != null && value.equals(m_value))
			return;
		
		m_value = value;
		m_parent.setDirty();
		// A value change can make the entries all equal or no longer equal, so the parent
		// recomputes its multiple-values flag.
		m_parent.multipleValuesCheck();
	}
	
	public boolean isRequired() 
	{
		return m_isRequired;
	}
	
	public boolean isNew() 
	{
		return m_isNew;
	}
	
	public void setIsNew(boolean isNew) 
	{
		m_isNew = isNew;
	}

	public void validate() throws VWException
	{
		// Checks run in order and stop at the first failure: empty key, key with spaces, empty or
		// spaced value, then key structure.
		if (getKey().trim().equals(""))
		{
			throw new VWException("filenet.vw.apps.taskman.wfservices.VWRDBObjectsTableModel.ObjectNameCannotBeEmpty","RDB object names cannot be empty.");
		}
		else if (getKey().indexOf(" ") != -1)
		{
			throw new VWException("filenet.vw.apps.taskman.wfservices.VWRDBObjectsTableModel.ObjectNamesCannotContainSpaces","RDB object names cannot contain spaces: ''{0}''", getKey());
		}
		else if (getValue().equals("") || getValue().indexOf(" ") != -1)
		{
			throw new VWException("filenet.vw.apps.taskman.wfservices.VWRDBObjectsTableModel.ObjectValuesCannotBeEmptyOrContainSpaces","RDB object values cannot be empty or contain spaces. Please specify a valid value for ''{0}''.", getKey());
		}
		else
		{
			validateKey();
		}
	}

	protected void setParent(VWRegionRDBObjects parent)
	{
		m_parent = parent;
	}
	
	//
	// The key must look like <pe_data|pe_index|pe_blob>.<region>[.<value>]
	//
	private void validateKey() throws VWException
	{
		// Splitting on dots with the delimiters dropped turns pe_data.3.extra into pe_data, 3 and
		// extra; only the first two tokens are checked.
		StringTokenizer st = new StringTokenizer(m_key, ".", false);
		
		boolean valid = true;
		String base = m_key;
		if (st.hasMoreTokens())
		{
			base = st.nextToken();
			if (!base.equals("pe_data") && !base.equals("pe_index") && !base.equals("pe_blob"))
			{
				valid = false;
			}
		}
		else
		{
			valid = false;
		}
			
		if (!valid)
		{
			throw new VWException("filenet.vw.apps.taskman.wfservices.VWRegionRDBObjects.ValidateKey.InvalidPrefix","Invalid RDB object name: ''{0}''.  The prefix ''{1}'' is not valid.", m_key, base);
		}
		
		if (st.hasMoreTokens())
		{
			String strReg = st.nextToken();
			try
			{
				// the region must be valid
				int regionNumber = Integer.parseInt(strReg);
				// The second token must equal the parent's region; with region 3, pe_index.3
				// passes and pe_index.4 fails.
				if (regionNumber != m_parent.getRegionNumber())
				{
					valid = false;
				}
			}
			catch (IndexOutOfBoundsException iobe)
			{
				valid = false;
			}
			catch (NumberFormatException nfe)
			{
				valid = false;
			}

			if (!valid)
			{
				throw new VWException("filenet.vw.apps.taskman.wfservices.VWRegionRDBObjects.ValidateKey.InvalidRegion","Invalid RDB object name: ''{0}''.  The isolated region is not valid, expecting {1}", m_key, base + "." + m_parent.getRegionNumber());
			}

			return; // done regions valid
		}
		else
		{
			// A bare prefix such as pe_blob fails here because no region token follows it.
			throw new VWException("filenet.vw.apps.taskman.wfservices.VWRegionRDBObjects.ValidateKey.RegionMustBeSpecified","Invalid RDB object name: ''{0}''.  A region must be specified. Example: {1}", m_key, base + "." + m_parent.getRegionNumber() + ".<value>");
		}
	}
}
