package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The class which defines the CEMP panel which will be drawn in the property
 * panel of Services Node's Security tab.
 */
class VWCEMPPropertyPanel extends VWTaskTabPanel
{
  // the services node.
  private VWWorkflowServicesNode    m_node = null;
  // the parent property panel.
  private VWWFServicesPropertyPanel m_wfServicesPropertyPanel = null;
  // anything modified on this panel.
  private boolean m_isDirty = false;

  // name text field
  private JTextField m_serviceUserName = null;
  // cm password text field
  private JPasswordField m_servicePassword = null;
  // system administrator group
  private JTextField m_sysAdminGroup = null;
  // system configuration group
  private JTextField m_sysConfigGroup = null;
  // CE URL
  private JTextField m_cempURL = null;
  // the debug combo box.
  private JComboBox m_debugCombo = null;

  // field required parameters.
  private static final boolean REQUIRED     = true;
  private static final boolean NOT_REQUIRED = false;

  public static final int RESULT_UPGRADE_REQUIRED = 0;
  public static final int RESULT_PROPERTIES_CHANGED = 1;
  public static final int RESULT_PROPERTIES_NOTCHANGED = 2;

  /**
   * Constructs a new VWCEMPPropertyPanel control that will take it's
   * properties from a vw workflow services node.
   * 
   * @param node
   *            the services node.
   * @param propsPanel
   *            the parent properties panel.
   */
  public VWCEMPPropertyPanel(VWWorkflowServicesNode node, VWWFServicesPropertyPanel propsPanel)
  {
    m_node = node;
    m_wfServicesPropertyPanel = propsPanel;
    initLayout();
  }

  /**
   * Retrieve information about whether the underlying CEMP is configured or not.
   * 
   * @return true if CEMP is configured, otherwise false.
   */
  public boolean isConfigured()
  {
    VWCEMPConfigHelper configHelper = m_node.getCEMPConfigHelper();
    return (configHelper != null && configHelper.isConfigured());
  }

  /**
   * Apply the properties provided by the user to the underlying CEMP.
   * If nothing has changed, nothing will be done.
   *
   * @returns an int representing the result of the update. One of:
   * <ul>
   * <li> RESULT_UPGRADE_REQUIRED: indicates that there were property updates and the services need restarting.</li>
   * <li> RESULT_PROPERTIES_CHANGED: indicatest that where were property updates and no service restart is needed.</li>
   * <li> RESULT_PROPERTIES_NOTCHANGED: indicates that no property updates happened.</li>
   * </ul>
   *
   * @throws Exception
   *             if error occurred while updating properties, e.g. a
   *             {@link VWException} if the settings could not be applied.
   */
  public int applyProperties() throws Exception
  {
    boolean propsChanged = false;
    boolean upgradeRequired = false;

    VWCEMPConfigHelper configHelper = m_node.getCEMPConfigHelper();
    // With no helper there is nothing to apply, so the call reports no change and returns without
    // touching the fields.
    if (configHelper == null) return RESULT_PROPERTIES_NOTCHANGED;

    // check that something has changed and if so, update the underlying CEMP.
    if ( m_isDirty || portModified() )
    {
      // set all the values in a property file to be passed to the vwcemp command.
      Properties values = new Properties();
      // The host is always sent as "localhost"; no field on this panel edits it.
      values.setProperty(VWCEMPConfigHelper.SERVICE_HOST, "localhost");
      values.setProperty(VWCEMPConfigHelper.IOR_PORT, "" + m_wfServicesPropertyPanel.getIORPort() );
      values.setProperty(VWCEMPConfigHelper.BROKER_PORT, "" + m_wfServicesPropertyPanel.getBrokerPort() );
      values.setProperty(VWCEMPConfigHelper.SERVICE_USERNAME, m_serviceUserName.getText().trim());
      values.setProperty(VWCEMPConfigHelper.SERVICE_PASSWORD, new String(m_servicePassword.getPassword()));
      values.setProperty(VWCEMPConfigHelper.SYSADMING_GROUP, m_sysAdminGroup.getText().trim());
      values.setProperty(VWCEMPConfigHelper.SYSCONFIGG_GROUP, m_sysConfigGroup.getText().trim());
      values.setProperty(VWCEMPConfigHelper.CEMP_URL, m_cempURL.getText().trim());
      // Debug is sent as "true" only when On is selected. After a successful apply it is reset to
      // Off, so it affects only a single apply.
      values.setProperty(VWCEMPConfigHelper.DEBUG, new Boolean(m_debugCombo.getSelectedItem().equals(VWResource.On)).toString());
      
      // run the CEMP update procedure.
      upgradeRequired = configHelper.updateConfig(values);

      // Clear cached password
      m_servicePassword.setText("");
      m_debugCombo.setSelectedItem(VWResource.Off);

      m_isDirty = false;
      propsChanged = true;
    }
    // An upgrade takes precedence over a plain change; no change at all is reported only when
    // nothing was applied.
    return (upgradeRequired ? RESULT_UPGRADE_REQUIRED : (propsChanged ? RESULT_PROPERTIES_CHANGED : RESULT_PROPERTIES_NOTCHANGED));
  }

  /**
   * If the CEMP config is already present for the services node then this
   * method sets the properties. The properties are read from a VWCEMPConfigHelper instance.
   * 
   * @throws Exception
   */
  public void resetProperties() throws Exception
  {
    VWCEMPConfigHelper configHelper = m_node.getCEMPConfigHelper();
    if ( configHelper == null) return;

    try
    {
      // Events are suppressed so that filling the fields programmatically does not mark the panel
      // dirty through fireVWTaskPropertyChangedEvent. The finally block turns them back on even if
      // a setter throws.
      setFireTaskPropertyChangedEvents(false);

      m_wfServicesPropertyPanel.setIORPort(configHelper.getFieldValue(VWCEMPConfigHelper.IOR_PORT));
      m_wfServicesPropertyPanel.setBrokerPort(configHelper.getFieldValue(VWCEMPConfigHelper.BROKER_PORT));
      m_serviceUserName.setText(configHelper.getFieldValue(VWCEMPConfigHelper.SERVICE_USERNAME));
      m_servicePassword.setText(configHelper.getFieldValue(VWCEMPConfigHelper.SERVICE_PASSWORD));
      m_sysAdminGroup.setText(configHelper.getFieldValue(VWCEMPConfigHelper.SYSADMING_GROUP));
      m_sysConfigGroup.setText(configHelper.getFieldValue(VWCEMPConfigHelper.SYSCONFIGG_GROUP));
      m_cempURL.setText(configHelper.getFieldValue(VWCEMPConfigHelper.CEMP_URL));
      m_debugCombo.setSelectedItem(VWResource.Off);

      m_isDirty = false;
    }
    finally
    {
      setFireTaskPropertyChangedEvents(true);
    }
  }

  /**
   * Validate all the text boxes to ensure the values entered are correct.
   * 
   * @throws VWException
   *             if a validation error occurs message.
   */
  public void validateTextFields() throws VWException
  {
    if (m_node.getCEMPConfigHelper() == null) return;
    // Validation runs only when there is something to apply, using the same condition as
    // applyProperties.
    if (m_isDirty || portModified())
    {
      super.validateTextFields();
      if (super.getValidationEnabled())
      {
      }
    }
  }

  /**
   * The overridden method which listens for textbox keys and marks the dirty
   * state to be true.
   */
  public void fireVWTaskPropertyChangedEvent(VWTaskPropertyChangedEvent event)
  {
    super.fireVWTaskPropertyChangedEvent(event);
    // Any property-change event marks the panel dirty, so the next apply runs vwcemp.
    m_isDirty = true;
  }

  /**
   * Assumes the config helper is non-null; callers check this first. The ports are compared as
   * strings, so a stored "" (after a failed read) always counts as modified.
   */
  private boolean portModified()
  {
    boolean modified = false;
    if (!m_node.getCEMPConfigHelper().getFieldValue(VWCEMPConfigHelper.IOR_PORT).equals(""+m_wfServicesPropertyPanel.getIORPort()))
       modified = true;
    if (!m_node.getCEMPConfigHelper().getFieldValue(VWCEMPConfigHelper.BROKER_PORT).equals("" + m_wfServicesPropertyPanel.getBrokerPort()))
       modified = true;
    return modified;
  }

  /**
   * Setup the layout of the gui elements in this control panel.
   */
  private void initLayout()
  {
    // set gridbagLayout for this control.
    setLayout(new GridBagLayout());
    // constraints for components
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    c.insets = new Insets(0, 0, 0, 0);
    c.weighty = 0;
    c.weightx = 1;
    c.gridx = 0;
    c.gridy = c.gridy + 1; 
    add(getSettingsPanel(), c);
    c.insets = new Insets(0, 0, 0, 0);
    c.weighty = 1;
    c.weightx = 1;
    c.gridx = 0;
    c.gridwidth = 2;
    c.gridy = c.gridy + 1; 
    add(Box.createHorizontalStrut(0), c);
  }

  /**
   * Create the panel holding the CEMP settings fields.
   * 
   * @return the settings panel.
   */
  private VWTaskTabPanel getSettingsPanel()
  {
    VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    c.insets = new Insets(10, 10, 0, 5);
    c.weighty = 0;
    c.weightx = 0;
    c.gridx = 0;
    c.gridy = c.gridy + 1;
    // -----------------------------------------------------------------------
    // column 1

    //cem URL
    // URL editbox
    m_cempURL = new JTextField();
    m_cempURL.setName(VWResource.ContentEngineURI);
    panel.add(new JLabel(m_cempURL.getName() + ":"), c);
    c.weighty = 0;
    c.weightx = 1;
    c.gridx = 1;
    panel.add(m_cempURL , c, REQUIRED);
    c.weighty = 0; 
    c.weightx = 0;
    c.gridx = 0;
    c.gridy = c.gridy + 1;

    // User Name
    m_serviceUserName = new JTextField();
    m_serviceUserName.setName(VWResource.LDAPUserName);
    panel.add(new JLabel(m_serviceUserName.getName() + ":"), c);
    c.weighty = 0;
    c.weightx = 1;
    c.gridx = 1;
    panel.add(m_serviceUserName, c, REQUIRED);
    c.weighty = 0; 
    c.weightx = 0;
    c.gridx = 0;
    c.gridy = c.gridy + 1;

    // password		
    m_servicePassword = new JPasswordField();
    m_servicePassword.setName(VWResource.LDAPPassword);
    panel.add(new JLabel(m_servicePassword.getName() + ":"), c);
    c.weighty = 0;
    c.weightx = 1;
    c.gridx = 1;
    panel.add(m_servicePassword, c, REQUIRED);

    //SysAdminG Group
    c.gridx = 0;
    c.gridy = c.gridy + 1;
    c.weightx = 0; 
    c.weighty = 0;
    m_sysAdminGroup = new JTextField("");
    m_sysAdminGroup.setName(VWResource.SysAdminGGroup);
    panel.add(new JLabel(m_sysAdminGroup.getName() + ":"), c);
    c.gridx = 1;
    c.weightx = 1;
    c.weighty = 0;
    panel.add(m_sysAdminGroup, c,REQUIRED);

    //SysConfigG Group
    c.gridx = 0;
    c.gridy = c.gridy + 1;
    c.weightx = 0; 
    c.weighty = 0;
    m_sysConfigGroup = new JTextField("");
    m_sysConfigGroup.setName(VWResource.ConfigurationGroup);
    panel.add(new JLabel(m_sysConfigGroup.getName() + ":"), c);
    c.gridx = 1;
    c.weightx = 1;
    c.weighty = 0;
    // SysConfigG is the only optional text field; when it is left empty, updateConfig omits its
    // -sc argument.
    panel.add(m_sysConfigGroup, c, NOT_REQUIRED);

    // debug combo box
    c.weighty = 0; 
    c.weightx = 0;
    c.gridx = 0;
    c.gridy = c.gridy + 1;
    panel.add(new JLabel(VWResource.Debug + ":"), c);
    c.weighty = 0;
    c.weightx = 1;
    c.gridx = 1;
    // The first item, On, is selected at construction, so debug starts On until resetProperties or
    // applyProperties sets it to Off.
    m_debugCombo = new JComboBox(new String[]{VWResource.On, VWResource.Off});
    panel.add(m_debugCombo, c);

    c.insets = new Insets(0, 0, 0, 0);
    c.weighty = 1;
    c.weightx = 1;
    c.gridx = 0;
    c.gridwidth = 2;
    c.gridy = c.gridy + 1; 
    panel.add(Box.createHorizontalStrut(0), c);

    return panel;
  }

  /**
   * Files Getter Methods
   */
  public static String _get_FILE_DATE()
  {
    return "$Date:   13 Jun 2008 08:52:30  $";
  }

  public static String _get_FILE_AUTHOR()
  {
    return "$Author:   rroe  $";
  }

  public static String _get_FILE_REVISION()
  {
    return "$Revision:   1.8  $";
  }
}
