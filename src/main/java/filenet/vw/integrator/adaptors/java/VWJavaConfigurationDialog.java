package filenet.vw.integrator.adaptors.java;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.w3c.dom.Node;

/**
 * This class is the configuration dialog for the Java Adaptor.
 */
@SuppressWarnings({ "unchecked", "serial" })
class VWJavaConfigurationDialog extends VWJavaBaseDialog implements ActionListener
{
	private FileDialog m_fileDialog = null;
	private JButton m_browseButton = null;
	private JComboBox m_classNameComboBox = null;

	/**
	 * Constructor used for when the parent is a frame.  It calls the super,
	 * creates the xml wrapper if the component descriptor is not null,
	 * assigns the custom class loader and initializes the UI.
	 *
	 * @param owner - the parent frame
	 * @param cdXML - the component descriptor xml
	 * @param customClassLoader - custom class loader associated with this adaptor
	 * @throws Exception
	 */
	public VWJavaConfigurationDialog(Frame owner, String cdXML, ClassLoader customClassLoader) throws Exception
	{
		super(owner, cdXML, customClassLoader);

		initialize();
	}

	/**
	 * Constructor used for when the parent is a dialog.  It calls the super,
	 * creates the xml wrapper if the component descriptor is not null,
	 * assigns the custom class loader and initializes the UI.
	 *
	 * @param owner - the parent dialog
	 * @param cdXML - the component descriptor xml
	 * @param customClassLoader - custom class loader associated with this adaptor
	 * @throws Exception
	 */
	public VWJavaConfigurationDialog(Dialog owner, String cdXML, ClassLoader customClassLoader) throws Exception
	{
		super(owner, cdXML, customClassLoader);

		initialize();
	}

	/**
	 * Creates and returns a component descriptor that describes
	 * what was selected on the configuration dialog.
	 *
	 * @return component descriptor
	 */
	public String getComponentDescriptor()
	{
		try
		{
			// With no incoming descriptor a fresh one is built from scratch; otherwise existing
			// values not set here are kept.
			if (m_xmlWrapper == null)
				m_xmlWrapper = new VWXMLWrapper("fnpe_java_component_descriptor", "http://www.filenet.com/process");

			Node node = m_xmlWrapper.getRootNode();

			// the adaptor name is always overwritten
			m_xmlWrapper.setNodeValue(node, "adaptor_name", VWResource.s_javaAdaptorName);

			String description = VWXMLWrapper.getNodeValue(node, "description");
			// A description already present is kept; only a missing or empty one gets the default.
			if (description == null || description.length() == 0)
				m_xmlWrapper.setNodeValue(node, "description", VWResource.s_javaAdaptorDescription);

			m_xmlWrapper.setNodeValue(node, "adaptor_class", "filenet.vw.integrator.adaptors.java.VWJavaAdaptor");

			// Stored as typed, untrimmed, and an empty string is still written.
			String jarFile = m_sourceFileTextField.getText();
			if (jarFile != null)
				m_xmlWrapper.setNodeValue(node, "jar_file_url", jarFile);

			// The combo holds jar entry paths, so the path is turned back into a dotted class name
			// before saving.
			String className = changeStringToClassName((String)m_classNameComboBox.getSelectedItem());
			if (className != null)
				m_xmlWrapper.setNodeValue(node, "target_class", className);

			return m_xmlWrapper.toString();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		return null;
	}

	/**
	 * This is the method that handles all of the actions taken on the dialog.
	 *
	 * @param ae - event information
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object obj = ae.getSource();
		// Equality on the source picks the handler; an event from any other component is ignored.
		if (obj.equals(m_browseButton))
		{
			onBrowseButton();
		}
		else if (obj.equals(m_classNameComboBox))
		{
			String className = (String)m_classNameComboBox.getSelectedItem();
			// An editable combo can fire with an empty entry; that disables OK and clears the
			// method list instead of trying to load a class.
			if (className != null && className.length() > 0)
			{
				m_okButton.setEnabled(true);
				// Focusability follows enabled state so keyboard traversal skips a disabled OK.
				m_okButton.setFocusable(m_okButton.isEnabled());
				initMethodList(className);
			}
			else
			{
				m_okButton.setEnabled(false);
				m_okButton.setFocusable(m_okButton.isEnabled());
				m_methodList.setModel(new DefaultListModel());
			}
		}
		else if (obj.equals(m_okButton))
		{
			m_nStatus = STATUS_OK;
			setVisible(false);
		}
		else if (obj.equals(m_cancelButton))
		{
			m_nStatus = STATUS_CANCEL;
			setVisible(false);
		}
		else if (obj.equals(m_helpButton))
		{
			VWHelp.displayPage("config/vwjavaconfigurationdialog.htm");
		}
	}

	/**
	 * This method sets the size, title and layout of the dialog.  Also
	 * if xml data is passed into this dialog, this method loads the necessary
	 * information into the controls.
	 */
	private void initialize()
	{
		try
		{
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_javaConfigDialogDim);
			if (dim == null)
				dim = new Dimension(600, 350);

			setSize(dim);

			setTitle(VWResource.s_javaConfigDialogTitle);
			setVisible(false);

			getContentPane().setLayout(new BorderLayout(10, 10));
			getContentPane().add(getMainPanel(), BorderLayout.CENTER);
			// getButtonPanel must run before the next line, which uses m_okButton it creates.
			getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

			// OK starts disabled and is enabled only once a class name is chosen.
			m_okButton.setEnabled(false);
			m_okButton.setFocusable(m_okButton.isEnabled());

			if (m_xmlWrapper != null)
			{
				String jarFile = VWXMLWrapper.getNodeValue(m_xmlWrapper.getRootNode(), "jar_file_url");
				if (jarFile != null)
				{
					m_sourceFileTextField.setText(jarFile);
					// Fills the combo and selects its first entry, which fires the combo action
					// and loads methods before the saved class is applied below.
					initClassComboBox(new File(jarFile));
				}

				String className = VWXMLWrapper.getNodeValue(m_xmlWrapper.getRootNode(), "target_class");
				if (className != null)
					m_classNameComboBox.setSelectedItem(changeClassNameToString(className));
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * This method builds and returns the main panel of the dialog.
	 *
	 * @return JPanel
	 */
	private JPanel getMainPanel()
	{
		try
		{
			JPanel panel = new JPanel(new GridBagLayout());

			panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			GridBagConstraints gbCons = new GridBagConstraints();

			gbCons.insets = new Insets(4, 4, 4, 4);
			gbCons.gridwidth = 1;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;

			JLabel label = new JLabel(VWResource.s_jarFilePath);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.s_jarFilePath, VWResource.s_jarFilePath);
			panel.add(label, gbCons);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			m_sourceFileTextField = new JTextField();
			// Read-only so the path can only come from the browse dialog or a loaded descriptor.
			m_sourceFileTextField.setEditable(false);
			VWAccessibilityHelper.setAccessibility(m_sourceFileTextField, this, VWResource.s_jarFilePathTextField, VWResource.s_jarFilePathTextField);
			VWAccessibilityHelper.setLabelFor(label, m_sourceFileTextField);
			m_sourceFileTextField.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add(m_sourceFileTextField, gbCons);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			m_browseButton = new JButton(VWResource.s_ellipse.toString(""));
			m_browseButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_browseButton, this, VWResource.s_browse, VWResource.s_browse);
			VWAccessibilityHelper.setLabelFor(label, m_browseButton);
			m_browseButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add(m_browseButton, gbCons);

			gbCons.gridwidth = 1;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;

			label = new JLabel(VWResource.s_javaClass);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.s_javaClass, VWResource.s_javaClass);
			panel.add(label, gbCons);

			gbCons.gridwidth = 2;
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			m_classNameComboBox = new JComboBox();
			// Editable so a class name not in the jar listing can still be typed.
			m_classNameComboBox.setEditable(true);
			m_classNameComboBox.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_classNameComboBox, this, VWResource.s_javaClassComboBox, VWResource.s_javaClassComboBox);
			VWAccessibilityHelper.setLabelFor(label, m_classNameComboBox);
			m_classNameComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add(m_classNameComboBox, gbCons);

			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;

			label = new JLabel(VWResource.s_availableMethods);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.s_availableMethods, VWResource.s_availableMethods);
			panel.add(label, gbCons);

			gbCons.gridwidth = 3;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.5;
			m_methodList = new JList();
			VWAccessibilityHelper.setAccessibility(m_methodList, this, VWResource.s_availableMethodsList, VWResource.s_availableMethodsList);
			VWAccessibilityHelper.setLabelFor(label, m_methodList);
			m_methodList.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add(new JScrollPane(m_methodList), gbCons);

			return panel;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		return null;
	}

	/**
	 * This method handles the actions taken when the browse button is pushed.
	 */
	private void onBrowseButton()
	{
		try
		{
			if (m_fileDialog == null)
			{
				// The file dialog is created once and reused, so it keeps the last directory
				// between browses.
				if (m_parent instanceof Dialog)
					m_fileDialog = new FileDialog((Dialog)m_parent, VWResource.s_selectJarFile, FileDialog.LOAD);
				else if (m_parent instanceof Frame)
					m_fileDialog = new FileDialog((Frame)m_parent, VWResource.s_selectJarFile, FileDialog.LOAD);
			}

			m_fileDialog.setVisible(true);

			String file = m_fileDialog.getFile();
			if (file != null)
			{
				// getDirectory ends with a separator for a chosen file, so plain concatenation
				// gives a full path.
				File selection = new File(m_fileDialog.getDirectory() + file);
				m_sourceFileTextField.setText(selection.toString());

				initClassComboBox(selection);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			JOptionPane.showMessageDialog(m_parent, e.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method loads up the combo box with the class entries of the jar
	 * file and selects the first class listed, which in turn fills the
	 * method list through the combo box action.
	 *
	 * @param file - the file specified
	 */
	private void initClassComboBox(File file)
	{
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (file != null)
			{
				String fileName = file.getName();
				// Only the ".jar" suffix is checked; other archives are refused before opening.
				if (!fileName.endsWith(".jar"))
					throw new VWException("filenet.vw.integrator.adaptors.java.InvalidFile", "The file is invalid: {0}", file);

				JarFile jar = new JarFile(file);
				Enumeration enumeration = jar.entries();
				if (enumeration != null)
				{
					DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();

					while (enumeration.hasMoreElements())
					{
						ZipEntry entry = (ZipEntry)enumeration.nextElement();
						// Directories and non-class resources are skipped, and entries keep their
						// slash form, e.g. "a/b/C.class".
						if (!entry.isDirectory() && entry.getName().endsWith(".class"))
							comboBoxModel.addElement(entry.getName());
					}

					m_classNameComboBox.setModel(comboBoxModel);
				}

				// Selecting index 0 fires the combo action, which loads methods and enables OK; an
				// empty jar selects -1, which disables OK.
				if (m_classNameComboBox.getModel().getSize() > 0)
					m_classNameComboBox.setSelectedIndex(0);
				else
					m_classNameComboBox.setSelectedIndex(-1);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			String message = VWResource.s_errorReadingFile.toString(e.getLocalizedMessage());
			JOptionPane.showMessageDialog(m_parent, message, VWResource.s_error, JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}
}
