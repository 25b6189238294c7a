package filenet.vw.apps.taskman;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * What the console shows on the right for a node: its property panel (with Apply, Reset and
 * Help buttons, and Start and Stop for a node that runs a service) and its table panel. The
 * Apply and Reset buttons are enabled while the property panel has unapplied edits.
 */
public class VWTaskContentPane extends JPanel implements VWTaskPropertyChangedListener, ActionListener
{
    private VWTaskBaseNode m_node = null;
    private VWTaskPropertyPanel m_propertyPanel = null;
    private VWTaskTablePanel m_tablePanel = null;
    private boolean m_bShowApplyButtons = true;
    private boolean m_bShowStartStopButtons = false;
    private boolean m_bDirty = false;
    private JButton m_applyButton = null;
    private JButton m_resetButton = null;

    public VWTaskContentPane(VWTaskBaseNode node)
    {
        super(new BorderLayout());
        m_node = node;
    }

    public void setPropertyPanel(VWTaskPropertyPanel panel)
    {
        setPropertyPanel(panel, true, false);
    }

    /**
     * @param panel the node's property panel
     * @param bShowApplyButtons whether Apply and Reset buttons are shown below the panel
     * @param bShowStartStopButtons whether Start and Stop buttons are shown for the node
     */
    public void setPropertyPanel(VWTaskPropertyPanel panel, boolean bShowApplyButtons, boolean bShowStartStopButtons)
    {
        // Detach from the old panel first, or its later edits would still toggle this pane's Apply
        // and Reset buttons.
        if (m_propertyPanel != null)
            m_propertyPanel.removeVWTaskPropertyChangedListener(this);
        m_propertyPanel = panel;
        m_bShowApplyButtons = bShowApplyButtons;
        m_bShowStartStopButtons = bShowStartStopButtons;
        // A newly set panel starts with no unapplied edits, so Apply and Reset start disabled.
        m_bDirty = false;
        if (panel != null)
            panel.addVWTaskPropertyChangedListener(this);
        refreshContent();
    }

    public VWTaskPropertyPanel getPropertyPanel()
    {
        return m_propertyPanel;
    }

    public void setTablePanel(VWTaskTablePanel panel)
    {
        m_tablePanel = panel;
        refreshContent();
    }

    public VWTaskTablePanel getTablePanel()
    {
        return m_tablePanel;
    }

    public boolean isDirty()
    {
        return m_bDirty;
    }

    /**
     * Lays out the panels again.
     */
    public void refreshContent()
    {
        VWTaskUtil.performUIOperation(new Runnable()
        {
            public void run()
            {
                layoutContent();
            }
        }, false);
    }

    private void layoutContent()
    {
        removeAll();
        JPanel propertyArea = null;
        if (m_propertyPanel != null)
        {
            propertyArea = new JPanel(new BorderLayout());
            propertyArea.add(m_propertyPanel, BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            if (m_bShowStartStopButtons)
            {
                buttons.add(createButton(VWTaskActionCommand.START, this));
                buttons.add(createButton(VWTaskActionCommand.STOP, this));
            }
            if (m_bShowApplyButtons)
            {
                // The buttons are rebuilt on every layout, so updateButtons restores their enabled
                // state from m_bDirty.
                m_applyButton = createButton(VWTaskActionCommand.APPLY, this);
                m_resetButton = createButton(VWTaskActionCommand.RESET, this);
                buttons.add(m_applyButton);
                buttons.add(m_resetButton);
                updateButtons();
            }
            buttons.add(createButton(VWTaskActionCommand.HELP, this));
            propertyArea.add(buttons, BorderLayout.SOUTH);
        }
        // With both panels, the table sits above the property area in a vertical split.
        if (propertyArea != null && m_tablePanel != null)
            add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_tablePanel, propertyArea), BorderLayout.CENTER);
        else if (propertyArea != null)
            add(propertyArea, BorderLayout.CENTER);
        else if (m_tablePanel != null)
            add(m_tablePanel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private JButton createButton(String command, ActionListener listener)
    {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.setName(command);
        button.addActionListener(listener);
        // Start and Stop take the node's enabled state only when they are built, so the pane must
        // be laid out again to reflect a new state.
        if (command == VWTaskActionCommand.START || command == VWTaskActionCommand.STOP)
            button.setEnabled(m_node.isActionEnabled(command));
        return button;
    }

    private void updateButtons()
    {
        // Null until a layout has shown Apply buttons; Apply and Reset are always created
        // together.
        if (m_applyButton != null)
        {
            m_applyButton.setEnabled(m_bDirty);
            m_resetButton.setEnabled(m_bDirty);
        }
    }

    /**
     * Passes Start and Stop to the node, then lays the pane out again for the node's new state;
     * passes Apply, Reset and Help to the property panel.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (VWTaskActionCommand.START.equals(event.getActionCommand()) || VWTaskActionCommand.STOP.equals(event.getActionCommand()))
        {
            m_node.actionPerformed(event);
            // Re-reads the node's state into newly built Start and Stop buttons.
            refreshContent();
            return;
        }
        if (m_propertyPanel == null)
            return;
        // Help goes to the property component when there is one; otherwise the panel handles Help
        // like any other command.
        if (VWTaskActionCommand.HELP.equals(event.getActionCommand()) && m_propertyPanel.getPropertyComponent() != null)
            m_propertyPanel.getPropertyComponent().displayHelp();
        else
            m_propertyPanel.actionPerformed(event);
    }

    public void taskPropertyChanged(VWTaskPropertyChangedEvent evt)
    {
        // An apply or a reset clears the dirty flag; any other change sets it.
        m_bDirty = !(evt.propertiesApplied() || evt.propertiesReset());
        updateButtons();
    }
}
