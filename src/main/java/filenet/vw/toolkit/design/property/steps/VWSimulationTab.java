package filenet.vw.toolkit.design.property.steps;

import filenet.sim.toolkit.designer.message.images.VWSIMImageLoader;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.tables.VWRouteWeightTableModel;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.textfield.VWNumericTextField;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Property tab for a step's simulation settings: a duration value with its units, and the route
 * weight table with a running total. It follows the step selection, property change and table
 * action notifiers of the shared property data, which are attached in init.
 */
public class VWSimulationTab extends JPanel implements IVWPropertyTab, ItemListener, ActionListener, DocumentListener, TableModelListener, IVWPropertyChangeListener, IVWTableActionListener
{
    // private member data
    private VWAuthPropertyData m_authPropertyData = null;

    private VWMapNode m_mapNode = null;
    /**
     * Step type passed to the constructor; types 9 and 10 get no duration panel, so the duration
     * field and combo box stay null for them.
     */
    private int m_nStepType = -1;
    private boolean m_bFirstTime = true;
    private VWNumericTextField m_durationTextField = null;
    private JComboBox m_durationComboBox = null;
    private VWTable m_routeWeightTable = null;
    private VWRouteWeightTableModel m_routeWeightTableModel = null;
    private JLabel m_totalWeightLabel = null;
    private JLabel m_totalWeightValueLabel = null;

    public VWSimulationTab(int nStepType)
    {
        m_nStepType = nStepType;
    }

    public void paint(Graphics g)
    {
        super.paint(g);

        // Column fitting is deferred to the first paint, once the table has a real size; the flag
        // makes sure it runs only once.
        if (m_bFirstTime)
        {
            m_bFirstTime = false;

            if (m_routeWeightTable != null)
                m_routeWeightTable.fitColumnsInTable();
        }
    }

    // init
    public void init(VWAuthPropertyData authPropertyData)
    {
        // init
        m_authPropertyData = authPropertyData;
        // create controls
        createControls();
        // add listener
        m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
        // add property change listener
        m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
        // add table action listener
        m_authPropertyData.getTableActionEventNotifier().addTableActionListener(this);
    }

    // releaseReferences
    public void releaseReferences()
    {
        // remove a listener
        if (m_durationTextField != null)
        {
            // Listeners are removed before the references are dropped, so that late events cannot
            // reach a tab whose fields are null.
            m_durationTextField.getDocument().removeDocumentListener(this);
            m_durationTextField = null;
        }

        // remove listener
        if (m_durationComboBox != null)
        {
            m_durationComboBox.removeActionListener(this);
            m_durationComboBox = null;
        }

        // remove the listeners added in init
        if (m_authPropertyData != null)
        {
            m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
            m_authPropertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
            m_authPropertyData.getTableActionEventNotifier().removeTableActionListener(this);
        }

        // release references
        m_routeWeightTable = null;
        // The table model keeps this tab as a listener; the listeners added in init are removed
        // above.
        m_routeWeightTableModel = null;

        m_totalWeightLabel = null;
        m_totalWeightValueLabel = null;

        // After this, propertyChange and setAttributeValue return early, since both require a map
        // node.
        m_mapNode = null;
        m_authPropertyData = null;
    }

    // itemStateChanged
    public void itemStateChanged(ItemEvent event)
    {
        // check
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;

        // get step
        Object item = event.getItem();

        // make sure is a step
        if (item != null && item instanceof VWMapNode)
            setSelectedStep((VWMapNode) item);
    }

    // actionPerformed
    public void actionPerformed(ActionEvent event)
    {
        // catch exceptions
        try
        {
            // was combo changed
            if (event.getSource().equals(m_durationComboBox))
                performDurationComboBoxAction();
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }

    // changedUpdate
    public void changedUpdate(DocumentEvent event)
    {
        // get document
        Object doc = event.getDocument();

        // was text changed for duration
        if (doc == m_durationTextField.getDocument())
        {
            // update attribute
            updateDurationTextField();
        }
    }

    // insertUpdate
    public void insertUpdate(DocumentEvent event)
    {
        // Insertions and removals are routed through changedUpdate, so every edit of the duration
        // text writes the attribute straight away.
        changedUpdate(event);
    }

    // removeUpdate
    public void removeUpdate(DocumentEvent event)
    {
        // Same handling as insertUpdate: every text change is saved.
        changedUpdate(event);
    }

    // tableChanged
    public void tableChanged(TableModelEvent event)
    {
        // determine type
        switch (event.getType())
        {
        // An UPDATE event means a weight cell changed, so only the total label has to be
        // refreshed.
        case TableModelEvent.UPDATE:
            // update total
            onUpdateTable();
            break;

        // After a row insert or delete, the row just before the last changed row is selected,
        // clamped to 0, so the selection stays near the change.
        case TableModelEvent.INSERT:
        case TableModelEvent.DELETE:

            // get row
            int row = event.getLastRow() - 1;
            // Example: if the last row changed is 0, then 0 - 1 = -1, which is clamped to 0.
            if (row < 0)
                row = 0;
            // If that row is already selected it is cleared first, so setRowSelectionInterval
            // fires a real selection change.
            if (row == m_routeWeightTable.getSelectedRow())
                m_routeWeightTable.clearSelection();
            // select correct row
            if ((row >= 0 && m_routeWeightTableModel.getRowCount() > 0))
                m_routeWeightTable.setRowSelectionInterval(row, row);
            // The row count check makes sure an empty table gets no selection, since selecting row
            // 0 in it would be out of range.
            break;
        }
    }

    // propertyChange
    public void propertyChange(VWPropertyChangeEvent event)
    {
        // catch exceptions
        try
        {
            // make sure a step is set
            if (m_mapNode == null)
                return;

            // determine id
            switch (event.getID())
            {
            // 501 is the id that VWStepComboBoxEditor sends for a step rename; the table is
            // repainted so that it shows the new step names.
            case 501:
                // repaint table
                if (m_routeWeightTable != null)
                    m_routeWeightTable.repaint();
                break;
            }
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }

    // tableActionPerformed
    public void tableActionPerformed(VWTableActionEvent event)
    {
        // determine id
        switch (event.getID())
        {
        // Editing is stopped on table action 100, so any cell value still being typed is committed
        // into the model.
        case 100:
            if (m_routeWeightTable != null)
                m_routeWeightTable.stopEditing();
            break;
        }
    }

    // private methods

    private void createControls()
    {
        // Layout: an optional duration row, then the route weight panel taking 60% of the extra
        // height, then a filler label taking the other 40%.
        try
        {
            // set layout
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            setLayout(new GridBagLayout());
            // create constraints
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(3, 0, 3, 0);
            // add duration panel, except for step types 9 and 10
            if (m_nStepType != 9 && m_nStepType != 10)
                add(getDurationPanel(), gbCons);
            // go next row
            gbCons.gridy++;
            // The route weight row may grow in both directions so the table gets the space.
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weighty = 0.6;
            // add route weight panel
            add(createRouteWeightPanel(), gbCons);
            // go next row
            gbCons.gridy++;
            // The blank label takes the rest of the vertical space, which keeps the panels above
            // it pinned to the top.
            gbCons.weighty = 0.4;
            // add empty label on extra space
            add(new JLabel(" "), gbCons);
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }

    /**
     * Builds the duration row: a numeric field that stretches, then a fixed-width units combo to
     * its right. The order in which the units are added must match the 1, 2, 3 codes used for
     * storage.
     */
    private JPanel getDurationPanel()
    {
        // create duration panel
        VWToolbarBorder durationBorder = new VWToolbarBorder(VWSIMResource.s_duration);
        // get client panel
        JPanel durationPanel = durationBorder.getClientPanel();
        // set layout
        durationPanel.setLayout(new GridBagLayout());
        // create constraints
        GridBagConstraints gbCons = new GridBagConstraints();
        gbCons.gridx = 0;
        gbCons.gridy = 0;
        gbCons.fill = GridBagConstraints.HORIZONTAL;
        gbCons.weightx = 1.0;
        gbCons.weighty = 0.0;
        gbCons.anchor = GridBagConstraints.NORTHWEST;
        gbCons.gridwidth = 1;
        gbCons.gridheight = 1;
        // Small top inset that lines the field up under the border title.
        gbCons.insets = new Insets(2, 0, 0, 0);

        // create duration text field
        m_durationTextField = new VWNumericTextField(6, 0, false);
        // add listener
        m_durationTextField.getDocument().addDocumentListener(this);
        // add to panel
        durationPanel.add(m_durationTextField, gbCons);
        // go next column
        gbCons.gridx++;
        // The combo keeps its preferred width, and all extra width goes to the text field.
        gbCons.fill = GridBagConstraints.NONE;
        gbCons.weightx = 0.0;
        gbCons.insets = new Insets(0, 5, 0, 0);

        // create duration combo box
        m_durationComboBox = new JComboBox();

        // add elements
        m_durationComboBox.addItem(VWSIMResource.s_seconds);
        // The units are added in the order seconds, minutes, hours, which matches the stored codes
        // 1, 2 and 3.
        m_durationComboBox.addItem(VWSIMResource.s_minutes);
        m_durationComboBox.addItem(VWSIMResource.s_hours);

        // add listener
        m_durationComboBox.addActionListener(this);
        // add to panel
        durationPanel.add(m_durationComboBox, gbCons);

        // return panel
        return durationBorder;
    }

    /**
     * Builds the route weight table, with the total label and its value below it. If building
     * fails, the error is logged and null is returned.
     */
    private JPanel createRouteWeightPanel()
    {
        try
        {
            // create panel
            VWToolbarBorder toolbarPanel = new VWToolbarBorder(VWSIMResource.s_routeWeight, 0);
            // get the client panel
            JPanel panel = toolbarPanel.getClientPanel();
            // set layout
            panel.setLayout(new GridBagLayout());
            // create constraints
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weightx = 0.1;
            gbCons.weighty = 1.0;
            gbCons.insets = new Insets(0, 0, 0, 0);
            gbCons.gridheight = 1;
            // The table spans both label columns of the row below it.
            gbCons.gridwidth = 2;

            // create table model
            m_routeWeightTableModel = new VWRouteWeightTableModel(m_authPropertyData);
            // add listener
            m_routeWeightTableModel.addTableModelListener(this);
            // create table
            m_routeWeightTable = new VWTable(m_routeWeightTableModel);
            // add to panel
            panel.add(new JScrollPane(m_routeWeightTable), gbCons);

            // go next row
            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
            gbCons.anchor = GridBagConstraints.EAST;
            gbCons.gridwidth = 1;

            // create label
            m_totalWeightLabel = new JLabel(VWSIMResource.s_totalWeight);
            // add to panel
            panel.add(m_totalWeightLabel, gbCons);
            // go next column
            gbCons.gridx++;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.anchor = GridBagConstraints.WEST;
            // The value label takes the rest of the row, and it starts at "0%" until the first
            // table update.
            gbCons.gridwidth = GridBagConstraints.REMAINDER;

            // create label
            m_totalWeightValueLabel = new JLabel("0%");
            // add to panel
            panel.add(m_totalWeightValueLabel, gbCons);
            // return panel
            return (toolbarPanel);
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }

        // return fail
        return (null);
    }

    /**
     * Loads the duration and the route weights for the newly selected step, and shows the total
     * only when a weight total makes sense. The listeners are detached while the controls are
     * filled, so the attributes are not rewritten and the data is not marked dirty. When the step
     * is null, the controls are left unchanged.
     */
    private void setSelectedStep(VWMapNode mapNode)
    {
        try
        {
            // remember
            m_mapNode = mapNode;

            // make sure step is valid
            if (m_mapNode != null)
            {
                // Detaching the document listener here stops setText from writing the value
                // straight back as a change.
                if (m_durationTextField != null)
                {
                    // remove listener from text field
                    m_durationTextField.getDocument().removeDocumentListener(this);
                    // set initial value
                    String duration = "0";
                    // get value
                    Object value = getAttributeValue("UI_StepDurationValue");
                    // check
                    if (value != null && value instanceof String)
                        duration = (String) value;
                    // set value
                    m_durationTextField.setText(duration);
                    // add listener
                    m_durationTextField.getDocument().addDocumentListener(this);
                }
                // update combo box
                if (m_durationComboBox != null)
                {
                    // remove listener from combo box
                    m_durationComboBox.removeActionListener(this);
                    // setup
                    String units = VWSIMResource.s_hours;
                    // get value
                    Object value = getAttributeValue("UI_StepDurationUnits");
                    // check
                    if (value != null && value instanceof Integer)
                    {
                        // determine value: 1 = seconds, 2 = minutes, 3 = hours
                        switch (((Integer) value).intValue())
                        {
                        // An unknown or missing unit code leaves the default, which is hours.
                        case 1:
                            units = VWSIMResource.s_seconds;
                            break;

                        case 2:
                            units = VWSIMResource.s_minutes;
                            break;

                        case 3:
                            units = VWSIMResource.s_hours;
                            break;
                        }
                    }
                    // update combo selection
                    m_durationComboBox.setSelectedItem(units);
                    // add listener
                    m_durationComboBox.addActionListener(this);
                }

                // check to see if table should be updated
                if (m_routeWeightTableModel != null)
                    m_routeWeightTableModel.reinitialize(mapNode);

                // show total based on route count
                VWRouteDefinition[] routeDefs = m_mapNode.getNextRoutes();

                // check outgoing routes
                if (routeDefs != null && routeDefs.length > 0)
                {
                    // check count
                    if (routeDefs.length > 1)
                    {
                        // determine split type
                        switch (m_mapNode.getSplitType())
                        {
                        // With several outgoing routes, the total is shown only for split type 2;
                        // any other split type hides it.
                        case 2:
                            m_totalWeightLabel.setVisible(true);
                            m_totalWeightValueLabel.setVisible(true);
                            break;
                        default:
                            m_totalWeightLabel.setVisible(false);
                            m_totalWeightValueLabel.setVisible(false);
                            break;
                        }
                    }
                    else
                    {
                        // make visible
                        m_totalWeightLabel.setVisible(true);
                        m_totalWeightValueLabel.setVisible(true);
                    }
                }
                else
                {
                    // make invisible
                    m_totalWeightLabel.setVisible(false);
                    m_totalWeightValueLabel.setVisible(false);
                }
            }
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }

        // This repeats the table reload and the visibility update in its own try block, so it
        // still runs if the first block failed partway through.
        try
        {
            // remember
            m_mapNode = mapNode;

            // make sure is a valid step
            if (m_mapNode == null)
                return;

            // check to see if table should be updated
            if (m_routeWeightTableModel != null)
                m_routeWeightTableModel.reinitialize(mapNode);

            // show total based on route count
            VWRouteDefinition[] routeDefs = m_mapNode.getNextRoutes();

            // check outgoing routes
            if (routeDefs != null && routeDefs.length > 0)
            {
                // check count
                if (routeDefs.length > 1)
                {
                    // determine split type
                    switch (m_mapNode.getSplitType())
                    {
                    case 2:
                        m_totalWeightLabel.setVisible(true);
                        m_totalWeightValueLabel.setVisible(true);
                        break;
                    default:
                        m_totalWeightLabel.setVisible(false);
                        m_totalWeightValueLabel.setVisible(false);
                        break;
                    }
                }
                else
                {
                    // make visible
                    m_totalWeightLabel.setVisible(true);
                    m_totalWeightValueLabel.setVisible(true);
                }
            }
            else
            {
                // make invisible
                m_totalWeightLabel.setVisible(false);
                m_totalWeightValueLabel.setVisible(false);
            }
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }

    /**
     * The raw text is stored as a String, and it is read back as a String in setSelectedStep.
     */
    private void updateDurationTextField()
    {
        // get value
        String durationString = m_durationTextField.getText();

        // update attribute
        setAttributeValue("UI_StepDurationValue", durationString);
    }

    /**
     * Turns the selected unit label back into its stored code (1 = seconds, 2 = minutes, 3 =
     * hours); an unmatched label falls back to 1.
     */
    private void performDurationComboBoxAction()
    {
        // setup: 1 = seconds, 2 = minutes, 3 = hours
        int nUnits = 1;
        // get selected unit string
        String unitString = (String) m_durationComboBox.getSelectedItem();

        // determine units
        if (VWStringUtils.compare(unitString, VWSIMResource.s_seconds) == 0)
            nUnits = 1;
        else if (VWStringUtils.compare(unitString, VWSIMResource.s_minutes) == 0)
            nUnits = 2;
        else if (VWStringUtils.compare(unitString, VWSIMResource.s_hours) == 0)
            nUnits = 3;

        // catch exceptions
        try
        {
            // set value into attribute
            setAttributeValue("UI_StepDurationUnits", new Integer(nUnits));
            // flag data as dirty
            m_authPropertyData.setDirty();
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }

    /**
     * Shows the total weight as a percentage, and adds an error icon in front of the text when the
     * total is over 100; for example, 60 + 50 shows "110%" with the icon.
     */
    private void onUpdateTable()
    {
        // update label
        int totalWeight = m_routeWeightTableModel.getTotalWeight();
        // set in label
        m_totalWeightValueLabel.setText(new StringBuffer().append(totalWeight).append("%").toString());

        // mark over 100
        if (totalWeight > 100)
        {
            // The icon is loaded again on each update that is over 100.
            ImageIcon icon = VWSIMImageLoader.createImageIcon("error.gif");

            // set icon
            m_totalWeightValueLabel.setIcon(icon);
            // set position
            m_totalWeightValueLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        }
        else
        {
            // remove
            m_totalWeightValueLabel.setIcon(null);
        }
    }

    // set attribute
    private void setAttributeValue(String fieldName, Object value)
    {
        // catch exceptions
        try
        {
            // make sure map node is loaded
            if (m_mapNode == null)
                return;

            // update attribute info
            VWAttributeInfo attributeInfo = m_mapNode.getAttributeInfo();
            // check
            if (attributeInfo == null)
                attributeInfo = new VWAttributeInfo();
            // set value
            attributeInfo.setFieldValue(fieldName, value);
            // set back to map node
            m_mapNode.setAttributeInfo(attributeInfo);
            // flag data as dirty
            m_authPropertyData.setDirty();
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }

    // get attribute value
    private Object getAttributeValue(String fieldName)
    {
        // catch exceptions
        try
        {
            // make sure map node is loaded
            if (m_mapNode == null)
                return (null);

            // get attribute info
            VWAttributeInfo attributeInfo = m_mapNode.getAttributeInfo();
            // make sure loaded
            if (attributeInfo == null)
                return (null);

            // get field value
            return (attributeInfo.getFieldValue(fieldName));
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }

        // return null
        return (null);
    }
}
