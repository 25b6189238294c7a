/*
 * Lets the user pick an XML configuration file, choose overwrite or merge, and import it into the
 * region node given to the constructor. Browse fills the path field. Import checks that the path
 * names an existing file and asks for confirmation. It then calls the region's fromXML with the
 * chosen option and shows either the returned log or the error in the progress area. After a
 * successful import the region is refreshed and the cancel button's label becomes OK. The third
 * button hides the dialog, and releaseResources drops the references and disposes it.
 */
package filenet.vw.toolkit.admin.export;

import filenet.vw.api.VWXMLConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Imports a configuration file (XML) into an isolated region, replacing the region's
 * configuration (overwrite) or adding to it (merge). The import commits at once; the progress log
 * it returns is shown in the dialog.
 */
public class VWImportDialog extends VWModalDialog implements ActionListener
{
	private Frame m_parentFrame = null;
	private VWConfigRegionNode m_regionNode = null;
	private JTextField m_fileField = new JTextField(30);
	private JButton m_browseButton = null;
	private JRadioButton m_overwriteButton = null;
	private JRadioButton m_mergeButton = null;
	/**
	 * 8 rows by 40 columns; it holds either the import log or the failure text.
	 */
	private JTextArea m_progressArea = new JTextArea(8, 40);
	private JButton m_importButton = null;
	private JButton m_closeButton = null;

	public VWImportDialog(Frame parent, VWConfigRegionNode rNode)
	{
		super(parent);
		m_parentFrame = parent;
		m_regionNode = rNode;
		setTitle(VWResource.ImportConfigTitle);

		JPanel filePanel = new JPanel(new BorderLayout(4, 4));
		filePanel.add(new JLabel(VWResource.ImportFile), BorderLayout.WEST);
		filePanel.add(m_fileField, BorderLayout.CENTER);
		VWAccessibilityHelper.setAccessibility(m_fileField, this, VWResource.ImportFile, VWResource.ImportInstruction1);
		m_browseButton = new JButton(VWResource.Browse);
		m_browseButton.addActionListener(this);
		filePanel.add(m_browseButton, BorderLayout.EAST);

		m_overwriteButton = new JRadioButton(VWResource.Overwrite);
		// Merge is selected at first, so an import made without choosing adds to the configuration
		// instead of replacing it.
		m_mergeButton = new JRadioButton(VWResource.Merge, true);
		ButtonGroup group = new ButtonGroup();
		group.add(m_overwriteButton);
		group.add(m_mergeButton);
		JPanel typePanel = new JPanel(new GridLayout(0, 1));
		typePanel.add(m_overwriteButton);
		typePanel.add(m_mergeButton);
		JPanel typeBox = new JPanel(new BorderLayout());
		typeBox.setBorder(BorderFactory.createTitledBorder(VWResource.ImportType));
		typeBox.add(instruction(VWResource.ImportInstruction2), BorderLayout.NORTH);
		typeBox.add(typePanel, BorderLayout.CENTER);

		JPanel north = new JPanel(new BorderLayout());
		north.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		north.add(filePanel, BorderLayout.NORTH);
		north.add(typeBox, BorderLayout.CENTER);

		m_progressArea.setEditable(false);
		JScrollPane progress = new JScrollPane(m_progressArea);
		JPanel progressBox = new JPanel(new BorderLayout(4, 4));
		progressBox.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		progressBox.add(instruction(VWResource.ImportProgressInstruction), BorderLayout.NORTH);
		progressBox.add(progress, BorderLayout.CENTER);

		m_importButton = new JButton(VWResource.Import);
		m_importButton.addActionListener(this);
		m_closeButton = new JButton(VWResource.Cancel);
		m_closeButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_importButton);
		buttons.add(m_closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(progressBox, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The size comes from a resource string; when that can't be parsed into a dimension, 600
		// by 380 is used.
		Dimension dim = VWStringUtils.stringToDimension(VWResource.ConfigExportDialogDim);
		setSize(dim != null ? dim : new Dimension(600, 380));
	}

	/** A label for an instruction that wraps at the dialog's width. */
	private static JTextArea instruction(String text)
	{
		// A text area rather than a JLabel, so long instructions wrap at word breaks. It is not
		// opaque, so the panel background shows through, and it uses the label font, so it reads
		// as a label and not as an input field.
		JTextArea area = new JTextArea(text);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		area.setOpaque(false);
		area.setFont(UIManager.getFont("Label.font"));
		return area;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_browseButton)
		{
			FileDialog fd = new FileDialog(m_parentFrame, VWResource.ImportFile, FileDialog.LOAD);
			fd.setFile(VWResource.ExportFileOpenFilterName);
			fd.setVisible(true);
			// A null file means the dialog was cancelled, and the field is left unchanged.
			if (fd.getFile() != null)
				m_fileField.setText(new File(fd.getDirectory(), fd.getFile()).getPath());
		}
		else if (e.getSource() == m_importButton)
			doImport();
		else
			setVisible(false);
	}

	public void releaseResources()
	{
		// The dialog can't import after this, because doImport would use the null region.
		m_regionNode = null;
		m_parentFrame = null;
		dispose();
	}

	//=================================================
	// private methods
	//=================================================
	private void doImport()
	{
		String path = m_fileField.getText().trim();
		// isFile rejects a blank path, a directory and a name that doesn't exist; the message
		// shows the path as typed.
		if (path.length() == 0 || !new File(path).isFile())
		{
			JOptionPane.showMessageDialog(this, VWResource.InvalidImportFile.toString(path), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Any answer but Yes, including closing the box, returns without touching the region.
		if (JOptionPane.showConfirmDialog(this, VWResource.ImportWarning2, VWResource.ImportConfigTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// Overwrite maps to IMPORT_REPLACE and merge to IMPORT_MERGE.
		int option = m_overwriteButton.isSelected() ? VWXMLConfiguration.IMPORT_REPLACE : VWXMLConfiguration.IMPORT_MERGE;
		// The finally block restores the cursor, so it resets even when the import throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			String log = m_regionNode.fromXML(path, option);
			// A null log is shown as empty text.
			m_progressArea.setText(log == null ? "" : log);
			// the configuration changed on the server: read it again
			m_regionNode.refresh(true);
			// Cancel becomes OK because the import is already applied; the button still only hides
			// the dialog.
			m_closeButton.setText(VWResource.OK);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			// The failure text is the resource message with the path, followed by the exception's
			// own message on the next line. The close button keeps its label.
			m_progressArea.setText(VWResource.FailedImportFrom.toString(path) + "\n" + ex.getLocalizedMessage());
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}
}
