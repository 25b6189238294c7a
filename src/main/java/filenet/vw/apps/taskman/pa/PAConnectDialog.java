/*
 * Shows a modal dialog listing the connection points that the process engine connection reports
 * for the given content engine URL and credentials, and connects to the chosen point. getInstance
 * fetches the list and builds the panel, then calls the private constructor, which passes the
 * panel to the base dialog. The URL, user and password are kept so that performValidation can pass
 * them to connect. getCloseStatus reports whether OK closed the dialog.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.peconnection.IPEConnection;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lets the user pick one of the content engine's connection points and connects the data-field
 * node's process engine session to it; OK connects, and a failed logon keeps the dialog open.
 */
public class PAConnectDialog extends VWTaskModalDialog
{
    private JComboBox m_connectionPoints = null;
    private IPEConnection m_connection = null;
    private String m_ceURL = null;
    private String m_user = null;
    private String m_password = null;

    private PAConnectDialog(JPanel panel, JComboBox connectionPoints, IPEConnection connection, String ceURL,
            String user, String password)
    {
        super(VWTaskCore.getInstance().getMainFrame(), panel, VWResource.ConnectToProcessEngine, OK + CANCEL + HELP,
                "taskmanager" + File.separator + "pa_data_fields.htm",
                VWStringUtils.stringToDimension(VWResource.ConnectDialogNormalDim));
        m_connectionPoints = connectionPoints;
        m_connection = connection;
        m_ceURL = ceURL;
        m_user = user;
        m_password = password;
    }

    /**
     * @param connectionPoint the connection point selected first, or null for the first one
     */
    public static PAConnectDialog getInstance(String connectionPoint, IPEConnection connection, String ceURL,
            String user, String password) throws Exception
    {
        // If fetching the list throws, no dialog is built. A null array gives an empty combo box.
        ConnectionPoint[] cps = connection.getConnectionPoints(ceURL, user, password);
        JComboBox combo = new JComboBox();
        for (int i = 0; cps != null && i < cps.length; i++)
        {
            combo.addItem(new Item(cps[i]));
            // The index i matches the combo box position because every entry is added in array
            // order. With no name match, or a null connectionPoint, the combo box keeps its own
            // initial selection.
            if (cps[i].Name.equals(connectionPoint))
                combo.setSelectedIndex(i);
        }
        JPanel panel = new JPanel(new BorderLayout(8, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 10));
        panel.add(new JLabel(VWResource.ConnectedRouter + ":"), BorderLayout.WEST);
        panel.add(combo, BorderLayout.CENTER);
        panel.add(new JPanel(), BorderLayout.SOUTH);
        return new PAConnectDialog(panel, combo, connection, ceURL, user, password);
    }

    protected void performValidation() throws Exception
    {
        // When no connection point is listed, the selection is null and validation fails with the
        // label text as the message.
        if (getSelectedConnectionPoint() == null)
            throw new Exception(VWResource.ConnectedRouter);
        // Connects by the selected point's name on m_connection, the same object the caller passed
        // to getInstance.
        m_connection.connect(m_ceURL, m_user, m_password, getSelectedConnectionPoint().Name);
    }

    /**
     * @return 0 when the dialog was closed with OK (connected), else 1
     */
    public int getCloseStatus()
    {
        // Any button other than OK gives 1.
        return buttonSelected() == OK ? 0 : 1;
    }

    public ConnectionPoint getSelectedConnectionPoint()
    {
        Item item = (Item)m_connectionPoints.getSelectedItem();
        return item == null ? null : item.m_cp;
    }

    /**
     * Combo box entry showing a connection point's name.
     */
    private static class Item
    {
        private ConnectionPoint m_cp;

        Item(ConnectionPoint cp)
        {
            m_cp = cp;
        }

        /**
         * The combo box displays entries through toString, so the list shows connection point
         * names only.
         */
        public String toString()
        {
            return m_cp.Name;
        }
    }
}
