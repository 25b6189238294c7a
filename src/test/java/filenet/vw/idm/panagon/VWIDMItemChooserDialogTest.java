/*
 * Opens the attachment picker through a table cell editor and waits on the test thread for the
 * chooser dialog to show. On the event thread it then selects a document in a folder and approves.
 * The test thread polls the table model until the cell holds a new attachment, then checks its
 * name, library and versioned id.
 */
package filenet.vw.idm.panagon;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Assume;
import org.junit.Test;

import filenet.vw.api.VWAttachment;
import filenet.vw.idm.panagon.api.VWIDMServiceTest;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;

/**
 * The attachment picker on the integration service, opened as the designer's attachment table
 * opens it: editing an attachment cell (VWFieldsCellEditor) shows the factory's browse dialog
 * (VWAttachmentSelectionHelper.browseForAttachment); a document chosen in a folder becomes the cell's attachment.
 */
public class VWIDMItemChooserDialogTest
{
	/**
	 * Searches depth-first for the first VWIDMSelectionPanel below c and returns null when there
	 * is none.
	 */
	private static VWIDMSelectionPanel find(Container c)
	{
		for (Component x : c.getComponents())
		{
			if (x instanceof VWIDMSelectionPanel)
				return (VWIDMSelectionPanel) x;
			if (x instanceof Container && find((Container) x) != null)
				return find((Container) x);
		}
		return null;
	}

	@Test(timeout = 60000)
	public void anAttachmentCellPicksADocumentInAFolder() throws Exception
	{
		// Skipped without a display, since real windows must show.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		IVWIDMLibrary lib = VWIDMServiceTest.factory().getIDMLibrary("DocLib");
		lib.logon("alice", "alice1", "");
		final IDMItem folder = (IDMItem) lib.getFolder("{F0000002}");
		final IDMItem doc = (IDMItem) lib.getDocument("{D0000002}");
		final VWAttachment empty = new VWAttachment();
		final DefaultTableModel model = new DefaultTableModel(new Object[][] { { empty } }, new Object[] { "Value" });
		final JTable table = new JTable(model);
		table.getColumnModel().getColumn(0).setCellEditor(new VWFieldsCellEditor(null, false));
		// The edit runs on the event thread, and the dialog is then awaited from the test thread.
		SwingUtilities.invokeAndWait(() -> table.editCellAt(0, 0));

		VWIDMItemChooserDialog dlg = null;
		// Polls every 100 ms; only the 60-second test timeout bounds this loop.
		while (dlg == null)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof VWIDMItemChooserDialog && w.isShowing())
					dlg = (VWIDMItemChooserDialog) w;
		}
		final VWIDMSelectionPanel panel = find(dlg.getContentPane());
		SwingUtilities.invokeAndWait(() -> {
			panel.setCurrentDirectory(folder);
			// If the document cannot be selected, the dialog is cancelled, the cell keeps its
			// empty attachment, and the wait below runs into the timeout.
			if (panel.setSelectedItem(doc))
				panel.onApprove();
			else
				panel.onCancel();
		});
		// Compares by identity with the empty attachment, so any new value stored by the editor
		// ends the wait.
		while (model.getValueAt(0, 0) == empty)
			Thread.sleep(100);
		VWAttachment att = (VWAttachment) model.getValueAt(0, 0);
		assertEquals("Invoice 1002", att.getAttachmentName());
		assertEquals("DocLib", att.getLibraryName());
		assertEquals("{D0000002}:1", att.getId());
	}
}
