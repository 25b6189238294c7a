/*
 * Renders a table cell that holds a validation error as an icon for its level. The cell shows no
 * text and carries the error's HTML tool tip.
 */
package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWValidationError;
import filenet.vw.toolkit.design.message.images.VWImageLoader;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the level of a validation error as an icon (error or warning).
 */
class VWValidationErrorLevelTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * These icons are static, so every renderer shares them, and each is loaded only the first
	 * time it is needed.
	 */
	private static ImageIcon m_errorIcon = null;
	private static ImageIcon m_warningIcon = null;

	protected void setValue(Object value)
	{
		ImageIcon icon = null;
		VWValidationError error = (value instanceof VWValidationError) ? (VWValidationError)value : null;
		if(error != null)
		{
			// Level 1 shows the error icon and level 2 the warning icon. Any other level, or a
			// cell value that is not a validation error, shows no icon.
			switch(error.getLevel())
			{
				case 1:
					if(m_errorIcon == null)
						m_errorIcon = VWImageLoader.createImageIcon("error.gif"); //$NON-NLS-1$
					icon = m_errorIcon;
					break;
				case 2:
					if(m_warningIcon == null)
						m_warningIcon = VWImageLoader.createImageIcon("warning.gif"); //$NON-NLS-1$
					icon = m_warningIcon;
					break;
			}
		}
		setIcon(icon);
		setText(null);
		setToolTipText(VWValidationToolTip.createValidationToolTip(error));
	}
}
