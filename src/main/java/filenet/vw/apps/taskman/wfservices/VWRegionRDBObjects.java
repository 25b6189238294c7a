/*
 * Collects the RDB object entries for one isolated region and tracks edits to them for saving.
 * Entries loaded through initValue or initValues count as saved, while add and
 * addRequiredRDBObjects create new ones. Removing or renaming a saved entry records its key in
 * m_deletedKeys. getRDBObjectsAsMap merges those deleted keys, mapped to null, with the current
 * key-value pairs, and clearDirty resets the tracking after a save. The required keys depend on
 * the service node's database type and the region number, and a flag records whether entries hold
 * differing values so that one shared value can be read or written.
 */
package filenet.vw.apps.taskman.wfservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class VWRegionRDBObjects implements Cloneable
{
	VWWorkflowServicesNode m_serviceNode = null;

	private int m_region;
	private ArrayList m_rdbs = new ArrayList();
	/**
	 * Keys of saved entries removed or renamed since the last clearDirty; only the key set
	 * matters, and each key maps to null.
	 */
	private HashMap m_deletedKeys = new HashMap();
	/**
	 * Required keys map to empty strings; only the keys are used.
	 */
	private HashMap m_requiredKeys = null;
	/**
	 * True when at least two entries have different values; getValue and setValue throw while it
	 * is set.
	 */
	private boolean m_bHasMultipleValues = false;
	private boolean m_bDirty = false;
		
	protected VWRegionRDBObjects(int region, VWWorkflowServicesNode serviceNode)
	{
		m_region = region;
		m_serviceNode = serviceNode;
		
		initRequiredKeys();
	}
	
	public Object clone()
	{
		try
		{
			VWRegionRDBObjects clone = (VWRegionRDBObjects)super.clone();
			// The maps and the list are copied so edits to the clone do not change this object's
			// tracking.
			clone.m_requiredKeys = (HashMap)m_requiredKeys.clone();
			clone.m_deletedKeys = (HashMap)m_deletedKeys.clone();
			ArrayList clonedRDBs = new ArrayList(m_rdbs.size());
			for (int i=0; i<m_rdbs.size(); i++)
			{
				// Each entry is cloned with the new collection as its parent, so its setters
				// update the clone's dirty and deleted state.
				VWRegionRDBObject clonedRDB = (VWRegionRDBObject)((VWRegionRDBObject)clone.m_rdbs.get(i)).clone(clone);
				clonedRDBs.add(clonedRDB);
			}
			clone.m_rdbs = clonedRDBs;
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException();
		}
	}
	
	protected VWWorkflowServicesNode getServiceNode()
	{
		return m_serviceNode;
	}
	
	protected int getRegionNumber()
	{
		return m_region;
	}
	
	protected String getValue()
	{
		// With no entries the shared value is an empty string; otherwise all entries hold the same
		// value, so the first one stands for all.
		if (!hasMultipleValues())
		{
			if (size() == 0)
				return "";
			
			return ((VWRegionRDBObject)m_rdbs.get(0)).getValue();
		}
		
		throw new IllegalStateException();
	}

	protected VWRegionRDBObject get(int index)
	{
		return (VWRegionRDBObject)m_rdbs.get(index);
	}

	protected void setValue(String value)
	{
		if (hasMultipleValues())
		{
			throw new IllegalStateException();
		}

		// Each entry's setter marks this collection dirty and rechecks the values, so after the
		// loop every entry holds the new value.
		Iterator i = m_rdbs.iterator();
		while (i.hasNext())
		{
			VWRegionRDBObject rdb = (VWRegionRDBObject)i.next();
			rdb.setValue(value);
		}
	}

	protected void addRequiredRDBObjects()
	{
		// New required entries take the shared value, or an empty string when the values differ;
		// for example, if the existing entries are all TS1, the added ones also get TS1.
		String value = null;
		if (hasMultipleValues())
		{
			value = "";
		}
		else
		{
			value = getValue();
		}

		Iterator i = m_requiredKeys.keySet().iterator();
		while (i.hasNext())
		{
			String key = (String)i.next();
			if (!containsKey(m_rdbs, key))
			{
				VWRegionRDBObject rdb = new VWRegionRDBObject(key, value, true, true, this);
				m_rdbs.add(rdb);
			}
		}
	}

	private boolean containsKey(ArrayList rdbs, String key)
	{
		for (int i = 0; i < rdbs.size(); i++)
		{
			if (((VWRegionRDBObject)m_rdbs.get(i)).getKey().equals(key))
			{
				return true;
			}
		}

		return false;
	}

	protected void add(String key, String value)
	{
		// An added entry is new, and it is marked required only if its key is one of the
		// database's required keys.
		VWRegionRDBObject rdb = new VWRegionRDBObject(key, value, m_requiredKeys.containsKey(key), true, this);
		m_rdbs.add(rdb);
		setDirty();
		multipleValuesCheck();
	}

	protected void remove(int index)
	{
		VWRegionRDBObject rdb = (VWRegionRDBObject)m_rdbs.remove(index);
		// Only saved entries need deleting on the server, so a new entry is dropped without being
		// recorded.
		if (!rdb.isNew())
		{
			m_deletedKeys.put(rdb.getKey(), null);
		}

		setDirty();
		multipleValuesCheck();
	}
	
	protected void setKeyDeleted(String key)
	{
		m_deletedKeys.put(key, null);
	}

	protected ArrayList getRDBObjects()
	{
		return m_rdbs;
	}

	protected HashMap getRDBObjectsAsMap()
	{
		HashMap map = new HashMap();
		
		// Deleted keys go in first with null values, so a key that was deleted and then added
		// again ends up with its current value.
		map.putAll(m_deletedKeys);

		for (int i = 0; i < m_rdbs.size(); i++)
		{
			VWRegionRDBObject rdb = (VWRegionRDBObject)m_rdbs.get(i);
			map.put(rdb.getKey(), rdb.getValue());
		}

		return map;
	}

	protected void setRegion(int region)
	{
		m_region = region;

		Iterator i = m_rdbs.iterator();
		while (i.hasNext())
		{
			VWRegionRDBObject rdb = (VWRegionRDBObject)i.next();
			// Each key's region part is rewritten, so moving to region 5 turns pe_data.3.x into
			// pe_data.5.x; for saved entries, setKey also records the old key as deleted.
			rdb.setKey(buildUpdatedKey(region, rdb.getKey()));
		}
		
		// The required keys include the region number, so they are rebuilt after the change.
		initRequiredKeys();
	}
	
	private void initRequiredKeys()
	{
		if (m_requiredKeys != null)
		{
			m_requiredKeys.clear();
		}
		else
		{
			m_requiredKeys = new HashMap();
		}
		
		// the required keys depend on the database type
		if (m_serviceNode != null)
		{
			// Oracle requires data and index keys, DB2 also requires a blob key, and SQL Server
			// requires only the data key; any other type leaves the map empty. For example, region
			// 2 on Oracle needs pe_data.2 and pe_index.2.
			switch (m_serviceNode.getDatabaseType())
			{
				case PEConsts.DATABASE_TYPE_ORACLE :
				{
					m_requiredKeys.put("pe_data." + getRegionNumber(), "");
					m_requiredKeys.put("pe_index." + getRegionNumber(), "");
					break;
				}
				case PEConsts.DATABASE_TYPE_DB2:
				{
					m_requiredKeys.put("pe_data." + getRegionNumber(), "");
					m_requiredKeys.put("pe_index." + getRegionNumber(), "");
					m_requiredKeys.put("pe_blob." + getRegionNumber(), "");
					break;
				}
				case PEConsts.DATABASE_TYPE_MSSQL:
				{
					m_requiredKeys.put("pe_data." + getRegionNumber(), "");
					break;
				}
			}
		}
	}
	
	private String buildUpdatedKey(int region, String key)
	{
		StringTokenizer st = new StringTokenizer(key, ".", false);
		StringBuffer buffer = new StringBuffer();
			
		// add prefix
		if (st.hasMoreTokens())
		{
			buffer.append(st.nextToken());
			//there might not have been a region specifed
			if (st.hasMoreTokens())
			{
				// A key with only a prefix stays as it is, since there is no region token to
				// replace.
				buffer.append(".");
				// get the region number that was there before
				st.nextToken();
				// append the new region
				buffer.append(region);		
			}
			
			while (st.hasMoreTokens())
			{
				buffer.append(".");
				buffer.append(st.nextToken());	
			}
		}
		return buffer.toString();
	}

	protected void deleteAll()
	{
		m_rdbs.clear();
		// clearDirty also empties the deleted keys, so entries dropped here are not reported as
		// deletions.
		clearDirty();
	}
	
	protected void initValue(String key, String value)
	{
		// Loaded entries count as saved, so removing or renaming them later records a deletion.
		m_rdbs.add(new VWRegionRDBObject(key, value, m_requiredKeys.containsKey(key), false, this));
		multipleValuesCheck();
	}

	protected void initValues(ArrayList values)
	{
		// The given list becomes the backing list itself, and clearDirty then marks its entries as
		// saved.
		m_rdbs = values;
		multipleValuesCheck();
		clearDirty();
	}
	
	protected boolean hasMultipleValues()
	{
		return m_bHasMultipleValues;
	}

	protected int size()
	{
		return m_rdbs.size();
	}

	protected boolean isDirty()
	{
		return m_bDirty;
	}

	protected void setDirty()
	{
		m_bDirty = true;
	}

	protected void clearDirty()
	{
		m_bDirty = false;
		m_deletedKeys.clear();
		// Clearing the deleted keys and every entry's new flag makes the current list the saved
		// baseline.
		multipleValuesCheck();
		
		for (int i=0; i<m_rdbs.size(); i++)
		{
			VWRegionRDBObject rdb = (VWRegionRDBObject)m_rdbs.get(i);
			rdb.setIsNew(false);
		}
	}
	
	protected void multipleValuesCheck()
	{
		// Each value is compared with the first entry's value; for example, A, A, B sets the flag
		// at the third entry and stops.
		if (m_rdbs.size() > 0)
		{
			m_bHasMultipleValues = false;

			String previousValue = null;

			Iterator i = m_rdbs.iterator();
			while (i.hasNext())
			{
				String curValue = ((VWRegionRDBObject)i.next()).getValue();
				if (previousValue == null)
				{
					previousValue = curValue;
				}
				else
				{
					if (!previousValue.equals(curValue))
					{
						m_bHasMultipleValues = true;
						return;
					}
				}
			}
		}
		else
		{
			// An empty list never counts as having multiple values.
			m_bHasMultipleValues = false;
		}
	}

}
