package com.filenet.wcm.api;

import standin.ce.CEDirectory;

/**
 * Stand-in for the web client framework's user object: a user of the content-engine stand-in's
 * directory (stubs/ce-directory.xml). Only the members the project's code calls.
 */
public class User
{
    private CEDirectory.PrincipalRec m_rec;

    User(CEDirectory.PrincipalRec rec)
    {
        m_rec = rec;
    }

    /** The user's full (display) name. */
    public String getName()
    {
        return m_rec.displayName;
    }

    /** "ShortName" (the logon name), "DisplayName", "Email" or "DistinguishedName"; null for others. */
    public String getPropertyStringValue(String name)
    {
        if ("ShortName".equalsIgnoreCase(name))
            return m_rec.shortName;
        if ("DisplayName".equalsIgnoreCase(name))
            return m_rec.displayName;
        if ("Email".equalsIgnoreCase(name))
            return m_rec.email;
        if ("DistinguishedName".equalsIgnoreCase(name))
            return m_rec.dn();
        return null;
    }
}
