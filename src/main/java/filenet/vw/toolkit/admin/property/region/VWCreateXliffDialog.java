/*
 * A modal Swing dialog that collects the translatable names and descriptions of a workflow region
 * and passes them, with a chosen target language, to a VWXLIFFHandler that writes them to one
 * file. The constructor builds the controls and fills the target-language combo, and initialize
 * must then be called with a region node; it creates the handler, picks the source language from
 * the server locale and triggers a default file name. actionPerformed routes the combo, Browse,
 * OK, Cancel and Help events. OK runs writeXliffFile, which walks the system configuration and
 * each work class the session returns, gathering strings into one HashSet so that duplicates
 * collapse. The output path is read from the AWT save dialog, whose directory and file are kept in
 * step with the read-only file-name field.
 */
package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFaultDefinition;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWRollbackInstruction;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWRuleSetDefinition;
import filenet.vw.api.VWSchema;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSimpleInstruction;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWFEInstruction;
import filenet.vw.api.VWWebServiceParameterDefinition;
import filenet.vw.api.VWWorkBasketColumnDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.api.VWWorkBasketFilterDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageElement;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VWCreateXliffDialog extends VWModalDialog implements ActionListener
{

	private JTextField m_sourceLanguageElementTextField = null;
	/**
	 * Holds the entries of VWLanguageList.getLanguageList(); getTargetLocale casts the selected
	 * item to VWLanguageElement, so the model must contain only those elements.
	 */
	private JComboBox m_targetLocaleComboBox = null;
	/**
	 * Display only: it is not editable, and writeXliffFile takes the path from m_localSaveDialog,
	 * not from this field, so both must be updated together.
	 */
	private JTextField m_fileNameTextField = null;
	private JButton m_browseButton = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_helpButton = null;

	// region node
	private VWConfigRegionNode m_regionNode = null;
	// xliff handler
	private VWXLIFFHandler m_xliffHandler = null;
	// supported languages
	private VWLanguageList m_languageList = null;
	// source language
	private VWLanguageElement m_sourceLanguageElement = null;
	// save dialog
	private FileDialog m_localSaveDialog = null;
	// check for file existence
	private boolean m_bCheckFileExistence = true;

	/**
	 * Create a dialog to create a XLIFF file.
	 * 
	 * @param parentFrame
	 *            The parent frame
	 */
	public VWCreateXliffDialog(Frame parentFrame)
	{
		// createControls must run before initControls, because initControls sets the model on the
		// combo box that getMainPanel creates; any failure is logged and leaves a partly built
		// dialog.
		super(parentFrame);

		try
		{
			m_languageList = new VWLanguageList();
			setTitle(VWResource.CreateXliffFile);
			VWAccessibilityHelper.setAccessibility(this, null, VWResource.CreateXliffFile, VWResource.CreateXliffFile);
			// If the resource string cannot be parsed and the result is null, the dialog falls
			// back to 500 by 125 pixels.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.CreateXliffFileDialogDim);
			if (dim == null)
				dim = new Dimension(500, 125);
			setSize(dim);
			createControls();
			initControls(parentFrame);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Must be called before the dialog is shown; the combo handler needs m_xliffHandler, and
	 * writeXliffFile needs m_regionNode and m_sourceLanguageElement, all of which are only set
	 * here.
	 */
	public void initialize(VWConfigRegionNode regionNode)
	{
		try
		{
			m_regionNode = regionNode;
			// create xliff handler
			m_xliffHandler = new VWXLIFFHandler(regionNode.getRegionID());
			// get locale
			Locale serverLocale = regionNode.getSession().fetchServerLocale();
			if (serverLocale == null)
			{
				VWMessageDialog.showOptionDialog(this, VWResource.InvalidServerLocale, JOptionPane.WARNING_MESSAGE);
				// With no server locale, the user is warned and the source defaults to English, so
				// the lookup below uses the code "en".
				serverLocale = Locale.ENGLISH;
			}
			// find language element for locale
			m_sourceLanguageElement = m_languageList.getElementFromCode(serverLocale.getLanguage());
			m_sourceLanguageElementTextField.setText(m_sourceLanguageElement.toString());
			// Re-selecting the current index makes JComboBox fire an action event even though the
			// item is unchanged, which runs the combo branch of actionPerformed and fills in the
			// default file name for the current target. This only works because the handler was
			// created above.
			m_targetLocaleComboBox.setSelectedIndex(m_targetLocaleComboBox.getSelectedIndex());
			// A default name is in place again, so OK will ask before replacing an existing file.
			m_bCheckFileExistence = true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Action listener implemented for the dialog.
	 * 
	 * @param event
	 *            The event
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getSource().equals(m_targetLocaleComboBox))
			{
				// Picking a target language resets the file name to the handler's default for that
				// locale and also stores it in the save dialog, which is where writeXliffFile
				// reads the path.
				Locale locale = getTargetLocale();
				String fileName = m_xliffHandler.getDefaultFileName(locale, true);
				m_fileNameTextField.setText(fileName);
				m_fileNameTextField.setToolTipText(m_localSaveDialog.getDirectory());
				m_localSaveDialog.setFile(fileName);
				m_bCheckFileExistence = true;
			}
			else if (event.getSource().equals(m_browseButton))
			{
				// FileDialog is modal, so getFile is read only after the user closes it; it
				// returns null on cancel, in which case the field and the existence flag are left
				// as they were.
				m_localSaveDialog.setVisible(true);
				String fileName = m_localSaveDialog.getFile();
				if (fileName != null)
				{
					m_fileNameTextField.setText(fileName);
					m_fileNameTextField.setToolTipText(m_localSaveDialog.getDirectory());
					// After a file is picked through Browse, writeXliffFile skips its own "replace
					// existing file" confirmation.
					m_bCheckFileExistence = false;
				}
			}
			else if (event.getSource().equals(m_okButton))
			{
				// write xliff file
				if (writeXliffFile())
				{
					// The dialog closes only when the write succeeded; on failure writeXliffFile
					// has already shown an error and the dialog stays open for another try.
					m_nExitStatus = 0;
					setVisible(false);
				}
			}
			else if (event.getSource().equals(m_cancelButton))
			{
				m_nExitStatus = 1;
				setVisible(false);
			}
			else if (event.getSource().equals(m_helpButton))
			{
				VWHelp.displayPage("config/vwcreatexliffdialog.htm");
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create the dialog controls.
	 */
	private void createControls()
	{
		try
		{
			// The main panel with the language and file rows fills the centre, and the
			// OK/Cancel/Help row sits at the bottom.
			getContentPane().setLayout(new BorderLayout(10, 10));
			getContentPane().add(getMainPanel(), BorderLayout.CENTER);
			getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create the main panel.
	 * 
	 * @return The main panel
	 */
	private JPanel getMainPanel()
	{
		JPanel mainPanel = null;
		JPanel panel = null;
		JLabel label = null;
		try
		{
			// Builds two row panels that share one GridBagConstraints object, so every field of it
			// is set again before each add; the same object is then reused to place each row panel
			// inside mainPanel.
			mainPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0d;
			gbCons.weighty = 0.0d;
			gbCons.insets = new Insets(3, 3, 3, 3);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.anchor = GridBagConstraints.WEST;

			panel = new JPanel(new GridBagLayout());
			label = new JLabel(VWResource.SourceLanguage);
			panel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.SourceLanguage, VWResource.SourceLanguage);
			// Row one is laid out in four columns: source label, read-only source text field,
			// target label and the target combo; the two input columns share the extra width at
			// 0.5 each.
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 0.5d;
			gbCons.gridwidth = 1;
			m_sourceLanguageElementTextField = new JTextField();
			m_sourceLanguageElementTextField.setEditable(false);
			panel.add(m_sourceLanguageElementTextField, gbCons);
			VWAccessibilityHelper.setAccessibility(m_sourceLanguageElementTextField, this, VWResource.SourceLanguage, VWResource.SourceLanguage);
			VWAccessibilityHelper.setLabelFor(label, m_sourceLanguageElementTextField);
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0d;
			gbCons.gridwidth = 1;
			label = new JLabel(VWResource.TargetLanguage);
			panel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.TargetLanguage, VWResource.TargetLanguage);
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 0.5d;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			m_targetLocaleComboBox = new JComboBox();
			panel.add(m_targetLocaleComboBox, gbCons);
			VWAccessibilityHelper.setAccessibility(m_targetLocaleComboBox, this, VWResource.TargetLanguage, VWResource.TargetLanguage);
			VWAccessibilityHelper.setLabelFor(label, m_targetLocaleComboBox);
			// Row panel one is placed at column 0, row 0 of mainPanel; fill and gridwidth are
			// still HORIZONTAL and REMAINDER from the combo above, so the row stretches across the
			// dialog.
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.weightx = 1.0d;
			mainPanel.add(panel, gbCons);

			panel = new JPanel(new GridBagLayout());
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0d;
			gbCons.gridwidth = 1;
			label = new JLabel(VWResource.FileName);
			panel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.FileName, VWResource.FileName);
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0d;
			// The file-name field spans two grid columns, which is why gridx advances by 2 before
			// the Browse button is added.
			gbCons.gridwidth = 2;
			m_fileNameTextField = new JTextField();
			m_fileNameTextField.setEditable(false);
			panel.add(m_fileNameTextField, gbCons);
			VWAccessibilityHelper.setAccessibility(m_fileNameTextField, this, VWResource.FileName, VWResource.FileName);
			VWAccessibilityHelper.setLabelFor(label, m_fileNameTextField);
			gbCons.gridx += 2;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0d;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.anchor = GridBagConstraints.CENTER;
			m_browseButton = new JButton(VWResource.Browse);
			m_browseButton.addActionListener(this);
			panel.add(m_browseButton, gbCons);
			VWAccessibilityHelper.setAccessibility(m_browseButton, this, VWResource.Browse, VWResource.Browse);
			// gridy becomes 1, so the file row lands below the language row in mainPanel; inside
			// the new row panel the label still went to row 0 because gridy was 0 when it was
			// added.
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0d;
			mainPanel.add(panel, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			// A failure returns null, and that null is then passed straight to the content pane in
			// createControls.
			mainPanel = null;
		}
		return (mainPanel);
	}

	/**
	 * Create the button panel.
	 * 
	 * @return The button panel
	 */
	private JPanel getButtonPanel()
	{
		JPanel panel = null;
		try
		{
			panel = new JPanel();
			panel.setLayout(new FlowLayout());
			m_okButton = new JButton(VWResource.OK);
			m_okButton.setSelected(true);
			m_okButton.addActionListener(this);
			panel.add(m_okButton);
			VWAccessibilityHelper.setAccessibility(m_okButton, this, VWResource.OK, VWResource.OK);
			m_cancelButton = new JButton(VWResource.Cancel);
			m_cancelButton.addActionListener(this);
			panel.add(m_cancelButton);
			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.Cancel, VWResource.Cancel);
			m_helpButton = new JButton(VWResource.Help);
			m_helpButton.addActionListener(this);
			panel.add(m_helpButton);
			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.Help, VWResource.Help);
			// Making OK the root pane's default button lets Enter trigger the write path in
			// actionPerformed.
			getRootPane().setDefaultButton(m_okButton);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			panel = null;
		}
		return (panel);
	}

	/**
	 * Initialize the save dialog and the target language list.
	 * 
	 * @param parentFrame
	 *            The parent frame of the dialog.
	 */
	private void initControls(Frame parentFrame)
	{
		try
		{
			// The save dialog is created once and reused, so the directory and file it holds
			// persist between calls to initialize.
			if (m_localSaveDialog == null)
				m_localSaveDialog = new FileDialog(parentFrame, VWResource.SaveDialogTitle, FileDialog.SAVE);
			// The trailing separator matters: getFilePath joins directory and file name with no
			// separator, so a working directory of "/opt/app" becomes "/opt/app/" and a file
			// "x.xlf" gives "/opt/app/x.xlf".
			m_localSaveDialog.setDirectory(new StringBuffer().append(System.getProperty("user.dir")).append(File.separator).toString());
			DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(m_languageList.getLanguageList());
			m_targetLocaleComboBox.setModel(comboBoxModel);
			// The listener is attached only after the model is set, so loading the list does not
			// reach actionPerformed, whose combo branch needs the handler created later in
			// initialize.
			m_targetLocaleComboBox.addActionListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private Locale getTargetLocale()
	{
		VWLanguageElement langElement = (VWLanguageElement) m_targetLocaleComboBox.getSelectedItem();
		// Throws if nothing is selected; callers catch that through their own exception handlers.
		return(langElement.getLocale());
	}
	
	private String  getFilePath()
	{
		// Example: directory "C:\work\" and file "sales.xlf" give "C:\work\sales.xlf"; with no
		// directory the bare file name is used, which File resolves against the working directory.
		if (m_localSaveDialog.getDirectory() != null)
			return(new StringBuffer().append(m_localSaveDialog.getDirectory()).append(m_localSaveDialog.getFile()).toString());
		else
			return(m_localSaveDialog.getFile());
	}
	
	/**
	 * Returns true only when the strings were handed to the handler without an exception. Any
	 * exception, including one from the handler, is shown to the user and logged, and false keeps
	 * the dialog open.
	 */
	private boolean writeXliffFile()
	{
		try
		{
			String filePath = getFilePath();
			if (m_bCheckFileExistence)
			{
				File outFile = new File(filePath);
				// Only when the name is still the generated default does an existing file trigger
				// a replace confirmation; choosing cancel returns false before any strings are
				// collected.
				if (outFile.exists())
				{
					int nResult = VWMessageDialog.showConfirmDialog(this, VWResource.s_fileExists, VWResource.Replace, 3);
					if (nResult == JOptionPane.CANCEL_OPTION)
						return(false);
				}
			}
			// The wait cursor covers the slow server calls below; the finally block restores the
			// default cursor on every return path.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A HashSet keeps each string once even when the same name appears in several queues,
			// logs or workflows; the resulting array order is whatever the set iterates in.
			HashSet list = new HashSet();
			VWSystemConfiguration sysConfig = m_regionNode.getSystemConfiguration();
			retrieveStringsFromSystemConfiguration(sysConfig, list);
			VWSession vwSession = m_regionNode.getSession();
			// Each work class is read in its own call with its own try block, so a failure in one
			// work class is logged and the rest are still collected.
			String[] workClassNames = vwSession.fetchWorkClassNames(true);
			if (workClassNames != null)
			{
				for (int i=0; i<workClassNames.length; i++)
					retrieveStringsFromWorkClass(vwSession, workClassNames[i], list);
			}
			String [] names = new String[list.size()];
			names = (String [])list.toArray(names);
			Locale targetLocale = getTargetLocale();
			// Strings are passed in the source language taken from the server locale, together
			// with the target chosen in the combo and the path from the save dialog.
			m_xliffHandler.writeStringsToFile(m_sourceLanguageElement.getLocale(), names, targetLocale, filePath);
			return(true);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this,  ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
			return(false);
		}
		finally
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * Adds names, descriptions and nested names from log, queue, roster, step processor and
	 * application space definitions to the shared set. One try covers the whole walk, so an
	 * exception stops collection at that point, keeps what was already added and lets
	 * writeXliffFile continue with a partial set.
	 */
	private void retrieveStringsFromSystemConfiguration(VWSystemConfiguration sysConfig, HashSet list)
	{
		VWLogDefinition []logDefs = null;
		VWQueueDefinition []queueDefs = null;
		VWRosterDefinition []rosterDefs = null;
		VWStepProcessorInfoDefinition []stepProcInfoDefs = null;
		VWApplicationSpaceDefinition []appSpaceDefs = null;
		VWExposedFieldDefinition [] exposedFields, systemFields;
		VWIndexDefinition[] indexDefs;
		VWOperationDefinition[] operationDefs;
		VWWorkBasketDefinition[] workBasketDefs;
		VWParameterDefinition[] parameterDefs;
		VWWorkBasketColumnDefinition[] columnDefs;
		VWWorkBasketFilterDefinition[] filterDefs;
		VWRoleDefinition[] roleDefs;
		
		try
		{
			// log defs
			logDefs = sysConfig.getLogDefinitions();
			// The optional system field names of a kind are added once, and only when that kind
			// has at least a non-null definition array.
			if (logDefs != null)
			{
				// get system fields
				systemFields = VWLogDefinition.optionalSystemFields();
				if (systemFields != null)
				{
					for (int j=0; j<systemFields.length; j++)
						list.add(systemFields[j].getName());
				}
				// go thru log defs
				for (int i=0; i<logDefs.length; i++)
				{
					// log name
					list.add(logDefs[i].getName());
					// description
					if (logDefs[i].getDescription() != null)
						list.add(logDefs[i].getDescription());
					// get exposed fields
					exposedFields = logDefs[i].getFields();
					if (exposedFields != null)
					{
						for (int j=0; j<exposedFields.length; j++)
							list.add(exposedFields[j].getName());
					}
					// get index definitions
					indexDefs = logDefs[i].getIndexes();
					if (indexDefs != null)
					{
						for (int j=0; j<indexDefs.length; j++)
							list.add(indexDefs[j].getName());
					}
				}
			}
			// get queue defs
			queueDefs = sysConfig.getQueueDefinitions();
			if (queueDefs != null)
			{
				// These fixed queue names are added whenever the configuration returns any queue
				// array, even an empty one.
				list.add("Conductor");
				list.add("WSRequest");
				list.add("WSRequest(0)");
				// get system fields
				systemFields = VWQueueDefinition.optionalSystemFields();
				if (systemFields != null)
				{
					for (int j=0; j<systemFields.length; j++)
						list.add(systemFields[j].getName());
				}
				// go thru queue defs
				for (int i=0; i<queueDefs.length; i++)
				{
					list.add(queueDefs[i].getName());
					// queues of type 2 also get a "(0)" entry
					if (queueDefs[i].getQueueType() == 2)
					{
						// For example, a type-2 queue named "Approvals" contributes both
						// "Approvals" and "Approvals(0)".
						list.add(new StringBuffer().append(queueDefs[i].getName()).append("(0)").toString());
					}
					// description
					if (queueDefs[i].getDescription() != null)
						list.add(queueDefs[i].getDescription());
					// get exposed fields
					exposedFields = queueDefs[i].getFields();
					if (exposedFields != null)
					{
						for (int j=0; j<exposedFields.length; j++)
							list.add(exposedFields[j].getName());
					}
					// get index definitions
					indexDefs = queueDefs[i].getIndexes();
					if (indexDefs != null)
					{
						for (int j=0; j<indexDefs.length; j++)
							list.add(indexDefs[j].getName());
					}
					// get operations
					operationDefs = queueDefs[i].getOperations();
					if (operationDefs != null)
					{
						// Each operation adds its name, optional description and the name and
						// optional description of each parameter.
						for (int j=0; j<operationDefs.length; j++)
						{
							list.add(operationDefs[j].getName());
							if (operationDefs[j].getDescription() != null)
								list.add(operationDefs[j].getDescription());
							// get parameter definitions
							parameterDefs = operationDefs[j].getParameterDefinitions();
							if (parameterDefs != null)
							{
								for (int k=0; k<parameterDefs.length; k++)
								{
									list.add(parameterDefs[k].getName());
									if (parameterDefs[k].getDescription() != null)
										list.add(parameterDefs[k].getDescription());
								}
							}
						}
					}
					// get work baskets
					workBasketDefs = queueDefs[i].getWorkBasketDefinitions();
					if (workBasketDefs != null)
					{
						// Work baskets add their own name and description, each column's name and
						// prompt, and each filter's name, prompt and description; null prompts and
						// descriptions are skipped.
						for (int j=0; j<workBasketDefs.length; j++)
						{
							list.add(workBasketDefs[j].getName());
							if (workBasketDefs[j].getDescription() != null)
								list.add(workBasketDefs[j].getDescription());
							// get wb columns
							columnDefs = workBasketDefs[j].getWorkBasketColumnDefinitions();
							if (columnDefs != null)
							{
								for (int k=0; k<columnDefs.length; k++)
								{
									list.add(columnDefs[k].getName());
									if (columnDefs[k].getPrompt() != null)
										list.add(columnDefs[k].getPrompt());
								}
							}
							// get wb filters
							filterDefs = workBasketDefs[j].getWorkBasketFilterDefinitions();
							if (filterDefs != null)
							{
								for (int k=0; k<filterDefs.length; k++)
								{
									list.add(filterDefs[k].getName());
									if (filterDefs[k].getPrompt() != null)
										list.add(filterDefs[k].getPrompt());
									if (filterDefs[k].getDescription() != null)
										list.add(filterDefs[k].getDescription());
								}
							}
						}
					}
				}
			}
			// get roster defs
			rosterDefs = sysConfig.getRosterDefinitions();
			if (rosterDefs != null)
			{
				// get system fields
				systemFields = VWRosterDefinition.optionalSystemFields();
				if (systemFields != null)
				{
					for (int j=0; j<systemFields.length; j++)
						list.add(systemFields[j].getName());
				}
				// go thru roster defs
				for (int i=0; i<rosterDefs.length; i++)
				{
					list.add(rosterDefs[i].getName());
					if (rosterDefs[i].getDescription() != null)
						list.add(rosterDefs[i].getDescription());
					// get exposed fields
					exposedFields = rosterDefs[i].getFields();
					if (exposedFields != null)
					{
						for (int j=0; j<exposedFields.length; j++)
							list.add(exposedFields[j].getName());
					}
					// get index definitions
					indexDefs = rosterDefs[i].getIndexes();
					if (indexDefs != null)
					{
						for (int j=0; j<indexDefs.length; j++)
							list.add(indexDefs[j].getName());
					}
				}
			}
			// get step processors
			stepProcInfoDefs = sysConfig.getStepProcessorInfoDefinitions();
			// Step processors contribute names only; application spaces below add names,
			// descriptions and their roles' names and descriptions.
			if (stepProcInfoDefs != null)
			{
				for (int i=0; i<stepProcInfoDefs.length; i++)
					list.add(stepProcInfoDefs[i].getName());
			}
			// get application spaces
			appSpaceDefs = sysConfig.getApplicationSpaceDefinitions();
			if (appSpaceDefs != null)
			{
				for (int i=0; i<appSpaceDefs.length; i++)
				{
					list.add(appSpaceDefs[i].getName());
					if (appSpaceDefs[i].getDescription() != null)
						list.add(appSpaceDefs[i].getDescription());
					// get roles
					roleDefs = appSpaceDefs[i].getRoleDefinitions();
					if (roleDefs != null)
					{
						for (int j=0; j<roleDefs.length; j++)
						{
							list.add(roleDefs[j].getName());
							if (roleDefs[j].getDescription() != null)
								list.add(roleDefs[j].getDescription());
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Collects strings for one work class from two sources: its workflow signature (name, subject,
	 * description, fields) and its workflow definition (maps, steps, instructions, routes,
	 * milestones, partner links, rule sets, schemas). Both fetches share one try, so a failure
	 * after the signature keeps the signature strings.
	 */
	private void retrieveStringsFromWorkClass(VWSession vwSession, String workClassName, HashSet list)
	{
		VWWorkflowSignature wfSignature = null;
		VWFieldDefinition []fieldDefs;
		VWFieldDefinition subjectFieldDef;
		VWMapDefinition[] mapDefs;
		VWWorkflowDefinition wfDef;
		
		try
		{
			// fetch work class
			wfSignature = vwSession.fetchWorkflowSignature(workClassName);
			if (wfSignature != null)
			{
				// name
				list.add(wfSignature.getName());
				// subject
				subjectFieldDef = wfSignature.findField("F_Subject");
				if (subjectFieldDef != null)
				{
					Object value = subjectFieldDef.getValue();
					if (value != null)
					{
						// The subject value is assumed to be a String; a value of another type
						// throws ClassCastException, which ends this work class through the catch
						// below.
						String subject = (String)value;
						if (value != null)
						{	// remove quotes
							// A leading double quote strips the first and last characters, so the
							// stored value "Invoice review" in quotes becomes Invoice review
							// without them.
							if (subject.length() > 0 && subject.charAt(0) == '"')
								subject = subject.substring(1, subject.length() - 1);
						}
						list.add(subject);
					}
				}
				// get description
				if (wfSignature.getDescription() != null)
					list.add(wfSignature.getDescription());
				// get field definitions
				fieldDefs = wfSignature.getFieldDefinitions();
				if (fieldDefs != null)
				{
					for (int i=0; i<fieldDefs.length; i++)
						list.add(fieldDefs[i].getName());
				}
				// ws status
				list.add("F_WsStatus");
			}
			// Added for every work class name, even when no signature was returned.
			list.add("Tracker Step");
			// fetch workflow definition
			wfDef = vwSession.fetchWorkflowDefinition(-1, workClassName, true);
			if (wfDef != null)
			{	// maps
				mapDefs = wfDef.getMaps();
				if (mapDefs != null)
				{
					for (int i=0; i<mapDefs.length; i++)
					{
						list.add(mapDefs[i].getName());
						if (mapDefs[i].getDescription() != null)
							list.add(mapDefs[i].getDescription());
						VWMapNode [] mapNodes = mapDefs[i].getSteps();
						if (mapNodes != null)
						{
							// Map node names and descriptions are null-checked because nodes may
							// lack them; the node's type then decides which extra strings are
							// read.
							for (int j=0; j<mapNodes.length; j++)
							{
								if (mapNodes[j].getName() != null)
									list.add(mapNodes[j].getName());
								if (mapNodes[j].getDescription() != null)
									list.add(mapNodes[j].getDescription());
								if (mapNodes[j] instanceof VWCompoundStepDefinition)
								{
									VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNodes[j];
									VWInstructionDefinition []instructionDefs = stepDef.getInstructions();
									if (instructionDefs != null)
									{
										for (int k=0; k<instructionDefs.length; k++)
										{
    									    // Only invoke, receive and reply instructions add
    									    // strings: fault names and incoming and outgoing
    									    // parameter names for invoke, parameter names for
    									    // receive and reply. The remaining branches add
    									    // nothing.
    									    if (instructionDefs[k] instanceof VWInvokeInstruction)
    									    {
    									    	VWWebServiceParameterDefinition []wsParamDefs;
    									    	VWInvokeInstruction invokeInstr = (VWInvokeInstruction)instructionDefs[k];
    									    	// get faults
    									    	VWFaultDefinition[] faultDefs = invokeInstr.getFaults();
    									    	if (faultDefs != null)
    									    	{
    									    		for (int x=0; x<faultDefs.length; x++)
    									    			list.add(faultDefs[x].getName());
    									    	}
    									    	wsParamDefs = invokeInstr.getInComingParameterDefinitions();
    									    	if (wsParamDefs != null)
    									    	{
    									    		for (int x=0; x<wsParamDefs.length; x++)
    									    			list.add(wsParamDefs[x].getName());
    									    	}
    									    	wsParamDefs = invokeInstr.getOutGoingParameterDefinitions();
    									    	if (wsParamDefs != null)
    									    	{
    									    		for (int x=0; x<wsParamDefs.length; x++)
    									    			list.add(wsParamDefs[x].getName());
    									    	}
    									    }
    									    else if (instructionDefs[k] instanceof VWReceiveInstruction)
    									    {
    									    	VWWebServiceParameterDefinition []wsParamDefs;
    									    	VWReceiveInstruction receiveInstr = (VWReceiveInstruction)instructionDefs[k];
    									    	wsParamDefs = receiveInstr.getParameterDefinitions();
    									    	if (wsParamDefs != null)
    									    	{
    									    		for (int x=0; x<wsParamDefs.length; x++)
    									    			list.add(wsParamDefs[x].getName());
    									    	}
    									    }
    									    else if (instructionDefs[k] instanceof VWReplyInstruction)
    									    {
    									    	VWWebServiceParameterDefinition []wsParamDefs;
    									    	VWReplyInstruction replyInstr = (VWReplyInstruction)instructionDefs[k];
    									    	wsParamDefs = replyInstr.getParameterDefinitions();
    									    	if (wsParamDefs != null)
    									    	{
    									    		for (int x=0; x<wsParamDefs.length; x++)
    									    			list.add(wsParamDefs[x].getName());
    									    	}
    									    }
    									    else if (instructionDefs[k] instanceof VWRollbackInstruction)
    									    {
    									    	VWRollbackInstruction rollbackInstr = (VWRollbackInstruction)instructionDefs[k];
    									    }
    									    else if (instructionDefs[k] instanceof VWSimpleInstruction)
    									    {
    									    	VWSimpleInstruction simpleInstr = (VWSimpleInstruction)instructionDefs[k];
    									    }
    									    else if (instructionDefs[k] instanceof VWWFEInstruction)
    									    {
    									    	VWWFEInstruction wfeInstr = (VWWFEInstruction)instructionDefs[k];
    									    }
										}
									}
								}
								else if (mapNodes[j] instanceof VWStepDefinition)
								{
									// Plain step definitions add parameter names and descriptions
									// plus each response string exactly as returned, without a
									// null check on the responses themselves.
									String []responses;
									VWParameterDefinition []paramDefs;
									VWStepDefinition stepDef = (VWStepDefinition)mapNodes[j];
									// get param defs
									paramDefs = stepDef.getParameterDefinitions();
									if (paramDefs != null)
									{
										for (int k=0; k<paramDefs.length; k++)
										{
											list.add(paramDefs[k].getName());
											if (paramDefs[k].getDescription() != null)
												list.add(paramDefs[k].getDescription());
										}
									}
								    // get responses
								    responses = stepDef.getResponses();
									if (responses != null)
									{
										for (int k=0; k<responses.length; k++)
											list.add(responses[k]);
									}
								}
								// get route defs
								VWRouteDefinition []routeDefs = mapNodes[j].getNextRoutes();
								if (routeDefs != null)
								{
									for (int k=0; k<routeDefs.length; k++)
									{
										if (routeDefs[k].getName() != null)
											list.add(routeDefs[k].getName());
									}
								}
							}
						}
					}
				}
				// get milestone defs
				VWMilestoneDefinition []milestoneDefs = wfDef.getMilestones();
				if (milestoneDefs != null)
				{
					for (int i=0; i<milestoneDefs.length; i++)
						list.add(milestoneDefs[i].getName());
				}
				// get partner links
				VWPartnerLinkDefinition []pLinkDefs = wfDef.getPartnerLinks();
				if (pLinkDefs != null)
				{
					for (int i=0; i<pLinkDefs.length; i++)
					{
						list.add(pLinkDefs[i].getName());
						// A partner link named "Bank" adds "Bank", plus "F_MyEndPointRefBank" when
						// it has a port type of its own and "F_EndPointRefBank" when it has a
						// partner end point.
						if (pLinkDefs[i].getMyPortType() != null)
							list.add(new StringBuffer().append("F_MyEndPointRef").append(pLinkDefs[i].getName()).toString());
						if (pLinkDefs[i].getPartnerEndPoint() != null)
							list.add(new StringBuffer().append("F_EndPointRef").append(pLinkDefs[i].getName()).toString());
					}
				}
				// get rule sets
				VWRuleSetDefinition []ruleSetDefs = wfDef.getRuleSets();
				if (ruleSetDefs != null)
				{
					for (int i=0; i<ruleSetDefs.length; i++)
						list.add(ruleSetDefs[i].getName());
				}
				// get schemas
				VWSchema[] schemas = wfDef.getSchemas();
				if (schemas != null)
				{
					for (int i=0; i<schemas.length; i++)
						list.add(schemas[i].getName());
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

}
