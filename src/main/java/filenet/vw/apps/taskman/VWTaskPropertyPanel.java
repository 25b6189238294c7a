package filenet.vw.apps.taskman;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Base of the property panels shown for a node. The content pane sends the panel the Apply,
 * Reset and Help commands; the panel reports edits, applies and resets as
 * VWTaskPropertyChangedEvents.
 */
public class VWTaskPropertyPanel extends VWTaskTabPanel implements ActionListener
{
    /** Constraints of a label in a two-column grid-bag form. */
    public static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 4, 4, 8), 0, 0);
    /** Constraints of the field that ends a row of a two-column grid-bag form. */
    public static final GridBagConstraints FIELD_CONSTRAINTS = new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 4), 0, 0);

    /**
     * Null until setPropertyComponent is called.
     */
    private VWTaskTabbedPane m_propertyComponent = null;

    public VWTaskPropertyPanel()
    {
        super();
    }

    /**
     * Shows the tabbed pane as the panel's content (the panel has a BorderLayout); its edits mark
     * the panel changed and its selected tab gives the help page.
     */
    public void setPropertyComponent(VWTaskTabbedPane pane)
    {
        m_propertyComponent = pane;
        // Added at CENTER; setting a second pane adds it without removing the first.
        add(pane, BorderLayout.CENTER);
        // revalidate and repaint so a pane added to a panel already on screen is laid out and
        // shown.
        revalidate();
        repaint();
    }

    public VWTaskTabbedPane getPropertyComponent()
    {
        return m_propertyComponent;
    }

    /**
     * Reloads the panel from its node.
     */
    public void refresh()
    {
    }

    /**
     * Does nothing here; a panel that reacts to the Apply, Reset and Help commands overrides it.
     */
    public void actionPerformed(ActionEvent event)
    {
    }

    /**
     * Saves the panel's values to its node.
     */
    public void applyProperties() throws Exception
    {
    }

    /**
     * Shows the node's saved values again.
     */
    public void resetProperties() throws Exception
    {
    }
}
