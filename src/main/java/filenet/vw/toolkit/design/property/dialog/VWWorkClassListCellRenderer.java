package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.images.VWImageLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
* Custom cell renderer for the VWWorkClassProxy objects. 
* Uses icons to orient users to the types of object being displayed:
* either workclasses from the current workflow collection or 
* workclasses available on the server.
*/
class VWWorkClassListCellRenderer extends JLabel implements ListCellRenderer {

	// Private local data
	private ImageIcon m_blankIcon = null;
	private ImageIcon m_localWorkClassIcon = null;
	private ImageIcon m_serverWorkClassIcon = null;

	/**
	* Constructor
	*/
	public VWWorkClassListCellRenderer() {
		// A failure loading any icon is only logged, so later icons stay null and cells using them
		// render without an icon.
		try {
			// setOpaque() causes the panel to paint all pixels within its bounds. 
			// This is essential since cell renderers are reused.
			setOpaque(true);

			// Create the icons used 
			m_blankIcon = VWImageLoader.createImageIcon("blank.gif"); //$NON-NLS-1$
			m_localWorkClassIcon = VWImageLoader.createImageIcon("workflowCollection.gif"); //$NON-NLS-1$
			m_serverWorkClassIcon = VWImageLoader.createImageIcon("server.gif"); //$NON-NLS-1$
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	* Get a component for the selected object type.
	* @param list
	* @param value
	* @param index
	* @param isSelected
	* @param cellHasFocus
	* @return Component - the cell renderer component
	*/
	public Component getListCellRendererComponent(JList list, Object value, 
		int index, boolean isSelected, boolean cellHasFocus) {
			
		try {
			// Set the preferred font and enabling based on the argument values
			setFont(list.getFont());
			setEnabled(list.isEnabled());

			// Colours are reset on every call because the same label paints every row in turn.
			if (isSelected) {
				// When the selection occurs, reflect the fact by
				// setting a selected background and foreground color.
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {		
				// Setup non-selected cell data.
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			
			// Indicate which workclass type is being used.
			if (value != null && value instanceof VWWorkClassProxy) {
				// The workclass proxy contains data about the type; therefore, set the appropriate icon.
				VWWorkClassProxy workClassProxy = (VWWorkClassProxy)value;
				// An unrecognised type sets no icon, so the icon left from the previously rendered
				// cell remains because this label is reused for every cell.
				switch (workClassProxy.getType()) {
					case VWWorkClassProxy.TYPE_WORKCLASS_LOCAL:
						setIcon(m_localWorkClassIcon);
						break;
					case VWWorkClassProxy.TYPE_WORKCLASS_SERVER:
						setIcon(m_serverWorkClassIcon);
						break;
				}
				// Text is set only for proxy or String values; for null or other types the label
				// keeps the previous cell's text and icon.
				setText(workClassProxy.getName());
			}
			else if (value != null && value instanceof String) {
				setIcon(m_blankIcon);
				setText((String)value);
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		// The same instance is returned for every cell, so all state must be set on each call.
		return this;
	}
	
}
