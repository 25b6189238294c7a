package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The controls above the result table: a field that shows the value of the selected cells of one
 * column (or that they differ) and takes a new value for them all, handed to the listeners when
 * the user presses Enter or Apply; and the button that fetches the next set of results. The value
 * field shows for work object tables only, and is enabled when the selected cells can be changed.
 */
public class VWAdminResultControlsPanel extends JPanel implements ActionListener
{
    private VWAdminResultPane m_resultPane = null;
    private JPanel m_editPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JTextField m_valueField = new JTextField(30);
    private JButton m_applyButton = new JButton(VWResource.s_apply);
    private JButton m_nextSetButton = new JButton(VWResource.s_nextSetMenu);
    /**
     * Listeners are called in the order they were added; none is ever removed.
     */
    private Vector m_textEditChangeEventListeners = new Vector();

    /**
     * @param resultPane the pane whose table the controls act on
     */
    public VWAdminResultControlsPanel(VWAdminResultPane resultPane)
    {
        super(new BorderLayout());
        m_resultPane = resultPane;
        m_editPanel.add(new JLabel(VWResource.s_valueLabel));
        m_editPanel.add(m_valueField);
        m_editPanel.add(m_applyButton);
        add(m_editPanel, BorderLayout.CENTER);
        JPanel nextPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        nextPanel.add(m_nextSetButton);
        add(nextPanel, BorderLayout.EAST);
        // Enter in the field and the Apply button both end in actionPerformed, which hands the
        // text to the listeners.
        m_valueField.addActionListener(this);
        m_applyButton.addActionListener(this);
        m_nextSetButton.addActionListener(this);
        VWAccessibilityHelper.setAccessibility(m_valueField, this, VWResource.s_valueLabel, VWResource.s_valueLabel);
        // Starts empty, disabled and hidden until the pane has results to show.
        clearAndDisableTextField();
        setVisible(false);
    }

    public void addTextEditChangeEventListener(IVWAdminTextEditChangeEventListener listener)
    {
        m_textEditChangeEventListeners.addElement(listener);
    }

    /**
     * Shows the controls for the pane's new results: the value field for a work object table.
     */
    public void update()
    {
        setVisible(true);
        // The value field is shown only for a work object table.
        setControlsVisibility(m_resultPane.getTableModel() instanceof VWAdminWOTableModel);
        // New results start with an empty field until cells are selected.
        clearAndDisableTextField();
    }

    /**
     * Shows or hides the value field and its button.
     */
    public void setControlsVisibility(boolean bVisible)
    {
        m_editPanel.setVisible(bVisible);
    }

    public void enableDisableButtons(VWAdminMenuUpdateEvent e)
    {
        m_nextSetButton.setEnabled(e.getNextSet());
        // Apply follows the field, so both are either enabled or disabled.
        m_applyButton.setEnabled(m_valueField.isEnabled());
    }

    public void clearAndDisableTextField()
    {
        m_valueField.setText("");
        m_valueField.setEnabled(false);
        m_applyButton.setEnabled(false);
    }

    /**
     * Shows the value of the selected cells and lets the user change it.
     */
    public void updateTextField(String value)
    {
        m_valueField.setText(value);
        m_valueField.setEnabled(true);
        m_applyButton.setEnabled(true);
    }

    public void actionPerformed(ActionEvent event)
    {
        // Only the next-set button is told apart; any other source (Enter or Apply) fires the edit
        // event.
        if (event.getSource() == m_nextSetButton)
        {
            m_resultPane.performNextSetAction();
            return;
        }
        // The text is passed as typed, even when it is empty. Every listener gets the same event.
        VWAdminTextEditChangeEvent e = new VWAdminTextEditChangeEvent(this, m_valueField.getText());
        for (int i = 0; i < m_textEditChangeEventListeners.size(); i++)
            ((IVWAdminTextEditChangeEventListener) m_textEditChangeEventListeners.elementAt(i)).textEditChanged(e);
    }
}
