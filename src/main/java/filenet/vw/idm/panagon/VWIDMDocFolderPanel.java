package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * First page of the add-document wizard: the new document's name and the folder to file it in,
 * chosen from a tree of the libraries' folders. The context item, when it is a folder, is the
 * folder chosen at first.
 */
class VWIDMDocFolderPanel extends JPanel implements TreeSelectionListener
{
	//==========================================================================
	// Members
	//==========================================================================
	private Dialog m_parent = null;
	private JTextField m_docName = new JTextField();
	private JTree m_tree = null;
	private IVWIDMFolder m_folder = null;
	private String m_docExtension = null;

	//==========================================================================
	// Constructors
	//==========================================================================
	public VWIDMDocFolderPanel(Dialog parent, IVWIDMItem contextItem)
	{
		m_parent = parent;
		// A context item that is not a folder leaves no folder chosen until the user picks one in
		// the tree.
		if (contextItem instanceof IVWIDMFolder)
			m_folder = (IVWIDMFolder) contextItem;

		setLayout(new BorderLayout(5, 5));
		JPanel namePanel = new JPanel(new BorderLayout(5, 5));
		namePanel.add(new JLabel(VWResource.s_documentName), BorderLayout.WEST);
		namePanel.add(m_docName, BorderLayout.CENTER);
		add(namePanel, BorderLayout.NORTH);
		add(new JLabel(VWResource.s_folder), BorderLayout.WEST);
		try
		{
			// The tree holds libraries and folders only, because a document can only be filed in a
			// folder.
			m_tree = VWIDMItemChooser.createItemTree(IDMItem.getRoot(), true);
			m_tree.addTreeSelectionListener(this);
			add(new JScrollPane(m_tree), BorderLayout.CENTER);
		}
		catch (Exception ex)
		{
			// When the libraries cannot be read, the error text stands in the tree's place and the
			// folder stays the context one.
			VWDebug.logException(ex);
			add(new JLabel(ex.getLocalizedMessage()), BorderLayout.CENTER);
		}
	}

	//==========================================================================
	// Public methods
	//==========================================================================
	/**
	 * The extension the document name gets when it has none.
	 */
	public void setDocExtension(String docExtension)
	{
		m_docExtension = docExtension;
	}

	public void setDocName(String docName)
	{
		m_docName.setText(docName);
	}

	/**
	 * The name entered, with the document extension added when it does not end with it.
	 */
	public String getDocName()
	{
		// Surrounding blanks are dropped. A blank name gets no extension.
		String name = m_docName.getText().trim();
		// Case is ignored: with ".txt", "Notes.TXT" stays as it is and "Notes" becomes
		// "Notes.txt".
		if (m_docExtension != null && name.length() > 0 && !name.toLowerCase().endsWith(m_docExtension.toLowerCase()))
			name += m_docExtension;
		return name;
	}

	public IVWIDMFolder getFolder()
	{
		return m_folder;
	}

	/**
	 * True when a name is entered and a folder of a library the user may add documents to is
	 * chosen; otherwise tells the user what is missing.
	 */
	public boolean validateProps() throws Exception
	{
		String message = null;
		// The checks run in this order and only the first problem is reported.
		if (m_folder == null)
			message = VWResource.s_saveAsTitle;
		else if (m_docName.getText().trim().length() == 0)
			message = VWResource.s_documentName;
		else
		{
			IVWIDMLibrary lib = m_folder.getLibrary();
			// Libraries of other kinds are not checked for the right to add documents.
			if (lib instanceof IDMLibrary && !((IDMLibrary) lib).canAddDocument())
				message = VWResource.s_savePrivileges;
		}
		if (message == null)
			return true;
		JOptionPane.showMessageDialog(m_parent, message, m_parent.getTitle(), JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * Clears the name entered.
	 */
	public void resetValue()
	{
		m_docName.setText("");
	}

	//==========================================================================
	// TreeSelectionListener
	//==========================================================================
	public void valueChanged(TreeSelectionEvent event)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
		Object item = (node == null) ? null : node.getUserObject();
		// Choosing a library, or clearing the selection, leaves no folder, so validateProps then
		// asks for one.
		m_folder = (item instanceof IVWIDMFolder) ? (IVWIDMFolder) item : null;
	}
}
