package filenet.vw.apps.taskman.toolkit.dialog;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user pick one of the connection points of the content engine. getCloseStatus gives 0
 * when the user chose one with OK.
 */
public class VWConnectionPointDialog
{
    private VWTaskModalDialog m_dialog = null;
    private JList m_list = null;
    private ConnectionPoint[] m_connectionPoints = null;

    /**
     * @param connectionPoints the connection points to choose from
     * @param parent the dialog's frame, or null for the main frame
     */
    public VWConnectionPointDialog(ConnectionPoint[] connectionPoints, Frame parent)
    {
        m_connectionPoints = connectionPoints;
        // A null array gives an empty list with nothing selected, so getCloseStatus is always 1.
        String[] names = new String[connectionPoints == null ? 0 : connectionPoints.length];
        for (int i = 0; i < names.length; i++)
            names[i] = connectionPoints[i].Name;
        m_list = new JList(names);
        // Preselects the first point so a plain OK returns it.
        if (names.length > 0)
            m_list.setSelectedIndex(0);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(m_list), BorderLayout.CENTER);
        m_dialog = new VWTaskModalDialog(parent != null ? parent : VWTaskCore.getInstance().getMainFrame(), panel,
                VWResource.SelectConnectionPoint, VWTaskModalDialog.OK | VWTaskModalDialog.CANCEL, null, null);
    }

    public void show()
    {
        // Blocks until the modal dialog closes. The status and selection stay readable after
        // dispose.
        m_dialog.setVisible(true);
        m_dialog.dispose();
    }

    /**
     * @return 0 after OK with a connection point selected, else 1
     */
    public int getCloseStatus()
    {
        // Cancel, closing the window, or OK with nothing selected all give 1.
        return (m_dialog.buttonSelected() == VWTaskModalDialog.OK && getSelectedConnectionPoint() != null) ? 0 : 1;
    }

    public ConnectionPoint getSelectedConnectionPoint()
    {
        int index = m_list.getSelectedIndex();
        return (index < 0) ? null : m_connectionPoints[index];
    }
}
