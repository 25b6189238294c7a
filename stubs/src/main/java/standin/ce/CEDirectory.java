package standin.ce;

import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the content engine server's store: the directory (domain, realms, users with
 * passwords, groups and their members), the isolated regions and connection points of the domain,
 * and the object stores with folders, documents and subscriptions. It is read from an XML settings
 * file (system property filenet.ce.standin.directory, default stubs/ce-directory.xml) and saves are
 * written to the store file (filenet.ce.standin.store, default target/ce-standin-store.xml), which is
 * read in preference to the settings file when it exists. The content-engine API stand-in in
 * com.filenet.api answers from here.
 */
public final class CEDirectory
{
    //=== records ==================================================================================

    public static class RealmRec { public String id, name; public List<PrincipalRec> principals = new ArrayList<PrincipalRec>(); }

    /** A user or a group of a realm; members are short names within the same realm. */
    public static class PrincipalRec
    {
        public boolean isGroup;
        public String id, shortName, displayName, email, password;
        public RealmRec realm;
        public List<String> memberUsers = new ArrayList<String>();
        public List<String> memberGroups = new ArrayList<String>();
        public String dn() { return "cn=" + shortName + "," + realm.name; }
    }

    public static class RegionRec { public String id, dnsName, password; public int number, brokerPort; }

    public static class ConnectionPointRec { public String id, name, descriptiveText, regionId; }

    public static class PropertyRec
    {
        public String name;
        public TypeID type = TypeID.STRING;
        public Cardinality cardinality = Cardinality.SINGLE;
        public List<String> values = new ArrayList<String>();
    }

    public static class ItemRec
    {
        public String kind, id, name, className, parentId, versionSeriesId, status;
        public boolean current = true;
        public List<PropertyRec> properties = new ArrayList<PropertyRec>();
    }

    public static class SubscriptionRec
    {
        public String id, name, kind, target, handler, vwVersion;
        public boolean synchronous;
        public List<String> events = new ArrayList<String>();
        public List<String> propertyMap = new ArrayList<String>();
    }

    public static class StoreRec
    {
        public String id, name;
        public List<ItemRec> items = new ArrayList<ItemRec>();
        public List<SubscriptionRec> subscriptions = new ArrayList<SubscriptionRec>();
    }

    //=== contents =================================================================================

    public String domainName, domainId, tokenCipher, tokenKey, masterKey;
    public final List<RealmRec> realms = new ArrayList<RealmRec>();
    public final List<RegionRec> regions = new ArrayList<RegionRec>();
    public final List<ConnectionPointRec> connectionPoints = new ArrayList<ConnectionPointRec>();
    public final List<StoreRec> stores = new ArrayList<StoreRec>();

    private static CEDirectory s_instance = null;

    /**
     * The directory of this machine, loaded on first use.
     */
    public static synchronized CEDirectory get()
    {
        if (s_instance == null)
        {
            File store = storeFile();
            File f = store.exists() ? store : new File(System.getProperty("filenet.ce.standin.directory", "stubs/ce-directory.xml"));
            try
            {
                s_instance = load(f);
            }
            catch (Exception e)
            {
                throw new EngineRuntimeException(e, ExceptionCode.E_UNEXPECTED_EXCEPTION, new Object[] { "cannot read the content engine directory " + f.getAbsolutePath() });
            }
        }
        return s_instance;
    }

    /**
     * Forgets the loaded directory, so the next use reads the files again.
     */
    public static synchronized void reset()
    {
        s_instance = null;
    }

    private static File storeFile()
    {
        return new File(System.getProperty("filenet.ce.standin.store", "target/ce-standin-store.xml"));
    }

    /**
     * The directory serving a connection URI: the in-process engine, or a server on this machine.
     * Any other host is not reachable from here.
     */
    public static CEDirectory forURI(String uri)
    {
        if (uri == null)
            throw new EngineRuntimeException(ExceptionCode.API_INVALID_URI, "null");
        if (!uri.equals("/FileNet/Local/Engine"))
        {
            String host;
            try
            {
                host = new URI(uri).getHost();
            }
            catch (Exception e)
            {
                throw new EngineRuntimeException(e, ExceptionCode.API_INVALID_URI, new Object[] { uri });
            }
            if (host == null || !isLocalHost(host))
                throw new EngineRuntimeException(ExceptionCode.TRANSPORT_WSI_NETWORK_ERROR, uri);
        }
        return get();
    }

    private static boolean isLocalHost(String host)
    {
        try
        {
            InetAddress a = InetAddress.getByName(host);
            return a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    //=== lookups ==================================================================================

    /**
     * Finds a user by short name, distinguished name or "realm/short name"; null if absent.
     */
    public PrincipalRec findPrincipal(String name, boolean group)
    {
        if (name == null)
            return null;
        for (RealmRec r : realms)
            for (PrincipalRec p : r.principals)
                if (p.isGroup == group && (p.shortName.equalsIgnoreCase(name) || p.dn().equalsIgnoreCase(name)
                        || (r.name + "/" + p.shortName).equalsIgnoreCase(name)))
                    return p;
        return null;
    }

    public PrincipalRec findMember(RealmRec realm, String shortName, boolean group)
    {
        for (PrincipalRec p : realm.principals)
            if (p.isGroup == group && p.shortName.equalsIgnoreCase(shortName))
                return p;
        return null;
    }

    /**
     * Checks a user name and password; returns the user, or throws the logon failure.
     */
    public synchronized PrincipalRec authenticate(String name, String password)
    {
        PrincipalRec p = findPrincipal(name, false);
        if (p == null || password == null || !password.equals(p.password))
            throw new EngineRuntimeException(ExceptionCode.E_NOT_AUTHENTICATED, name);
        return p;
    }

    public RegionRec findRegion(String id)
    {
        for (RegionRec r : regions)
            if (r.id.equalsIgnoreCase(id))
                return r;
        return null;
    }

    public StoreRec findStore(String nameOrId)
    {
        for (StoreRec s : stores)
            if (s.name.equalsIgnoreCase(nameOrId) || s.id.equalsIgnoreCase(nameOrId))
                return s;
        return null;
    }

    public static ItemRec findItem(StoreRec s, String id)
    {
        for (ItemRec i : s.items)
            if (i.id.equalsIgnoreCase(id))
                return i;
        return null;
    }

    //=== reading and writing ======================================================================

    private static String attr(Element e, String name, String def)
    {
        return e.hasAttribute(name) ? e.getAttribute(name) : def;
    }

    private static List<Element> children(Element e, String name)
    {
        List<Element> res = new ArrayList<Element>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
            Node n = nl.item(i);
            if (n instanceof Element && ((Element) n).getTagName().equals(name))
                res.add((Element) n);
        }
        return res;
    }

    private static String text(Element root, String name)
    {
        List<Element> l = children(root, name);
        return l.isEmpty() ? null : l.get(0).getTextContent().trim();
    }

    static CEDirectory load(File f) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        CEDirectory d = new CEDirectory();
        Element dom = children(root, "domain").get(0);
        d.domainName = dom.getAttribute("name");
        d.domainId = dom.getAttribute("id");
        Element tok = children(root, "identityToken").get(0);
        d.tokenCipher = tok.getAttribute("cipher");
        d.tokenKey = tok.getAttribute("key");
        d.masterKey = text(root, "masterKey");
        for (Element re : children(root, "realm"))
        {
            RealmRec r = new RealmRec();
            r.name = re.getAttribute("name");
            r.id = re.getAttribute("id");
            for (String tag : new String[] { "user", "group" })
                for (Element pe : children(re, tag))
                {
                    PrincipalRec p = new PrincipalRec();
                    p.isGroup = tag.equals("group");
                    p.realm = r;
                    p.shortName = pe.getAttribute("shortName");
                    p.displayName = attr(pe, "displayName", p.shortName);
                    p.email = attr(pe, "email", null);
                    p.password = attr(pe, "password", null);
                    p.id = pe.getAttribute("id");
                    for (Element m : children(pe, "member"))
                    {
                        if (m.hasAttribute("user"))
                            p.memberUsers.add(m.getAttribute("user"));
                        if (m.hasAttribute("group"))
                            p.memberGroups.add(m.getAttribute("group"));
                    }
                    r.principals.add(p);
                }
            d.realms.add(r);
        }
        for (Element e : children(root, "isolatedRegion"))
        {
            RegionRec r = new RegionRec();
            r.id = e.getAttribute("id");
            r.number = Integer.parseInt(e.getAttribute("number"));
            r.dnsName = e.getAttribute("dnsName");
            r.brokerPort = Integer.parseInt(e.getAttribute("brokerPort"));
            r.password = attr(e, "password", null);
            d.regions.add(r);
        }
        for (Element e : children(root, "connectionPoint"))
        {
            ConnectionPointRec c = new ConnectionPointRec();
            c.id = e.getAttribute("id");
            c.name = e.getAttribute("name");
            c.regionId = e.getAttribute("region");
            c.descriptiveText = attr(e, "descriptiveText", null);
            d.connectionPoints.add(c);
        }
        for (Element se : children(root, "objectStore"))
        {
            StoreRec s = new StoreRec();
            s.id = se.getAttribute("id");
            s.name = se.getAttribute("name");
            for (String tag : new String[] { "folder", "document", "customObject" })
                for (Element ie : children(se, tag))
                {
                    ItemRec i = new ItemRec();
                    i.kind = tag;
                    i.id = ie.getAttribute("id");
                    i.name = attr(ie, "name", null);
                    i.className = attr(ie, "class", tag.equals("folder") ? "Folder" : tag.equals("document") ? "Document" : "CustomObject");
                    i.parentId = attr(ie, tag.equals("folder") ? "parent" : "folder", null);
                    i.versionSeriesId = attr(ie, "versionSeries", null);
                    i.current = Boolean.valueOf(attr(ie, "current", "true")).booleanValue();
                    i.status = attr(ie, "status", "RELEASED");
                    for (Element pe : children(ie, "property"))
                    {
                        PropertyRec p = new PropertyRec();
                        p.name = pe.getAttribute("name");
                        p.type = TypeID.valueOf(attr(pe, "type", "STRING"));
                        p.cardinality = Cardinality.valueOf(attr(pe, "cardinality", "SINGLE"));
                        String v = pe.getAttribute("value");
                        if (p.cardinality == Cardinality.LIST)
                        {
                            for (String one : v.split(","))
                                p.values.add(one);
                        }
                        else
                            p.values.add(v);
                        i.properties.add(p);
                    }
                    s.items.add(i);
                }
            for (Element be : children(se, "subscription"))
            {
                SubscriptionRec b = new SubscriptionRec();
                b.id = be.getAttribute("id");
                b.name = be.getAttribute("name");
                b.kind = be.getAttribute("kind");
                b.target = be.getAttribute("target");
                b.handler = be.getAttribute("handler");
                b.vwVersion = be.getAttribute("vwVersion");
                b.synchronous = Boolean.valueOf(attr(be, "synchronous", "true")).booleanValue();
                for (String ev : be.getAttribute("events").split(","))
                    b.events.add(ev.trim());
                for (Element pm : children(be, "propertyMap"))
                    b.propertyMap.add(pm.getTextContent().trim());
                s.subscriptions.add(b);
            }
            d.stores.add(s);
        }
        return d;
    }

    private static Element add(Document doc, Element parent, String tag, String... attrs)
    {
        Element e = doc.createElement(tag);
        for (int i = 0; i + 1 < attrs.length; i += 2)
            if (attrs[i + 1] != null)
                e.setAttribute(attrs[i], attrs[i + 1]);
        parent.appendChild(e);
        return e;
    }

    /**
     * Writes the whole directory to the store file.
     */
    public synchronized void save()
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("ceDirectory");
            doc.appendChild(root);
            add(doc, root, "domain", "name", domainName, "id", domainId);
            add(doc, root, "identityToken", "cipher", tokenCipher, "key", tokenKey);
            add(doc, root, "masterKey").setTextContent(masterKey);
            for (RealmRec r : realms)
            {
                Element re = add(doc, root, "realm", "name", r.name, "id", r.id);
                for (PrincipalRec p : r.principals)
                {
                    Element pe = add(doc, re, p.isGroup ? "group" : "user", "shortName", p.shortName, "displayName", p.displayName,
                            "email", p.email, "password", p.password, "id", p.id);
                    for (String m : p.memberUsers)
                        add(doc, pe, "member", "user", m);
                    for (String m : p.memberGroups)
                        add(doc, pe, "member", "group", m);
                }
            }
            for (RegionRec r : regions)
                add(doc, root, "isolatedRegion", "id", r.id, "number", Integer.toString(r.number), "dnsName", r.dnsName,
                        "brokerPort", Integer.toString(r.brokerPort), "password", r.password);
            for (ConnectionPointRec c : connectionPoints)
                add(doc, root, "connectionPoint", "id", c.id, "name", c.name, "region", c.regionId, "descriptiveText", c.descriptiveText);
            for (StoreRec s : stores)
            {
                Element se = add(doc, root, "objectStore", "name", s.name, "id", s.id);
                for (ItemRec i : s.items)
                {
                    Element ie = add(doc, se, i.kind, "id", i.id, "name", i.name, "class", i.className,
                            i.kind.equals("folder") ? "parent" : "folder", i.parentId);
                    if (i.kind.equals("document"))
                    {
                        ie.setAttribute("versionSeries", i.versionSeriesId);
                        ie.setAttribute("current", Boolean.toString(i.current));
                        ie.setAttribute("status", i.status);
                    }
                    for (PropertyRec p : i.properties)
                        add(doc, ie, "property", "name", p.name, "type", p.type.name(), "cardinality", p.cardinality.name(),
                                "value", String.join(",", p.values));
                }
                for (SubscriptionRec b : s.subscriptions)
                {
                    Element be = add(doc, se, "subscription", "id", b.id, "name", b.name, "kind", b.kind, "target", b.target,
                            "events", String.join(",", b.events), "synchronous", Boolean.toString(b.synchronous),
                            "handler", b.handler, "vwVersion", b.vwVersion);
                    for (String pm : b.propertyMap)
                        add(doc, be, "propertyMap").setTextContent(pm);
                }
            }
            File f = storeFile();
            if (f.getAbsoluteFile().getParentFile() != null)
                f.getAbsoluteFile().getParentFile().mkdirs();
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(f));
        }
        catch (Exception e)
        {
            throw new EngineRuntimeException(e, ExceptionCode.E_UNEXPECTED_EXCEPTION, new Object[] { "cannot write the content engine store" });
        }
    }
}
