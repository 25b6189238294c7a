/*
 * Stand-in for the web client framework's object factory: signs a user on to the content-engine
 * stand-in's directory (stubs/ce-directory.xml) and gives its object stores and property lists.
 * Only the members the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class ObjectFactory
{
    /**
     * Signs the user on; a wrong password throws. Without a password the user may be a token
     * (Session.getToken) that carries user and password. The application name and mode are not used.
     */
    public static Session getSession(String appName, String credentialsMode, String user, String password)
    {
        if (password == null && user != null)
        {
            try
            {
                java.util.HashMap token = new Session(null, null, null).fromToken(user);
                user = (String)token.get("userid");
                password = (String)token.get("password");
            }
            catch (IllegalArgumentException e)
            {
                // not a token: the user without a password
            }
        }
        CEDirectory.get().authenticate(user, password);
        return new Session(user, password, null);
    }

    /** The object store of that name or id; null when there is none. */
    public static ObjectStore getObjectStore(String nameOrId, Session session)
    {
        CEDirectory.StoreRec store = CEDirectory.get().findStore(nameOrId);
        return (store == null) ? null : new ObjectStore(store, session);
    }

    public static Properties getProperties()
    {
        return new Properties();
    }

    public static Property getProperty(String name)
    {
        return new Property(name);
    }

    /** The object stores of the content-engine stand-in's directory. */
    public static java.util.List<ObjectStore> getObjectStores(Session session)
    {
        java.util.List<ObjectStore> res = new java.util.ArrayList<ObjectStore>();
        for (CEDirectory.StoreRec store : CEDirectory.get().stores)
            res.add(new ObjectStore(store, session));
        return res;
    }
}
