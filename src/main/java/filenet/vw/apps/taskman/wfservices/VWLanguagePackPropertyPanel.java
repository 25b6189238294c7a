/*
 * Swing panel that edits one language pack node: its locale, date and number masks, character set
 * and message template directory. The constructor builds the controls, sets which ones are
 * enabled, then fills them from the node. actionPerformed sends Apply and OK through
 * validateProperties and then applyProperties, and sends Reset and Cancel to resetProperties. The
 * shared flag m_bNewLocale picks the mode: in new mode a combo of locales not yet in the folder
 * replaces the read-only name field, and a template directory is required. After the first
 * successful apply the flag is cleared.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Property panel for a language pack node
 * 
 */
public class VWLanguagePackPropertyPanel extends VWTaskPropertyPanel
{
	/** language pack node */
	private VWLanguagePackNode m_node = null;
	/** flag indicating adding new language pack */
	private boolean m_bNewLocale = false;
	/** locale combo */
	private JComboBox m_localeCombo = null;
	/** locale display name text field */
	private JTextField m_localTextField = null;
	/** date format text field */
	private JTextField m_dateFormat = null;
	/** number format text field */
	private JTextField m_numberFormat = null;
	/** character set text field */
	private JTextField m_charSet = null;
	/** update message files checkbox */
	private JCheckBox m_updateMsgFiles = null;
	/** message files directory text field */
	private JTextField m_messageDirectory = null;
    /** template directory label */
    private JLabel m_templateDirLabel = null;
	/** message files browse button */
	private JButton m_msgBrowseButton = null;
	/** message files check box panel */
	private JPanel m_msgCheckBoxPanel = null;
	/** right margin */
	private static final int RIGHT_MARGIN = 175;

	/**
	 * constructor
	 * 
	 * @param node
	 *            language pack node
	 * @param newLocale
	 *            flag indicating adding new node
	 */
	public VWLanguagePackPropertyPanel(VWLanguagePackNode node, boolean newLocale)
	{
		// m_bNewLocale must be set before initLayout, because getGeneralSettingsPanel reads it to
		// decide whether to build the combo. initLayout must run before updateControlState, which
		// dereferences the controls it creates.
		m_node = node;
		m_bNewLocale = newLocale;
		initLayout();
		updateControlState();
		refresh();
	}

	/**
	 * refresh
	 */
	public void refresh()
	{
		try
		{
			// Fields are reloaded only when the node has no unsaved changes, so pending edits are
			// not overwritten; failures are reported through the node.
			if (!m_node.isDirty())
				resetProperties();
		}
		catch (Exception e)
		{
			m_node.displayError(e);
		}
	}

	/**
	 * actionPerformed
	 * 
	 * @param event
	 *            action event
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();
		try
		{
			// Apply and OK act the same way. validateProperties shows its own error and returns
			// false, so invalid input never reaches applyProperties.
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0 || VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0)
			{
				if (validateProperties())
					applyProperties();
			}
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0 || VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0)
				resetProperties();

			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
				m_node.displayHelp();
		}
		catch (Exception ex)
		{
			// Errors from apply, reset or help are shown through the node instead of escaping into
			// the Swing event thread.
			m_node.displayError(ex);
		}
	}

	/**
	 * Apply changed properties
	 */
	public void applyProperties() throws Exception
	{
		// Becomes true only when the language info reports a change; it decides whether an
		// existing pack prompts for a service restart.
		boolean restartService = false;
		PELanguageInfo languageInfo = null;
		// set language name
		if (m_bNewLocale)
		{
			// set locale name
			languageInfo = new PELanguageInfo();
			// Combo items are Locale objects, so toString yields the language_COUNTRY form, e.g.
			// "en_US" for English in the United States.
			String locale = ((Locale) m_localeCombo.getSelectedItem()).toString();
			languageInfo.setLocaleName(locale);
			//reset display name
			m_localTextField.setText(languageInfo.getDisplayName());
		}
		else
			languageInfo = m_node.getLanguageInfo();

		// set common properties
		String msgDir = m_messageDirectory.getText().trim();
		// Strips a single trailing separator, e.g. "C:\msgs\" becomes "C:\msgs"; only one
		// character goes, so "dir//" becomes "dir/".
		if(msgDir.endsWith("/") || msgDir.endsWith("\\")){
			msgDir = msgDir.substring(0, msgDir.length() -1);
		}
		// When the update box is clear, updateControlState has emptied this field and made it
		// read-only, so an empty path is set here.
		languageInfo.setMessageFilePath(msgDir);
		languageInfo.setDateMask(m_dateFormat.getText().trim());
		languageInfo.setNumberMask(m_numberFormat.getText().trim());
		languageInfo.setCharacterSet(m_charSet.getText().trim());
		// apply changes
		if (languageInfo.isDirty())
		{
			// The node gets the info only when a setter changed something; clearDirty afterwards
			// makes the next apply on the same object start clean.
			m_node.setLanguageInfo(languageInfo);
			languageInfo.clearDirty();
			restartService = true;
		}
		// update dialog
		if (m_bNewLocale)
		{
			// Once a new locale is saved, the read-only name field (filled with the display name
			// above) replaces the combo, as in edit mode.
			m_localTextField.setVisible(true);
			m_localeCombo.setVisible(false);
		}
		m_updateMsgFiles.setSelected(false);
		updateControlState();
		// Event code 1 follows an apply; resetProperties sends code 2.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
		// Only an existing pack whose values actually changed prompts a restart; adding a pack
		// does not.
		if (!m_bNewLocale && restartService)
			// display restart service dialog
			m_node.getServiceNode().displayRestartDialog();
		// Cleared last so the mode checks above still see new-locale mode.
		m_bNewLocale = false;
	}

	/**
	 * Reset changed properties
	 */
	public void resetProperties() throws Exception
	{
		// reset name
		m_localTextField.setText(m_node.getName());
		// New packs start from the JVM default locale's masks and a fixed ISO-8859-1 character
		// set; existing packs reload their stored values.
		if (m_bNewLocale)
		{
			m_dateFormat.setText(getDefaultDateTimeFormat(Locale.getDefault()));
			m_numberFormat.setText(getDefaultNumberFormat(Locale.getDefault()));
			m_charSet.setText("ISO-8859-1");
		}
		else
		{
			// reset common properties
			PELanguageInfo languageInfo = m_node.getLanguageInfo();
			m_dateFormat.setText(languageInfo.getDateMask());
			m_numberFormat.setText(languageInfo.getNumberMask());
			m_charSet.setText(languageInfo.getCharacterSet());
		}
		m_updateMsgFiles.setSelected(false);
		updateControlState();
		// Code 2 marks a reset, as distinct from code 1 after an apply.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}

	/**
	 * Validate properties
	 * 
	 * @return flag indicating success
	 */
	private boolean validateProperties()
	{
		try
		{
			// Any exception from the inherited text field check or the directory checks below is
			// shown with displayError and turned into false.
			validateTextFields();
			// validate message files properties
			if (m_bNewLocale || m_updateMsgFiles.isSelected())
			{
				// A blank field gives an empty path and fails the first check; a path that is not
				// on disk fails the second, with the path in the message. The directory is
				// required only when adding a pack or when the update box is ticked.
				File dir = new File(m_messageDirectory.getText().trim());
				if (dir.getPath().equals(""))
					throw new VWException("filenet.vw.apps.taskman.wfservices.VWLanguagePackPropertyPanel.MessageDirectoryMustBeSpecified", "The email notification templates directory must be specified.");
				if (!dir.exists())
					throw new VWException("filenet.vw.apps.taskman.wfservices.VWLanguagePackPropertyPanel.InvalidMessageFileDirectory", "Directory does not exist: {0}", dir.getPath());
			}
		}
		catch (Exception e)
		{
			VWTaskCore.getInstance().displayError(e, false);
			return false;
		}
		return true;
	}

	/**
	 * Update control state based on update property state check box state
	 */
	private void updateControlState()
	{
		// Directory field, label and browse button are usable only in new mode or while the update
		// box is ticked.
		if (!m_updateMsgFiles.isSelected() && !m_bNewLocale)
		{
			m_messageDirectory.setEditable(false);
			m_msgBrowseButton.setEnabled(false);
            m_templateDirLabel.setEnabled(false);
		}
		else
		{
			m_messageDirectory.setEditable(true);
			m_msgBrowseButton.setEnabled(true);
            m_templateDirLabel.setEnabled(true);
		}
		// The directory text is cleared on every call, including each toggle of the checkbox, so
		// toggling discards a chosen directory.
		m_messageDirectory.setText("");
		// The checkbox is hidden in new mode, where supplying templates is mandatory.
		m_msgCheckBoxPanel.setVisible(!m_bNewLocale);
	}

	/***********************************************************************
	 * Layout methods
	 **********************************************************************/

	/**
	 * init layout
	 */
	private void initLayout()
	{
		setDoubleBuffered(true);
		GridBagLayout bag = new GridBagLayout();
		setLayout(bag);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		// general settings panel
		c.gridx = 0;
		// gridy starts at GridBagConstraints.RELATIVE (-1), so the increments place the three rows
		// at 0, 1 and 2.
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 0, 0);
		add(getGeneralSettingsPanel(), c);
		// message files panel
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(15, 0, 0, 0);
		add(getMessageFilesPanel(), c);
		// glue
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		// The glue row takes all extra vertical space (weighty 1.0), keeping both bordered panels
		// at the top.
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		add(Box.createHorizontalStrut(0), c);
	}

	/**
	 * get general settings panel
	 * 
	 * @return general settings panel
	 */
	private VWToolbarBorder getGeneralSettingsPanel()
	{
		// general settings panel
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		// The inner panel is wrapped in a titled border, and the border is what gets returned and
		// added.
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.GeneralSettings, 0, panel);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		// locale
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		panel.add(new JLabel(VWResource.Locale + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		m_localTextField = new JTextField();
		m_localTextField.setEditable(false);
		// The name field and the combo share the same cell in column 1; only one of them is
		// visible, chosen by the mode.
		m_localTextField.setVisible(!m_bNewLocale);
		panel.add(m_localTextField, c);
		// locale combo
		if (m_bNewLocale)
		{
			m_localeCombo = new JComboBox(getLocaleArray());
			m_localeCombo.setVisible(true);
			// Shows each Locale by its display name, e.g. "English (United States)" under an
			// English default locale, instead of its toString form.
			m_localeCombo.setRenderer(new DefaultListCellRenderer()
			{
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
				{
					return super.getListCellRendererComponent(list, ((Locale) value).getDisplayName(), index, isSelected, cellHasFocus);
				}
			});
			// Choosing a locale overwrites both mask fields with that locale's defaults, replacing
			// anything the user typed.
			m_localeCombo.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					Locale locale = (Locale) m_localeCombo.getSelectedItem();
					// These null checks matter because setSelectedItem below fires this listener
					// before the mask fields are created.
					if (m_numberFormat != null)
					{
						m_numberFormat.setText(getDefaultNumberFormat(locale));
					}
					if (m_dateFormat != null)
					{
						m_dateFormat.setText(getDefaultDateTimeFormat(locale));
					}

				}
			});
			m_localeCombo.setSelectedItem(Locale.getDefault());
			panel.add(m_localeCombo, c);
		}
		// glue to right bound
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = new Insets(0, 0, 0, 0);
		// A 175-pixel strut in column 2 reserves a right margin so the fields do not stretch to
		// the panel edge.
		panel.add(Box.createHorizontalStrut(RIGHT_MARGIN), c);
		// date format
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_dateFormat = new JTextField();
		m_dateFormat.setName(VWResource.DateTimeMask);
		panel.add(new JLabel(m_dateFormat.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_dateFormat, c, true);
		// glue to right bound
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(Box.createHorizontalStrut(RIGHT_MARGIN), c);
		// number format
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_numberFormat = new JTextField();
		m_numberFormat.setName(VWResource.NumberFormat);
		panel.add(new JLabel(m_numberFormat.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_numberFormat, c, true);
		// character set
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_charSet = new JTextField();
		m_charSet.setName(VWResource.CharacterSet);
		panel.add(new JLabel(m_charSet.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_charSet, c, true);
		// glue to right bound
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(Box.createHorizontalStrut(RIGHT_MARGIN), c);
		return borderPanel;
	}

	/**
	 * get message files panel
	 * 
	 * @return message files panel
	 */
	private VWToolbarBorder getMessageFilesPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.MessageFiles, 0, panel);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(10, 10, 0, 5);
		// update message files parameters
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		// Kept in a field so updateControlState can hide the checkbox row in new mode.
		m_msgCheckBoxPanel = getMessageCheckBoxPanel();
		panel.add(m_msgCheckBoxPanel, c);
		{
			// message directory
			c.weighty = 0.0;
			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy++;
			panel.add(getMessageBrowsePanel(), c);
		}
		return borderPanel;
	}

	/**
	 * get message check box panel
	 * 
	 * @return message check box panel
	 */
	private JPanel getMessageCheckBoxPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		m_updateMsgFiles = new JCheckBox(VWResource.UpdateMessageFiles);
		m_updateMsgFiles.setBorder(null);
		// Each tick or untick re-runs updateControlState, which also clears the directory text.
		m_updateMsgFiles.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				updateControlState();
			}
		});
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(m_updateMsgFiles, c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridwidth = 1;
		// A zero-width strut with weightx 1.0 takes the spare width, keeping the checkbox at the
		// left.
		panel.add(Box.createHorizontalStrut(0), c);
		return panel;
	}

	/**
	 * get message browse panel
	 * 
	 * @return message browse panel
	 */
	private JPanel getMessageBrowsePanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		m_messageDirectory = new JTextField();
		// Starts read-only; updateControlState sets the real editable state after layout.
		m_messageDirectory.setEditable(false);
		m_messageDirectory.setName(VWResource.TemplateDirectory);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		c.insets = new Insets(0, 0, 0, 5);
        m_templateDirLabel = new JLabel(m_messageDirectory.getName() + ":");
        m_templateDirLabel.setEnabled(false);
		panel.add(m_templateDirLabel, c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		c.insets = new Insets(0, 10, 0, 0);
		panel.add(m_messageDirectory, c);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = new Insets(0, 15, 0, 5);
		m_msgBrowseButton = new JButton(VWResource.Browse + "...");
		m_msgBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser dlg = new JFileChooser();
				dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				dlg.setApproveButtonText(VWResource.Select);
				dlg.setDialogTitle(VWResource.SelectADirectory);
				// The chooser is parented to the main frame and allows only directories;
				// cancelling leaves the field unchanged.
				if (dlg.showOpenDialog(VWTaskCore.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION)
				{
					// message files directory selected
					File dir = dlg.getSelectedFile();
					if (dir != null)
					{
						m_messageDirectory.setText(dir.getPath());
						taskPropertyChanged();
					}
				}
			}
		});
		panel.add(m_msgBrowseButton, c);
		return panel;
	}
	
	/**
	 * get the default number format for the specified locale
	 * @param locale
	 * @return number format for locale 
	 */
	private static String getDefaultNumberFormat(Locale locale)
	{
		// Fallback pattern used when the locale's NumberFormat is not a DecimalFormat; for a US
		// locale toPattern also yields "#,##0.###".
		String numberFormat = "#,##0.###";
		NumberFormat format = NumberFormat.getInstance(locale);
		if (format != null && format instanceof DecimalFormat)
		{
			numberFormat = ((DecimalFormat) format).toPattern();
		}
		return numberFormat;
	}

	/**
	 * get the default date time format for the specified locale
	 * @param locale
	 * @return date time format for locale 
	 */
	private static String getDefaultDateTimeFormat(Locale locale){
		// Fallback pattern used when the short date-time format is not a SimpleDateFormat;
		// otherwise the locale's own pattern is returned.
		String format = "M/d/yy h:mm a";
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
		if(dateFormat!=null && dateFormat instanceof SimpleDateFormat)
			format = ((SimpleDateFormat)dateFormat).toPattern();
		return format;
	}
	
	/**
	 * return all locales but the ones that already exist in the folder
	 * 
	 * @return locale array
	 */
	private Locale[] getLocaleArray()
	{
		// get all available locales
		ArrayList list = VWTaskUtil.createList(Locale.getAvailableLocales());
		// sort the list
		Comparator localeComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				// Accepts either a Locale or a task node, comparing a locale's display name with a
				// node's name, so the same comparator both sorts the locales and matches them
				// against folder children. The order is case-sensitive and depends on the default
				// locale's display names.
				String name1 = (o1 instanceof Locale)?((Locale)o1).getDisplayName():((VWTaskBaseNode)o1).getName();
				String name2 = (o2 instanceof Locale)?((Locale)o2).getDisplayName():((VWTaskBaseNode)o2).getName();
				return name1.compareTo(name2);
				
			}
		};
		Collections.sort(list, localeComparator);
		// remove existing locales
		VWTaskBaseNode [] nodes = m_node.getFolderNode().getChildNodes();
		VWTaskUtil.removeObjectsFromSortedList(list, nodes, localeComparator);
		// A typed array is returned because the JComboBox constructor takes an Object array of the
		// items.
		return (Locale[]) list.toArray(new Locale[list.size()]);
	}

	/**
	 * get file date
	 * 
	 * @return file date
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   03 Jul 2008 09:25:02  $";
	}

	/**
	 * get file author
	 * 
	 * @return file author
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jsample  $";
	}

	/**
	 * get file revision
	 * 
	 * @return file revision
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.7  $";
	}
}
