package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWFunctionStrings;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

/**
 * The designer objects a Visio shape can be mapped to: the workflow process, the kinds of steps
 * (with one system step per system function), routes, text annotations, associations, the kinds
 * of fields, and "nothing" for shapes that are left out.
 */
public class VWMappingLists
{
	private String[] m_designerObjectNames = null;

	public VWMappingLists()
	{
		// The order added here is the order the table offers; the system function names come right
		// after the system step and before route.
		Vector names = new Vector();
		names.addElement(VWResource.s_workflowProcess);
		names.addElement(VWResource.s_start);
		names.addElement(VWResource.s_general);
		names.addElement(VWResource.s_component);
		names.addElement(VWResource.s_system);
		names.addElement(VWResource.s_submap);
		String[] functionNames = VWFunctionStrings.getLocalizedStrings();
		for(int nIndex = 0; nIndex < functionNames.length; nIndex++)
			names.addElement(functionNames[nIndex]);
		names.addElement(VWResource.s_route);
		names.addElement(VWResource.s_textAnnotation);
		names.addElement(VWResource.s_association);
		names.addElement(VWResource.s_dataField);
		names.addElement(VWResource.s_attachment);
		names.addElement(VWResource.s_workflowGroup);
		names.addElement(VWResource.s_xmlDataField);
		names.addElement(VWResource.s_nothing);

		m_designerObjectNames = new String[names.size()];
		names.copyInto(m_designerObjectNames);
	}

	/**
	 * All designer object names, in the order the mapping table offers them.
	 */
	public String[] getDesignerObjectNames()
	{
		// A copy, so callers cannot reorder or overwrite the list that lookups use.
		return m_designerObjectNames.clone();
	}

	/**
	 * The listed designer object name that matches the given one (case ignored), or null when
	 * none does (the shape then counts as unmapped).
	 */
	public String lookupItem(String designerObjectName)
	{
		if(designerObjectName == null)
			return null;
		for(int nIndex = 0; nIndex < m_designerObjectNames.length; nIndex++)
		{
			// The input is trimmed and case is ignored, so a name with stray spaces or other case
			// still finds an entry; the listed spelling is returned and the first match wins.
			if(VWStringUtils.compareIgnoreCase(m_designerObjectNames[nIndex], designerObjectName.trim()) == 0)
				return m_designerObjectNames[nIndex];
		}
		return null;
	}
}
