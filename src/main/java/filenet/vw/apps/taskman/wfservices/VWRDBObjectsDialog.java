package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Modal dialog for the advanced region RDB objects settings
 * 
 */
public class VWRDBObjectsDialog extends VWTaskModalDialog implements ActionListener
{
	/** * the region rdb objects panel */
	private VWRDBObjectsPanel m_mainPanel = null;
	/** * the dialog width */
	private static final int WIDTH = 600;
	/** * the dialog height */
	private static final int HEIGHT = 400;

	/**
	 * create region rdb objects dialog
	 * 
	 * @param parent
	 *            the parent frame
	 * @param rdbPanel
	 *            the rdb objects panel
	 * @param title
	 *            the dialog title
	 * @param buttonType
	 *            the dialog button type
	 * @param helpURL
	 *            the help url
	 * @param dialogSize
	 *            the dialog size
	 */
	private VWRDBObjectsDialog(Frame parent, VWRDBObjectsPanel rdbPanel, String title, int buttonType, String helpURL, Dimension dialogSize)
	{
		// The panel is also kept here because performValidation checks it before the dialog
		// closes.
		super(parent, rdbPanel, title, buttonType, helpURL, dialogSize);
		m_mainPanel = rdbPanel;
	}

	/**
	 * Show the Region RDB objects dialog
	 * 
	 * @param rdbs
	 *            the region rdb objects
	 * @return button selected
	 */
	public static int showDialog(VWRegionRDBObjects rdbs) throws Exception
	{
		// create the dialog size
		Dimension size = VWStringUtils.stringToDimension(VWResource.RDBObjectsDialogDim);
		// The size comes from a resource string, and a fixed 600x400 is used when that string
		// cannot be parsed.
		if (size == null)
			size = new Dimension(WIDTH, HEIGHT);
		// setting the dialog title
		String title = null;
		// SQL Server uses the filegroup title, and every other database uses the tablespace title.
		if (rdbs.getServiceNode().isSQLServer())
			title = VWResource.AdvancedFilegroupSettings;
		else
			title = VWResource.AdvancedTablespaceSettings;
		// create the rdb objects panel
		VWRDBObjectsPanel panel = new VWRDBObjectsPanel(rdbs);
		// create the dialog
		VWRDBObjectsDialog dlg = new VWRDBObjectsDialog(VWTaskCore.getInstance().getMainFrame(), panel, title, 44, "taskmanager" + File.separator + "VWRDBObjectsAdvanced.htm",
				size);
		dlg.setVisible(true);
		// setVisible blocks until the modal dialog closes. buttonSelected is still read after
		// dispose, so the choice has to stay stored in the dialog object.
		dlg.dispose();
		return dlg.buttonSelected();
	}

	/**
	 * perform validation of the text fields
	 */
	protected void performValidation() throws Exception
	{
		m_mainPanel.validateTextFields();
	}

	/**
	 * get file date
	 * 
	 * @return file date
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   15 Apr 2008 10:34:02  $";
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
		return "$Revision:   1.3  $";
	}
}
