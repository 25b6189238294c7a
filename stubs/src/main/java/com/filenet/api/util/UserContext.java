package com.filenet.api.util;

import com.filenet.api.core.Connection;

import java.util.LinkedList;

import javax.security.auth.Subject;

import standin.ce.CEDirectory;
import standin.ce.DirectoryPrincipal;

/**
 * Stand-in for the content engine API: the per-thread stack of JAAS subjects that API calls run
 * as. createSubject logs a user on against the directory of the stand-in.
 */
public class UserContext
{
    private static final ThreadLocal<UserContext> s_current = new ThreadLocal<UserContext>();

    private final LinkedList<Subject> m_subjects = new LinkedList<Subject>();

    /** The context of this thread; a fresh one is made the first time. */
    public static UserContext get()
    {
        UserContext uc = s_current.get();
        if (uc == null)
        {
            uc = new UserContext();
            s_current.set(uc);
        }
        return uc;
    }

    public static void set(UserContext uc)
    {
        s_current.set(uc);
    }

    public void pushSubject(Subject s)
    {
        m_subjects.addFirst(s);
    }

    public Subject popSubject()
    {
        return m_subjects.isEmpty() ? null : m_subjects.removeFirst();
    }

    public Subject getSubject()
    {
        return m_subjects.isEmpty() ? null : m_subjects.getFirst();
    }

    /**
     * Checks the name and password against the directory that serves the connection and returns
     * the logged-on subject; a bad name or password gives E_NOT_AUTHENTICATED. The JAAS stanza
     * name is not needed for that check.
     */
    public static Subject createSubject(Connection conn, String user, String password, String stanza)
    {
        CEDirectory.PrincipalRec p = CEDirectory.forURI(conn.getURI()).authenticate(user, password);
        Subject s = new Subject();
        DirectoryPrincipal.addTo(s, p, user, password);
        return s;
    }
}
