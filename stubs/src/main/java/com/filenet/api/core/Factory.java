package com.filenet.api.core;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

import standin.ce.CEDirectory;
import standin.ce.DirectoryPrincipal;

/**
 * Stand-in for the content engine API's factory: one nested class a kind of object, to get a
 * connection, fetch existing objects (as the user of the thread's UserContext) and create new ones.
 */
public class Factory
{
    public static class Connection
    {
        public static com.filenet.api.core.Connection getConnection(String uri)
        {
            return new com.filenet.api.core.Connection(uri);
        }
    }

    public static class Domain
    {
        /** A null name is the connection's own domain. */
        public static com.filenet.api.core.Domain fetchInstance(com.filenet.api.core.Connection conn, String name, PropertyFilter pf)
        {
            CEDirectory d = CEDirectory.forURI(conn.getURI());
            if (name != null && !name.equalsIgnoreCase(d.domainName))
                throw new EngineRuntimeException(ExceptionCode.E_OBJECT_NOT_FOUND, name);
            return new com.filenet.api.core.Domain(conn);
        }
    }

    public static class EntireNetwork
    {
        /**
         * The property filter is ignored in this stub, unlike the real API, where it limits which
         * properties are fetched.
         */
        public static com.filenet.api.core.EntireNetwork fetchInstance(com.filenet.api.core.Connection conn, PropertyFilter pf)
        {
            return new com.filenet.api.core.EntireNetwork(conn);
        }
    }

    public static class IsolatedRegion
    {
        public static com.filenet.api.admin.IsolatedRegion createInstance(com.filenet.api.core.Domain domain, Id id)
        {
            return new com.filenet.api.admin.IsolatedRegion(domain.getConnection(), null, id);
        }
    }

    public static class PEConnectionPoint
    {
        public static com.filenet.api.admin.PEConnectionPoint createInstance(com.filenet.api.core.Domain domain, Id id)
        {
            return new com.filenet.api.admin.PEConnectionPoint(domain.getConnection(), null, id);
        }
    }

    public static class User
    {
        /** The name may be a short name, a distinguished name or realm/short name. */
        public static com.filenet.api.security.User fetchInstance(com.filenet.api.core.Connection conn, String name, PropertyFilter pf)
        {
            return new com.filenet.api.security.User(conn, principal(conn, name, false));
        }
    }

    public static class Group
    {
        /**
         * As for users, the filter is ignored and the Group constructor fills every property.
         */
        public static com.filenet.api.security.Group fetchInstance(com.filenet.api.core.Connection conn, String name, PropertyFilter pf)
        {
            return new com.filenet.api.security.Group(conn, principal(conn, name, true));
        }
    }

    private static CEDirectory.PrincipalRec principal(com.filenet.api.core.Connection conn, String name, boolean group)
    {
        CEDirectory d = CEDirectory.forURI(conn.getURI());
        DirectoryPrincipal.current(d);
        CEDirectory.PrincipalRec p = d.findPrincipal(name, group);
        if (p == null)
            throw new EngineRuntimeException(ExceptionCode.E_OBJECT_NOT_FOUND, name);
        return p;
    }
}
