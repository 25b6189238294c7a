/*
 * Starts a PEStandin before each test and uses a logged-on session to add an event log ClaimLog
 * with a float field Amount and a string field Claimant, then commits the configuration; each test
 * stops the instance afterwards. The test drives the connection from PEConnectionFactory: it lists
 * connection points, connects to CP1, and compares the field names that getLogFields returns for
 * all logs and for a chosen map of logs, with and without system fields. The names helper keeps
 * array order, so the assertions fix the order of the fields as well as which fields appear.
 */
package filenet.vw.apps.taskman.pa.peconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * Event-log field selection of the data-field wizard: the connection lists the content engine's
 * connection points, logs on to one, and offers the fields of the chosen event logs (user fields,
 * and of the system fields only those a data field may use).
 */
public class PEConnectionImplTest
{
    private static final String CE_URL = "http://localhost/wsi/FNCEWS40MTOM/";
    private PEStandin m_pe;

    @Before
    public void setUp() throws Exception
    {
        m_pe = new PEStandin();
        // The session is logged off in the finally block, so a failing configuration step does not
        // leave it open for the test.
        VWSession s = m_pe.logon("PEAdmin", "peadmin1");
        try
        {
            VWSystemConfiguration cfg = s.fetchSystemConfiguration();
            cfg.createLogDefinition("ClaimLog").createFieldDefinition("Amount", VWFieldType.FIELD_TYPE_FLOAT, 0);
            // The second field goes onto the same ClaimLog definition, looked up by name on the
            // same configuration object; commit then writes both fields.
            cfg.getLogDefinition("ClaimLog").createFieldDefinition("Claimant", VWFieldType.FIELD_TYPE_STRING, 40);
            cfg.commit();
        }
        finally
        {
            s.logoff();
        }
    }

    @After
    public void tearDown()
    {
        m_pe.stop();
    }

    @Test
    public void fieldsOfSelectedLogs() throws Exception
    {
        IPEConnection c = PEConnectionFactory.getPEConnection(null);
        ConnectionPoint[] cps = c.getConnectionPoints(CE_URL, "PEAdmin", "peadmin1");
        List names = new ArrayList();
        for (int i = 0; i < cps.length; i++)
            names.add(cps[i].Name);
        assertTrue(names.toString(), names.contains("CP1"));

        c.connect(CE_URL, "PEAdmin", "peadmin1", "CP1");
        assertTrue(c.isConnected());
        assertEquals(1, c.getIsolatedRegion());

        // A null selection covers all logs. With true the list holds the ClaimLog user fields and
        // the allowed system fields in one alphabetical order; with false only the user fields
        // remain.
        PEExposedLogFields all = c.getLogFields(null);
        assertEquals(Arrays.asList("Amount", "Claimant", "F_Comment", "F_Response", "F_Subject", "F_WobNum", "F_WorkFlowNumber"),
                names(all.getFields(true)));
        assertEquals(Arrays.asList("Amount", "Claimant"), names(all.getFields(false)));
        // The type argument narrows the result to fields of that type, and Amount is the only
        // float field.
        assertEquals(Arrays.asList("Amount"), names(all.getFields(true, VWFieldType.FIELD_TYPE_FLOAT)));

        // The map's keys choose the logs. With only DefaultEventLog chosen, F_Subject and F_WobNum
        // are the only system fields offered, and no user fields appear, because Amount and
        // Claimant belong to ClaimLog.
        HashMap selected = new HashMap();
        selected.put("DefaultEventLog", null);
        assertEquals(Arrays.asList("F_Subject", "F_WobNum"),
                names(c.getLogFields(selected).getFields(true)));
        assertEquals(0, c.getLogFields(selected).getFields(false).length);

        // After disconnect, isConnected must report false again.
        c.disconnect();
        assertFalse(c.isConnected());
    }

    private static List names(PEExposedLogField[] fields)
    {
        List names = new ArrayList();
        for (int i = 0; i < fields.length; i++)
            names.add(fields[i].getName());
        return names;
    }
}
