/*
 * A tree node holding one data field's settings: unique name, field name, type, region, measure
 * flag, cube bit mask, cube options and ranges. The settings come either from explicit values, as
 * the wizard's finish passes them, or from an ExposedField. The node picks measure or dimension
 * icons and hosts a tabbed property panel that reads these settings. Edit connects through the
 * parent if needed, runs the wizard, which writes new values back through the setters, and then
 * refreshes the panel. Edit and delete are refused once the parent's PA node is started.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pa.sql.ExposedField;
import filenet.pa.sql.UDFMetaData;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.pa.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class PADataFieldNode extends VWTaskBaseNode
{
	// data field node attributes
	private PADataFieldsNode					m_parent = null;
	/**
	 * Built last in both constructors, so it only exists once every attribute below has been
	 * assigned.
	 */
	private PADataFieldPropertyPanel			m_propertyPanel = null;
	private String								m_fieldName = "";
	private int									m_fieldType = -1;
	/**
	 * Stays -1 until a constructor assigns it.
	 */
	private int									m_region = -1;
	private boolean								m_bIsMeasure = false;
	/**
	 * Null means no ranges; setRanges turns an empty array into null, but the first constructor
	 * stores the array exactly as given.
	 */
	private Object[]							m_ranges = null;
	/**
	 * Bit mask made by OR-ing cube type ordinals, as setCubes(Collection) shows.
	 */
	private int									m_cubes = 0;
	private int									m_cubeOptions = 0;
	protected final static ImageIcon			iconMeasure32 = VWImageLoader.createImageIcon("pameasure_32.gif");		//$NON-NLS-1$
	protected final static ImageIcon			iconMeasure16 = VWImageLoader.createImageIcon("pameasure_16.gif");		//$NON-NLS-1$
	protected final static ImageIcon			iconDimension32 = VWImageLoader.createImageIcon("padimension_32.gif");	//$NON-NLS-1$
	protected final static ImageIcon			iconDimension16 = VWImageLoader.createImageIcon("padimension_16.gif");	//$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param uniqueName
	 * @param fieldName
	 * @param fieldType
	 * @param region
	 * @param bMeasure
	 * @param cubes
	 * @param cubeOptions
	 * @param ranges
	 * @throws Exception
	 */
	public PADataFieldNode(PADataFieldsNode parent, String uniqueName, String fieldName, int fieldType, int region, boolean bMeasure, int cubes, int cubeOptions, Object[] ranges) throws Exception
	{
		super(uniqueName);

		// Icons depend only on the measure flag, so they can be set before the fields are stored.
		setIcons(bMeasure);

		m_parent = parent;
		m_fieldName = fieldName;
		m_fieldType = fieldType;
		m_region = region;
		m_bIsMeasure = bMeasure;
		m_cubes = cubes;
		m_cubeOptions = cubeOptions;
		m_ranges = ranges;
		m_propertyPanel = new PADataFieldPropertyPanel(this);
		getContentPane().setPropertyPanel(m_propertyPanel, false, false);
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param field
	 * @throws Exception
	 */
	public PADataFieldNode(PADataFieldsNode parent, ExposedField field) throws Exception
	{
		super(field.getUniqueName());

		m_parent = parent;
		// Fills every attribute and the icons from the field; this must happen before the panel is
		// built below.
		setExposedField(field);

		m_propertyPanel = new PADataFieldPropertyPanel(this);
		getContentPane().setPropertyPanel(m_propertyPanel, false, false);
	}

	/**
	 * refresh
	 */
	public void refresh()
	{
		try
		{
			// The panel reloads its tabs only when the node is not dirty, so unsaved edits survive
			// a refresh; failures are shown, not thrown.
			m_propertyPanel.refresh();
		}
		catch (Exception ex)
		{
			displayError(ex);
		}
	}
	
	/**
	 * inFocus
	 */
	public void inFocus()
	{
		// Reselects the last tab the user chose, a value shared by every data field panel.
		m_propertyPanel.updateSelectedTab();
	}

	/**
	 * displayHelp
	 */
	public void displayHelp()
	{
		VWHelp.displayPage("taskmanager" + File.separator + "pa_data_fields.htm");	//$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * @return Returns the region.
	 */
	public int getIsolatedRegion()
	{
		return m_region;
	}

	/*
	 * @return Returns the field name.
	 */
	public String getFieldName()
	{
		return m_fieldName;
	}

	/*
	 * @param fieldName
	 */
	public void setFieldName(String fieldName)
	{
		m_fieldName = fieldName;
	}

	/**
	 * @return Returns the field type.
	 */
	public int getFieldType()
	{
		return m_fieldType;
	}

	/*
	 * @return Returns the m_bIsMeasure.
	 */
	public boolean isMeasure()
	{
		return m_bIsMeasure;
	}
	/*
	 * @return Returns the m_ranges.
	 */
	public Object[] getRanges()
	{
		return m_ranges;
	}
	private void setRanges(Object[] ranges)
	{
		// Normalising empty to null lets getRanges callers test for null alone.
		if (ranges != null && ranges.length == 0)
			ranges = null;

		m_ranges = ranges;
	}
	public int getCubes()
	{
		return m_cubes;
	}
	public void setCubes(int cubes)
	{
		m_cubes = cubes;
	}
	private void setCubes(Collection cubeTypeCollection)
	{
		// combine the cube type ordinals into a bit mask
		int cubes = 0;
		// For example, ordinals 1 and 4 give 1 | 4 = 5; an empty collection gives 0.
		Iterator i = cubeTypeCollection.iterator();
		while (i.hasNext())
			cubes |= ((UDFMetaData.CubeType)i.next()).getOrdinal();

		setCubes(cubes);
	}
	public int getCubeOptions()
	{
		return m_cubeOptions;
	}
	public void setCubeOptions(int cubeOptions)
	{
		m_cubeOptions = cubeOptions;
	}

	/*
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();

		try
		{
			// Commands other than these three are ignored; any exception from them is displayed
			// rather than propagated.
			if (VWStringUtils.compare(actionCMD, PAActionCommand.DELETE) == 0)
			{
				deleteDataField();
			}
			else if (VWStringUtils.compare(actionCMD, PAActionCommand.EDIT) == 0)
			{
				editDataField();
			}
			else if (VWStringUtils.compare(actionCMD, PAActionCommand.HELP) == 0)
			{
				displayHelp();
			}
		}
		catch (Exception ex)
		{
			displayError(ex);
		}
	}
	
	/*
	 * getActions
	 */
	public String[] getActions()
	{
		// The "Add Separator" entry is listed between delete and help but is not handled in
		// actionPerformed.
		String actions[] =
		{
			PAActionCommand.EDIT,
			PAActionCommand.DELETE,
			"Add Separator",	//$NON-NLS-1$
			PAActionCommand.HELP
		};
		
		return actions;
	}

	/*
	 * isActionEnabled
	 */
	public boolean isActionEnabled(String actionCMD)
	{
		// Edit and delete are disabled while the parent's PA node is started; every other action
		// stays enabled.
		if (VWStringUtils.compare(actionCMD, PAActionCommand.EDIT) == 0)
			return !m_parent.getPANode().isStarted();

		if (VWStringUtils.compare(actionCMD, PAActionCommand.DELETE) == 0)
			return !m_parent.getPANode().isStarted();

		return true;
	}

	public boolean showDeleteIcon() {
		return !m_parent.getPANode().isStarted();
	}
	
	/**
	 * deleteDataField
	 */
	public void deleteDataField()
	{
		try
		{
			// Declining the confirmation leaves both the parent's data and the tree untouched.
			if (!displayConfirmation(
					VWResource.DeleteDataFieldConfirmation))
				return;

			// The parent removes the field by this node's name first; the tree node is removed
			// only if that call does not throw.
			m_parent.disposeDataField(getName());

			super.delete();
		}
		catch (Exception e)
		{
			displayError(e);
		}
	}

	/**
	 * editDataField
	 * 
	 */
	public void editDataField() throws Exception
	{
		try
		{
			// if not connected then bring up connection dialog
			if (!m_parent.isConnected())
			{
				m_parent.connect();
				// A second check catches the case where the connection dialog ends without
				// connecting, and then the wizard never opens.
				if (!m_parent.isConnected())
					return;
			}

			// bring up the data field configuration
			PADataFieldWizard wizard = new PADataFieldWizard(m_parent, this);
			// The wizard's finish writes the new name, field name, cubes and cube options back
			// into this node.
			wizard.setVisible(true);

			// refresh the node data
			refresh();
		}
		catch (Exception e)
		{
			// Rethrown unchanged; actionPerformed is the caller that displays it.
			throw e;
		}
	}

	/*
	 * setExposedField
	 */
	protected void setExposedField(ExposedField field) throws Exception
	{
		setIcons(field.isMeasure());
		m_region = field.getIsolatedRegion();
		m_fieldName = field.get_FieldName();
		// The type is kept as its ordinal, the same int form the other constructor receives.
		m_fieldType = field.getType().getOrdinal();
		m_bIsMeasure = field.isMeasure();
		setCubes(field.getCubes());
		m_cubeOptions = field.getCubeOptions();
		// Without ranges on the field, the existing m_ranges value is kept, which is null for a
		// node built from a field.
		if (field.hasRanges())
			setRanges(field.getRanges().toArray());
	}

	/*
	 * setIcons
	 */
	private void setIcons(boolean bMeasure)
	{
		if (bMeasure)
		{
			setIcon16(iconMeasure16);
			setIcon32(iconMeasure32);
		}
		else
		{
			setIcon16(iconDimension16);
			setIcon32(iconDimension32);
		}
	}
}
