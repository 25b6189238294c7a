package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.table.VWParticipantItem;
import filenet.vw.toolkit.utils.uicontrols.security.VWFilteredUsersPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The users-and-groups pickers against the directory of the process-engine stand-in started here
 * (stubs/ce-directory.xml): the full picker lists users and groups and its type-ahead field picks
 * the first match; the filtered picker (large directories) lists the users whose names start with
 * the text searched for.
 */
public class VWUsersAndGroupsPanelTest
{
    private static PEStandin s_standin;
    private static VWSession s_session;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        // One session serves both tests and is logged off in stop.
        s_session = s_standin.logon("PEAdmin", "peadmin1");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_session.logoff();
        s_standin.stop();
    }

    @Test
    public void listsUsersAndGroupsAndTypeAheadPicksOne() throws Exception
    {
        // lays out the type-ahead field while the base constructor builds the panel, as the
        // console's application-space security panel does
        VWUsersAndGroupsPanel panel = new VWUsersAndGroupsPanel(s_session, true)
        {
            // This runs during the base constructor, before this class's own initialisers, so the
            // field is created here.
            protected JPanel createAvailableListPanel(JList list)
            {
                m_typeAheadName = new JTextField();
                // The panel itself listens, so typing into the field changes the selection.
                m_typeAheadName.getDocument().addDocumentListener(this);
                JPanel p = super.createAvailableListPanel(list);
                p.add(m_typeAheadName, BorderLayout.SOUTH);
                return p;
            }
        };
        List<String> names = shortNames(panel.getAvailableItems());
        // containsAll is used because the directory may hold further names.
        assertTrue(names.toString(), names.containsAll(List.of("PEAdmin", "alice", "Reviewers", "PEAdmins")));

        // setText fires the document listener: "rev" selects "Reviewers", the first match,
        // regardless of case.
        panel.m_typeAheadName.setText("rev");
        assertEquals("Reviewers", ((VWParticipantItem) panel.m_availableList.getSelectedValue()).getShortName());
        assertEquals(VWParticipantItem.ITEM_GROUP, ((VWParticipantItem) panel.m_availableList.getSelectedValue()).getType());
        // This moves the selected item from the available list to the participants.
        panel.m_addButton.doClick();
        assertEquals(List.of("Reviewers"), shortNames(panel.getParticipants()));
    }

    @Test
    public void filteredPickerListsTheUsersFound() throws Exception
    {
        VWFilteredUsersPanel panel = new VWFilteredUsersPanel(new JPanel(), s_session);
        // With "al", only "alice" is expected, not "PEAdmin", so names are matched by their start.
        find(panel, JTextField.class).setText("al");
        find(panel, JButton.class).doClick();
        assertEquals(List.of("alice"), shortNames(panel.getAvailableItems()));
    }

    private static List<String> shortNames(Object[] items)
    {
        List<String> names = new ArrayList<>();
        // Every item is expected to be a VWParticipantItem; any other type throws
        // ClassCastException.
        for (Object o : items)
            names.add(((VWParticipantItem) o).getShortName());
        return names;
    }

    /** The first component of the type, depth first: the filter panel's name field and Search. */
    private static <T> T find(Component c, Class<T> type)
    {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
