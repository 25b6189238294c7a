/*
 * Drives the admin search pane only through its own Swing controls, found by walking its component
 * tree, against a PEStandin server. start() adds an indexed Customer field to the Inbox queue
 * definition, deploys a Claim workflow routed into Inbox, and launches three claims: Acme, Bolt,
 * Acme. Before each test, fresh panes are built and the result pane is registered as the search
 * pane's listener. Clicking Find Now therefore hands the search to the result pane, whose table
 * model the tests inspect.
 */
package filenet.vw.toolkit.admin.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.admin.result.VWAdminFieldsTableData;
import filenet.vw.toolkit.admin.result.VWAdminResultPane;
import filenet.vw.toolkit.admin.result.VWAdminResultTableModelBase;
import filenet.vw.toolkit.admin.result.VWAdminStatsInQueueTableModel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The administrator's search as the program joins it: the search pane, its query builder on the
 * definition of the queue chosen, and the result pane listening to it, against the process-engine
 * stand-in (started here on a free loopback port) holding three claims in the Inbox, which exposes
 * their Customer field.
 */
public class VWAdminSearchPaneTest
{
    private static PEStandin s_standin;
    private static VWSession s_session;

    private VWAdminSearchPane m_searchPane;
    private VWAdminResultPane m_resultPane;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        // Set before any pane is built, so Swing components can be created without a display.
        System.setProperty("java.awt.headless", "true");
        s_session = s_standin.logon("PEAdmin", "peadmin1");
        VWSystemConfiguration cfg = s_session.fetchSystemConfiguration();
        VWQueueDefinition inbox = cfg.getQueueDefinition("Inbox");
        // The field and its index are committed to the Inbox definition before the workflow is
        // transferred, so the query builder can later offer Customer; commit() must return null.
        inbox.createFieldDefinition("Customer", VWFieldType.FIELD_TYPE_STRING, 40);
        inbox.createIndexDefinition("ByCustomer", new String[] { "Customer" }, false);
        assertNull(cfg.commit());
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName("Claim");
        wf.setSubject("\"Claim\"");
        // The default is an empty string literal in expression form.
        wf.createFieldUsingString("Customer", "\"\"", VWFieldType.FIELD_TYPE_STRING, false);
        VWStepDefinition review = wf.getMainMap().createStep("Review");
        review.setQueueName("Inbox");
        wf.getLaunchStep().createRoute(review.getStepId());
        VWTransferResult tr = s_session.transfer(wf, "Claim", false, true);
        // The transfer errors become the failure message.
        assertTrue(Arrays.toString(tr.getErrors()), tr.success());
        for (int i = 1; i <= 3; i++)
        {
            VWStepElement launch = s_session.createWorkflow("Claim");
            launch.setParameterValue("F_Subject", "claim " + i, false);
            // Only i == 2 gets "Bolt", so a filter on Customer equal to Bolt matches just "claim
            // 2".
            launch.setParameterValue("Customer", i == 2 ? "Bolt" : "Acme", false);
            launch.doDispatch();
        }
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_session.logoff();
        s_standin.stop();
    }

    /** The panes joined as the administrator's core joins them. */
    @Before
    public void panes()
    {
        m_searchPane = new VWAdminSearchPane();
        m_resultPane = new VWAdminResultPane();
        // init comes before setSession, and the listener is added last, once both panes have their
        // session.
        m_searchPane.init(null);
        m_searchPane.setSession(s_session);
        m_resultPane.setSession(s_session, false);
        m_resultPane.setMainContainer(new JPanel());
        m_searchPane.addPerformSearchListener(m_resultPane);
    }

    @Test
    public void aFilterFromTheQueryBuilderFillsTheResultPane()
    {
        choose(VWResource.UserQueue, "Inbox(0)", VWResource.WorkObjects);
        // the query builder: field, operator (the first, equal), value, Insert
        JComboBox fields = combo(0, VWExposedFieldDefinition.class);
        for (int i = 0; i < fields.getItemCount(); i++)
            if (((VWExposedFieldDefinition) fields.getItemAt(i)).getName().equals("Customer"))
                fields.setSelectedIndex(i);
        // The first text field in the pane is taken as the value box of the query builder.
        JTextField value = all(m_searchPane, JTextField.class).get(0);
        value.setText("Bolt");
        // The Insert label comes from the utils resources, a different VWResource class from the
        // admin one imported above.
        button(filenet.vw.toolkit.utils.resources.VWResource.s_insert).doClick();
        button(VWResource.FindNow).doClick();

        VWAdminResultTableModelBase model = m_resultPane.getTableModel();
        assertEquals(1, m_resultPane.getResultsTable().getRowCount());
        int subject = -1;
        // Columns before getStartIndex() are skipped when looking for F_Subject.
        for (int i = model.getStartIndex(); i < model.getColumnCount(); i++)
            if (model.getColumnName(i).equals("F_Subject"))
                subject = i;
        // The cell holds a VWAdminFieldsTableData; "claim 2" proves the Bolt filter reached the
        // search.
        assertEquals("claim 2", ((VWAdminFieldsTableData) model.getObjectAt(0, subject)).getValue());
    }

    @Test
    public void statisticsOfAUserQueueAreSearchedAsQueueStatistics()
    {
        choose(VWResource.UserQueue, "Inbox(0)", VWResource.Statistics);
        button(VWResource.FindNow).doClick();
        // The message shows which model was built when it is not the queue statistics one.
        assertTrue(String.valueOf(m_resultPane.getTableModel()), m_resultPane.getTableModel() instanceof VWAdminStatsInQueueTableModel);
    }

    //==========================================================================
    // Helpers: the panes are driven through their own controls
    //==========================================================================
    /** Where to search (kind and name) and what to show, in the search pane's first three combo boxes. */
    private void choose(String scope, String name, String result)
    {
        // Each combo is looked up anew, so it is found as it stands after the previous choice; the
        // order is scope, name, result.
        combo(0, String.class).setSelectedItem(scope);
        combo(1, String.class).setSelectedItem(name);
        // Confirms the selection took, since selecting an item a non-editable combo doesn't list
        // leaves the selection unchanged.
        assertEquals(name, combo(1, String.class).getSelectedItem());
        combo(2, String.class).setSelectedItem(result);
        assertEquals(result, combo(2, String.class).getSelectedItem());
    }

    private JComboBox combo(int index, Class itemType)
    {
        List<JComboBox> found = new ArrayList<JComboBox>();
        // Empty combos are skipped, and the type of the first item decides membership, so the
        // index counts only combos of that kind in depth-first order.
        for (JComboBox c : all(m_searchPane, JComboBox.class))
            if (c.getItemCount() > 0 && itemType.isInstance(c.getItemAt(0)))
                found.add(c);
        // Throws IndexOutOfBoundsException when fewer matching combos exist.
        return found.get(index);
    }

    private JButton button(String text)
    {
        // The first button whose text matches exactly, in depth-first order.
        for (JButton b : all(m_searchPane, JButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects the matching components depth-first, each parent before its children, and descends
     * into every child that is itself a Container.
     */
    private static <T> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }
}
