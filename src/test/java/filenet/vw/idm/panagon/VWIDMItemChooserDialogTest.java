package filenet.vw.idm.panagon;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import filenet.vw.idm.panagon.api.VWIDMServiceTest;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMLibrary;

/**
 * The attachment picker's browse dialog (mode 95, as the administrator and console open it) on
 * the integration service: open a folder of a library and choose a document.
 */
public class VWIDMItemChooserDialogTest
{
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
	public void picksADocumentInAFolder() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		IVWIDMFactory factory = VWIDMServiceTest.factory();
		IVWIDMLibrary lib = factory.getIDMLibrary("DocLib");
		lib.logon("alice", "alice1", "");
		final IDMItem folder = (IDMItem) lib.getFolder("{F0000002}");
		final IDMItem doc = (IDMItem) lib.getDocument("{D0000002}");
		IVWIDMDialog dialog = factory.getBrowseDialog(null, 95, "Select", null);

		Thread driver = new Thread(() -> {
			try
			{
				VWIDMItemChooserDialog dlg = null;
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
					if (panel.setSelectedItem(doc))
						panel.onApprove();
					else
						panel.onCancel();
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
		driver.start();
		assertEquals(0, dialog.showDialog(null));
		assertEquals("Invoice 1002", dialog.getSelectedItem().getLabel());
		assertEquals("{D0000002}:1", dialog.getSelectedItem().getId());
	}
}
