package filenet.vw.apps.designer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSimpleInstruction;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.design.canvas.VWDesignerTabbedCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.VWProcessCanvasPanel;
import filenet.vw.toolkit.design.palette.VWStepPaletteItemUI;
import filenet.vw.toolkit.design.palette.VWStepPalettePanel;
import filenet.vw.toolkit.design.palette.VWStepPaletteWrapper;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.VWWebServiceUtils;
import filenet.vw.toolkit.design.property.steps.VWGeneralStepGeneralTab;
import filenet.vw.toolkit.design.property.steps.VWLaunchStepParametersTab;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.design.property.steps.VWStepRuleTab;
import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.toolkit.design.property.steps.systeminstructions.VWDBExecutePropertiesPanel;
import filenet.vw.toolkit.design.property.steps.systeminstructions.VWInvokePropertiesPanel;
import filenet.vw.toolkit.design.property.tables.VWAssignmentsTableModel;
import filenet.vw.toolkit.design.property.tables.VWRouteWeightTableModel;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStepFactory;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowMapPane;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.pe.PEStandin;

/**
 * Designer jobs that run headless: a bare new definition saved as XPDL and opened again, a
 * collection transferred to the process-engine stand-in and launched, and the step property
 * panels writing what is typed back to the step (system instruction parameters, routing,
 * assignments).
 */
public class VWDesignerJobsTest
{
    /** A general step (Review, queue Inbox) after the launch step, and a database execute step. */
    private static VWWorkflowDefinition sample(String name) throws Exception
    {
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName(name);
        wf.createFieldUsingString("Amount", "0", 1, false);
        VWMapDefinition map = wf.getMainMap();
        VWStepDefinition review = map.createStep("Review");
        VWStepUtils.setStepType(review, Integer.valueOf(2));
        review.setQueueName("Inbox");
        map.getStep(0).createRoute(review.getStepId());
        VWMapNode db = VWStepFactory.createSystemStep(map, "Store", new Point(300, 60), 37);
        review.createRoute(db.getStepId(), "Amount > 100", "Big");
        return wf;
    }

    private static Component find(Container parent, Class type)
    {
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if (type.isInstance(c))
                return c;
            // a combo box's own editor field is not one of the panel's fields
            if (c instanceof Container && !(c instanceof JComboBox) && (c = find((Container) c, type)) != null)
                return c;
        }
        return null;
    }

    private static void findAll(Container parent, Class type, java.util.List found)
    {
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if (type.isInstance(c))
                found.add(c);
            else if (c instanceof Container)
                findAll((Container) c, type, found);
        }
    }

    private static JDialog showingDialog() throws InterruptedException
    {
        for (int n = 0; n < 200; n++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w;
        throw new AssertionError("no dialog");
    }

    /** Job: a step's General tab, New..., name and URL, OK: the new step processor is offered for the step. */
    @Test(timeout = 60000)
    public void registeredStepProcessorIsOffered() throws Exception
    {
        PEStandin standin = new PEStandin();
        JFrame frame = new JFrame();
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWDesignerCoreData core = new VWDesignerCoreData(new VWSessionInfo(frame, null, s));
            VWGeneralStepGeneralTab tab = new VWGeneralStepGeneralTab(2);
            tab.init(new VWAuthPropertyData(core));
            java.util.List buttons = new java.util.ArrayList();
            findAll(tab, AbstractButton.class, buttons);
            for (Object b : buttons)
                if (((AbstractButton) b).getText().endsWith("..."))
                    SwingUtilities.invokeLater(((AbstractButton) b)::doClick);   // New...

            JDialog dialog = showingDialog();
            java.util.List fields = new java.util.ArrayList();
            findAll(dialog.getContentPane(), JTextField.class, fields);
            java.util.List dialogButtons = new java.util.ArrayList();
            findAll(dialog.getContentPane(), AbstractButton.class, dialogButtons);
            SwingUtilities.invokeAndWait(() -> {
                ((JTextField) fields.get(0)).setText("MyProcessor");
                ((JTextField) fields.get(1)).setText("MyProcessor/index.html");
                for (Object b : dialogButtons)
                    if ("OK".equals(((AbstractButton) b).getText()))
                        ((AbstractButton) b).doClick();
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(!dialog.isShowing());

            JComboBox combo = (JComboBox) find(tab, JComboBox.class);
            java.util.List names = new java.util.ArrayList();
            for (int i = 0; i < combo.getItemCount(); i++)
                names.add(combo.getItemAt(i));
            assertTrue(names.toString(), names.contains("MyProcessor"));
            // kept under the region's web application (Workplace, 1)
            assertEquals("MyProcessor/index.html", core.getDataDictionary().getSystemConfiguration()
                .getStepProcessorInfoDefinition("MyProcessor").getLocations().get(Integer.valueOf(1)));
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
        }
    }

    /** The process-engine stand-in with the base work class every new workflow inherits. */
    private static PEStandin baseClassStandin() throws Exception
    {
        System.setProperty("standin.pe.workflows", "stubs/pe-workflows/WorkObjectEx.xml");
        try
        {
            return new PEStandin();
        }
        finally
        {
            System.clearProperty("standin.pe.workflows");
        }
    }

    /** File > New with the workflow added, as the designer opens it: its process canvas. */
    private static VWProcessCanvasPanel openInDesigner(VWDesignerCoreData core, VWWorkflowDefinition wf) throws Exception
    {
        VWDesignerTabbedCanvasPanel tabs = new VWDesignerTabbedCanvasPanel();
        SwingUtilities.invokeAndWait(() -> {
            tabs.init(core);
            core.getProcessMenuHelper();
            core.getCoordinationEventNotifier().sendCoordinationEvent(tabs, 700, new VWWorkflowCollectionDefinition());
            try
            {
                core.getProcessMenuHelper().addWorkflowDefinition(wf, null);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        return (VWProcessCanvasPanel) find(tabs, VWProcessCanvasPanel.class);
    }

    /** Job: File > Open of a saved .pep, a change, File > Save: the change is written to the opened file. */
    @Test(timeout = 60000)
    public void saveAfterOpenWritesOpenedFile() throws Exception
    {
        File file = File.createTempFile("flow", ".pep");
        try
        {
            saveAfterOpen(file, file.getAbsolutePath());
        }
        finally
        {
            file.delete();
        }
    }

    /** Job: a start with /docId= and a bare file name, a change, File > Save: the file is written, not null + its name. */
    @Test(timeout = 60000)
    public void saveAfterBareNameOpenWritesOpenedFile() throws Exception
    {
        File file = File.createTempFile("flow", ".pep", new File(System.getProperty("user.dir")));
        try
        {
            saveAfterOpen(file, file.getName());
        }
        finally
        {
            file.delete();
            new File("null" + file.getName()).delete();
        }
    }

    /** Job: File > Save when no backup can be made (a stale .backup that cannot be removed): the saved file stays. */
    @Test(timeout = 60000)
    public void saveWithoutBackupKeepsSavedFile() throws Exception
    {
        File file = File.createTempFile("flow", ".pep");
        File stale = new File(file.getPath() + ".backup", "stale");
        try
        {
            stale.getParentFile().mkdir();
            stale.createNewFile();
            saveAfterOpen(file, file.getAbsolutePath());
        }
        finally
        {
            stale.delete();
            stale.getParentFile().delete();
            file.delete();
        }
    }

    /** A workflow written to the file, opened as path, the subject changed and saved: the file holds the change. */
    private static void saveAfterOpen(File file, String path) throws Exception
    {
        PEStandin standin = baseClassStandin();
        JFrame frame = new JFrame();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            sample("Flow").write(out);
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWDesignerCoreData core = new VWDesignerCoreData(new VWSessionInfo(frame, null, s));
            openedInDesigner(core, path);
            SwingUtilities.invokeAndWait(() -> core.getProcessMenuHelper().getWorkflowCollectionDefinition().getMainWorkflow().setSubject("\"Changed\""));
            SwingUtilities.invokeLater(core.getDesignerDocumentHelper()::performSaveItemAction);
            assertSaved(file, "Changed");
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
        }
    }

    /** The designer with a new workflow, as it starts, then File > Open of path (which closes the new workflow's tab). */
    private static VWDesignerTabbedCanvasPanel openedInDesigner(VWDesignerCoreData core, String path) throws Exception
    {
        VWDesignerTabbedCanvasPanel tabs = new VWDesignerTabbedCanvasPanel();
        SwingUtilities.invokeAndWait(() -> {
            tabs.init(core);
            core.getProcessMenuHelper();
            core.getDesignerDocumentHelper().performNewItemAction();
            core.getDesignerDocumentHelper().openLocalFile(path);
        });
        return tabs;
    }

    /** Clicks the menu's item of that text on the event thread, later. */
    private static void clickLater(JMenu menu, String text)
    {
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText().replace("&", "")))
                SwingUtilities.invokeLater(menu.getItem(i)::doClick);
    }

    /** After an action started on the event thread: it, or its error dialog, has run, and no dialog shows. */
    private static void assertNoDialog() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows())
            assertTrue(w instanceof JDialog ? ((JDialog) w).getTitle() : "", !(w instanceof JDialog && w.isShowing()));
    }

    /** After a save started on the event thread: no (error) dialog shows, and the file holds the text. */
    private static void assertSaved(File file, String text) throws Exception
    {
        assertNoDialog();
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(text));
    }

    /** Job: the palette's File > Open of a saved palette, a step added, File > Save: the opened file is written. */
    @Test(timeout = 60000)
    public void paletteSaveAfterOpenWritesOpenedFile() throws Exception
    {
        PEStandin standin = new PEStandin();
        JFrame frame = new JFrame();
        File file = File.createTempFile("palette", ".xml");
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWDesignerCoreData core = new VWDesignerCoreData(new VWSessionInfo(frame, null, s));
            VWStepPalettePanel panel = new VWStepPalettePanel();
            panel.initialize(new VWAuthPropertyData(core));
            VWStepPaletteWrapper mine = (VWStepPaletteWrapper) ((JComboBox) find(panel, JComboBox.class)).getSelectedItem();
            mine.saveStepPaletteToFile(file.getPath());
            Method open = VWStepPalettePanel.class.getDeclaredMethod("openLocalFile", String.class, VWStepPaletteWrapper.class);
            open.setAccessible(true);
            open.invoke(panel, file.getAbsolutePath(), mine);          // as the palette's File > Open does with the chosen file
            mine.addStep(sample("P").getMainMap().getStep(1), false);
            clickLater((JMenu) ((JMenuBar) find(panel, JMenuBar.class)).getMenu(0).getItem(0), "Save");
            assertSaved(file, "Review");
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
            file.delete();
        }
    }

    /** Job: a step added to My Palette, the workflow's tab closed, the save prompt closed: the tab stays, so does the step. */
    @Test(timeout = 60000)
    public void closedSavePromptKeepsPalette() throws Exception
    {
        PEStandin standin = new PEStandin();
        JFrame frame = new JFrame();
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWStepPalettePanel panel = new VWStepPalettePanel();
            panel.initialize(new VWAuthPropertyData(new VWDesignerCoreData(new VWSessionInfo(frame, null, s))));
            VWStepPaletteWrapper mine = (VWStepPaletteWrapper) ((JComboBox) find(panel, JComboBox.class)).getSelectedItem();
            mine.addStep(sample("P").getMainMap().getStep(1), false);
            boolean[] okayToClose = { true };
            SwingUtilities.invokeLater(() -> okayToClose[0] = panel.saveChanges());   // as closing the tab asks
            JDialog prompt = showingDialog();
            SwingUtilities.invokeAndWait(() -> prompt.dispatchEvent(new java.awt.event.WindowEvent(prompt, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            assertNoDialog();
            assertTrue(!okayToClose[0] && mine.isDirty());
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
        }
    }

    /** Job: File > New, File > Open of a workflow, a step of Basic, the palette's Action > Copy to My Palette: no error dialog. */
    @Test(timeout = 60000)
    public void copyToMyPaletteAfterOpen() throws Exception
    {
        PEStandin standin = baseClassStandin();
        JFrame frame = new JFrame();
        File file = File.createTempFile("flow", ".pep");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            sample("Flow").write(out);
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWSessionInfo info = new VWSessionInfo(frame, null, s);
            info.setProperty("step_palettes", "filenet/vw/apps/designer/palettes/Basic");
            VWDesignerTabbedCanvasPanel tabs = openedInDesigner(new VWDesignerCoreData(info), file.getAbsolutePath());
            VWStepPalettePanel panel = (VWStepPalettePanel) find(tabs, VWStepPalettePanel.class);
            Component step = find(panel, VWStepPaletteItemUI.class);
            SwingUtilities.invokeAndWait(() -> step.dispatchEvent(new MouseEvent(step, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
            clickLater(((JMenuBar) find(panel, JMenuBar.class)).getMenu(0), "Copy to My Palette");
            assertNoDialog();
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
            file.delete();
        }
    }

    /** Job: an open workflow, Action > Print Preview...: the preview opens (no printer is needed). */
    @Test(timeout = 60000)
    public void printPreviewItemOpensPreview() throws Exception
    {
        PEStandin standin = baseClassStandin();
        JFrame frame = new JFrame();
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWDesignerCoreData core = new VWDesignerCoreData(new VWSessionInfo(frame, null, s));
            JMenu actionMenu = new JMenu();
            openInDesigner(core, sample("Preview")).initializeActionMenu(actionMenu);
            JMenuItem preview = null;
            for (int i = 0; i < actionMenu.getItemCount(); i++)
                if (actionMenu.getItem(i) != null && actionMenu.getItem(i).getText().startsWith("Print Preview"))
                    preview = actionMenu.getItem(i);
            SwingUtilities.invokeLater(preview::doClick);

            JDialog dialog = showingDialog();
            assertEquals("Print Preview", dialog.getTitle());
            SwingUtilities.invokeAndWait(dialog::dispose);
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
        }
    }

    /** Job: a step clicked on the map, Edit > Cut, Copy and Delete are enabled; Delete takes the step off the map. */
    @Test(timeout = 60000)
    public void editMenuDeletesSelectedStep() throws Exception
    {
        PEStandin standin = baseClassStandin();
        JFrame frame = new JFrame();
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWDesignerCoreData core = new VWDesignerCoreData(new VWSessionInfo(frame, null, s));
            VWProcessCanvasPanel canvas = openInDesigner(core, sample("Edit"));
            JMenu editMenu = new JMenu();
            canvas.initializeEditMenu(editMenu);
            java.util.Map items = new java.util.HashMap();
            for (int i = 0; i < editMenu.getItemCount(); i++)
                if (editMenu.getItem(i) != null)
                    items.put(editMenu.getItem(i).getText(), editMenu.getItem(i));
            VWBaseWorkflowMapPane map = canvas.getWorkflowPane().getActiveMapPane();
            VWMapNode store = map.getMap().getMapDefinition().getStep(2);
            Point at = map.findStep(store).getImageCenterLocation();
            SwingUtilities.invokeAndWait(() -> map.mouseClicked(new MouseEvent(map, MouseEvent.MOUSE_CLICKED, 0, 0, at.x, at.y, 1, false)));
            for (String name : new String[] { "Cut", "Copy", "Delete" })
                assertTrue(name, ((JMenuItem) items.get(name)).isEnabled());

            SwingUtilities.invokeAndWait(((JMenuItem) items.get("Delete"))::doClick);
            assertNull(map.findStep(store));
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
        }
    }

    /** Job: Insert > Imported Visio File... of a workflow named as the open one, not renamed: its tab shows the imported one. */
    @Test(timeout = 60000)
    public void importedWorkflowReplacesOpenOne() throws Exception
    {
        PEStandin standin = baseClassStandin();
        JFrame frame = new JFrame();
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWDesignerCoreData core = new VWDesignerCoreData(new VWSessionInfo(frame, null, s));
            VWProcessCanvasPanel canvas = openInDesigner(core, sample("Flow"));
            Container tabs = SwingUtilities.getAncestorOfClass(VWDesignerTabbedCanvasPanel.class, canvas);
            VWWorkflowCollectionDefinition imported = new VWWorkflowCollectionDefinition();
            imported.addWorkflow(sample("Flow"));
            Method add = core.getProcessMenuHelper().getClass().getDeclaredMethod("addImportedWorkflows", VWWorkflowCollectionDefinition.class, boolean.class);
            add.setAccessible(true);                                   // as the import wizard's Finish does
            SwingUtilities.invokeAndWait(() -> {
                try { add.invoke(core.getProcessMenuHelper(), imported, false); } catch (Exception e) { throw new RuntimeException(e); }
            });
            VWProcessCanvasPanel shown = (VWProcessCanvasPanel) find(tabs, VWProcessCanvasPanel.class);
            assertTrue(shown.getAuthPropertyData().getWorkflowDefinition() == imported.getWorkflows()[0]);
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
        }
    }

    /** Job: File > New, then Save as XPDL and Open: the bare definition reads back. */
    @Test
    public void bareNewDefinitionReadsBack() throws Exception
    {
        VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
        collection.addWorkflow(new VWWorkflowDefinition());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        collection.write(out);
        VWWorkflowDefinition wf = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out.toByteArray())).getWorkflows()[0];
        assertEquals(1, wf.getMainMap().getSteps().length);
        assertEquals(0, wf.getMainMap().getStartStep().getStepId());
    }

    /** Saves a workflow with one system step (from the palette, as dropped) after its launch step as XPDL and reads the step back. */
    private static VWCompoundStepDefinition systemStepReadBack(int nActionType) throws Exception
    {
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName("A");
        VWMapNode step = VWStepFactory.createSystemStep(wf.getMainMap(), "S", new Point(200, 60), nActionType);
        wf.getMainMap().getStep(0).createRoute(step.getStepId());
        VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
        collection.addWorkflow(wf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        collection.write(out);
        VWMapNode back = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out.toByteArray()))
            .getWorkflows()[0].getMainMap().getSteps()[1];
        assertEquals("S", back.getName());
        return (VWCompoundStepDefinition) back;
    }

    /** Job: an Assign step, no assignments yet, saved as XPDL and opened: it keeps its instruction. */
    @Test
    public void emptyAssignStepReadsBack() throws Exception
    {
        VWCompoundStepDefinition back = systemStepReadBack(0);
        assertEquals(1, back.getInstructions().length);
        assertEquals(0, back.getInstructions()[0].getAction());
    }

    /** Job: an Invoke step, no partner link chosen yet, saved as XPDL and opened. */
    @Test
    public void invokeStepWithoutPartnerLinkReadsBack() throws Exception
    {
        assertEquals(39, systemStepReadBack(39).getInstructions()[0].getAction());
    }

    /** Job: transfer the collection to the engine, launch: the work object waits in Inbox. */
    @Test
    public void transferredCollectionLaunches() throws Exception
    {
        PEStandin standin = new PEStandin();
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
            collection.addWorkflow(sample("DesignerJob"));
            VWTransferResult tr = s.transferWFCollection(collection, "DesignerJob", false, true);
            assertTrue(Arrays.toString(tr.getErrors()), tr.success());
            s.createWorkflow("DesignerJob").doDispatch();
            assertEquals(1, s.getQueue("Inbox").createQuery(null, null, null, VWQueue.QUERY_READ_LOCKED, null, null, 1).fetchCount());
            s.logoff();
        }
        finally
        {
            standin.stop();
        }
    }

    /** A system step's General panel writes each parameter typed to the step's instruction. */
    @Test
    public void instructionParametersAreWrittenBack() throws Exception
    {
        VWMapNode db = sample("P").getMainMap().getStep(2);
        VWAuthPropertyData data = new VWAuthPropertyData(null);
        VWDBExecutePropertiesPanel panel = new VWDBExecutePropertiesPanel();
        panel.init(data);
        data.getSelectionChangeEventNotifier().notifySelectionChange(ItemEvent.SELECTED, db);

        VWTable table = (VWTable) find(panel, VWTable.class);
        assertEquals(2, table.getRowCount());                      // database, procedure
        table.getModel().setValueAt("Orders", 0, 1);
        table.getModel().setValueAt("store_order", 1, 1);
        VWSimpleInstruction inst = (VWSimpleInstruction) ((VWCompoundStepDefinition) db).getInstructions()[0];
        assertArrayEquals(new String[] { "Orders", "store_order" }, inst.getParams());
        assertTrue(data.getIsDirty());
    }

    /** The Routing tab writes join, split and route conditions back to the step. */
    @Test
    public void routingTabWritesBack() throws Exception
    {
        VWMapNode review = sample("R").getMainMap().getStep(1);
        VWAuthPropertyData data = new VWAuthPropertyData(null);
        VWStepRoutingTab tab = new VWStepRoutingTab(true, true, 5);
        tab.init(data);
        data.getSelectionChangeEventNotifier().notifySelectionChange(ItemEvent.SELECTED, review);

        VWTable table = (VWTable) find(tab, VWTable.class);
        assertEquals("Amount > 100", table.getValueAt(0, 1));
        table.getModel().setValueAt("Amount > 500", 0, 1);
        assertEquals("Amount > 500", review.getNextRoutes()[0].getCondition());
        table.getModel().setValueAt(" ", 0, 1);
        assertNull(review.getNextRoutes()[0].getCondition());

        JComboBox join = (JComboBox) find(tab, JComboBox.class);
        join.setSelectedIndex(0);                                  // collector: wait for all
        assertEquals(1, review.getJoinType());
    }

    /** Assignments typed in the table become the step's pre-assignments, in the table's order. */
    @Test
    public void assignmentsWrittenBackInOrder() throws Exception
    {
        VWStepDefinition review = (VWStepDefinition) sample("A").getMainMap().getStep(1);
        VWAuthPropertyData data = new VWAuthPropertyData(null);
        VWAssignmentsTableModel model = new VWAssignmentsTableModel(VWAssignmentsTableModel.PRE, data, review);
        model.setValueAt("Amount", 0, 0);                          // the blank row makes a new one
        model.setValueAt("Amount + 1", 0, 1);
        model.setValueAt("F_Subject", 1, 0);
        model.setValueAt("\"late\"", 1, 1);
        model.up(1);
        String[][] pre = review.getPreAssignments();
        assertEquals(2, pre.length);
        assertArrayEquals(new String[] { "F_Subject", "\"late\"" }, pre[0]);
        assertArrayEquals(new String[] { "Amount", "Amount + 1" }, pre[1]);
        model.deleteItem(0);
        assertEquals(1, review.getPreAssignments().length);
        assertEquals(2, model.getRowCount());
    }

    /** An invoke step's General tab writes operation and message expressions to the instruction. */
    @Test
    public void invokeGeneralTabWritesBack() throws Exception
    {
        VWWorkflowDefinition wf = sample("I");
        VWMapNode call = VWStepFactory.createSystemStep(wf.getMainMap(), "Call", new Point(300, 200), 39);
        VWAuthPropertyData data = new VWAuthPropertyData(null);
        VWInvokePropertiesPanel panel = new VWInvokePropertiesPanel();
        panel.init(data);
        data.getSelectionChangeEventNotifier().notifySelectionChange(ItemEvent.SELECTED, call);

        JTextField operation = (JTextField) find(panel, JTextField.class);   // operation, then messages
        operation.setText("getQuote");
        VWInvokeInstruction invoke = (VWInvokeInstruction) ((VWCompoundStepDefinition) call).getInstructions()[0];
        assertEquals("getQuote", invoke.getOperationName());
        assertTrue(data.getIsDirty());
    }

    /** The Rules tab runs the checked rule sets before the step, in the workflow's order. */
    @Test
    public void rulesTabWritesRuleSetsInWorkflowOrder() throws Exception
    {
        VWWorkflowDefinition wf = sample("Rules");
        wf.createRuleSet("CheckLimits");
        wf.createRuleSet("Route");
        VWMapNode review = wf.getMainMap().getStep(1);
        VWAuthPropertyData data = new VWAuthPropertyData(null);
        data.setWorkflowDefinitions(wf, null);
        VWStepRuleTab tab = new VWStepRuleTab(5);
        tab.init(data);
        data.getSelectionChangeEventNotifier().notifySelectionChange(ItemEvent.SELECTED, review);

        VWTable table = (VWTable) find(tab, VWTable.class);
        assertEquals(2, table.getRowCount());
        table.getModel().setValueAt(Boolean.TRUE, 1, 1);           // Route, before execution
        table.getModel().setValueAt(Boolean.TRUE, 0, 1);           // CheckLimits, before execution
        assertArrayEquals(new String[] { "CheckLimits", "Route" }, review.getRuleSetNames(0));
        table.getModel().setValueAt(Boolean.FALSE, 0, 1);
        assertArrayEquals(new String[] { "Route" }, review.getRuleSetNames(0));
        assertNull(review.getRuleSetNames(2));
    }

    /** A step's Parameters tab on queue WSRequest (Invoke, Reply) with the step on Invoke: Reply is offered too. */
    @Test(timeout = 60000)
    public void parametersTabOffersOperationsAfterCurrentOne() throws Exception
    {
        PEStandin standin = new PEStandin();
        JFrame frame = new JFrame();
        try
        {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWAuthPropertyData data = new VWAuthPropertyData(new VWDesignerCoreData(new VWSessionInfo(frame, null, s)));
            VWStepDefinition review = (VWStepDefinition) sample("O").getMainMap().getStep(1);
            review.setQueueName("WSRequest");
            review.setOperationName("Invoke");
            Constructor create = Class.forName("filenet.vw.toolkit.design.property.steps.VWGeneralStepParametersTab").getDeclaredConstructor(int.class);
            create.setAccessible(true);                                // as VWGeneralStepPropertyTabs makes it
            VWLaunchStepParametersTab tab = (VWLaunchStepParametersTab) create.newInstance(5);
            tab.init(data);
            data.getSelectionChangeEventNotifier().notifySelectionChange(ItemEvent.SELECTED, review);

            JComboBox operations = (JComboBox) find(tab, JComboBox.class);
            java.util.List names = new java.util.ArrayList();
            for (int i = 0; i < operations.getItemCount(); i++)
                names.add(operations.getItemAt(i));
            assertEquals(Arrays.asList("(None)", "Invoke", "Reply"), names);
            assertEquals("Invoke", operations.getSelectedItem());
            s.logoff();
        }
        finally
        {
            frame.dispose();
            standin.stop();
        }
    }

    /** The diagram's process property panel (diagram mode's process tab) on the workflow, and its name field. */
    private static JTextField processNameField(VWAuthPropertyData data) throws Exception
    {
        Constructor create = Class.forName("filenet.vw.toolkit.design.canvas.process.diagram.VWDiagramProcessPropertyPanel")
            .getDeclaredConstructor(VWAuthPropertyData.class);
        create.setAccessible(true);                                    // as VWDiagramPropertyPanel makes it
        return (JTextField) find((Container) create.newInstance(data), JTextField.class);
    }

    /** Job: the workflow renamed elsewhere (map change 555) while the process panel shows: its name is kept. */
    @Test
    public void processPanelKeepsNameOnRenameEvent() throws Exception
    {
        VWWorkflowDefinition wf = sample("Flow");
        VWAuthPropertyData data = new VWAuthPropertyData(null);
        data.setWorkflowDefinitions(wf, null);
        JTextField name = processNameField(data);
        data.getMapChangeEventNotifier().notifyMapChange(555);
        assertEquals("Flow", wf.getName());
        assertEquals("Flow", name.getText());
        assertTrue(!data.getIsDirty());
    }

    /** Job: a ~ typed before the process name, refused, its message closed: the field shows the name again. */
    @Test(timeout = 60000)
    public void processPanelRestoresRefusedName() throws Exception
    {
        VWWorkflowDefinition wf = sample("Flow");
        VWAuthPropertyData data = new VWAuthPropertyData(null);
        data.setWorkflowDefinitions(wf, null);
        JTextField name = processNameField(data);
        FutureTask typed = new FutureTask(() -> { name.setCaretPosition(0); name.replaceSelection("~"); }, null);
        SwingUtilities.invokeLater(typed);
        JDialog message = showingDialog();
        SwingUtilities.invokeAndWait(message::dispose);
        typed.get();                                                   // what it left to do later is queued
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Flow", wf.getName());
        assertEquals("Flow", name.getText());
    }

    /** Route weights typed for the simulation are kept on the routes and summed. */
    @Test
    public void routeWeightsKeptOnTheRoutes() throws Exception
    {
        VWWorkflowDefinition wf = sample("W");
        VWMapNode review = wf.getMainMap().getStep(1);
        review.createRoute(wf.getMainMap().createStep("Other").getStepId());
        VWRouteWeightTableModel model = new VWRouteWeightTableModel(new VWAuthPropertyData(null));
        model.reinitialize(review);
        model.setValueAt("70", 0, 1);
        model.setValueAt("45", 1, 1);
        model.setValueAt("-5", 1, 1);                              // refused, 45 stays
        assertEquals(115, model.getTotalWeight());
        model.reinitialize(review);
        assertEquals(Integer.valueOf(70), model.getValueAt(0, 1));
    }

    /** Job: an XML data field's schema typed in: an entity the schema names in a file is not read. */
    @Test
    public void schemaDoesNotReadExternalEntity() throws Exception
    {
        File declared = File.createTempFile("item", ".xml");
        declared.deleteOnExit();
        Files.write(declared.toPath(), "<xs:element name=\"Item\"/>".getBytes("UTF-8"));
        String schema = "<!DOCTYPE xs:schema [<!ENTITY item SYSTEM \"" + declared.toURI() + "\">]>"
            + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">&item;<xs:element name=\"Item\"/></xs:schema>";
        VWWebServiceUtils utils = new VWWebServiceUtils(null);
        assertArrayEquals(new String[] { "Item" }, utils.getElementNamesFromSchema(schema));
        assertEquals(schema, utils.isValidSchema("S", schema));   // the file's Item is not a second one
        assertEquals("<Item></Item>", utils.getXMLTemplate("S", schema, "Item"));
    }
}
