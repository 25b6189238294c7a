/*
 * Starts a PEServer on a free port with a temporary CE store and a generated WcmApiConfig file,
 * registers connection point CP1 for it, and logs on once for the whole class. Before each test,
 * two fields are added to the Inbox queue definition and a new VWFilterConditionsPanel is scoped
 * to that definition through a scope-change event. The tests then drive the panel's own combo
 * boxes, text field and buttons, and read back the filter string. Teardown logs off, stops the
 * server, deletes both temp files and resets CEDirectory.
 */
package filenet.vw.toolkit.utils.query;

import static org.junit.Assert.assertEquals;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;
import standin.pe.PEServer;

/**
 * The query builder builds the filter of a queue search from the fields of the queue that the
 * process-engine stand-in hands out: field, operator and value, joined by the toolbar's operators.
 */
public class VWFilterConditionsPanelTest
{
    /**
     * Content-engine web-service address, used both in the generated WcmApiConfig file and in the
     * connection point's registration.
     */
    private static final String CE = "http://localhost:9080/wsi/FNCEWS40MTOM";

    private static PEServer s_pe;
    private static File s_store;
    private static File s_wcmConfig;
    private static VWSession s_session;

    /**
     * Rebuilt before each test, so filter text from one test never carries into the next.
     */
    private VWFilterConditionsPanel m_panel;

    @BeforeClass
    public static void start() throws Exception
    {
        // Headless mode lets the Swing panel be built without a display, and JAAS is pointed at
        // the login configuration under stubs.
        System.setProperty("java.awt.headless", "true");
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
        s_store = File.createTempFile("ce-store", ".xml");
        // createTempFile is used only to get a unique path. The file is deleted at once, so the
        // store starts out absent.
        s_store.delete();
        System.setProperty("filenet.ce.standin.store", s_store.getPath());
        s_wcmConfig = File.createTempFile("WcmApiConfig", ".properties");
        try (FileWriter w = new FileWriter(s_wcmConfig))
        {
            w.write("RemoteServerUrl = " + CE + "\n");
        }
        // The config file is fully written and closed by try-with-resources before its path is
        // published.
        System.setProperty("filenet.wcmapiconfig", s_wcmConfig.getPath());
        // CEDirectory is reset here and again in stop, so this class neither inherits nor leaves
        // behind directory state.
        CEDirectory.reset();
        int port = PEServer.freePort();
        s_pe = PEServer.start(port, 0, 1);
        // The session below logs on through CP1, so the point must be registered before the
        // VWSession is created.
        ConnectionPoints.AddOrUpdateConnectionPoint(new ConnectionPoint("CP1", "localhost", port, 1, CE), "region1", CE, "PEAdmin", "peadmin1", true, false, true);
        s_session = new VWSession("PEAdmin", "peadmin1", "CP1");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_session.logoff();
        s_pe.stop();
        s_store.delete();
        s_wcmConfig.delete();
        CEDirectory.reset();
    }

    @Before
    public void scope() throws Exception
    {
        VWQueueDefinition queueDef = s_session.getQueue("Inbox").fetchQueueDefinition();
        // The two fields the tests filter on are added to the fetched Inbox definition before the
        // panel sees it.
        queueDef.createFieldDefinition("Customer", 2, 64);
        queueDef.createFieldDefinition("Amount", 1, 0);
        m_panel = new VWFilterConditionsPanel(null);
        VWScopeChangeEvent event = new VWScopeChangeEvent(this);
        event.setType(2);
        event.setDefinitionObject(queueDef);
        // scopeChanged fills the field combo from the definition's fields. Until then, insert
        // would find no field combo to select from.
        m_panel.scopeChanged(event);
    }

    @Test
    public void conditionsAreJoinedIntoAFilter()
    {
        insert("Customer", VWResource.s_isEqualOp, "O'Neil");
        button(VWResource.s_and).doClick();
        insert("Amount", VWResource.s_isGreaterThanOp, "100");
        // The string value is quoted with its apostrophe doubled, the numeric value is left bare,
        // and the And button's keyword sits between the two conditions.
        assertEquals("Customer = 'O''Neil' and Amount > 100", m_panel.getFilterString());
    }

    @Test
    public void nullTestsTakeNoValueAndClearEmptiesTheFilter()
    {
        insert("Customer", VWResource.s_isNotNullOp, "ignored");
        // A null test drops the typed value and ends in a trailing space. Clear then empties the
        // filter to an empty string, not null.
        assertEquals("Customer is not null ", m_panel.getFilterString());
        button(VWResource.s_clear).doClick();
        assertEquals("", m_panel.getFilterString());
    }

    @Test
    public void aPlaceWithoutFieldsLeavesNoFieldsOfTheOneBefore() throws Exception
    {
        VWScopeChangeEvent event = new VWScopeChangeEvent(this);
        event.setType(2);
        // A queue definition with no fields. After scoping to it, no combo box may still start
        // with a field of the previous queue.
        event.setDefinitionObject(new VWQueueDefinition("Empty", 1));
        m_panel.scopeChanged(event);
        for (JComboBox combo : all(m_panel, JComboBox.class))
            assertEquals(false, combo.getItemCount() > 0 && combo.getItemAt(0) instanceof VWExposedFieldDefinition);
    }

    //==========================================================================
    // Helpers: the panel is driven through its own controls
    //==========================================================================
    private void insert(String fieldName, String operator, String value)
    {
        // The field combo is recognised by its first item being a VWExposedFieldDefinition, and
        // the operator combo by its first item being the equals operator.
        JComboBox fields = null, operators = null;
        for (JComboBox combo : all(m_panel, JComboBox.class))
        {
            if (combo.getItemCount() > 0 && combo.getItemAt(0) instanceof VWExposedFieldDefinition)
                fields = combo;
            else if (combo.getItemCount() > 0 && VWResource.s_isEqualOp.equals(combo.getItemAt(0)))
                operators = combo;
        }
        // There is no break, so if two fields shared a name, the last match would end up selected.
        for (int i = 0; i < fields.getItemCount(); i++)
            if (((VWExposedFieldDefinition) fields.getItemAt(i)).getName().equals(fieldName))
                fields.setSelectedIndex(i);
        operators.setSelectedItem(operator);
        // The first text field found depth first is taken as the value field.
        all(m_panel, JTextField.class).get(0).setText(value);
        button(VWResource.s_insert).doClick();
    }

    private JButton button(String text)
    {
        for (JButton b : all(m_panel, JButton.class))
            if (text.equals(b.getText()))
                return b;
        // Fails the test with the missing button's text instead of returning null.
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects every matching descendant, depth first in component order, and also descends into
     * containers that match themselves. The root container itself is not tested.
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
