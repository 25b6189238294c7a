/*
 * Every tab inserted through insertTab, which JTabbedPane's add and addTab methods call, gets a
 * TabHeader component holding its title, icon and a close button. The header replaces the default
 * tab title, so setTitleAt and setIconAt are overridden to update the header's label as well.
 * Pressing close finds the tab's current index and passes it to each listener; the pane itself
 * never removes the tab.
 */
package filenet.vw.toolkit.utils.uicontrols.tabbedPane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs carry a close button; pressing it tells the listeners, which decide
 * whether the tab goes.
 */
public class VWCloseableTabbedPane extends JTabbedPane
{
    private Vector m_listeners = new Vector();

    public VWCloseableTabbedPane()
    {
        super();
    }

    public void addTabClosedListener(IVWTabClosedListener listener)
    {
        if (!m_listeners.contains(listener))
            m_listeners.addElement(listener);
    }

    public void removeTabClosedListener(IVWTabClosedListener listener)
    {
        m_listeners.removeElement(listener);
    }

    public void insertTab(String title, Icon icon, Component component, String tip, int nIndex)
    {
        super.insertTab(title, icon, component, tip, nIndex);
        // The header is made after the tab exists, because its constructor looks up the tab's
        // index, title and icon.
        setTabComponentAt(nIndex, new TabHeader(component));
    }

    public void setTitleAt(int nIndex, String title)
    {
        super.setTitleAt(nIndex, title);
        // The check covers a tab whose component a caller has replaced with something other than a
        // TabHeader.
        if (getTabComponentAt(nIndex) instanceof TabHeader)
            ((TabHeader) getTabComponentAt(nIndex)).m_label.setText(title);
    }

    public void setIconAt(int nIndex, Icon icon)
    {
        super.setIconAt(nIndex, icon);
        if (getTabComponentAt(nIndex) instanceof TabHeader)
            ((TabHeader) getTabComponentAt(nIndex)).m_label.setIcon(icon);
    }

    /** Title, icon and close button of a tab. */
    private class TabHeader extends JPanel
    {
        private JLabel m_label = new JLabel();

        TabHeader(final Component component)
        {
            super(new FlowLayout(FlowLayout.LEFT, 2, 0));
            setOpaque(false);
            // This works only because insertTab added the component before creating the header.
            int nIndex = indexOfComponent(component);
            m_label.setText(getTitleAt(nIndex));
            m_label.setIcon(getIconAt(nIndex));
            JButton closeButton = new JButton("x");
            closeButton.setMargin(new Insets(0, 2, 0, 2));
            closeButton.setBorderPainted(false);
            closeButton.setContentAreaFilled(false);
            closeButton.addActionListener(e -> {
                // The index is looked up at click time because removing earlier tabs shifts it; a
                // tab inserted at 2 is at 1 once tab 0 is gone.
                int nTab = indexOfComponent(component);
                Object[] listeners = m_listeners.toArray();
                // indexOfComponent gives -1 when the component has left the pane, and then no
                // listener is called.
                for (int i = 0; nTab >= 0 && i < listeners.length; i++)
                    ((IVWTabClosedListener) listeners[i]).closeOperation(nTab);
            });
            add(m_label);
            add(closeButton);
        }
    }
}
