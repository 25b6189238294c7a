package filenet.vw.toolkit.utils.query;

import filenet.vw.api.IVWTableDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWExpressionToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWExpressionToolbarActionEvent;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;
import filenet.vw.toolkit.utils.uicontrols.expressionbuilder.VWExpressionToolbar;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import javax.accessibility.Accessible;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The VWFilterConditionsPanel encapsulates a query builder, which is used to
 * graphically enter query statements.
 */

public class VWFilterConditionsPanel extends JPanel implements IVWScopeChangeListener, ActionListener,
        IVWExpressionToolbarActionListener {
    private static final int OFFSET_HORIZ = 10;
    private static final int OFFSET_VERT = 5;

    private JComboBox m_fieldsCombo = null;
    private JComboBox m_operatorsCombo = null;
    private JComboBox m_indexCombo = null;

    private ButtonGroup m_buttonGroup = null;

    private JTextArea m_filterString = null;
    private JTextField m_dataTextField = null;
    private JButton m_insertButton = null;
    private JButton m_advancedButton = null;

    // Keep track of the current definition.
    private IVWTableDefinition m_definition = null;
    private String m_defaultIndexName = null;
    private boolean m_bShowFifoIndex = true;

    private VWExpressionToolbar m_toolbar = null;

    private VWIndexDialog m_indexDlg = null;

    private Color m_enabledBkgrndColor = SystemColor.text;

    /**
     * Constructor.
     * 
     * @param defaultIndexName
     *            Default index name
     */
    public VWFilterConditionsPanel(String defaultIndexName) {
        super();

        // Construction failures are logged and not rethrown, so the panel can come back partly
        // built.
        try {
            m_defaultIndexName = defaultIndexName;

            // Initialize the UI controls
            initialize();
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Constructor.
     * 
     * @param defaultIndexName
     *            Default index name
     * @param showFifoIndex
     *            Show the FIFO index if true; else false.
     */
    public VWFilterConditionsPanel(String defaultIndexName, boolean showFifoIndex) {
        super();

        try {
            m_bShowFifoIndex = showFifoIndex;
            m_defaultIndexName = defaultIndexName;

            // Initialize the UI controls
            initialize();
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Get the name of this UI component.
     * 
     * @return The name of this UI component
     */
    public String getDisplayName() {
        return VWResource.s_criteria;
    }

    /**
     * Get the filter string.
     * 
     * @return The filter string
     */
    public String getFilterString() {
        if (m_filterString != null) {
            return m_filterString.getText();
        }

        return null;
    }

    /**
     * Get the index parameters from the index dialog.
     * 
     * @param event
     *            A VWPerformSearchEvent instance. If this is null, the method
     *            simply returns.
     */
    public void getIndexParameters(VWPerformSearchEvent event) {
        if (event == null)
            return;

        // Requires the index dialog to exist. It is created only by resetIndexComboBox after a
        // scope with a definition has been set, and released by removeReferences.
        event.setIndexFlags(m_indexDlg.getQueryFlags());
        event.setIndexName(m_indexDlg.getIndexName());
        event.setMaxValues(m_indexDlg.getMaxValues());
        event.setMinValues(m_indexDlg.getMinValues());
    }

    /**
     * Remove all internal references.
     */
    public void removeReferences() {
        // Release resources.
        if (m_indexDlg != null) {
            m_indexDlg.removeReferences();
            m_indexDlg = null;
        }

        if (m_fieldsCombo != null) {
            DefaultComboBoxModel dataModel = (DefaultComboBoxModel) m_fieldsCombo.getModel();
            if (dataModel != null && dataModel.getSize() > 0) {
                dataModel.removeAllElements();
            }

            m_fieldsCombo = null;
        }

        if (m_operatorsCombo != null) {
            m_operatorsCombo.removeAllItems();
            m_operatorsCombo = null;
        }

        if (m_indexCombo != null) {
            DefaultComboBoxModel dataModel = (DefaultComboBoxModel) m_indexCombo.getModel();
            if (dataModel != null && dataModel.getSize() > 0) {
                dataModel.removeAllElements();
            }

            m_indexCombo = null;
        }

        m_toolbar = null;

        m_filterString = null;
        m_dataTextField = null;

        m_definition = null;
        m_defaultIndexName = null;
    }

    /**
     * Handle scope change events (queue, system, or search).
     * 
     * @param event
     *            A VWScopeChangeEvent instance.
     */
    public void scopeChanged(VWScopeChangeEvent event) {
        try {
            // Obtain a reference to the new workflow type definition object.
            m_definition = event.getDefinitionObject();

            // Initialize and reset all of the relevant UI controls.
            initializeFieldsComboBox();
            resetOperatorsCombo();
            m_dataTextField.setText("");

            m_filterString.setText("");

            // Initialize the index combo box.
            resetIndexComboBox();
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Standard ActionListener; used to handle UI manipulations on the index
     * page.
     * 
     * @param event
     *            An ActionEvent instance.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == m_insertButton || source == m_dataTextField) {
            updateFilterString();
        } else if (source == m_advancedButton) {

            // Defaults are restored before each showing, so edits made in the dialog do not carry
            // over between openings.
            m_indexDlg.setDefaults();
            m_indexDlg.setVisible(true);
        } else if (source == m_indexCombo) {
            // Get the index definition, then update the radio button set and
            // table
            // control on the index dialog.
            VWIndexDefinition indexDef = null;

            // Position 0 is the "Default" entry, and -1 means nothing is selected. Neither has
            // fields, so Advanced is disabled and the dialog table is reset with null.
            if (m_indexCombo.getSelectedIndex() < 1) {
                indexDef = null;
                m_advancedButton.setEnabled(false);
            } else {
                indexDef = (VWIndexDefinition) m_indexCombo.getSelectedItem();

                if (indexDef != null) {
                    // If there are not fields in this index, we can disabled
                    // the
                    // advanced button.
                    String[] fieldNames = indexDef.getFieldNames();

                    if (fieldNames == null || fieldNames.length == 0)
                        m_advancedButton.setEnabled(false);
                    else
                        m_advancedButton.setEnabled(true);
                }
            }

            if (m_indexDlg != null) {
                m_indexDlg.resetTable(indexDef);
            }
        } else if (source == m_fieldsCombo) {
            resetOperatorsCombo();
            m_dataTextField.setText("");

            // Enable the text field associated with field type.
            m_dataTextField.setEnabled(true);
            // Restores the colour captured when the field was created, undoing the grey set for
            // the null operators.
            m_dataTextField.setBackground(m_enabledBkgrndColor);
        } else if (source == m_operatorsCombo) {
            String op = (String) m_operatorsCombo.getSelectedItem();

            // The null tests take no operand, so the value is cleared and the field disabled. The
            // grey background is set explicitly to match the panel.
            if (VWStringUtils.compare(op, VWResource.s_isNotNullOp) == 0
                    || VWStringUtils.compare(op, VWResource.s_isNullOp) == 0) {
                // If the operator is the "is not null" operator, or the
                // "is null" operator, the text field should have a grayed out
                // background.
                m_dataTextField.setText("");
                m_dataTextField.setEnabled(false);
                m_dataTextField.setBackground(this.getBackground());
            } else {
                // Enable the text field associated with field type.
                m_dataTextField.setEnabled(true);
                m_dataTextField.setBackground(m_enabledBkgrndColor);
            }
        }
    }

    /**
     * Action handler for the expression toolbar. This method simply processes
     * the toolbar events generated by the SQL Operators panel.
     * 
     * @param event
     *            A VWExpressionToolbarActionEvent instance.
     */
    public void expressionToolbarActionPerformed(VWExpressionToolbarActionEvent event) {
        Object src = event.getSource();

        if (src == m_toolbar) {
            int eventID = event.getID();

            // Event 3 clears the whole condition editor. Event 4 appends the toolbar's data text
            // verbatim at the end of the filter string.
            switch (eventID) {
            case 3:
                // Clear event
                resetFilterConditionsTab();
                break;

            case 4:
                /*
                 * Append the new SQL operator and operand to the expression
                 * string.
                 */
                String operatorString = event.getData().toString();
                // Appended at the end of the text, not at the caret.
                m_filterString.append(operatorString);

                break;
            default:
                break;
            }
        }
    }

    /**
     * Tries each shared date/time formatter in order, and the first one that parses wins. The
     * error dialog appears only when the last formatter also fails, so a format early in the list
     * can never cause an error on its own. Returns null for null or empty input, or when nothing
     * parses.
     */
    protected static Date convertToDate(String aString) {
        Date date = null;

        if (aString != null && aString.length() > 0) {
            int nCount = VWFieldsCellEditor.s_dateTimeFormatters.length;

            for (int i = 0; i < nCount; i++) {
                // parse the string
                try {
                    date = VWFieldsCellEditor.s_dateTimeFormatters[i].parse(aString);

                    if (date != null)
                        return date;
                } catch (ParseException ex) {
                    // Only the final failed attempt reports an error. Earlier ParseExceptions just
                    // move on to the next formatter.
                    if (i == nCount - 1) {
                        VWDateTimeErrDialog errDlg = new VWDateTimeErrDialog(null, VWResource.s_error,
                                VWResource.s_invalidDateTimeFormat, JOptionPane.OK_OPTION);

                        errDlg.setVisible(true);
                        date = null;
                    }
                }
            }
        }

        return date;
    }

    /**
     * Initialize the non-UI objects used by this UI component.
     */
    private void initialize() {
        try {
            setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            setLayout(new GridBagLayout());

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            gbCons.weighty = 0; // Keep from stretching
            gbCons.insets = new Insets(2, 0, 4, 2);

            // Add the Index Panel at the top.
            add(createIndexPanel(), gbCons);

            // Add the Options panel.
            add(createOptionsPanel(), gbCons);

            gbCons.insets = new Insets(2, 0, 0, 2);

            // add the operations panel
            add(createOperationsPanel(), gbCons);

            // Add the Filter Conditions panel. This will be a scrollable
            // area.
            gbCons.fill = GridBagConstraints.BOTH;
            // Only the query text area takes the extra vertical space. The rows above keep their
            // natural height.
            gbCons.weighty = 1;
            gbCons.insets = new Insets(0, 0, 2, 2);
            m_filterString = new JTextArea();
            m_filterString.setLineWrap(true);
            
            // Refreshes the accessible description with the current query text each time the area
            // gains focus.
            m_filterString.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					if (e!=null&&e.getSource()!=null&& e.getSource() instanceof JTextArea) {
						Object parent = ((JTextArea)e.getSource()).getParent();
						VWAccessibilityHelper.setAccessibility(m_filterString, (Accessible)parent,m_filterString.getText(),null); 
					}
				}
				public void focusLost(FocusEvent e) {
					e.getSource();
				}
			});
            
            add(new JScrollPane(m_filterString), gbCons);

            m_insertButton.addActionListener(this);
            m_advancedButton.addActionListener(this);

            m_dataTextField.addActionListener(this);

            // Set up as listener on the expression toolbar events
            m_toolbar.addExpressionToolbarActionListener(this);
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Create a UI component that is used to set/display the parameters for the
     * selected index.
     * 
     * @return A JPanel instance.
     * @exception Exception
     */
    private JPanel createIndexPanel() throws Exception {
        JPanel mainPanel = null;

        try {
            mainPanel = new JPanel();

            // This is a simple panel with a label beside a combo box.
            mainPanel.setLayout(new GridBagLayout());

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.gridwidth = 1;
            gbCons.gridheight = 1;
            gbCons.weightx = 0; // Label is natural size
            gbCons.weighty = 0;
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.ipadx = 0;
            gbCons.ipady = 0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.insets = new Insets(0, 5, 0, 5);
            JLabel indexLabel = new JLabel(VWResource.s_useIndex);
            VWAccessibilityHelper.setAccessibility(indexLabel,this,VWResource.s_useIndex,VWResource.s_useIndex); 
            mainPanel.add(indexLabel, gbCons);

            // The combo box
            m_indexCombo = new JComboBox();
            m_indexCombo.setRenderer(new VWIndexListRenderer());
            m_indexCombo.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_indexCombo,this,VWResource.s_useIndex,VWResource.s_useIndex);
            VWAccessibilityHelper.setLabelFor(indexLabel, m_indexCombo); 
            gbCons.gridx++;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.6;
            gbCons.insets = new Insets(0, 0, 0, 30); // shim out to
            // width of dialog
            mainPanel.add(m_indexCombo, gbCons);

            // Add the button next
            m_advancedButton = new JButton(VWResource.s_advancedDots);
            VWAccessibilityHelper.setAccessibility(m_advancedButton,this,VWResource.s_advancedDots,VWResource.s_advancedDots);
            m_advancedButton.setEnabled(false);
            m_advancedButton.setMargin(new Insets(0, 0, 0, 0));
            gbCons.gridx++;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0; // natural width
            gbCons.insets = new Insets(0, 0, 0, 140);
            mainPanel.add(m_advancedButton, gbCons);

            return mainPanel;
        } catch (Exception ex) {
            VWDebug.logException(ex);
            throw ex;
        }
    }

    /**
     * Create the "Options" panel. This is used to enter the options for a
     * single query condition.
     * 
     * @return A JPanel instance.
     * @exception Exception
     */
    private JPanel createOptionsPanel() throws Exception {
        JPanel mainPanel = null;

        try {
            mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

            // add the search fields panel
            mainPanel.add(createSearchFieldsPanel());
            mainPanel.add(Box.createHorizontalStrut(OFFSET_HORIZ));

            // add the operators panel
            mainPanel.add(createOperatorsPanel());
            mainPanel.add(Box.createHorizontalStrut(OFFSET_HORIZ));

            // add the value panel
            mainPanel.add(createValuePanel());
            // The wider strut after the value panel keeps the value controls away from the right
            // edge.
            mainPanel.add(Box.createHorizontalStrut(OFFSET_HORIZ * 3));

            return mainPanel;
        } catch (Exception ex) {
            VWDebug.logException(ex);
            throw ex;
        }
    }

    /**
     * Create the "Search Fields" panel. This displays the search fields in a
     * combo box.
     * 
     * @return A JPanel instance.
     * @exception Exception
     */
    private JPanel createSearchFieldsPanel() throws Exception {
        JPanel mainPanel = null;

        try {
            mainPanel = new JPanel();
            mainPanel.setAlignmentX(0.0f);
            mainPanel.setAlignmentY(1.0f);
            mainPanel.setLayout(new GridBagLayout());

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            gbCons.weighty = 0;

            // Add the label.
            JLabel searchFieldsLabel = new JLabel(VWResource.s_searchFields);
            VWAccessibilityHelper.setAccessibility(searchFieldsLabel,this,VWResource.s_searchFields,VWResource.s_searchFields);
            mainPanel.add(searchFieldsLabel, gbCons);
            // Add the JComboBox; this contains the actual search fields.

            m_fieldsCombo = new JComboBox();
            m_fieldsCombo.setRenderer(new VWFieldListRenderer());
            m_fieldsCombo.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_fieldsCombo, this, VWResource.s_searchFields, VWResource.s_searchFields);
            VWAccessibilityHelper.setLabelFor(searchFieldsLabel, m_fieldsCombo); 
            mainPanel.add(m_fieldsCombo, gbCons);

            return mainPanel;
        } catch (Exception ex) {
            VWDebug.logException(ex);
            throw ex;
        }
    }

    /**
     * Create the "Operators" panel. This displays an intro label, followed by a
     * combo box containing SQL operators that are valid for the query.
     * 
     * @return A JPanel instance.
     * @exception Exception
     */
    private JPanel createOperatorsPanel() throws Exception {
        JPanel mainPanel = null;

        try {
            mainPanel = new JPanel();
            mainPanel.setAlignmentX(0.0f);
            mainPanel.setAlignmentY(1.0f);
            mainPanel.setLayout(new GridBagLayout());

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            gbCons.weighty = 0;

            JLabel operatorLabel = new JLabel(VWResource.s_operator);
            VWAccessibilityHelper.setAccessibility(operatorLabel,this,VWResource.s_operator,VWResource.s_operator);
            mainPanel.add(operatorLabel, gbCons);

            m_operatorsCombo = new JComboBox();
            VWAccessibilityHelper.setAccessibility(m_operatorsCombo,this,VWResource.s_operator,VWResource.s_operator);
            VWAccessibilityHelper.setLabelFor(operatorLabel, m_operatorsCombo); 
            // Organize the numbers from smallest to largest for readability.
            m_operatorsCombo.addItem(VWResource.s_isEqualOp);
            m_operatorsCombo.addItem(VWResource.s_notEqualOp);
            m_operatorsCombo.addItem(VWResource.s_isGreaterThanOp);
            m_operatorsCombo.addItem(VWResource.s_isGreaterThanOrEqualOp);
            m_operatorsCombo.addItem(VWResource.s_isLessThanOp);
            m_operatorsCombo.addItem(VWResource.s_isLessThanOrEqualOp);
            m_operatorsCombo.addItem(VWResource.s_likeOp);
            m_operatorsCombo.addItem(VWResource.s_notLikeOp);
            m_operatorsCombo.addItem(VWResource.s_isNullOp);
            m_operatorsCombo.addItem(VWResource.s_isNotNullOp);
            m_operatorsCombo.addActionListener(this);

            mainPanel.add(m_operatorsCombo, gbCons);

            return mainPanel;
        } catch (Exception ex) {
            VWDebug.logException(ex);
            throw ex;
        }
    }

    /**
     * Create the "Value" panel. This displays a "Value" label, followed by a
     * text field (used for reading the value to be plugged into the query
     * condition), and an "Insert" button. The intent here is that the user
     * enters the value into the text field, then presses the insert button to
     * load the query condition into a multi-line text area.
     * 
     * @return A JPanel instance.
     * @exception Exception
     */
    private JPanel createValuePanel() throws Exception {
        JPanel mainPanel = null;

        try {
            mainPanel = new JPanel();
            mainPanel.setAlignmentX(0.0f);
            mainPanel.setAlignmentY(1.0f);
            mainPanel.setLayout(new GridBagLayout());

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            gbCons.weighty = 0; // Not stretchable

            // Add the label.
            JLabel valueLabel = new JLabel(VWResource.s_label.toString(VWResource.s_value));
            VWAccessibilityHelper.setAccessibility(valueLabel,this,VWResource.s_value,VWResource.s_value);
            mainPanel.add(valueLabel, gbCons);

            // The rest of the value panel is a sub-panel
            JPanel tinyPanel = new JPanel();
            tinyPanel.setLayout(new GridBagLayout());

            GridBagConstraints gb1Cons = new GridBagConstraints();
            gb1Cons.anchor = GridBagConstraints.WEST;
            gb1Cons.gridx = 0;
            gb1Cons.weightx = 1;
            gb1Cons.fill = GridBagConstraints.HORIZONTAL;
            gb1Cons.insets = new Insets(1, 1, 1, 1);

            // This contains the actual value for the relevant query condition.
            m_dataTextField = new JTextField(30);
            // Captured from a freshly built text field so the normal background can be restored
            // after the field has been greyed out.
            m_enabledBkgrndColor = m_dataTextField.getBackground();
            
            VWAccessibilityHelper.setAccessibility(m_dataTextField,this,VWResource.s_value,VWResource.s_value);
            VWAccessibilityHelper.setLabelFor(valueLabel, m_dataTextField); 
            tinyPanel.add(m_dataTextField, gb1Cons);

            // Add the button associated with this value text field.
            m_insertButton = new JButton(VWResource.s_insert);
            VWAccessibilityHelper.setAccessibility(m_insertButton,this,VWResource.s_insert,VWResource.s_insert); 
            m_insertButton.setEnabled(true);

            // Make the insert button to have a natural size
            gb1Cons.gridx += -1; // RELATIVE: place it after the text field
            gb1Cons.weightx = 0.0;
            gb1Cons.fill = GridBagConstraints.NONE;
            gb1Cons.insets = new Insets(1, 20, 1, 1); // Make a little space in
            // between the two
            // controls
            tinyPanel.add(m_insertButton, gb1Cons);

            mainPanel.add(tinyPanel, gbCons);

            return mainPanel;
        } catch (Exception ex) {
            VWDebug.logException(ex);
            throw ex;
        }
    }

    /**
     * Create the "Operations" panel. This contains a set of dialog-type push
     * buttons used to insert static operators and operations into the query
     * text area.
     * 
     * @return A VWExpressionToolbar instance.
     * @exception Exception
     */
    private VWExpressionToolbar createOperationsPanel() throws Exception {
        try {
            m_toolbar = new VWExpressionToolbar(1);
            m_toolbar.setEnabled(true);
            return m_toolbar;
        } catch (Exception ex) {
            VWDebug.logException(ex);
            throw ex;
        }
    }

    /*
     * Reset and initialize (as well as enabled or disable) the UI components in
     * the "Index Selector" panel.
     */
    private void resetIndexComboBox() {
        int nDefaultIndex = 0;

        try {
            // The listener is detached while the model is rebuilt, so adding and removing items
            // fires no index actions.
            m_indexCombo.removeActionListener(this);
            DefaultComboBoxModel dataModel = (DefaultComboBoxModel) m_indexCombo.getModel();
            if (dataModel.getSize() > 0)
                dataModel.removeAllElements();

            // Add a "Default" item initially.
            dataModel.addElement(VWResource.s_default);

            if (m_definition != null) {
                // The index dialog is created once, on first use, and owned by the nearest
                // enclosing Dialog or Frame.
                if (m_indexDlg == null) {
                    // Find the enclosing dialog or frame to own the index
                    // dialog.
                    Container parent = getParent();

                    while (parent != null) {
                        if (parent instanceof Dialog) {
                            m_indexDlg = new VWIndexDialog((Dialog) parent);
                            break;
                        } else if (parent instanceof Frame) {
                            m_indexDlg = new VWIndexDialog((Frame) parent);
                            break;
                        }

                        parent = parent.getParent();
                    }
                }

                m_indexDlg.setExposedFields(m_definition.getFields());

                // Add all of the indices.
                VWIndexDefinition[] indexDefs = m_definition.getIndexes();
                if (indexDefs != null) {
                    boolean bRemovedFifo = false;

                    for (int i = 0; i < indexDefs.length; i++) {
                        // When the FIFO index is hidden it is left out of the combo, which shifts
                        // the combo position of every index after it.
                        if (!m_bShowFifoIndex && VWStringUtils.compare("F_Fifo", indexDefs[i].getName()) == 0) {
                            bRemovedFifo = true;
                        } else {
                            dataModel.addElement(indexDefs[i]);

                            // Since the index name looks like an authored name,
                            // and not like a symbolic name, I will assume that
                            // it contains an authored name
                            if (m_defaultIndexName != null
                                    && VWStringUtils.compare(m_defaultIndexName, indexDefs[i].getName()) == 0) {
                                // If this is the default index name, save the
                                // index
                                // in order to set the default selection
                                m_advancedButton.setEnabled(true);

                                // Combo position 0 holds the "Default" entry, so index i normally
                                // sits at i + 1. If F_Fifo was skipped earlier, it sits at i. For
                                // example, with indexes [F_Fifo, A, B], FIFO hidden and B as the
                                // default, B is at i = 2 and at combo position 2 ("Default", A,
                                // B).
                                if (bRemovedFifo)
                                    nDefaultIndex = i;
                                else
                                    nDefaultIndex = i + 1;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
        } finally {
            // Re-attaching before the selection is set is deliberate. setSelectedIndex then fires
            // actionPerformed, which sets the Advanced button state and resets the index dialog
            // table for the chosen index. This runs even after an exception, so the combo always
            // ends with a selection (position 0 by default).
            m_indexCombo.addActionListener(this);
            m_indexCombo.setSelectedIndex(nDefaultIndex);
        }
    }

    /*
     * Load the search fields combo box from the current definition.
     */
    private void initializeFieldsComboBox() {
        try {
            // Populate the search fields combo box.
            m_fieldsCombo.removeActionListener(this);

            // Set this as the model in order to save a pointer to the visible
            // fields.
            // a definition without exposed fields gives null: the list is then emptied
            Object[] fields = m_definition.getFields();
            DefaultComboBoxModel dataModel = fields == null ? new DefaultComboBoxModel<>() : new DefaultComboBoxModel<>(fields);
            m_fieldsCombo.setModel(dataModel);
        } catch (Exception ex) {
            VWDebug.logException(ex);
        } finally {
            m_fieldsCombo.addActionListener(this);

            if (m_fieldsCombo.getItemCount() > 0)
                m_fieldsCombo.setSelectedIndex(0);
        }
    }

    /*
     * Reset and initialize the UI components in the "Filter Conditions" tab.
     */
    private void resetFilterConditionsTab() {
        try {
            // Selecting the first field fires actionPerformed, which already resets the operators.
            // The explicit reset that follows covers an empty field list.
            if (m_fieldsCombo.getItemCount() > 0) {
                m_fieldsCombo.setSelectedIndex(0);
            }

            resetOperatorsCombo();
            if (m_operatorsCombo.getItemCount() > 0) {
                m_operatorsCombo.setSelectedIndex(0);
            }

            // Clear the text field.
            m_dataTextField.setText("");

            // Encoded value.
            m_filterString.setText("");
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /*
     * Reset (and initially load) the operators combo box based on the type of
     * field indicated in the search fields combo box.
     */
    private void resetOperatorsCombo() {
        try {
            // Remove all of the items.
            m_operatorsCombo.removeAllItems();

            // Get the type of the currently selected field.
            VWExposedFieldDefinition fieldDef = (VWExposedFieldDefinition) m_fieldsCombo.getSelectedItem();

            // With no selected field the combo is left empty, and appendToFilterString then
            // returns without writing anything.
            if (fieldDef == null) {
                return;
            }

            // Type 2 fields get all ten operators, type 4 only equality, and every other type the
            // six comparison operators. This list must stay in step with the value handling in
            // updateFilterString.
            switch (fieldDef.getFieldType()) {
            case VWFieldType.FIELD_TYPE_STRING:
                // String field: organize the operators from smallest to
                // largest for readability
                m_operatorsCombo.addItem(VWResource.s_isEqualOp);
                m_operatorsCombo.addItem(VWResource.s_notEqualOp);
                m_operatorsCombo.addItem(VWResource.s_isGreaterThanOp);
                m_operatorsCombo.addItem(VWResource.s_isGreaterThanOrEqualOp);
                m_operatorsCombo.addItem(VWResource.s_isLessThanOp);
                m_operatorsCombo.addItem(VWResource.s_isLessThanOrEqualOp);

                // Only string fields offer the like and null comparisons.
                m_operatorsCombo.addItem(VWResource.s_likeOp);
                m_operatorsCombo.addItem(VWResource.s_notLikeOp);
                m_operatorsCombo.addItem(VWResource.s_isNullOp);
                m_operatorsCombo.addItem(VWResource.s_isNotNullOp);
                break;

            case VWFieldType.FIELD_TYPE_BOOLEAN:
                // Boolean field: only equality comparisons make sense.
                m_operatorsCombo.addItem(VWResource.s_isEqualOp);
                m_operatorsCombo.addItem(VWResource.s_notEqualOp);
                break;

            default:
                m_operatorsCombo.addItem(VWResource.s_isEqualOp);
                m_operatorsCombo.addItem(VWResource.s_notEqualOp);
                m_operatorsCombo.addItem(VWResource.s_isGreaterThanOp);
                m_operatorsCombo.addItem(VWResource.s_isGreaterThanOrEqualOp);
                m_operatorsCombo.addItem(VWResource.s_isLessThanOp);
                m_operatorsCombo.addItem(VWResource.s_isLessThanOrEqualOp);
                break;
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /*
     * Update the filter string text area based on the current field and value.
     */
    private void updateFilterString() {
        try {
            // Get the type of the currently selected field.
            VWExposedFieldDefinition fieldDef = (VWExposedFieldDefinition) m_fieldsCombo.getSelectedItem();

            if (fieldDef == null) {
                return;
            }

            String value = m_dataTextField.getText();

            // Only string fields (type 2) accept an empty value. Every other type stops here with
            // an error message, so later branches can assume text is present.
            if ((value == null || value.length() == 0) && fieldDef.getFieldType() != VWFieldType.FIELD_TYPE_STRING) {
                JOptionPane.showMessageDialog(null, VWResource.s_invalidValue, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE,
                        null);
                return;
            }

            // Append the proper syntactic element based on the fields list.
            switch (fieldDef.getFieldType()) {
            case VWFieldType.FIELD_TYPE_BOOLEAN:
                // Boolean field: ensure a valid value is typed
                try {
                    // Matched case-insensitively, and the value is written as a number. For
                    // example, "TRUE" or "1" appends 1, and "false" or "0" appends 0.
                    if (VWStringUtils.compareIgnoreCase(value, VWResource.s_true) == 0
                            || VWStringUtils.compareIgnoreCase(value, "1") == 0)
                        appendToFilterString("1"); // Add numeric representation
                    else if (VWStringUtils.compareIgnoreCase(value, VWResource.s_false) == 0
                            || VWStringUtils.compareIgnoreCase(value, "0") == 0)
                        appendToFilterString("0"); // Add numeric representation
                    else {
                        JOptionPane.showMessageDialog(null, VWResource.s_invalidBooleanFormat, VWResource.s_error,
                                JOptionPane.INFORMATION_MESSAGE, null);
                        return;
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, VWResource.s_invalidBooleanFormat, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE,
                            null);
                    return;
                }
                break;

            case VWFieldType.FIELD_TYPE_TIME:
            case VWFieldType.FIELD_TYPE_TIME64:
                // Convert the date into Unix time_t, and use a
                // literal integer for the query
                Date aDate = convertToDate(value);

                if (aDate != null) {
                    // Dates are written as whole seconds since the epoch, and milliseconds are
                    // truncated. For example, getTime() of 1700000000999 appends 1700000000. If
                    // parsing fails, nothing is appended and convertToDate has already shown the
                    // error.
                    long lValue = aDate.getTime() / 1000;
                    Long LValue = new Long(lValue);
                    appendToFilterString(LValue.toString());
                }

                // We are finished
                return;

            case VWFieldType.FIELD_TYPE_INT:
                // Integer field: ensure a valid number is typed
                try {
                    Integer newIntValue = null;

                    // The parse only validates the text. The typed text itself is appended, so
                    // "007" is written as 007.
                    newIntValue = new Integer(value);
                    appendToFilterString(value);
                    return;

                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(null, VWResource.s_invalidIntegerFormat, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE,
                            null);
                    return;
                }

            case VWFieldType.FIELD_TYPE_FLOAT:
                // Float field
                try {
                    // Unlike integers, floats are re-formatted through Double, so "1" is appended
                    // as 1.0.
                    Double newFloatValue = new Double(value);
                    appendToFilterString(newFloatValue.toString());
                    return;

                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(null, VWResource.s_invalidFloatFormat, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE,
                            null);
                    return;
                }

            case VWFieldType.FIELD_TYPE_STRING:
                // String field
                String op = (String) m_operatorsCombo.getSelectedItem();

                if (VWStringUtils.compare(op, VWResource.s_isNotNullOp) == 0
                        || VWStringUtils.compare(op, VWResource.s_isNullOp) == 0) {
                    // The "is not null" and "is null" operators take no
                    // value.
                    appendToFilterString(null);
                } else {
                    // Enclose the given data in single quotes.
                    String sValue = m_dataTextField.getText();

                    // An empty string value is still a valid comparison and becomes the literal ''
                    // (two single quotes). Only string fields reach here with an empty value.
                    if (sValue == null || sValue.length() <= 0) {
                        appendToFilterString("''");
                        return;
                    }
                    // Quotes are added only where missing, so a value the user already quoted
                    // keeps its own delimiters.
                    if (!sValue.startsWith("'"))
                        sValue = "'" + sValue;
                    if (!sValue.endsWith("'"))
                        sValue = sValue + "'";

                    int nIndex = 0;
                    int startIndex = 0;

                    // A special case may occur where the user has entered a
                    // string
                    // containing single quotes, which have not been accounted
                    // for
                    // during the preceeding processing steps. Thus, simply find
                    // single quotes occuring in the string (except those first
                    // two
                    // that were automatically attached above), and double them.
                    while (true) {
                        // Doubles every single quote inside the value, skipping the wrapping
                        // quotes at the first and last positions. For example, abc'd becomes
                        // 'abc'd' after wrapping, and then 'abc''d'. An input already typed as 'x'
                        // is left as is.
                        nIndex = sValue.indexOf("'", startIndex);

                        if (nIndex != -1) {
                            if (nIndex != 0 && nIndex != sValue.length() - 1) {
                                String smallString = sValue.substring(0, nIndex);
                                String anotherString = sValue.substring(nIndex, sValue.length());
                                sValue = smallString + "'" + anotherString;
                                // Skips past both the quote just inserted and the original one, so
                                // the same quote is not doubled again.
                                startIndex = nIndex + 2;
                                continue;
                            }

                            // We are finished, and the rest of the string
                            // doesn't contain any more single quotes, or
                            // only ends with single quotes.
                            if (nIndex != sValue.length() - 1)
                                startIndex++;
                            else
                                break;
                        } else
                            // We are finished, because there are no more more
                            // single
                            // quotes left to check for.
                            break;
                    }

                    appendToFilterString(sValue);
                    return;
                }

                break;

            default:
                // The base UI implementation for now.
                appendToFilterString(m_dataTextField.getText());
                break;
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
            JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    /*
     * Append the field, operator, and value to the filter string.
     */
    private void appendToFilterString(String value) throws VWException {
        // Get the type of the currently selected field.
        VWExposedFieldDefinition fieldDef = (VWExposedFieldDefinition) m_fieldsCombo.getSelectedItem();

        if (fieldDef == null) {
            return;
        }

        // Append the given string to the filter (aka "query") string
        // Change the UI descriptive operator to a SQL one.
        String operator = convertToSQLOperator((String) m_operatorsCombo.getSelectedItem());

        // Conditions are appended with no separator between them. Joining words such as AND come
        // from the expression toolbar, which appends its text directly.
        if (value == null) {
            // If the provided value is null, an operator like "is not null"
            // or "is null" was detected, which does not expect any value
            // parameters
            // to follow it.
            m_filterString.append(fieldDef.getAuthoredName() + " " + operator
                    + " ");
        } else {
            // Add the name of the field, followed by the operator, followed
            // by value.
            m_filterString.append(fieldDef.getAuthoredName() + " " + operator
                    + " " + value);
        }
    }

    /*
     * Convert the given operator, which is probably in UI-descriptive format
     * (aka: Is Not Equal To) to a SQL format (aka: <>). If it's already in SQL
     * format (presumably, if the user entered it manually instead of clicking
     * the graphical tool bar buttons), simply return it as-is.
     */
    private String convertToSQLOperator(String op) {
        // The operator comes from the resource strings shown in the combo. Any text that matches
        // none of them is passed through unchanged as the SQL operator.
        if (VWStringUtils.compare(op, VWResource.s_isEqualOp) == 0)
            return "=";
        else if (VWStringUtils.compare(op, VWResource.s_notEqualOp) == 0)
            return "<>";
        else if (VWStringUtils.compare(op, VWResource.s_isGreaterThanOp) == 0)
            return ">";
        else if (VWStringUtils.compare(op, VWResource.s_isGreaterThanOrEqualOp) == 0)
            return ">=";
        else if (VWStringUtils.compare(op, VWResource.s_isLessThanOp) == 0)
            return "<";
        else if (VWStringUtils.compare(op, VWResource.s_isLessThanOrEqualOp) == 0)
            return "<=";
        else if (VWStringUtils.compare(op, VWResource.s_likeOp) == 0)
            return "like";
        else if (VWStringUtils.compare(op, VWResource.s_notLikeOp) == 0)
            return "not like";
        else if (VWStringUtils.compare(op, VWResource.s_isNotNullOp) == 0)
            return "is not null";
        else if (VWStringUtils.compare(op, VWResource.s_isNullOp) == 0)
            return "is null";
        else
            return op;
    }
}
