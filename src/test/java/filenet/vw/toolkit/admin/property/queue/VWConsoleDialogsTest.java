/*
 * Builds console panels and dialogs with null or empty arguments and checks what they show by
 * walking their component trees with the generic all helper. The first test needs no screen: it
 * reads the web application table's column names and the wizard's label texts. The second realizes
 * an import dialog and a field selection dialog against a visible owner frame, so it is skipped
 * when the environment is headless.
 */
package filenet.vw.toolkit.admin.property.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.toolkit.admin.export.VWImportDialog;
import filenet.vw.toolkit.admin.property.base.VWConfigWebApplicationPanel;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.query.VWExposedFieldSelectionDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Test;

/**
 * What the console's dialogs show: the web applications table's two headers, the in-basket
 * wizard's queue label, the import instructions in full, and the field selection dialog over its
 * owner (the last two need a display).
 */
public class VWConsoleDialogsTest
{
	@Test
	public void webApplicationsHeadersAndWizardLabel() throws Exception
	{
		JTable table = all(new VWConfigWebApplicationPanel(null, new VWAttributeInfo(), null), JTable.class).get(0);
		assertEquals(VWResource.WebApplication, table.getColumnName(0));
		assertEquals(VWResource.URL, table.getColumnName(1));

		List<String> labels = new ArrayList<String>();
		for (JLabel l : all(new VWWorkBasketGeneralWizardPanel(null, new VWQueueDefinition[0]), JLabel.class))
			labels.add(l.getText());
		assertTrue(labels.toString(), labels.contains(VWResource.Queue));
		// The wizard must label its queue with the Queue resource text and must not use the
		// QueueComboBox text as a label.
		assertFalse(labels.toString(), labels.contains(VWResource.QueueComboBox));
	}

	@Test
	public void importInstructionsWholeAndSelectionDialogOverItsOwner() throws Exception
	{
		// Assume makes JUnit skip rather than fail without a display, since making a JFrame
		// visible throws HeadlessException there.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		JFrame owner = new JFrame();
		owner.setBounds(300, 200, 800, 600);
		owner.setVisible(true);
		try
		{
			JDialog dialog = new VWImportDialog(owner, null);
			// addNotify creates the native peer without showing the modal dialog, so layout can
			// run without blocking the test thread.
			dialog.addNotify();
			dialog.validate();
			// the wrapped text areas ask for their height once they know their width, as on the screen
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(dialog::validate);
			int seen = 0;
			for (JTextComponent text : all(dialog, JTextComponent.class))
				if (text.getText().equals(VWResource.ImportInstruction2) || text.getText().equals(VWResource.ImportProgressInstruction))
				{
					seen++;
					// Each of the two instruction texts must be at least as tall as it asks to be,
					// so no line is cut off, and never collapsed to zero height.
					assertTrue(text.getText(), text.getHeight() >= text.getPreferredSize().height && text.getHeight() > 0);
				}
			// Exactly two matches: one for each instruction resource, with no duplicates and none
			// left out of the dialog.
			assertEquals(2, seen);
			dialog.dispose();

			VWExposedFieldSelectionDialog fields = new VWExposedFieldSelectionDialog(new VWSessionInfo(owner, null));
			Rectangle r = fields.getBounds();
			// With owner bounds 300,200 and size 800x600 the owner's centre is (700, 500); the
			// selection dialog's centre must fall within one pixel of it on each axis.
			assertEquals(owner.getBounds().getCenterX(), r.getCenterX(), 1);
			assertEquals(owner.getBounds().getCenterY(), r.getCenterY(), 1);
			fields.dispose();
		}
		finally
		{
			owner.dispose();
		}
	}

	private static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> res = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			// Unlike a first-match search this collects every match in depth-first order and still
			// descends into containers that matched, so nested matches are included.
			if (type.isInstance(child))
				res.add(type.cast(child));
			if (child instanceof Container)
				res.addAll(all((Container) child, type));
		}
		return res;
	}
}
