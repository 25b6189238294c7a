/*
 * Renders each UDDI registry entry in a combo box list as a label with the registry name, business
 * name and a state icon and tooltip. The base list renderer first applies selection colors, font
 * and focus border, then this class replaces the text and, for registry items, the icon; strings
 * are shown as they are and other non-null values as blank text.
 */
package filenet.vw.toolkit.utils.ws;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;

import java.awt.Component;

/**
 * Renderer for the UDDI registry combo box.
 * Uses icons to give an indication of the UDDI
 * registry state.
 */
public class VWUDDIRegistryComboBoxRenderer extends javax.swing.DefaultListCellRenderer
{
    /**
     * Icons load once per renderer instance and are reused for every cell painted, so drawing a
     * cell loads no images.
     */
    private final javax.swing.ImageIcon ICON_UNKNOWN = VWImageLoader.createImageIcon("uddiRegistryUnknown.gif");
    private final javax.swing.ImageIcon ICON_CONNECTED = VWImageLoader.createImageIcon("uddiRegistry.gif");
    private final javax.swing.ImageIcon ICON_UNREACHABLE = VWImageLoader.createImageIcon("uddiRegistryBad.gif");

    public VWUDDIRegistryComboBoxRenderer()
    {
        super();
    }

    public java.awt.Component getListCellRendererComponent(javax.swing.JList list, 
                                                           Object value, 
                                                           int index, 
                                                           boolean isSelected, 
                                                           boolean cellHasFocus)
    {
        // The base call returns this same label, already styled for the cell and with its icon
        // cleared for non-icon values.
        Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        try
        {
            if(value != null)
            {
                if(value instanceof VWUDDIRegistryItem)
                {
                    VWUDDIRegistryItem regItem = (VWUDDIRegistryItem)value;

                    // build our renderer string and set in this label
                    String bizName = regItem.getBusinessName();
                    // A registry without a business name still shows its name; a registry named
                    // Test gives "Test : ".
                    if(bizName == null)
                        bizName = "";
                    this.setText(regItem.getName() + " : " + bizName);
                    
                    // set icon based upon state (1 = connected, 2 = unreachable)
                    int state = regItem.getState();
                    // Any other state, including zero or negative values, falls through to the
                    // unknown icon and tooltip.
                    if(state == 1)
                    {
                        ((javax.swing.JLabel)comp).setIcon(ICON_CONNECTED);
                        ((javax.swing.JLabel)comp).setToolTipText(VWResource.s_registryStateConnected);
                    }
                    else if(state == 2)
                    {
                        ((javax.swing.JLabel)comp).setIcon(ICON_UNREACHABLE);
                        ((javax.swing.JLabel)comp).setToolTipText(VWResource.s_registryStateUnreachable);
                    }
                    else
                    {
                        ((javax.swing.JLabel)comp).setIcon(ICON_UNKNOWN);
                        ((javax.swing.JLabel)comp).setToolTipText(VWResource.s_registryStateUnknown);
                    }
                }
                else if(value instanceof String)
                {
                    ((javax.swing.JLabel)comp).setText(((String)value));
                }
                else
                {
                    ((javax.swing.JLabel)comp).setText("");
                }
            }
        }
        catch(Exception e)
        {
            // A failure while reading the item is logged, and the cell still shows what the base
            // renderer set.
            VWDebug.logException(e);
        }

        // return rendered component
        return comp;
    }
}
