/*
 * Search starts from the Enter key in the name field or from the Search button, and both run
 * actionPerformed. That method looks up users and then groups whose names begin with the typed
 * text in the session's default domain, keeps the two results, and notifies the action listeners.
 * Listeners read the results through the two getters. When a lookup fails, the error is logged and
 * shown, and the listeners are not notified.
 */
package filenet.vw.toolkit.utils.uicontrols.security;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWParticipantItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Finds users and groups in the directory by the start of their names: the user types a name
 * and presses Search (or Enter); the panel then tells its action listeners, which read the users
 * and groups found.
 */
public class VWItemFilterPanel extends JPanel implements ActionListener
{
    //==========================================================================
    // Members
    //==========================================================================
    /** Number of entries the server sends at a time. */
    private static final int BUFFER_SIZE = 200;

    /**
     * Used only to find the frame that owns the error dialog.
     */
    private Container m_parentContainer = null;
    private VWSession m_vwSession = null;
    private JTextField m_nameField = null;
    private JButton m_searchButton = null;
    /**
     * Null before the first search and after clear; after a search that matches nothing it is an
     * empty array.
     */
    private VWParticipantItem[] m_users = null;
    private VWParticipantItem[] m_groups = null;
    private Vector m_listeners = new Vector();

    //==========================================================================
    // Public methods
    //==========================================================================
    public VWItemFilterPanel(Container parentContainer, VWSession vwSession)
    {
        super(new BorderLayout(4, 0));
        m_parentContainer = parentContainer;
        m_vwSession = vwSession;
        m_nameField = new JTextField(20);
        // Pressing Enter in the field runs the same search as the button.
        m_nameField.addActionListener(this);
        VWAccessibilityHelper.setAccessibility(m_nameField, this, VWResource.s_search, VWResource.s_search);
        m_searchButton = new JButton(VWResource.s_search);
        m_searchButton.addActionListener(this);
        add(m_nameField, BorderLayout.CENTER);
        add(m_searchButton, BorderLayout.EAST);
    }

    public void addActionListener(ActionListener listener)
    {
        if (!m_listeners.contains(listener))
            m_listeners.addElement(listener);
    }

    public void removeActionListener(ActionListener listener)
    {
        m_listeners.removeElement(listener);
    }

    /** The users found by the last search. */
    public VWParticipantItem[] getUserParticipantItems()
    {
        return m_users;
    }

    /** The groups found by the last search. */
    public VWParticipantItem[] getGroupParticipantItems()
    {
        return m_groups;
    }

    /** Empties the name and forgets the results. */
    public void clear()
    {
        m_nameField.setText("");
        m_users = null;
        m_groups = null;
    }

    public void requestFocus()
    {
        m_nameField.requestFocus();
    }

    public void actionPerformed(ActionEvent event)
    {
        // The old cursor is saved so the finally block can restore it even when a lookup throws.
        Cursor cursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            // Surrounding spaces are dropped; an empty pattern is still sent to the server.
            String pattern = m_nameField.getText().trim();
            // Without a default security domain the lookups get a null domain.
            String domain = (m_vwSession.getDefaultSecurityDomain() == null) ? null : m_vwSession.getDefaultSecurityDomain().getName();
            // Both lookups use a prefix match in ascending order, so typing "ad" finds names such
            // as "admin" and "adams".
            m_users = toItems(m_vwSession.findUsersByDomain(domain, pattern, VWSession.SEARCH_TYPE_PREFIX_MATCH,
                                                            VWSession.SORT_TYPE_ASCENDING, BUFFER_SIZE));
            m_groups = toItems(m_vwSession.findGroupsByDomain(domain, pattern, VWSession.SEARCH_TYPE_PREFIX_MATCH,
                                                              VWSession.SORT_TYPE_ASCENDING, BUFFER_SIZE));
            // The event's source is this panel and its command is the translated Search label.
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWResource.s_search);
            // Listeners are called from a copy of the list, so they may add or remove themselves
            // during the call.
            Object[] listeners = m_listeners.toArray();
            for (int i = 0; i < listeners.length; i++)
                ((ActionListener) listeners[i]).actionPerformed(e);
        }
        catch (Exception ex)
        {
            // An exception thrown by either lookup skips the listener loop, so listeners hear only
            // about searches that completed.
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(JOptionPane.getFrameForComponent(m_parentContainer), ex.getLocalizedMessage(), 1);
        }
        finally
        {
            setCursor(cursor);
        }
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private static VWParticipantItem[] toItems(VWParticipantList list) throws Exception
    {
        Vector items = new Vector();
        // A null list gives an empty array, and entries that are not participants are skipped.
        while (list != null && list.hasNext())
        {
            Object o = list.next();
            if (o instanceof VWParticipant)
                items.addElement(new VWParticipantItem((VWParticipant) o));
        }
        // Passing a typed array makes toArray return VWParticipantItem[], so the cast holds.
        return (VWParticipantItem[]) items.toArray(new VWParticipantItem[items.size()]);
    }
}
