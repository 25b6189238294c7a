package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Tabs of a property panel. Edits in a tab are passed on to the pane's listeners; validation
 * checks the tabs added for validation and selects the first one that fails.
 */
public class VWTaskTabbedPane extends JTabbedPane implements VWTaskPropertyChangedListener
{
    /**
     * Listeners of edits made in any tab of this pane.
     */
    private EventListenerList m_listenerList = new EventListenerList();
    /**
     * Only tabs added with validate set, in the order added; validation stops at the first that
     * fails.
     */
    private ArrayList m_validatedPanels = new ArrayList();

    public VWTaskTabbedPane()
    {
        super();
    }

    public void addTab(String title, JPanel panel)
    {
        addTab(title, panel, true);
    }

    /**
     * @param validate whether validateProperties checks the tab's required fields
     */
    public void addTab(String title, JPanel panel, boolean validate)
    {
        super.addTab(title, panel);
        VWTaskTabPanel tabPanel = null;
        // A tab wrapped in a VWToolbarBorder is unwrapped, so its inner panel still reports edits
        // and can be validated; any other panel is shown but neither.
        if (panel instanceof VWTaskTabPanel)
            tabPanel = (VWTaskTabPanel) panel;
        else if (panel instanceof VWToolbarBorder && ((VWToolbarBorder) panel).getClientPanel() instanceof VWTaskTabPanel)
            tabPanel = (VWTaskTabPanel) ((VWToolbarBorder) panel).getClientPanel();
        if (tabPanel != null)
        {
            // Edits in the tab reach this pane and are passed on to its listeners.
            tabPanel.addVWTaskPropertyChangedListener(this);
            if (validate)
                m_validatedPanels.add(tabPanel);
        }
    }

    /**
     * @throws VWException for the first required field left empty; its tab is selected
     */
    public void validateProperties() throws VWException
    {
        for (int i = 0; i < m_validatedPanels.size(); i++)
        {
            VWTaskTabPanel panel = (VWTaskTabPanel) m_validatedPanels.get(i);
            try
            {
                panel.validateTextFields();
            }
            catch (VWException ex)
            {
                // Searched by component, since the failing panel may sit inside a wrapper rather
                // than be the tab itself.
                int index = getTabIndexForComponent(panel);
                if (index >= 0)
                    setSelectedIndex(index);
                // Rethrown after selecting the tab, so the caller can show the message with the
                // failing tab in view.
                throw ex;
            }
        }
    }

    /**
     * @return the index of the tab that holds the component, or -1
     */
    public int getTabIndexForComponent(Component component)
    {
        for (int i = 0; i < getTabCount(); i++)
        {
            Component tab = getComponentAt(i);
            // isDescendingFrom also finds a panel nested inside a tab's wrapper.
            if (tab == component || SwingUtilities.isDescendingFrom(component, tab))
                return i;
        }
        return -1;
    }

    /**
     * Shows the help page of the selected tab.
     */
    public void displayHelp()
    {
        Component tab = getSelectedComponent();
        // For a wrapped tab the help page comes from the inner panel; a tab with no help page
        // shows nothing.
        if (tab instanceof VWToolbarBorder)
            tab = ((VWToolbarBorder) tab).getClientPanel();
        if (tab instanceof VWTaskTabPanel && ((VWTaskTabPanel) tab).getHelpPage() != null)
            VWHelp.displayPage(((VWTaskTabPanel) tab).getHelpPage());
    }

    public void addVWTaskPropertyChangedListener(VWTaskPropertyChangedListener listener)
    {
        m_listenerList.add(VWTaskPropertyChangedListener.class, listener);
    }

    public void removeVWTaskPropertyChangedListener(VWTaskPropertyChangedListener listener)
    {
        m_listenerList.remove(VWTaskPropertyChangedListener.class, listener);
    }

    public void taskPropertyChanged(VWTaskPropertyChangedEvent evt)
    {
        Object[] listeners = m_listenerList.getListenerList();
        // EventListenerList keeps class/listener pairs in one array; walking back from the end
        // notifies the last added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == VWTaskPropertyChangedListener.class)
                ((VWTaskPropertyChangedListener) listeners[i + 1]).taskPropertyChanged(evt);
        }
    }
}
