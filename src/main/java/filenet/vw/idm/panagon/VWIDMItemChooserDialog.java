package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;

/**
 * The library item chooser the factory's browse and open dialogs show: a browse view over the
 * neighborhood (or one library) and a search view ({@link VWIDMSelectionPanel}). The browse mode
 * is read as flags: 1 browsing only (no check-out/copy choice), 2 folders may be chosen too,
 * 4 all libraries, 32 only workflow definitions (for links), 64 with an "Other..." button
 * (showDialog then returns 2), 128 folders only (a save dialog). showDialog returns 0 when an
 * item was chosen and 1 when the dialog was cancelled.
 */
class VWIDMItemChooserDialog extends VWModalDialog implements IVWIDMDialog
{
	private static final long serialVersionUID = 7440L;

	private int m_browseMode = 0;
	private String m_libraryId = null;
	private IVWIDMItem m_contextItem = null;
	private String m_buttonText = null;
	private int m_buttonMnemonic = -1;
	private String m_buttonToolTip = null;
	private IVWIDMItem m_selectedItem = null;
	private int m_mode = 0;
	private int m_status = 1;
	private Cursor m_savedCursor = null;

	public VWIDMItemChooserDialog(IVWIDMItem contextItem, int browseMode, String libraryId)
	{
		super((Frame) null);
		m_contextItem = contextItem;
		m_browseMode = browseMode;
		m_libraryId = libraryId;
		setTitle(VWResource.s_defaultTitle);
	}

	//==========================================================================
	// IVWIDMDialog
	//==========================================================================
	/** After an approve: 1 check out, 2 copy, 0 a folder was chosen. */
	public int getMode()
	{
		return m_mode;
	}

	public IVWIDMItem getSelectedItem()
	{
		return m_selectedItem;
	}

	public void setButtonText(String buttonText)
	{
		m_buttonText = buttonText;
	}

	public void setButtonMnemonic(String buttonMnemonic)
	{
		m_buttonMnemonic = buttonMnemonic == null ? -1 : VWStringUtils.stringToMnemonic(buttonMnemonic);
	}

	public void setButtonTooltip(String buttonToolTip)
	{
		m_buttonToolTip = buttonToolTip;
	}

	/** Ignored: the chooser picks library items, not files. */
	public void setFilename(String fileName) throws VWException
	{
	}

	public int showDialog(Container parent) throws VWException
	{
		// The start is the one library when an id is given. Otherwise it is the context item when
		// that is an IDMItem directory, and otherwise the neighborhood root.
		IDMItem start = null;
		if (m_libraryId != null)
			start = IDMItem.getItem(1, m_libraryId, null);
		else if (m_contextItem instanceof IDMItem && ((IDMItem) m_contextItem).isDirectory())
			start = (IDMItem) m_contextItem;
		else
			start = IDMItem.getRoot();
		try
		{
			// Only a library start needs a logon. Declining the logon counts as a cancel (1), and
			// no chooser is shown.
			if (start instanceof IDMLibrary && !((IDMLibrary) start).logon(parent))
				return 1;
		}
		catch (VWException e)
		{
			// A VWException passes through as it is; any other failure is wrapped in one.
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException("idm.panagon.VWIDMItemChooserDialog.logon", "{0}", e.getLocalizedMessage());
		}

		// These are reset before each showing, so a dialog shown again returns 1 and no item
		// unless a new choice is made.
		m_status = 1;
		m_selectedItem = null;
		VWIDMSelectionPanel panel = new VWIDMSelectionPanel(this, start);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Drops the panel of an earlier showing so that panels don't pile up.
		getContentPane().removeAll();
		getContentPane().add(panel, BorderLayout.CENTER);
		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_itemChooserDialogDim);
		// Falls back to 640 x 420 when the resource size doesn't parse.
		setSize(dim != null ? dim : new Dimension(640, 420));
		setLocationRelativeTo(parent);
		setVisible(true);
		dispose();
		// This is the status that approve, cancel or other set before hiding the dialog. Closing
		// it any other way leaves the 1 set above.
		return m_status;
	}

	//==========================================================================
	// What the chooser's panels ask
	//==========================================================================
	void approve(IDMItem item, int mode)
	{
		m_selectedItem = item;
		m_mode = mode;
		m_status = 0;
		setVisible(false);
	}

	void cancel()
	{
		m_status = 1;
		setVisible(false);
	}

	void other()
	{
		m_status = 2;
		setVisible(false);
	}

	public int getDialogType()
	{
		// Folders-only mode (128) is a save dialog; every other mode is an open dialog.
		return isDirectorySelectionOnly() ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG;
	}

	public String getApproveButtonText()
	{
		return m_buttonText;
	}

	public int getApproveButtonMnemonic()
	{
		return m_buttonMnemonic;
	}

	public String getApproveButtonToolTipText()
	{
		return m_buttonToolTip;
	}

	/** Bit 16 is set by the browse-only callers (import 17, link 49, attachments 95); the open dialog (1) reads the mode. */
	public boolean isBrowsingOnly()
	{
		return (m_browseMode & 16) != 0;
	}

	public boolean isDirectorySelectionEnabled()
	{
		// True for either folder flag, e.g. mode 2 or 130, so flag 128 alone also lets folders be
		// chosen.
		return (m_browseMode & (2 | 128)) != 0;
	}

	public boolean showAllItems()
	{
		return (m_browseMode & 4) != 0;
	}

	public boolean showOnlyWfDefForLink()
	{
		return (m_browseMode & 32) != 0;
	}

	public boolean isBrowseModeWithOther()
	{
		return (m_browseMode & 64) != 0;
	}

	public boolean isDirectorySelectionOnly()
	{
		return (m_browseMode & 128) != 0;
	}

	/** The id of the one library shown, or null for all. */
	public String showOnlyThisLib()
	{
		return m_libraryId;
	}

	public void setWaitCursor()
	{
		// Only the first call saves the cursor, so nested waits keep the cursor from before the
		// first one.
		if (m_savedCursor == null)
			m_savedCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void restoreCursor()
	{
		// Falls back to the default cursor when nothing was saved, and clears the saved one for
		// the next wait.
		setCursor(m_savedCursor != null ? m_savedCursor : Cursor.getDefaultCursor());
		m_savedCursor = null;
	}
}
