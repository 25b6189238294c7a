/*
 * Builds a left-aligned row of five operator buttons followed by a Clear button, all of which
 * report their clicks to this panel. Each click becomes a toolbar event that is passed to every
 * registered listener. Operator buttons send their inserted text as the action command, and Clear
 * sends none.
 */
package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.event.IVWExpressionToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWExpressionToolbarActionEvent;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Row of buttons that build a condition: the logical operators and parentheses (event ID 4 with
 * the operator text) and Clear (event ID 3). Type 1 is the row of the query builder's filter.
 */
public class VWExpressionToolbar extends JPanel implements ActionListener
{
    private static final int ID_CLEAR = 3;
    private static final int ID_OPERATOR = 4;

    /** The operator texts inserted in the condition (SQL keywords, not translated). */
    private static final String[] OPERATORS = { " and ", " or ", " not ", "(", ")" };

    private Vector m_listeners = new Vector();
    private JButton[] m_operatorButtons = null;
    private JButton m_clearButton = null;

    public VWExpressionToolbar(int nType)
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
        String[] labels = { VWResource.s_and, VWResource.s_or, VWResource.s_not, "(", ")" };
        // The array is sized from OPERATORS and filled by the same index as labels, so the two
        // arrays must keep the same length and order.
        m_operatorButtons = new JButton[OPERATORS.length];
        for (int i = 0; i < OPERATORS.length; i++)
        {
            m_operatorButtons[i] = createButton(labels[i]);
            // The command is the untranslated operator text, not the shown label, so the event
            // carries " and " even when the button reads a translated word.
            m_operatorButtons[i].setActionCommand(OPERATORS[i]);
        }
        // createButton adds each button to the panel as it is made, so Clear ends up last in the
        // row, right of ")".
        m_clearButton = createButton(VWResource.s_clear);
    }

    public void addExpressionToolbarActionListener(IVWExpressionToolbarActionListener listener)
    {
        // A listener that is already registered is not added again, so it is called once per
        // click.
        if (!m_listeners.contains(listener))
            m_listeners.addElement(listener);
    }

    public void removeExpressionToolbarActionListener(IVWExpressionToolbarActionListener listener)
    {
        m_listeners.removeElement(listener);
    }

    /**
     * Disabling a JPanel does not disable its children, so each button is switched here as well.
     */
    public void setEnabled(boolean bEnabled)
    {
        super.setEnabled(bEnabled);
        for (int i = 0; i < m_operatorButtons.length; i++)
            m_operatorButtons[i].setEnabled(bEnabled);
        m_clearButton.setEnabled(bEnabled);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The source is compared by identity, so any button other than Clear is treated as an
        // operator; clicking "or" sends ID 4 with " or ", while Clear sends ID 3 with no text.
        VWExpressionToolbarActionEvent event = (e.getSource() == m_clearButton)
            ? new VWExpressionToolbarActionEvent(this, ID_CLEAR, null)
            : new VWExpressionToolbarActionEvent(this, ID_OPERATOR, e.getActionCommand());
        // Dispatch loops over a copy of the list, so a listener that removes itself during the
        // call does not disturb the loop.
        Object[] listeners = m_listeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((IVWExpressionToolbarActionListener) listeners[i]).expressionToolbarActionPerformed(event);
    }

    private JButton createButton(String text)
    {
        JButton button = new JButton(text);
        button.setMargin(new Insets(1, 4, 1, 4));
        // Every button reports to this panel, which tells them apart in actionPerformed.
        button.addActionListener(this);
        VWAccessibilityHelper.setAccessibility(button, this, text, text);
        add(button);
        return button;
    }
}
