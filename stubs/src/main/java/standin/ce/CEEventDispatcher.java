package standin.ce;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.core.Folder;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.engine.EventActionHandler;
import com.filenet.api.events.FileEvent;
import com.filenet.api.events.ObjectChangeEvent;
import com.filenet.api.events.UnfileEvent;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the content engine's event dispatch: raises an event on an object of an object
 * store and calls the handler of every subscription that matches it, as the engine does when the
 * object changes. A class subscription matches objects of its target class, an instance
 * subscription the object whose id it names. For FileEvent and UnfileEvent the event's source is
 * the folder the object is filed in.
 * <pre>
 *   standin.ce.CEEventDispatcher /ceURI http://localhost:9080/wsi/FNCEWS40MTOM /user PEAdmin /pw peadmin1
 *       /objectStore OS1 /object {id} [/event CreationEvent]
 * </pre>
 */
public class CEEventDispatcher
{
    /** The id of a class, made from its name. */
    public static Id classId(String className)
    {
        return new Id(UUID.nameUUIDFromBytes(className.getBytes()).toString());
    }

    /**
     * Raises the event on the object and calls the matching handlers, as the user of the thread's
     * UserContext; returns the ids of the subscriptions whose handler was called. A handler's
     * EngineRuntimeException is passed on.
     */
    public static List<Id> dispatch(Connection conn, String storeName, String objectId, String eventName) throws Exception
    {
        CEDirectory d = CEDirectory.forURI(conn.getURI());
        CEDirectory.StoreRec srec = d.findStore(storeName);
        if (srec == null)
            throw new IllegalArgumentException("No object store " + storeName);
        ObjectStore store = new ObjectStore(conn, srec);
        CEDirectory.ItemRec irec = CEDirectory.findItem(srec, new Id(objectId).toString());
        if (irec == null)
            throw new IllegalArgumentException("No object " + objectId + " in " + storeName);
        IndependentObject source = store.item(irec);
        ObjectChangeEvent event;
        if (eventName.equals("FileEvent") || eventName.equals("UnfileEvent"))
        {
            Folder folder = (Folder) store.item(CEDirectory.findItem(srec, irec.parentId));
            event = eventName.equals("FileEvent") ? new FileEvent(store, folder, classId("Folder")) : new UnfileEvent(store, folder, classId("Folder"));
        }
        else
            event = new ObjectChangeEvent(eventName, store, source, new Id(irec.id), classId(irec.className));
        List<Id> called = new ArrayList<Id>();
        for (CEDirectory.SubscriptionRec s : srec.subscriptions)
        {
            boolean target = s.kind.equals("InstanceWorkflowSubscription") ? new Id(s.target).equals(new Id(irec.id)) : s.target.equalsIgnoreCase(irec.className);
            if (!target || !s.events.contains(eventName))
                continue;
            EventActionHandler h = (EventActionHandler) Class.forName(s.handler).getDeclaredConstructor().newInstance();
            h.onEvent(event, new Id(s.id));
            called.add(new Id(s.id));
        }
        return called;
    }

    public static void main(String[] args) throws Exception
    {
        String uri = "http://localhost:9080/wsi/FNCEWS40MTOM", user = null, pw = null, store = null, object = null, event = "CreationEvent";
        for (int i = 0; i + 1 < args.length; i += 2)
        {
            String k = args[i].substring(1), v = args[i + 1];
            if (k.equalsIgnoreCase("ceURI")) uri = v;
            else if (k.equalsIgnoreCase("user")) user = v;
            else if (k.equalsIgnoreCase("pw")) pw = v;
            else if (k.equalsIgnoreCase("objectStore")) store = v;
            else if (k.equalsIgnoreCase("object")) object = v;
            else if (k.equalsIgnoreCase("event")) event = v;
        }
        Connection conn = Factory.Connection.getConnection(uri);
        UserContext.get().pushSubject(UserContext.createSubject(conn, user, pw, "FileNetP8"));
        List<Id> called = dispatch(conn, store, object, event);
        System.out.println(event + " on " + object + " in " + store + ": called the handlers of " + called.size() + " subscription(s) " + called);
        System.exit(0);
    }
}
