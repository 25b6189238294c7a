/*
 * Renders registry entries in a list or combo box as a label that shows the host name, with an
 * icon and tooltip chosen from the entry's state; plain strings are shown as text. The default
 * renderer configures the label first, and this renderer then overrides its text, icon and
 * tooltip.
 */
package filenet.vw.toolkit.utils.ws.wsrr;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.base.wsrr.VWWSRRRegistryItem;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public class VWWSRRRegistryComboBoxRenderer extends DefaultListCellRenderer {

    /**
     * The icons are loaded once per renderer instance, not once per cell.
     */
    private final ImageIcon ICON_UNKNOWN = VWImageLoader.createImageIcon("uddiRegistryUnknown.gif");
    private final ImageIcon ICON_CONNECTED = VWImageLoader.createImageIcon("uddiRegistry.gif");
    private final ImageIcon ICON_UNREACHABLE = VWImageLoader.createImageIcon("uddiRegistryBad.gif");

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

        // Get the renderer from the default implementation
        Component component = super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);

        // The default renderer returns itself, which is a JLabel, so the casts below and
        // this.setText act on the same component.
        try {
            // Nothing more to render for a null value
            if (value != null) {
                // Non-null values that are neither registry items nor strings get empty text,
                // replacing the text the default renderer set.
                if (value instanceof VWWSRRRegistryItem) {

                    VWWSRRRegistryItem aEle = (VWWSRRRegistryItem)value;

                    // get the name
                    String hostName = aEle.getHostName();
                    // A missing host name is shown as empty text rather than falling back to the
                    // default text for the item.
                    if (hostName == null) {
                        hostName = "";
                    }

                    // Set the text to the host name
                    this.setText(hostName);

                    // Any state other than 1 or 2, for example 0 or 3, falls through to the
                    // unknown icon and tooltip.
                    int regState = aEle.getState();

                    // lets get the icon (1 = connected, 2 = unreachable)
                    if (regState == 1) {
                        ((JLabel) component).setIcon(ICON_CONNECTED);
                        ((JLabel) component).setToolTipText(VWResource.s_wsrrRegistryStateConnected);
                    } else if (regState == 2) {
                        ((JLabel) component).setIcon(ICON_UNREACHABLE);
                        ((JLabel) component).setToolTipText(VWResource.s_wsrrRegistryStateUnreachable);
                    } else {
                        ((JLabel) component).setIcon(ICON_UNKNOWN);
                        ((JLabel) component).setToolTipText(VWResource.s_wsrrRegistryStateUnknown);
                    }
                } else if (value instanceof String) {
                    ((JLabel) component).setText((String) value);
                } else {
                    ((JLabel) component).setText("");
                }
            }
        } catch (Exception ex) {
            // Errors are logged and the label is returned as configured so far, so one bad entry
            // does not stop the list from rendering.
            VWDebug.logException(ex);
        }

        return component;
    }
}
