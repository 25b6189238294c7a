/*
 * Shows the general values of the scenario held by the shared property data and writes edits back
 * to it. Values come in through loadValues when the notifier sends event 101. They go out through
 * storeValues, which runs on Enter or focus loss in the text fields, on any spinner change, on
 * check box clicks, and on event 103. init registers the panel with the notifier, so it must be
 * called before any event can arrive; releaseReferences undoes that. The m_bLoading flag keeps the
 * change events that loading itself raises from being written back as edits.
 */
package filenet.sim.toolkit.designer.properties.generaltab;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.IVWSIMPropertyChangeListener;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyChangeEvent;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The general properties of a scenario: name, description, the time span simulated, and whether
 * the simulation is animated and collects analysis data. A value is stored in the scenario when
 * it is entered (the text fields when they lose the focus or on Enter) and on event 103.
 */
public class VWSIMGeneralTab extends JPanel implements IVWSIMPropertyChangeListener, ActionListener, ChangeListener
{
    /**
     * Display and entry format of the date editors of both spinners.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    private JTextField m_nameField = new JTextField(30);
    private JTextArea m_descriptionArea = new JTextArea(4, 30);
    private JSpinner m_startSpinner = new JSpinner(new SpinnerDateModel());
    private JSpinner m_endSpinner = new JSpinner(new SpinnerDateModel());
    private JCheckBox m_animationCheckBox = new JCheckBox(VWSIMResource.s_animationEnabled);
    private JCheckBox m_analysisCheckBox = new JCheckBox(VWSIMResource.s_collectAnalysisData);

    private VWSIMPropertyData m_propertyData = null;
    /**
     * True while loadValues fills the fields. setValue on a spinner fires stateChanged; without
     * this flag, setting the start spinner would run storeValues while the end spinner and the
     * check boxes still hold the previous scenario's values, and write those into this scenario.
     */
    private boolean m_bLoading = false;

    public VWSIMGeneralTab()
    {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_startSpinner.setEditor(new JSpinner.DateEditor(m_startSpinner, DATE_PATTERN));
        m_endSpinner.setEditor(new JSpinner.DateEditor(m_endSpinner, DATE_PATTERN));
        m_descriptionArea.setLineWrap(true);
        m_descriptionArea.setWrapStyleWord(true);

        // Rows 0 to 5 each pair a label with a field. The check boxes have no label and sit in
        // column 1.
        addRow(0, VWSIMResource.s_name, m_nameField);
        addRow(1, VWSIMResource.s_description, new JScrollPane(m_descriptionArea));
        addRow(2, VWSIMResource.s_startTime, m_startSpinner);
        addRow(3, VWSIMResource.s_endTime, m_endSpinner);
        addRow(4, null, m_animationCheckBox);
        addRow(5, null, m_analysisCheckBox);
        // An empty label in row 6 takes all the vertical weight, which pushes the rows to the top
        // of the panel.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = 6;
        filler.weighty = 1.0;
        add(new JLabel(), filler);

        // The description area fires no action event, so focus loss is its only trigger. The name
        // field also stores on Enter.
        FocusAdapter focusListener = new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                storeValues();
            }
        };
        m_nameField.addActionListener(this);
        m_nameField.addFocusListener(focusListener);
        m_descriptionArea.addFocusListener(focusListener);
        // Spinners store on every value change, so each arrow click writes to the scenario.
        m_startSpinner.addChangeListener(this);
        m_endSpinner.addChangeListener(this);
        m_animationCheckBox.addActionListener(this);
        m_analysisCheckBox.addActionListener(this);
    }

    /**
     * Edits the scenario of the property data; its values are read on event 101.
     */
    public void init(VWSIMPropertyData propertyData)
    {
        // propertyData must be non-null because it is used at once.
        m_propertyData = propertyData;
        m_propertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
    }

    public void releaseReferences()
    {
        // After this, later edits and events find m_propertyData null and do nothing.
        if (m_propertyData != null)
            m_propertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
        m_propertyData = null;
    }

    public void propertyDataChanged(VWSIMPropertyChangeEvent propertyEvent)
    {
        // Other IDs are ignored, including the 102 that setDirty sends after each store, so
        // storing never triggers a reload.
        switch (propertyEvent.getID())
        {
            case 101:
                loadValues();
                break;
            case 103:
                storeValues();
                break;
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        storeValues();
    }

    public void stateChanged(ChangeEvent event)
    {
        storeValues();
    }

    /**
     * Column 0 holds the label at its natural size. Column 1 takes all extra width and stretches
     * the component horizontally.
     */
    private void addRow(int nRow, String label, JComponent component)
    {
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridy = nRow;
        cons.insets = new Insets(3, 3, 3, 3);
        cons.anchor = GridBagConstraints.NORTHWEST;
        if (label != null)
            add(new JLabel(label), cons);
        // The same constraints object is reused. GridBagLayout copies constraints when a component
        // is added, so changing gridx here does not move the label.
        cons.gridx = 1;
        cons.weightx = 1.0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        add(component, cons);
    }

    private void loadValues()
    {
        // Without property data or a scenario, the fields keep their current contents.
        VWScenarioDefinition scenarioDef = (m_propertyData != null) ? m_propertyData.getScenarioDefinition() : null;
        if (scenarioDef == null)
            return;
        // The finally block clears the flag even when a getter throws, so later edits are not
        // ignored forever.
        m_bLoading = true;
        try
        {
            m_nameField.setText(scenarioDef.getName());
            m_descriptionArea.setText(scenarioDef.getDescription());
            // A missing time shows the current time. That time is stored, and the scenario marked
            // changed, the next time storeValues runs for any reason.
            m_startSpinner.setValue(scenarioDef.getStartTime() != null ? scenarioDef.getStartTime() : new Date());
            m_endSpinner.setValue(scenarioDef.getEndTime() != null ? scenarioDef.getEndTime() : new Date());
            m_animationCheckBox.setSelected(scenarioDef.getAnimationEnabled());
            m_analysisCheckBox.setSelected(scenarioDef.getCollectAnalysisData());
        }
        finally
        {
            m_bLoading = false;
        }
    }

    /**
     * Stores the values that differ from the scenario's; a change marks the scenario changed.
     */
    private void storeValues()
    {
        // Nothing is stored while loading or without a scenario.
        VWScenarioDefinition scenarioDef = (m_propertyData != null) ? m_propertyData.getScenarioDefinition() : null;
        if (m_bLoading || scenarioDef == null)
            return;
        boolean bChanged = false;
        // The name is compared after trimming, so " Foo " over "Foo" is not a change. A blank name
        // is never stored, and the scenario keeps its last name.
        String name = m_nameField.getText().trim();
        if (name.length() > 0 && !name.equals(scenarioDef.getName()))
        {
            scenarioDef.setName(name);
            bChanged = true;
        }
        String description = m_descriptionArea.getText();
        // A null description in the scenario compares as "", so an empty area over a null
        // description does not count as a change.
        if (!description.equals(scenarioDef.getDescription() != null ? scenarioDef.getDescription() : ""))
        {
            scenarioDef.setDescription(description);
            bChanged = true;
        }
        // SpinnerDateModel never holds null, so against a null scenario time equals reports a
        // change and the spinner's time is stored.
        Date start = (Date) m_startSpinner.getValue();
        if (!start.equals(scenarioDef.getStartTime()))
        {
            scenarioDef.setStartTime(start);
            bChanged = true;
        }
        Date end = (Date) m_endSpinner.getValue();
        if (!end.equals(scenarioDef.getEndTime()))
        {
            scenarioDef.setEndTime(end);
            bChanged = true;
        }
        if (m_animationCheckBox.isSelected() != scenarioDef.getAnimationEnabled())
        {
            scenarioDef.setAnimationEnabled(m_animationCheckBox.isSelected());
            bChanged = true;
        }
        if (m_analysisCheckBox.isSelected() != scenarioDef.getCollectAnalysisData())
        {
            scenarioDef.setCollectAnalysisData(m_analysisCheckBox.isSelected());
            bChanged = true;
        }
        // One setDirty covers all changes in a pass, so listeners get a single 102 event. None is
        // sent when every value already matches.
        if (bChanged)
            m_propertyData.setDirty();
    }
}
