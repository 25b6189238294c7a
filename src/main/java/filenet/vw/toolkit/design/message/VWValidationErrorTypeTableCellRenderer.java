package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWValidationError;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.message.images.VWImageLoader;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This is the table cell renderer for validation error types.
 * 
 */
public class VWValidationErrorTypeTableCellRenderer extends JLabel
	implements TableCellRenderer
{
	/**
	 * Used only to look up field types for field errors; may be null, in which case field errors
	 * get the data icon.
	 */
	private VWWorkflowDefinition m_wflDefinition;
	
	// icons
	private static ImageIcon m_textAnnotationIcon;
	/**
	 * Icons are static and created lazily on first use, so they are shared by all renderer
	 * instances and loaded at most once per type.
	 */
	private static ImageIcon m_dataFieldIcon;
	private static ImageIcon m_attachmentFieldIcon;
	private static ImageIcon m_wfGroupFieldIcon;
	private static ImageIcon m_instructionIcon;
	private static ImageIcon m_milestoneIcon;
	private static ImageIcon m_parameterIcon;
	private static ImageIcon m_routeIcon;
	private static ImageIcon m_stepIcon;
	private static ImageIcon m_workflowIcon;
	private static ImageIcon m_workflowCollectionIcon;

	public VWValidationErrorTypeTableCellRenderer(VWWorkflowDefinition wflDefinition)
	{
		super();
		
		// initialize member variables
		m_wflDefinition = null;

		try
		{
			// set opaque so that the background color is painted
	        setOpaque(true);
	        
	        m_wflDefinition = wflDefinition; 
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Set the current workflow.  This will be used to lookup the field type.
	 * @param wflDefinition The desired workflow definition.
	 */
	public void setWorkflowDefinition(VWWorkflowDefinition wflDefinition)
	{
		m_wflDefinition = wflDefinition; 
	}
	
	/**
	 * Return a component (JLabel) that has been configured to display the specified value.
	 * The table calls this method when it renders the cell.
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value, 
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
    	ImageIcon icon = null;
    	// Stays null for values that are not validation errors, so the tool tip is built from null
    	// and no icon is shown.
    	VWValidationError error = null;
    	
        // set the foreground and background colors
        if(isSelected)
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        }
        else
        {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }

        if(value instanceof VWValidationError)
        {
        	// get the icon to display
        	error = (VWValidationError) value;
        	// This column shows only an icon; the error text lives in other columns and in the
        	// tool tip.
        	icon = getErrorTypeIcon(error.getErrorType(), error.getName(), m_wflDefinition);
        }
        
        // set the text to null since we only want to display an icon
        setText(null);
        
        // set the tool tip text
		setToolTipText(VWValidationToolTip.createValidationToolTip(error));

        // set the icon image
        setIcon(icon);
        
        return(this);
	}

	/**
	 * Given an error type, return the associated image icon.
	 * @param nErrorType The error type.
	 * @param errorName The name of the object with errors.
	 * @param wflDefinition The workflow definition - may be null.
	 */
	public static ImageIcon getErrorTypeIcon(int nErrorType, String errorName, VWWorkflowDefinition wflDefinition)
	{
		// Unknown types, including 5, return null so the cell has no icon. Types 6, 9, 10 and 11
		// all share the workflow icon.
		switch (nErrorType)
		{
			case 1:
				if(m_stepIcon == null)
					m_stepIcon = VWImageLoader.createImageIcon("step.gif"); //$NON-NLS-1$
				return m_stepIcon;
				
			case 2:
				if(m_routeIcon == null)
					m_routeIcon = VWImageLoader.createImageIcon("route.gif"); //$NON-NLS-1$
				return m_routeIcon;
				
			case 3:
				if(m_parameterIcon == null)
					m_parameterIcon = VWImageLoader.createImageIcon("parameter.gif"); //$NON-NLS-1$
				return m_parameterIcon;
				
			case 4:
				// get the field type
				int nFieldType = getFieldType(errorName, wflDefinition);
				// Field types 1, 2, 4, 8, 16 and 128 share the data icon; 32 and 64 get their own.
				// Any other value falls through to break and returns null.
				switch(nFieldType)
				{
					case 1:
					case 2:
					case 4:
					case 8:
					case 16:
					case 128:
						if(m_dataFieldIcon == null)
							m_dataFieldIcon = VWImageLoader.createImageIcon("data.gif"); //$NON-NLS-1$
						return m_dataFieldIcon;
					case 32:
						if(m_attachmentFieldIcon == null)
							m_attachmentFieldIcon = VWImageLoader.createImageIcon("attachment.gif"); //$NON-NLS-1$
						return m_attachmentFieldIcon;
					case 64:
						if(m_wfGroupFieldIcon == null)
							m_wfGroupFieldIcon = VWImageLoader.createImageIcon("wfgroup.gif"); //$NON-NLS-1$
						return m_wfGroupFieldIcon;
				}
				break;
				
			case 7:
				if(m_instructionIcon == null)
					m_instructionIcon = VWImageLoader.createImageIcon("instruction.gif"); //$NON-NLS-1$
				return m_instructionIcon;

			case 8:
				if(m_milestoneIcon == null)
					m_milestoneIcon = VWImageLoader.createImageIcon("prepostmilestone.gif"); //$NON-NLS-1$
				return m_milestoneIcon;

			case 6:
				if(m_workflowIcon == null)
					m_workflowIcon = VWImageLoader.createImageIcon("workflow.gif"); //$NON-NLS-1$
				return m_workflowIcon;

			case 9:
				if(m_workflowIcon == null)
					m_workflowIcon = VWImageLoader.createImageIcon("workflow.gif"); //$NON-NLS-1$
				return m_workflowIcon;
				
			case 10:
				if(m_workflowIcon == null)
					m_workflowIcon = VWImageLoader.createImageIcon("workflow.gif"); //$NON-NLS-1$
				return m_workflowIcon;
			
			case 11:
				if(m_workflowIcon == null)
					m_workflowIcon = VWImageLoader.createImageIcon("workflow.gif"); //$NON-NLS-1$
				return m_workflowIcon;
				
			case 12:
				if(m_textAnnotationIcon == null)
					m_textAnnotationIcon = VWImageLoader.createImageIcon("textAnnotation.gif"); //$NON-NLS-1$
				return m_textAnnotationIcon;

			case 13:
				if(m_workflowCollectionIcon == null)
					m_workflowCollectionIcon = VWImageLoader.createImageIcon("workflowCollection.gif"); //$NON-NLS-1$
				return m_workflowCollectionIcon;
		}
		
		return null;
	}

	/**
	 * Given the field name, return its type.
	 * @param fieldName The field name.
	 * @param wflDefinition The workflow definition.
	 * @return The field type with a default of 1.
	 */
	private static int getFieldType(String fieldName, VWWorkflowDefinition wflDefinition)
	{
		// default field type
		int nFieldType = 1;
		
		try
		{
			if(wflDefinition != null)
			{
				VWFieldDefinition[] fieldDefinitions = wflDefinition.getFields();
	
				// search through the field definitions for this name so that we can get its type
				if(fieldDefinitions != null && fieldDefinitions.length > 0)
				{
					// Stops at the first field whose name matches; later fields with the same name
					// are ignored.
					for(int i=0; i<fieldDefinitions.length; i++)
					{
						if(VWStringUtils.compare(fieldDefinitions[i].getName(), fieldName) == 0)
						{
							nFieldType = fieldDefinitions[i].getFieldType();
							break;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// log the exception
			VWDebug.logException(e);
		}
		
		// Returns 1 when there is no definition, no fields, no match, or the lookup throws, so the
		// data icon is shown.
		return nFieldType; 
	}
}
