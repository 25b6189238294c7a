/*
 * A three-page wizard for a data field: pick an event log field, configure it (measure flag and
 * ranges), then choose cubes. One wizard serves both creating a field, when no data field node is
 * given, and editing an existing one. finish first asks the PA node to expose or update the field,
 * then mirrors the result in the tree. An error whose key marks an OLAP exception is held back so
 * the tree still updates and a warning follows; any other error propagates before the tree is
 * touched.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskWizardDialog;
import filenet.vw.toolkit.utils.VWStringUtils;

/**
 * 
 * This Class defines the PADataFieldWizard class
 * 
 */
public class PADataFieldWizard extends VWTaskWizardDialog
{
	/**
	 * The parent fields node, which supplies the connection details and the PA node.
	 */
	PADataFieldsNode					m_node = null;
	/**
	 * Null means the wizard creates a new field; see isNewDataField.
	 */
	PADataFieldNode						m_dataFieldNode = null;
	PASelectEventLogFieldPanel			m_eventLogFieldPanel = null;
	PAConfigureDataFieldPanel			m_configDataFieldPanel = null;
	PADataFieldCubesPanel           	m_cubesPanel = null;

	/**
	 * Constructor
	 * 
	 * @param node
	 * @param dataFieldNode
	 * @throws Exception
	 */
	public PADataFieldWizard(PADataFieldsNode node, PADataFieldNode dataFieldNode) throws Exception
	{
		super(
				VWTaskCore.getInstance().getMainFrame(),
				VWResource.DataFieldWizard,
				VWStringUtils.stringToDimension(VWResource.NewDataFieldWizardDialogDim));

		// save the current node
		m_node = node;

		// save the data field node
		m_dataFieldNode = dataFieldNode;

		// add the event log field panel
		m_eventLogFieldPanel = new PASelectEventLogFieldPanel(this);
		addWizardPanel(m_eventLogFieldPanel);

		// add configure data field panel
		m_configDataFieldPanel = new PAConfigureDataFieldPanel(this);
		addWizardPanel(m_configDataFieldPanel);

		// add the cubes panel
		m_cubesPanel = new PADataFieldCubesPanel(this);
		addWizardPanel(m_cubesPanel);
	}

	/**
	 * Constructor
	 * 
	 * @param node
	 * @throws Exception
	 */
	public PADataFieldWizard(PADataFieldsNode node) throws Exception
	{
		// Passing null selects the create path.
		this(node, null);
	}

	/**
	 * isNewDataField
	 */
	public boolean isNewDataField()
	{
		return (m_dataFieldNode == null);
	}
	
	/**
	 * getDataFieldsNode
	 */
	public PADataFieldsNode getDataFieldsNode()
	{
		return m_node;
	}
	
	/**
	 * getDataFieldNode
	 */
	public PADataFieldNode getDataFieldNode()
	{
		return m_dataFieldNode;
	}

	/*
	 * isMeasure
	 */
	public boolean isMeasure()
	{
		return m_configDataFieldPanel.isMeasure();
	}

	/**
	 * getFieldType
	 */
	public int getFieldType()
	{
		return m_eventLogFieldPanel.getFieldType();
	}

	/*
	 * finish
	 */
	public void finish() throws Exception
	{
		// Holds a tolerated OLAP error until the tree is updated.
		Exception olapException = null;
		String serverName = m_node.getConnectedServiceName();
		int region = m_node.getConnectedIsolatedRegion();

		try
		{
			// create a new data field
			if (isNewDataField())
			{
				m_node.getPANode().exposeDataField(
						m_eventLogFieldPanel.getUniqueName(),
						m_eventLogFieldPanel.getFieldName(),
						getFieldType(),
						region,
						serverName,
						isMeasure(),
						m_cubesPanel.getCubes(),
						m_cubesPanel.getCubeOptions(),
						m_configDataFieldPanel.getRanges());
			}
			// update an existing data field
			else
			{
				// An update sends only the unique name, field name, cubes and cube options; type,
				// region, measure flag and ranges are not changed.
				m_node.getPANode().updateDataField(
						m_dataFieldNode.getName(),
						
						m_eventLogFieldPanel.getUniqueName(),
						m_eventLogFieldPanel.getFieldName(),
						m_cubesPanel.getCubes(),
						m_cubesPanel.getCubeOptions());
			}
		}
		catch (VWException ex)
		{
			// Only keys starting with this prefix are tolerated; a null key or any other key is
			// rethrown.
			if (ex.getKey() != null && ex.getKey().startsWith("pa.publisher.udf.UDFAdmin.OLAPException")) //$NON-NLS-1$
				olapException = ex;
			else
				throw ex;
		}

		// create a new data field
		if (isNewDataField())
		{
			PADataFieldNode dataFieldNode = new PADataFieldNode(m_node,
					m_eventLogFieldPanel.getUniqueName(),
					m_eventLogFieldPanel.getFieldName(),
					getFieldType(),
					region,
					isMeasure(),
					m_cubesPanel.getCubes(),
					m_cubesPanel.getCubeOptions(),
					m_configDataFieldPanel.getRanges());
			
			// The new node is inserted at position 1 among the parent's children.
			m_node.add(dataFieldNode, 1);
		}
		// update existing data field
		else
		{
			// The existing node is changed in place, and its name becomes the newly chosen unique
			// name.
			m_dataFieldNode.setName(m_eventLogFieldPanel.getUniqueName());
			m_dataFieldNode.setFieldName(m_eventLogFieldPanel.getFieldName());
			m_dataFieldNode.setCubes(m_cubesPanel.getCubes());
			m_dataFieldNode.setCubeOptions(m_cubesPanel.getCubeOptions());
		}
		
		// in exception case display warning
		if (olapException != null)
			m_node.getPANode().displayWarning(olapException);
	}
}
