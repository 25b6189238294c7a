package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWValidationError;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.message.images.VWImageLoader;
import filenet.vw.toolkit.design.message.resources.VWResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This is the list cell renderer for validation errors.
 * 
 */
public class VWValidationErrorListCellRenderer extends JLabel
	implements ListCellRenderer
{
	/**
	 * Both icons stay null if loading fails in the constructor; cells then render with no icon
	 * rather than failing.
	 */
	private ImageIcon m_errorIcon;
	private ImageIcon m_warningIcon;

	public VWValidationErrorListCellRenderer()
	{
		super();
		
		m_errorIcon = null;
		m_warningIcon = null;

		try
		{
			// set opaque so that the background color is painted
	        setOpaque(true);

			m_errorIcon = VWImageLoader.createImageIcon("error.gif");
	        m_warningIcon = VWImageLoader.createImageIcon("warning.gif");
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Return a component (JLabel) that has been configured to display the specified value.
	 * The list calls this method when it renders the cell.
	 */
	public Component getListCellRendererComponent(
		JList list,
		Object value, 
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		// Get the font as set by the user so that we don't modify the value set by the user.
		setFont(list.getFont());
		setEnabled(list.isEnabled());

        // set the foreground and background colors
        if(isSelected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // A null value shows a fixed placeholder and clears any tool tip; the icon is left as set
        // by the previous cell, since this one label is reused for every row.
        if(value != null)
        {
            ImageIcon icon = null;
            String name = null;

            if(value instanceof VWValidationError)
            {
            	// set info
                VWValidationError error = (VWValidationError)value;
                name = error.getName();
                
                // set icon (1 = error, 2 = warning)
                switch(error.getLevel())
                {
                	// Levels other than 1 and 2 leave the icon null, so the cell shows text only.
                	case 1:
                		icon = m_errorIcon;
                		break;
                	case 2:
                		icon = m_warningIcon;
                		break;
                }
            }
            else if(value instanceof VWDesignerValidationItem)
            {
            	// set info
            	VWDesignerValidationItem validationItem = (VWDesignerValidationItem)value;
                name = validationItem.getName();
                
                // set icon (1 = error, 2 = warning)
                switch(validationItem.getLevel())
                {
                	case 1:
                		icon = m_errorIcon;
                		break;
                	case 2:
                		icon = m_warningIcon;
                		break;
                }
            }
            else if(value instanceof String)
            {
                // Plain strings are shown as text with no icon.
                name = (String)value;
            }

            // set the icon image
	        setIcon(icon);

            // set the text
            if(name == null || name.length() == 0)
                name = VWResource.s_emptyName;
	        // Null or empty names are replaced by the shared empty-name resource so the row is
	        // never blank.
	        setText(name);
        }
        else
        {
	        setText("<null value>");
	        setToolTipText(null);
        }

        // The same label instance is returned for every cell, so every property must be set on
        // each call or it carries over from the last row.
        return(this);
	}
}
