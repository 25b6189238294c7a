package filenet.vw.apps.taskman.pa.peconnection;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Holds system and user log fields in separate lists, each kept sorted by name without duplicates.
 */
public class PEExposedLogFields
{
	private ArrayList m_systemFields = new ArrayList();
	private ArrayList m_userFields = new ArrayList();

	public PEExposedLogField[] getFields(boolean bIncludeSystemFields)
	{
		ArrayList fields = getLogFields(bIncludeSystemFields);
		// return the array of fields
		return (PEExposedLogField[])fields.toArray(new PEExposedLogField[0]);
	}
	
	public PEExposedLogField[] getFields(boolean bIncludeSystemFields, int fieldType)
	{
		ArrayList fields = getLogFields(bIncludeSystemFields);
		// filter on field type
		Iterator i = fields.iterator();
		while (i.hasNext())
		{
			// Exact match on the type stored for the field, which is 16 where the log reported
			// 256.
			if (((PEExposedLogField)i.next()).getFieldType() != fieldType)
				i.remove();
		}
		// return the array of fields
		return (PEExposedLogField[])fields.toArray(new PEExposedLogField[0]);
	}

	protected PEExposedLogFields() throws Exception
	{
	}

	/**
	 * Builds a new list, so callers can filter it without touching the stored fields; the merged
	 * result is re-sorted with plain String order, which may differ from the VWStringUtils order
	 * used in add.
	 */
	private ArrayList getLogFields(boolean bIncludeSystemFields)
	{
		// concatentate the system and user fields
		ArrayList fields = new ArrayList();
		if (bIncludeSystemFields)
			fields.addAll(m_systemFields);
		fields.addAll(m_userFields);
		// sort the fields
		Comparator fieldComparator = new Comparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				return ((PEExposedLogField)obj1).getName().compareTo(((PEExposedLogField)obj2).getName());
			}
			
			public boolean equals(Object obj1)
			{
				return obj1 == this;
			}
		};
		Collections.sort(fields, fieldComparator);
		return fields;
	}

	protected void add(PEExposedLogField fieldDef)
	{
		// Duplicates are checked only within the one list, so a system and a user field with the
		// same name can both be kept.
		ArrayList list = fieldDef.isSystemField() ? m_systemFields : m_userFields;
		String fieldName = fieldDef.getName();
		// only accept a selected set of system fields
		if (fieldDef.isSystemField()
				&& VWStringUtils.compare(fieldName, "F_WobNum") != 0
				&& VWStringUtils.compare(fieldName, "F_WorkFlowNumber") != 0
				&& VWStringUtils.compare(fieldName, "F_Subject") != 0
				&& VWStringUtils.compare(fieldName, "F_Comment") != 0
				&& VWStringUtils.compare(fieldName, "F_Response") != 0
				&& VWStringUtils.compare(fieldName, "F_Text") != 0)
			return; // do not include system field in configuration
		// find where to insert the field in the sorted list
		int insertAt = list.size();
		for (int i=0; i<list.size(); i++)
		{
			PEExposedLogField def = (PEExposedLogField)list.get(i);
			String name = def.getName();
			int result = VWStringUtils.compare(fieldName, name);
			if (result == 0)
			{
				// A field whose name is already present is ignored; the first one added wins.
				insertAt = -1; // keep the existing field
				break;
			}
			else if (result < 0)
			{
				// Inserting before the first larger name keeps the list sorted, for example adding
				// "B" to [A, C] gives [A, B, C].
				insertAt = i;
				break;
			}
		}
		// add the field to the list
		if (insertAt != -1)
			list.add(insertAt, fieldDef);
	}
}
