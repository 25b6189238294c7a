package filenet.vw.idm.panagon.com.fnnfo;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import filenet.vw.idm.panagon.api.OleDate;

/**
 * Stand-in for the document library's COM server (the vwidmcom DLL and the library services
 * behind it). It keeps a neighbourhood of libraries in memory, read from
 * stubs/idm/idm-library.xml (-Dfilenet.idm.standin.library): users and groups, document classes
 * with their property descriptions, folders holding documents (with versions and their
 * properties and content), stored searches, and workflow relationships. The wrappers' native
 * methods reach it through {@link #invoke}, which standin.idm.IDMServiceHost links them to;
 * a wrapper's pointer (m_pUnk) is a handle into this server's object table.
 * Calls the stand-in does not know fail with E_NOTIMPL.
 */
public class COMServer
{
	//=== model ===================================================================

	static class Lib
	{
		String name, label, version;
		int sysType;
		Map<String, String[]> users = new LinkedHashMap<>(); // name -> {password, groups}
		List<String> groups = new ArrayList<>();
		List<DocClass> classes = new ArrayList<>();
		List<Fold> top = new ArrayList<>();
		Map<String, Object> items = new HashMap<>();
		int nextId = 1;
	}

	static class DocClass
	{
		String id, name;
		List<PropDef> props = new ArrayList<>();
	}

	static class PropDef
	{
		String name, label;
		int type;
		boolean readOnly;

		PropDef(String name, String label, int type, boolean readOnly)
		{
			this.name = name;
			this.label = label;
			this.type = type;
			this.readOnly = readOnly;
		}
	}

	static class Fold
	{
		Lib lib;
		String id, name;
		Fold parent;
		List<Object> items = new ArrayList<>();
		Map<String, Object> props = new HashMap<>();
	}

	static class Doc
	{
		Lib lib;
		String id, label, owner;
		DocClass docClass;
		List<Ver> versions = new ArrayList<>();
		String checkedOutBy;
	}

	/** A version of a document: what a document object and its version object stand for. */
	static class Ver
	{
		Doc doc;
		String number;
		Map<String, Object> props = new HashMap<>();
		String content;

		String id()
		{
			return doc.id + ":" + number;
		}
	}

	static class Search
	{
		Lib lib;
		String id, label;
		Map<String, Object> props = new HashMap<>();
	}

	static class Rel
	{
		Lib lib;
		String id, headId, tailId;
		Map<String, Object> props = new HashMap<>();
	}

	/** What a Library object stands for: a library by name, and the logon it uses. */
	static class LibRef
	{
		Lib lib;
		String name;
		int sysType;
		Logon logon;
	}

	static class Logon
	{
		int id;
		Lib lib;
		String user, group;
	}

	/** A property of an item: where its value lives and its description. */
	static class PropRef
	{
		Map<String, Object> values;
		PropDef def;
	}

	static class Person
	{
		String name;
		boolean isGroup;
		Lib lib;
	}

	static class SessShr
	{
		String token, user, pw, group;
	}

	//=== state ===================================================================

	private static final Map<Long, Object> s_objects = new HashMap<>();
	private static final Map<Long, int[]> s_refs = new HashMap<>();
	private static long s_next = 1;
	private static final Map<Integer, Logon> s_logons = new HashMap<>();
	private static final Map<String, String[]> s_tokens = new HashMap<>();
	private static final Map<String, String> s_prefs = new HashMap<>();
	private static final Map<String, Lib> s_libs = new LinkedHashMap<>();
	private static String s_nbhName = "", s_nbhLabel = "";
	private static boolean s_loaded = false;

	//=== handles =================================================================

	public static synchronized long newHandle(Object o)
	{
		long h = s_next++;
		s_objects.put(Long.valueOf(h), o);
		s_refs.put(Long.valueOf(h), new int[] { 0 });
		return h;
	}

	static synchronized void addRef(long h)
	{
		int[] r = s_refs.get(Long.valueOf(h));
		if (r != null)
			r[0]++;
	}

	public static synchronized void release(long h)
	{
		int[] r = s_refs.get(Long.valueOf(h));
		if (r != null && --r[0] <= 0)
		{
			s_refs.remove(Long.valueOf(h));
			s_objects.remove(Long.valueOf(h));
		}
	}

	static synchronized Object target(Object wrapper)
	{
		return s_objects.get(Long.valueOf(((COMObject) wrapper).m_pUnk));
	}

	//=== loading =================================================================

	static synchronized void load()
	{
		if (s_loaded)
			return;
		s_loaded = true;
		String file = System.getProperty("filenet.idm.standin.library", "stubs/idm/idm-library.xml");
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
			s_nbhName = root.getAttribute("name");
			s_nbhLabel = root.getAttribute("label");
			for (Element p : children(root, "preference"))
				s_prefs.put(p.getAttribute("section") + "/" + p.getAttribute("name"), p.getAttribute("value"));
			for (Element l : children(root, "library"))
			{
				Lib lib = new Lib();
				lib.name = l.getAttribute("name");
				lib.label = l.getAttribute("label");
				lib.version = l.getAttribute("version");
				lib.sysType = Integer.parseInt(l.getAttribute("systemType"));
				for (Element u : children(l, "user"))
					lib.users.put(u.getAttribute("name"), new String[] { u.getAttribute("password"), u.getAttribute("groups") });
				for (Element g : children(l, "group"))
					lib.groups.add(g.getAttribute("name"));
				for (Element c : children(l, "docClass"))
				{
					DocClass dc = new DocClass();
					dc.id = c.getAttribute("id");
					dc.name = c.getAttribute("name");
					dc.props.add(new PropDef("idmId", "ID", 8, true));
					dc.props.add(new PropDef("idmVerCheckinUser", "Checked in by", 8, true));
					dc.props.add(new PropDef("idmVerCreateDate", "Created", 7, true));
					for (Element p : children(c, "property"))
						if (!"idmName".equals(p.getAttribute("name")))
							dc.props.add(new PropDef(p.getAttribute("name"), p.getAttribute("label"),
									Integer.parseInt(p.getAttribute("type")), false));
					dc.props.add(1, new PropDef("idmName", "Title", 8, false));
					lib.classes.add(dc);
				}
				for (Element f : children(l, "folder"))
					lib.top.add(loadFolder(lib, null, f));
				s_libs.put(lib.name, lib);
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot read the stand-in library file " + file + ": " + e, e);
		}
	}

	private static Fold loadFolder(Lib lib, Fold parent, Element e) throws java.io.IOException
	{
		Fold f = new Fold();
		f.lib = lib;
		f.id = e.getAttribute("id");
		f.name = e.getAttribute("name");
		f.parent = parent;
		lib.items.put(f.id, f);
		for (Element c : children(e, null))
		{
			if (c.getTagName().equals("folder"))
				f.items.add(loadFolder(lib, f, c));
			else if (c.getTagName().equals("document"))
			{
				Doc d = new Doc();
				d.lib = lib;
				d.id = c.getAttribute("id");
				d.label = c.getAttribute("label");
				d.owner = c.getAttribute("owner");
				d.docClass = docClass(lib, c.getAttribute("class"));
				for (Element v : children(c, "version"))
				{
					Ver ver = new Ver();
					ver.doc = d;
					ver.number = v.getAttribute("number");
					ver.content = v.getAttribute("content");
					if (v.hasAttribute("contentFile"))
						ver.content = new String(java.nio.file.Files.readAllBytes(new File(v.getAttribute("contentFile")).toPath()), "UTF-8");
					ver.props.put("idmVerCheckinUser", v.getAttribute("user"));
					ver.props.put("idmVerCreateDate", date(v.getAttribute("date")));
					ver.props.put("idmVerFileName", v.getAttribute("file"));
					for (Element p : children(v, "prop"))
						ver.props.put(p.getAttribute("name"), typed(d.docClass, p.getAttribute("name"), p.getTextContent()));
					d.versions.add(ver);
				}
				lib.items.put(d.id, d);
				f.items.add(d);
			}
			else if (c.getTagName().equals("storedSearch"))
			{
				Search s = new Search();
				s.lib = lib;
				s.id = c.getAttribute("id");
				s.label = c.getAttribute("label");
				s.props.put("idmAddedByUser", c.getAttribute("user"));
				s.props.put("idmDateAdded", date(c.getAttribute("date")));
				for (String k : new String[] { "class", "owner", "title", "id" })
					if (c.hasAttribute(k))
						s.props.put("query." + k, c.getAttribute(k));
				lib.items.put(s.id, s);
				f.items.add(s);
			}
		}
		return f;
	}

	private static List<Element> children(Element e, String tag)
	{
		List<Element> res = new ArrayList<>();
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node n = nl.item(i);
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag)))
				res.add((Element) n);
		}
		return res;
	}

	private static OleDate date(String s)
	{
		String[] p = s.split("-");
		return new OleDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
	}

	private static Object typed(DocClass dc, String name, String text)
	{
		PropDef def = propDef(dc, name);
		int type = def == null ? 8 : def.type;
		switch (type)
		{
		case 2: return Short.valueOf(text.trim());
		case 3: return Integer.valueOf(text.trim());
		case 5: return Double.valueOf(text.trim());
		case 7: return date(text.trim());
		case 11: return Boolean.valueOf(text.trim());
		default: return text;
		}
	}

	static DocClass docClass(Lib lib, String nameOrId)
	{
		for (DocClass dc : lib.classes)
			if (dc.name.equalsIgnoreCase(nameOrId) || dc.id.equals(nameOrId))
				return dc;
		return null;
	}

	static PropDef propDef(DocClass dc, String name)
	{
		if (dc != null)
			for (PropDef p : dc.props)
				if (p.name.equalsIgnoreCase(name))
					return p;
		return null;
	}

	//=== services for the other stand-ins =========================================

	public static String preference(String section, String name)
	{
		load();
		return s_prefs.get(section + "/" + name);
	}

	/** The user when name and password match a user of a library (dn "cn=USER,..." or the name). */
	public static synchronized String checkLDAPUser(String name, String pw, String dn)
	{
		load();
		// The dn argument is never read; only the user name and password are matched against each
		// library's users. An LDAP bind, by contrast, authenticates the distinguished name it is
		// given.
		for (Lib lib : s_libs.values())
		{
			String[] u = lib.users.get(name);
			if (u != null && u[0].equals(pw))
				return name;
		}
		return null;
	}

	public static synchronized String newToken(String user, String pw, String key)
	{
		String t = "T" + (s_next++) + "-" + Integer.toHexString((user + key).hashCode());
		s_tokens.put(t, new String[] { user, pw, key });
		return t;
	}

	/** The user and password of the token, once; null for an unknown token or another key. */
	public static synchronized String[] takeToken(String token, String key)
	{
		String[] c = s_tokens.get(token);
		if (c == null || !c[2].equals(key))
			return null;
		s_tokens.remove(token);
		return new String[] { c[0], c[1] };
	}

	//=== dispatch ================================================================

	/** The body of each native method of the wrappers. */
	public static Object invoke(String cls, String method, String retDesc, Object self, Object[] a) throws Exception
	{
		load();
		if (method.equals("initIDs") || method.equals("VWCoInitialize") || method.equals("VWCoUninitialize")
				|| method.equals("getSessionManager") || method.equals("releaseSessionManager"))
			return retDesc.equals("J") ? Long.valueOf(0) : null;
		if (method.equals("COMRelease"))
		{
			release(((Long) a[0]).longValue());
			return Long.valueOf(0);
		}
		Object res;
		synchronized (COMServer.class)
		{
			res = dispatch(cls, method, self == null ? null : target(self), self, a);
		}
		return wrap(res, retDesc);
	}

	private static final Object NOTIMPL = new Object();

	private static Object dispatch(String cls, String m, Object t, Object self, Object[] a) throws Exception
	{
		if (m.equals("COMCreateInstance"))
			return Long.valueOf(newHandle(create(cls)));
		Object r = NOTIMPL;
		if (t instanceof LibRef)
			r = library((LibRef) t, m, a);
		else if (t instanceof Fold)
			r = folder((Fold) t, m, a);
		else if (t instanceof Ver)
			r = version((Ver) t, m, a);
		else if (t instanceof Search)
			r = search((Search) t, m, a);
		else if (t instanceof Rel)
			r = relationship((Rel) t, m, a);
		else if (t instanceof PropRef)
			r = property((PropRef) t, m, a);
		else if (t instanceof PropDef)
			r = propertyDescription((PropDef) t, m, a);
		else if (t instanceof Person)
			r = person((Person) t, m);
		else if (t instanceof SessShr)
			r = sessShr((SessShr) t, m, a);
		else if (t instanceof PropRef[] || t instanceof PropDef[])
			r = collection((Object[]) t, m, a);
		else if (cls.equals("Neighborhood"))
			r = neighborhood(m);
		if (r == NOTIMPL)
			throw new COMException("Not implemented by the stand-in: " + cls + "." + m, 0x80004001L);
		return r;
	}

	private static Object create(String cls)
	{
		if (cls.equals("Library"))
			return new LibRef();
		if (cls.equals("FnSessShr"))
			return new SessShr();
		return cls;
	}

	/** Model objects become wrappers of the declared type; the rest passes as it is. */
	private static Object wrap(Object o, String desc) throws Exception
	{
		if (desc.startsWith("["))
		{
			if (o == null)
				return null;
			List<?> l = (List<?>) o;
			Class<?> comp = Class.forName(desc.substring(1).replace('/', '.').replaceAll("^L|;$", ""), false,
					COMServer.class.getClassLoader());
			Object arr = Array.newInstance(comp, l.size());
			for (int i = 0; i < l.size(); i++)
				Array.set(arr, i, wrap(l.get(i), desc.substring(1)));
			return arr;
		}
		if (desc.equals("Lfilenet/vw/idm/panagon/com/fnnfo/Variant;") && !(o instanceof Variant))
			return toVariant(o);
		if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Variant
				|| o instanceof COMObject || (o.getClass().isArray() && o.getClass().getComponentType().isInterface()))
			return o;
		long h = newHandle(o);
		if (o instanceof LibRef)
			return new Library(h);
		if (o instanceof Fold)
			return new Folder(h);
		if (o instanceof Ver)
			return desc.endsWith("IFnVersionableDual;") ? (Object) new Version(h) : new Document(h);
		if (o instanceof Search)
			return new StoredSearch(h);
		if (o instanceof Rel)
			return new Relationship(h);
		if (o instanceof PropRef)
			return new Property(h);
		if (o instanceof PropRef[])
			return new Properties(h);
		if (o instanceof PropDef)
			return new PropertyDescription(h);
		if (o instanceof PropDef[])
			return new PropertyDescriptions(h);
		if (o instanceof DocClass)
			return new ClassDescription(h);
		if (o instanceof Person)
			return ((Person) o).isGroup ? (Object) new Group(h) : new User(h);
		if (o instanceof Object[])
			return new MultipleValues(h);
		throw new COMException("The stand-in can't hand out " + o.getClass().getName(), 0x80004005L);
	}

	static Variant toVariant(Object o)
	{
		if (o == null)
			return new Variant();
		if (o instanceof OleDate)
			return new Variant(Variant.VT_DATE, ((OleDate) o).toDouble());
		if (o instanceof Short)
			return new Variant(Variant.VT_I2, ((Short) o).intValue());
		if (o instanceof Integer)
			return new Variant(((Integer) o).intValue());
		if (o instanceof Double)
			return new Variant(((Double) o).doubleValue());
		if (o instanceof Boolean)
			return new Variant(((Boolean) o).booleanValue());
		if (o instanceof String)
			return new Variant((String) o);
		return new Variant(o);
	}

	/** The Java value of a variant: a multi-value set becomes its values, a date an OleDate. */
	static Object fromVariant(Variant v)
	{
		if (v == null)
			return null;
		Object o = v.toObject();
		if (v.getvt() == Variant.VT_DATE)
			return new OleDate(v.getDate());
		if (o instanceof MultipleValues)
			return target(o);
		return o;
	}

	private static String str(Object o)
	{
		return o instanceof Variant ? ((Variant) o).getString() : (String) o;
	}

	//=== neighbourhood and library ================================================

	private static Object neighborhood(String m)
	{
		switch (m)
		{
		case "getName": return s_nbhName;
		case "getLabel": return s_nbhLabel;
		case "getObjectType": return Integer.valueOf(0);
		case "getLibraries":
		{
			List<LibRef> l = new ArrayList<>();
			for (Lib lib : s_libs.values())
			{
				LibRef r = new LibRef();
				r.lib = lib;
				r.name = lib.name;
				r.sysType = lib.sysType;
				l.add(r);
			}
			return l;
		}
		case "getDefaultLibrary": return s_libs.isEmpty() ? null : neighborhoodLib(s_libs.values().iterator().next());
		}
		return NOTIMPL;
	}

	private static LibRef neighborhoodLib(Lib lib)
	{
		LibRef r = new LibRef();
		r.lib = lib;
		r.name = lib.name;
		r.sysType = lib.sysType;
		return r;
	}

	private static Lib lib(LibRef r) throws COMException
	{
		if (r.lib == null)
			throw new COMException("Library " + r.name + " is not in the neighborhood", 0x80040154L);
		return r.lib;
	}

	private static Logon logon(LibRef r) throws COMException
	{
		if (r.logon == null)
			throw new COMException("Not logged on to library " + r.name, 0x80040200L);
		return r.logon;
	}

	private static Object library(LibRef r, String m, Object[] a) throws Exception
	{
		switch (m)
		{
		case "getName": return r.name;
		case "putName": r.name = (String) a[0]; r.lib = s_libs.get(r.name); return null;
		case "getLabel": return lib(r).label;
		case "getID": return lib(r).name;
		case "getObjectType": return Integer.valueOf(1);
		case "getSystemType": return Integer.valueOf(r.lib == null ? r.sysType : r.lib.sysType);
		case "putSystemType": r.sysType = ((Integer) a[0]).intValue(); return null;
		case "getSystemVersion": case "getProductVersion": return lib(r).version;
		case "Logon":
		{
			String[] u = lib(r).users.get((String) a[0]);
			if (u == null || !u[0].equals(a[1]))
				return Boolean.FALSE;
			String group = (String) a[2];
			List<String> groups = java.util.Arrays.asList(u[1].split(","));
			if (group == null || group.length() == 0)
				group = groups.get(groups.size() - 1);
			else if (!groups.contains(group))
				return Boolean.FALSE;
			Logon l = new Logon();
			l.id = s_logons.size() + 1;
			l.lib = r.lib;
			l.user = (String) a[0];
			l.group = group;
			s_logons.put(Integer.valueOf(l.id), l);
			r.logon = l;
			return Boolean.TRUE;
		}
		case "Logoff": if (r.logon != null) s_logons.remove(Integer.valueOf(r.logon.id)); r.logon = null; return null;
		case "getLogonId": return new Variant(logon(r).id);
		case "putLogonId":
		{
			Variant v = (Variant) a[0];
			Logon l = v == null ? null : s_logons.get(Integer.valueOf(v.getInt()));
			r.logon = l != null && l.lib == r.lib ? l : null;
			return null;
		}
		case "GetState":
		{
			int o = ((Integer) a[0]).intValue();
			if (o == 1)
				return Boolean.valueOf(r.logon != null);
			if (o == 5)
				return Boolean.valueOf(r.logon != null);
			return Boolean.FALSE;
		}
		case "Refresh": return Boolean.TRUE;
		case "getActiveUser": return person(lib(r), logon(r).user, false);
		case "getActiveGroup": return person(lib(r), logon(r).group, true);
		case "getUsers":
		{
			List<Person> l = new ArrayList<>();
			for (String n : lib(r).users.keySet())
				l.add(person(r.lib, n, false));
			return l;
		}
		case "getGroups":
		{
			List<Person> l = new ArrayList<>();
			for (String n : lib(r).groups)
				l.add(person(r.lib, n, true));
			return l;
		}
		case "getTopFolders": logon(r); return new ArrayList<>(lib(r).top);
		case "getTopFoldersWithPaging": logon(r); fill(a[0], new ArrayList<Object>(lib(r).top)); return null;
		case "FilterClassDescriptions": logon(r); return new ArrayList<>(lib(r).classes);
		case "GetObject":
		{
			logon(r);
			if (((Integer) a[0]).intValue() == 14)
				return relationships(lib(r), str(a[1]), ((Variant) a[2]).getInt() == 1, (Variant) a[3], (Variant) a[4]);
			Object o = lib(r).items.get(str(a[1]));
			String id = str(a[1]);
			if (o == null && id != null && id.indexOf(':') > 0)
			{
				Object d = r.lib.items.get(id.substring(0, id.indexOf(':')));
				if (d instanceof Doc)
					for (Ver v : ((Doc) d).versions)
						if (v.id().equals(id))
							o = v;
			}
			if (o instanceof Doc)
				o = latest((Doc) o);
			if (o == null && ((Integer) a[0]).intValue() == 34)
				return null;
			if (o == null && ((Integer) a[0]).intValue() == 25)
				o = docClass(r.lib, id);
			if (o == null)
				throw new COMException("Object " + id + " is not in library " + r.name, 0x80040205L);
			return o;
		}
		case "performQuery": logon(r); return query(lib(r), (String) a[1], ((Integer) a[2]).intValue(), (String) a[4], ((Boolean) a[3]).booleanValue());
		case "CreateObject":
		{
			logon(r);
			if (((Integer) a[0]).intValue() != 34)
				return NOTIMPL;
			Rel rel = new Rel();
			rel.lib = r.lib;
			rel.id = "{R" + String.format("%07d", Integer.valueOf(r.lib.nextId++)) + "}";
			return rel;
		}
		case "getToken": return newToken(logon(r).user, lib(r).users.get(logon(r).user)[0], "");
		}
		return NOTIMPL;
	}

	/**
	 * The workflow relationships whose tail (asTail) or head is the object, with the property
	 * propId equal to value when a property is given.
	 */
	private static Object relationships(Lib lib, String id, boolean asTail, Variant propId, Variant value) throws Exception
	{
		List<Object> l = new ArrayList<>();
		for (Object o : lib.items.values())
			if (o instanceof Rel && id.equals(asTail ? ((Rel) o).tailId : ((Rel) o).headId)
					&& (propId == null || propId.getvt() != Variant.VT_BSTR
							|| String.valueOf(((Rel) o).props.get(propId.getString())).equals(value.getString())))
				l.add(o);
		return wrap(l, "[Lfilenet/vw/idm/panagon/com/fnnfo/IFnRelationDual;");
	}

	private static Person person(Lib lib, String name, boolean isGroup)
	{
		Person p = new Person();
		p.name = name;
		p.isGroup = isGroup;
		p.lib = lib;
		return p;
	}

	static Ver latest(Doc d)
	{
		return d.versions.get(d.versions.size() - 1);
	}

	/** Fills a paging contents object (FnIDMFolderContents) as the library's native side does. */
	private static void fill(Object contents, List<Object> items) throws Exception
	{
		java.lang.reflect.Method alloc = contents.getClass().getDeclaredMethod("allocItems", int.class);
		java.lang.reflect.Method add = contents.getClass().getDeclaredMethod("addItem",
				Class.forName("filenet.vw.idm.panagon.api.BasicIDMItem", false, contents.getClass().getClassLoader()));
		alloc.setAccessible(true);
		add.setAccessible(true);
		alloc.invoke(contents, Integer.valueOf(items.size()));
		int folders = 0;
		for (Object o : items)
		{
			if (o instanceof Fold)
				folders++;
			add.invoke(contents, basicItem(contents.getClass().getClassLoader(), o));
		}
		java.lang.reflect.Method sub = contents.getClass().getDeclaredMethod("setSubFolderCount", int.class);
		sub.setAccessible(true);
		sub.invoke(contents, Integer.valueOf(folders));
	}

	private static Object basicItem(ClassLoader cl, Object o) throws Exception
	{
		String kind = o instanceof Fold ? "BasicIDMFolder" : o instanceof Doc ? "BasicIDMDocument" : "BasicIDMStoredSearch";
		Object b = Class.forName("filenet.vw.idm.panagon.api." + kind, true, cl).getDeclaredConstructor().newInstance();
		Class<?> c = b.getClass();
		if (o instanceof Fold)
		{
			c.getField("id").set(b, ((Fold) o).id);
			c.getField("label").set(b, ((Fold) o).name);
		}
		else if (o instanceof Doc)
		{
			Ver v = latest((Doc) o);
			c.getField("id").set(b, v.id());
			c.getField("label").set(b, ((Doc) o).label);
			c.getField("user").set(b, v.props.get("idmVerCheckinUser"));
			c.getField("lastModified").set(b, v.props.get("idmVerCreateDate"));
			c.getField("docType").set(b, ((Doc) o).docClass.name);
			c.getField("verFileName").set(b, v.props.get("idmVerFileName"));
			c.getField("verNum").set(b, v.number);
			c.getField("canView").set(b, Boolean.TRUE);
			c.getField("allowRel").set(b, Boolean.TRUE);
			c.getField("isCheckedOut").set(b, Boolean.valueOf(((Doc) o).checkedOutBy != null));
		}
		else
		{
			Search s = (Search) o;
			c.getField("id").set(b, s.id);
			c.getField("label").set(b, s.label);
			c.getField("user").set(b, s.props.get("idmAddedByUser"));
			c.getField("lastModified").set(b, s.props.get("idmDateAdded"));
		}
		return b;
	}

	/**
	 * Runs the library's query: the WHERE clause's conditions "COLUMN = 'v'" and
	 * "COLUMN LIKE 'v%'" joined by AND, over the documents' latest versions (or all versions
	 * for FnVersion), in the folder lookIn (and its sub folders when asked) or the whole library.
	 */
	static List<Ver> query(Lib lib, String sql, int max, String lookIn, boolean subFolders)
	{
		List<String[]> conds = new ArrayList<>();
		int w = sql.toUpperCase().indexOf(" WHERE ");
		if (w >= 0)
		{
			// Conditions are picked out wherever "column = 'v'" or "column LIKE 'v'" occurs after
			// WHERE, and every match must hold. OR, NOT, parentheses and ORDER BY are not
			// interpreted, so a clause such as "A = 'x' OR B = 'y'" is read as if it were joined
			// by AND, unlike in an SQL engine.
			java.util.regex.Matcher mt = java.util.regex.Pattern
					.compile("(\\w+)\\s*(=|LIKE)\\s*'((?:[^']|'')*)'", java.util.regex.Pattern.CASE_INSENSITIVE)
					.matcher(sql.substring(w + 7));
			while (mt.find())
				conds.add(new String[] { mt.group(1), mt.group(2).toUpperCase(), mt.group(3).replace("''", "'") });
		}
		boolean allVersions = sql.toUpperCase().contains(" FROM FNVERSION");
		List<Ver> res = new ArrayList<>();
		List<Doc> docs = new ArrayList<>();
		if (lookIn != null && lib.items.get(lookIn) instanceof Fold)
			collect((Fold) lib.items.get(lookIn), docs, subFolders);
		else
			for (Fold f : lib.top)
				collect(f, docs, true);
		for (Doc d : docs)
			for (Ver v : allVersions ? d.versions : java.util.Collections.singletonList(latest(d)))
				if (matches(v, conds) && res.size() < max)
					res.add(v);
		return res;
	}

	private static void collect(Fold f, List<Doc> docs, boolean subFolders)
	{
		for (Object o : f.items)
			if (o instanceof Doc && !docs.contains(o))
				docs.add((Doc) o);
			else if (o instanceof Fold && subFolders)
				collect((Fold) o, docs, true);
	}

	private static boolean matches(Ver v, List<String[]> conds)
	{
		for (String[] c : conds)
		{
			Object val = value(v, c[0]);
			String s = val == null ? "" : val.toString();
			if (c[1].equals("=") ? !s.equalsIgnoreCase(c[2])
					: !s.toLowerCase().matches(c[2].toLowerCase().replace(".", "\\.").replace("%", ".*").replace("_", ".")))
				return false;
		}
		return true;
	}

	/** A property of a version, with the document-level ones it inherits. */
	static Object value(Ver v, String name)
	{
		switch (name.toLowerCase())
		{
		case "idmid": return v.id();
		case "idmname": return v.doc.label;
		case "idmdoctype": return v.doc.docClass.name;
		case "idmdocowner": return v.doc.owner;
		}
		for (Map.Entry<String, Object> e : v.props.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue();
		return null;
	}

	//=== folders, documents, stored searches, relationships =========================

	private static Object folder(Fold f, String m, Object[] a) throws Exception
	{
		switch (m)
		{
		case "getID": return f.id;
		case "getName": case "getLabel": return f.name;
		case "getPathName": return (f.parent == null ? "" : folder(f.parent, m, a)) + "/" + f.name;
		case "getObjectType": return Integer.valueOf(2);
		case "getSystemType": return Integer.valueOf(f.lib.sysType);
		case "getSubFolders":
		{
			List<Object> l = new ArrayList<>();
			for (Object o : f.items)
				if (o instanceof Fold)
					l.add(o);
			return l;
		}
		case "GetContents":
		{
			int kinds = ((Integer) a[0]).intValue();
			List<Object> l = new ArrayList<>();
			for (Object o : f.items)
				if ((o instanceof Fold && (kinds & 1) != 0) || (o instanceof Doc && (kinds & 2) != 0)
						|| (o instanceof Search && (kinds & 4) != 0))
					l.add(o instanceof Doc ? latest((Doc) o) : o);
			return l;
		}
		case "GetContentsWithPaging": fill(a[0], f.items); return null;
		case "Refresh": case "Save": return null;
		case "GetState": return Boolean.TRUE;
		case "GetExtendedProperty": return prop(f.props, null, a[0]);
		}
		return NOTIMPL;
	}

	private static PropRef prop(Map<String, Object> values, DocClass dc, Object id)
	{
		PropRef p = new PropRef();
		p.values = values;
		String name = id.toString();
		p.def = propDef(dc, name);
		if (p.def == null)
		{
			Object v = values.get(name);
			p.def = new PropDef(name, name, v instanceof OleDate ? 7 : v instanceof Double ? 5 : v instanceof Boolean ? 11
					: v instanceof Integer ? 3 : v instanceof Short ? 2 : 8, false);
		}
		return p;
	}

	/** Document (stand-in class) and Version calls on a version of a document. */
	static Object version(Ver v, String m, Object[] a) throws Exception
	{
		switch (m)
		{
		case "getNumber": return v.number;
		case "getSeries": return new ArrayList<>(v.doc.versions);
		case "getCheckoutUser": return v.doc.checkedOutBy == null ? null : person(v.doc.lib, v.doc.checkedOutBy, false);
		case "CheckoutNoCopy": v.doc.checkedOutBy = "checkedout"; return null;
		case "CancelCheckout": v.doc.checkedOutBy = null; return null;
		case "Copy": case "Checkout":
		{
			File f = File.createTempFile("idm", "-" + v.props.get("idmVerFileName"));
			java.nio.file.Files.write(f.toPath(), v.content.getBytes("UTF-8"));
			((String[]) a[0])[0] = f.getPath();
			if (m.equals("Checkout"))
				v.doc.checkedOutBy = "checkedout";
			return null;
		}
		case "Checkin":
		{
			Ver n = new Ver();
			n.doc = v.doc;
			n.number = Integer.toString(v.doc.versions.size() + 1);
			n.props.putAll(latest(v.doc).props);
			n.props.put("idmVerCreateDate", new OleDate(System.currentTimeMillis()));
			n.props.put("idmVerFileName", a[1]);
			n.content = new String(java.nio.file.Files.readAllBytes(new File((String) a[0], (String) a[1]).toPath()), "UTF-8");
			v.doc.versions.add(n);
			v.doc.checkedOutBy = null;
			return null;
		}
		}
		return NOTIMPL;
	}

	private static Object search(Search s, String m, Object[] a) throws Exception
	{
		switch (m)
		{
		case "getID": return s.id;
		case "getName": case "getLabel": return s.label;
		case "putLabel": s.label = (String) a[0]; return null;
		case "getObjectType": return Integer.valueOf(12);
		case "GetState": return Boolean.valueOf(((Integer) a[0]).intValue() == 4 && Boolean.TRUE.equals(s.props.get("template")));
		case "Refresh": case "Save": return null;
		case "GetExtendedProperty": return prop(s.props, null, a[0]);
		}
		return NOTIMPL;
	}

	private static Object relationship(Rel r, String m, Object[] a)
	{
		switch (m)
		{
		case "getID": return r.id;
		case "getName": return "FNREL_WORKFLOW";
		case "getHeadID": return r.headId;
		case "putHeadID": r.headId = (String) a[0]; return null;
		case "getTailID": return r.tailId;
		case "putTailID": r.tailId = (String) a[0]; return null;
		case "GetState": return Boolean.TRUE;
		case "Save": r.lib.items.put(r.id, r); return null;
		case "Delete": r.lib.items.remove(r.id); return null;
		case "GetExtendedProperty": return prop(r.props, null, a[0]);
		}
		return NOTIMPL;
	}

	//=== properties, descriptions, users ==========================================

	private static Object property(PropRef p, String m, Object[] a)
	{
		switch (m)
		{
		case "getName": return p.def.name;
		case "getLabel": return p.def.label;
		case "getTypeID": return Integer.valueOf(p.def.type);
		case "getPropertyDescription": return p.def;
		case "getValue":
		{
			Object v = p.values.get(p.def.name);
			return v instanceof Object[] ? new MultipleValues(newHandle(v)) : v;
		}
		case "putValue": p.values.put(p.def.name, fromVariant((Variant) a[0])); return null;
		case "FormatValue": return String.valueOf(p.values.get(p.def.name));
		}
		return NOTIMPL;
	}

	private static Object propertyDescription(PropDef d, String m, Object[] a)
	{
		switch (m)
		{
		case "getName": return d.name;
		case "getLabel": return d.label;
		case "getTypeID": return Integer.valueOf(d.type);
		case "GetState":
		{
			int o = ((Integer) a[0]).intValue();
			return Boolean.valueOf(o == 2 ? d.readOnly : o == 4);
		}
		}
		return NOTIMPL;
	}

	private static Object collection(Object[] items, String m, Object[] a)
	{
		switch (m)
		{
		case "getCount": return Integer.valueOf(items.length);
		case "getItem":
			if (a[0] instanceof Integer)
				return items[((Integer) a[0]).intValue() - 1];
			for (Object o : items)
				if ((o instanceof PropDef ? ((PropDef) o).name : ((PropRef) o).def.name).equalsIgnoreCase((String) a[0]))
					return o;
			return null;
		}
		return NOTIMPL;
	}

	private static Object person(Person p, String m)
	{
		switch (m)
		{
		case "getName": case "getID": return p.name;
		case "getObjectType": return Integer.valueOf(p.isGroup ? 24 : 23);
		case "getGroups":
		{
			List<Person> l = new ArrayList<>();
			String[] u = p.lib.users.get(p.name);
			if (u != null)
				for (String g : u[1].split(","))
					l.add(person(p.lib, g, true));
			return l;
		}
		}
		return NOTIMPL;
	}

	private static Object sessShr(SessShr s, String m, Object[] a) throws COMException
	{
		switch (m)
		{
		case "putToken":
		{
			String[] c = s_tokens.get((String) a[0]);
			if (c == null)
				throw new COMException("Not a session token", 0x80070057L);
			s.token = (String) a[0];
			s.user = c[0];
			s.pw = c[1];
			return null;
		}
		case "getToken": return s.token;
		case "getUserName": return s.user;
		case "getPassword": return s.pw;
		case "getGroupName": return s.group;
		case "putUserName": s.user = (String) a[0]; return null;
		case "putPassword": s.pw = (String) a[0]; return null;
		case "putGroupName": s.group = (String) a[0]; return null;
		}
		return NOTIMPL;
	}

	//=== the stand-in classes' side ===============================================

	/** A Document's properties: its class's properties with the version's values. */
	static PropRef[] properties(Ver v)
	{
		List<PropRef> l = new ArrayList<>();
		for (PropDef d : v.doc.docClass.props)
			l.add(docProp(v, d.name));
		return l.toArray(new PropRef[0]);
	}

	static PropRef docProp(Ver v, String name)
	{
		PropRef p = prop(v.props, v.doc.docClass, name);
		Object val = value(v, name);
		if (val != null && !v.props.containsKey(p.def.name))
			v.props.put(p.def.name, val);
		return p;
	}

	static Object wrapped(Object model, String desc)
	{
		synchronized (COMServer.class)
		{
			try
			{
				return wrap(model, desc);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
