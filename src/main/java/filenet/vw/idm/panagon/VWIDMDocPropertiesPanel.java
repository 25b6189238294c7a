/*
 * Builds a Swing panel showing the target document name, the library and folder, a document-class
 * combo box and a class properties panel, then returns the names and converted values of the
 * properties the user can edit. The constructor and setFolder load classes from the folder's
 * library: all of them when no class name is preset, otherwise only the named one. A combo
 * selection goes through actionPerformed to performClassComboBox, which refreshes the properties
 * panel. m_docClasses and m_selDocClassIndex are shared state: propNames and propValues read the
 * selected class and skip the same descriptions, so their arrays line up by position.
 */
package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class VWIDMDocPropertiesPanel extends JPanel implements ActionListener {
	private JLabel m_docNameLabel = null;
	private JLabel m_folderLabel = null;
	private JComboBox m_classComboBox = null;
	private VWIDMClassPropertiesPanel m_propertiesPanel = null;
	private IVWIDMFolder m_folder = null;
	private String m_docName = null;
	/**
	 * Classes shown in the combo box, in the same order, so a combo index is also an index into
	 * this array.
	 */
	private IVWIDMDocClass[] m_docClasses = null;
	private String m_selDocClassName = null;
	private int m_selDocClassIndex = 0;
	private static final String m_className = "VWIDMDocPropertiesPanel";
	/**
	 * True when no class name was preset, which means every library class is listed.
	 */
	private boolean m_bListClasses = true;
	protected static Logger logger = Logger.getLogger("filenet.vw.idm");

	public VWIDMDocPropertiesPanel(IVWIDMFolder folder, String docName, String selDocClassName) {
		try {
			m_folder = folder;
			m_docName = docName;
			m_selDocClassName = selDocClassName;
			// A null or empty preset name, such as "", switches to listing every class.
			m_bListClasses = (m_selDocClassName == null || m_selDocClassName.length() == 0);

			if (m_folder != null) {

				if (m_bListClasses) {

					m_docClasses = m_folder.getLibrary().docClasses();
				} else {

					m_docClasses = new IVWIDMDocClass[1];
					m_docClasses[0] = m_folder.getLibrary().getDocClass(m_selDocClassName);
				}
			}

			initLayout();
		} catch (VWException ex) {
			VWDebug.logException(ex);
		}

	}

	private void initLayout() {
		try {

			setLayout(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			m_docNameLabel = new JLabel();
			m_docNameLabel.setText(VWResource.s_addTo.toString(m_docName));
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 2;
			gbCons.insets = new Insets(0, 0, 0, 0);
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			add(m_docNameLabel, gbCons);

			m_folderLabel = new JLabel();
			if (m_folder != null) {

				// Uses the resource format here, while setFolder joins the labels as
				// "library/folder".
				m_folderLabel.setText(VWResource.s_libraryFolder.toString(m_folder.getLibrary().getLabel(), m_folder
						.getLabel()));
			}
			gbCons.gridx = 0;
			gbCons.gridy = 1;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(0, 5, 0, 0);
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			add(m_folderLabel, gbCons);

			gbCons.gridx = 0;
			gbCons.gridy = 2;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 2;
			gbCons.insets = new Insets(5, 0, 0, 0);
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			add(new JLabel(VWResource.s_class), gbCons);

			m_classComboBox = new JComboBox();
			// The combo box starts empty; setFolder fills it.
			m_classComboBox.addActionListener(this);
			if (m_classComboBox != null) {

				m_classComboBox.setEditable(false);

				gbCons.gridx = 0;
				gbCons.gridy = 3;
				gbCons.weightx = 1.0;
				gbCons.weighty = 0.0;
				gbCons.gridheight = 1;
				gbCons.gridwidth = 2;
				gbCons.insets = new Insets(0, 0, 0, 0);
				gbCons.anchor = GridBagConstraints.NORTHWEST;
				gbCons.fill = GridBagConstraints.HORIZONTAL;
				add(m_classComboBox, gbCons);
			}

			// -1 stands for no previous class; the selected index is still 0 at this point.
			m_propertiesPanel = new VWIDMClassPropertiesPanel(m_docClasses, -1, m_selDocClassIndex);
			gbCons.gridx = 0;
			gbCons.gridy = 4;
			gbCons.weightx = 1.0;
			// Only this row takes extra vertical space, so the properties panel grows with the
			// panel.
			gbCons.weighty = 1.0;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 2;
			gbCons.insets = new Insets(5, 0, 0, 0);
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.fill = GridBagConstraints.BOTH;
			add(m_propertiesPanel, gbCons);
		} catch (VWException ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Reloads classes for the new folder and rebuilds the combo box and properties panel; a null
	 * folder changes nothing.
	 */
	public void setFolder(IVWIDMFolder folder) {
		try {

			m_folder = folder;

			if (m_folder != null) {

				m_folderLabel.setText(m_folder.getLibrary().getLabel() + "/" + m_folder.getLabel());

				if (m_bListClasses) {

					m_docClasses = m_folder.getLibrary().docClasses();
				} else {

					m_docClasses = new IVWIDMDocClass[1];
					m_docClasses[0] = m_folder.getLibrary().getDocClass(m_selDocClassName);
				}

				// A null or empty class list updates only the folder label and keeps the old combo
				// items.
				if (m_docClasses != null && m_docClasses.length > 0) {

					// Detached while rebuilding so removeAllItems and addItem don't run
					// performClassComboBox on intermediate selections.
					m_classComboBox.removeActionListener(this);
					m_classComboBox.removeAllItems();

					m_classComboBox.setEditable(false);
					m_classComboBox.setVisible(true);
					m_selDocClassIndex = -1;
					if (m_docClasses != null && m_docClasses.length > 0) {

						for (int i = 0; i < m_docClasses.length; i++) {

							// Only in list mode is the preset name matched, ignoring case. For
							// example, "invoice" matching "Invoice" at position 2 gives index 2.
							// With no match, or in single-class mode, the index falls back to 0.
							if (m_bListClasses == true
									&& m_docClasses[i].getName().equalsIgnoreCase(m_selDocClassName)) {
								m_selDocClassIndex = i;
							}
							m_classComboBox.addItem(m_docClasses[i]);
						}
					}
					if (m_selDocClassIndex == -1) {
						m_selDocClassIndex = 0;
					}
					m_classComboBox.addActionListener(this);
					// This fires performClassComboBox, but m_selDocClassIndex already equals the
					// new index, so that refresh is skipped and the explicit one below runs with
					// -1.
					m_classComboBox.setSelectedIndex(m_selDocClassIndex);

					m_propertiesPanel.refresh(m_docClasses, -1, m_selDocClassIndex);

					// Reapplies the look and feel to the rebuilt child components.
					SwingUtilities.updateComponentTreeUI(this);
				}
			}
		} catch (VWException ex) {
			VWDebug.logException(ex);
		}
	}

	public void setDocName(String docName) {

		m_docName = docName;
		m_docNameLabel.setText(VWResource.s_addTo.toString(m_docName));
	}

	public String getClassName() {
		// Assumes the combo box has a selection, which setFolder supplies. Its items are
		// IVWIDMDocClass objects.
		return ((IVWIDMDocClass) m_classComboBox.getSelectedItem()).getName();
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == m_classComboBox) {
			performClassComboBox();
		}
	}

	protected void performClassComboBox() {

		int oldIndex = m_selDocClassIndex;

		m_selDocClassIndex = m_classComboBox.getSelectedIndex();

		// Refreshes only on a real change, passing the previous index along with the new one.
		if (oldIndex != m_selDocClassIndex) {
			m_propertiesPanel.refresh(m_docClasses, oldIndex, m_selDocClassIndex);
		}
	}

	public boolean validateProps() throws Exception {
		return m_propertiesPanel.validateProps();
	}

	public String[] propNames() {

		// An index of -1 or one past the end returns null, as does a class with no editable
		// properties.
		if (m_docClasses != null && m_selDocClassIndex < m_docClasses.length && m_selDocClassIndex >= 0) {
			IVWIDMPropertyDescription[] propDescs = m_docClasses[m_selDocClassIndex].getPropertyDescriptions();
			if (propDescs != null) {

				// The array is sized by countEditableProps, and the loop fills one slot for each
				// displayable, non-read-only description, so the two counts have to agree.
				int total = m_docClasses[m_selDocClassIndex].countEditableProps();

				if (total > 0) {
					String res[] = new String[total];

					for (int i = 0, j = 0; j < propDescs.length; j++) {

						if (!propDescs[j].isDisplayable() || propDescs[j].isReadOnly()) {
							continue;
						}
						res[i] = propDescs[j].getName();
						i++;
					}
					return res;
				}
			}
		}
		return null;
	}

	/**
	 * Values come in the same order and with the same length as propNames, so res[k] belongs to
	 * name k.
	 */
	public Object[] propValues() {

		if (m_docClasses != null && m_selDocClassIndex < m_docClasses.length && m_selDocClassIndex >= 0) {

			IVWIDMPropertyDescription[] propDescs = m_docClasses[m_selDocClassIndex].getPropertyDescriptions();

			if (propDescs != null) {
				int total = m_docClasses[m_selDocClassIndex].countEditableProps();

				if (total > 0) {
					Object[] res = new Object[total];

					for (int i = 0, j = 0; j < propDescs.length; j++) {

						if (!propDescs[j].isDisplayable() || propDescs[j].isReadOnly()) {
							continue;
						}
						// The description's value holds the property's editor widget.
						Object val = propDescs[j].getValue();
						// Any other kind of value leaves its slot null but still advances i, which
						// keeps positions aligned with propNames.
						if (val != null
								&& (val instanceof JTextField || val instanceof JComboBox || val instanceof JCheckBox)) {
							String valString;

							if (val instanceof JTextField) {
								valString = ((JTextField) val).getText();
								valString = valString.trim();
							} else if (val instanceof JComboBox) {
								valString = ((JComboBox) val).getSelectedItem().toString();
								if (valString != null) {
									valString = valString.trim();
								}
							} else {
								// A check box gives no text; only the boolean case reads its
								// state.
								valString = null;
							}

							// convert the entered text according to the property's data type id
							switch (propDescs[j].getTypeID()) {
							// Blank text becomes null; otherwise the text is parsed, so "42"
							// becomes Short 42. Non-numeric text throws NumberFormatException out
							// of propValues.
							case 2:
							case 18:
								if (valString != null && valString.length() > 0) {
									res[i] = new Short(valString);
								} else {
									res[i] = null;
								}
								break;

							case 3:
							case 19:
								if (valString != null && valString.length() > 0) {
									res[i] = new Long(valString);
								} else {
									res[i] = null;
								}
								break;

							case 5:
								if (valString != null && valString.length() > 0) {
									res[i] = new Double(valString);
								} else {
									res[i] = null;
								}
								break;

							case 8:
								if (valString != null && valString.length() > 0) {
									res[i] = valString;
								} else {
									res[i] = null;
								}
								break;

							case 11:
								// Casts without checking, so the widget must be a JCheckBox for
								// this type id.
								res[i] = new Boolean(((JCheckBox) val).isSelected());
								break;

							case 17:
								if (valString != null && valString.length() > 0) {
									res[i] = new Byte(valString);
								} else {
									res[i] = null;
								}
								break;

							// Type ids not listed above always produce null.
							default:
								res[i] = null;
								break;
							}

							// Null results are logged at fine level, whatever the reason.
							if (res[i] == null) {
								logger.fine(m_className, "propValues", propDescs[j].getName() + " "
										+ VWResource.s_nullPropertyValue);
							}
						}
						i++;
					}
					return res;
				}
			}
		}
		return null;
	}

	public void resetValue() {
		m_propertiesPanel.resetValue();
	}
}
