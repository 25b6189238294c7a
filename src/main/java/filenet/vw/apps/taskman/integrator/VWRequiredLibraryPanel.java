package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.integrator.resources.VWResource;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The libraries (jar files or directories) a component manager's adaptors need, one a line; they
 * go before the class path of the component manager's process. Editable while it is stopped.
 */
public class VWRequiredLibraryPanel extends VWTaskTabPanel
{
    private VWManagerNode m_node = null;
    private JTextArea m_libraries = new JTextArea(6, 40);

    public VWRequiredLibraryPanel(String libraries, VWManagerNode node)
    {
        super(new BorderLayout());
        m_node = node;
        m_libraries.setName(VWResource.RequiredLibraries);
        add(new JLabel(VWResource.RequiredLibraries + ":"), BorderLayout.NORTH);
        add(new JScrollPane(m_libraries), BorderLayout.CENTER);
        setLibraries(libraries);
    }

    /**
     * @return the libraries joined with the path separator
     */
    public String getLibraries()
    {
        // Blank lines are dropped and each entry is trimmed. For example, "a.jar\n\n b.jar " gives
        // "a.jar:b.jar" where the separator is ':', and an empty area gives "".
        String[] lines = m_libraries.getText().split("\n");
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < lines.length; i++)
        {
            if (lines[i].trim().length() == 0)
                continue;
            if (buf.length() > 0)
                buf.append(File.pathSeparator);
            buf.append(lines[i].trim());
        }
        return buf.toString();
    }

    public void setLibraries(String libraries)
    {
        // This is the inverse of getLibraries: each path separator starts a new line, and null
        // shows as an empty area.
        m_libraries.setText(libraries == null ? "" : libraries.replace(File.pathSeparator, "\n"));
    }

    public void updateState()
    {
        // Editability follows the node's started state, so this must be called again whenever the
        // node starts or stops.
        m_libraries.setEditable(!m_node.isStarted());
    }
}
