package filenet.vw.idm.trident;

import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ReadableMetadataObject;
import com.filenet.wcm.toolkit.client.ui.WcmDlgItem;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Base of the content-engine items (object store, folder, document, custom object, stored search):
 * the wrapped content-engine object, its library, its label read from the library's name property,
 * property changes kept until save, and the listing cache. Item types: 1 library, 2 folder,
 * 3 document, 4 stored search, 6 custom object.
 */
public abstract class VWIDMTridentItem implements IVWIDMItem
{
    //==========================================================================
    // Members
    //==========================================================================
    protected static Logger logger = Logger.getLogger("filenet.vw.idm");
    private static final String m_className = "VWIDMTridentItem";

    /** Library type of a content-engine object store. */
    protected static final int LIBTYPE_CE = 3;

    protected ReadableMetadataObject m_wcmObject = null;
    protected VWIDMTridentLibrary m_lib = null;
    protected String m_id = null;
    protected String m_label = null;
    /** The property whose value is the label. */
    protected String m_labelPropName = null;
    protected WcmDlgItem m_dlgItem = null;
    /** Property changes not yet saved, by name. */
    protected Hashtable m_props = new Hashtable();
    /** The listed contents, or null until listed. */
    protected VWIDMTridentItem[] m_contents = null;
    /**
     * Every item of this package belongs to a content-engine object store.
     */
    protected int m_libType = LIBTYPE_CE;

    //==========================================================================
    // Public methods
    //==========================================================================
    public String getId()
    {
        // A set m_id takes precedence over the wrapped object's id.
        if (m_id == null && m_wcmObject != null)
            return m_wcmObject.getId();
        return m_id;
    }

    public String getLabel()
    {
        // The label is read once and cached until setProp on the label property or refresh clears
        // it.
        if (m_label == null && m_wcmObject != null)
        {
            try
            {
                // Falls back to the object's name when there is no label property or its value is
                // null.
                Object label = (m_labelPropName == null) ? null : getProp(m_labelPropName);
                m_label = (label != null) ? label.toString() : m_wcmObject.getName();
            }
            catch (Exception e)
            {
                logger.throwing(m_className, "getLabel", e);
                // A failed read also falls back to the name, so getLabel does not throw.
                m_label = m_wcmObject.getName();
            }
        }
        return m_label;
    }

    public String getName()
    {
        return getLabel();
    }

    public String getLibraryId()
    {
        return m_lib.getId();
    }

    public String getLibraryLabel()
    {
        return m_lib.getLabel();
    }

    public int getLibraryType()
    {
        return m_libType;
    }

    /** The class of the object (its ClassDescription property). */
    public String getDocType()
    {
        return m_wcmObject == null ? null : m_wcmObject.getPropertyStringValue("ClassDescription");
    }

    public String getFileName()
    {
        return null;
    }

    public GregorianCalendar getLastModified()
    {
        return null;
    }

    public String getAuthor()
    {
        return m_wcmObject == null ? null : m_wcmObject.getPropertyStringValue("Creator");
    }

    public Icon getIcon()
    {
        return null;
    }

    public IVWIDMItem[] list() throws VWException
    {
        return list(false);
    }

    /** The contents, listed once (see initContents); only folders when dirOnly. */
    public IVWIDMItem[] list(boolean dirOnly) throws VWException
    {
        // The contents are listed once. Later calls reuse the listing until refresh.
        if (m_contents == null)
            initContents();
        if (!dirOnly)
            return m_contents;
        // dirOnly always builds a new array holding only the folders (type 2).
        Vector dirs = new Vector();
        for (int i = 0; i < m_contents.length; i++)
            if (m_contents[i].getType() == 2)
                dirs.addElement(m_contents[i]);
        VWIDMTridentItem[] res = new VWIDMTridentItem[dirs.size()];
        dirs.copyInto(res);
        return res;
    }

    public Object getProp(String propName) throws VWException
    {
        if (m_wcmObject == null)
            throw new VWException("idm.trident.IDMTridentItem.getProp1", "No object is available.");
        if (propName == null)
            return null;
        try
        {
            // Reads only that one property from the server. Values set by setProp but not yet
            // saved are not seen here.
            Properties props = m_wcmObject.getProperties(new String[] { propName });
            Property prop = props.get(0);
            return mapGetPropertyValue(prop.getValue(), propName, prop);
        }
        catch (Exception e)
        {
            logger.throwing(m_className, "getProp:" + propName, e);
            throw new VWException("idm.trident.IDMTridentItem.getProp2", "Failed to get property {0}.  {1}", propName, e.getMessage());
        }
    }

    /** Keeps the change until save. */
    public void setProp(String propName, Object propVal) throws VWException
    {
        if (propName == null)
            return;
        // A null value is stored as "" because Hashtable rejects null values.
        m_props.put(propName, propVal == null ? "" : propVal);
        // Clears the cached label so the next getLabel reads it again.
        if (propName.equals(m_labelPropName))
            m_label = null;
    }

    public void save() throws VWException
    {
        throw new VWException("idm.trident.IDMTridentItem.invalidFunction", "Invalid function");
    }

    /** Forgets the label and the listing, so they are read again. */
    public void refresh() throws VWException
    {
        // Pending property changes in m_props are kept; only the cached label and listing are
        // cleared.
        m_label = null;
        m_contents = null;
    }

    public IVWIDMAttachment getAttachment() throws VWException
    {
        return null;
    }

    public VWAttachment getVWAttachment() throws VWException
    {
        // Carries type, library type and label, id and label. No version is set.
        VWAttachment ret = new VWAttachment();
        ret.setType(getType());
        ret.setLibraryType(getLibraryType());
        ret.setLibraryName(getLibraryLabel());
        ret.setId(getId());
        ret.setAttachmentName(getLabel());
        return ret;
    }

    /** The document class of the object. */
    public IVWIDMDocClass getClassDescription() throws VWException
    {
        return m_lib.getDocClass(getDocType());
    }

    public IVWIDMPropertyDescription[] getPropertyDescriptions() throws VWException
    {
        return m_lib.getPropertyDescriptions(getType());
    }

    /** The wrapped content-engine object. */
    public ReadableMetadataObject getBrightspireObject()
    {
        return m_wcmObject;
    }

    public String toString()
    {
        return getLabel();
    }

    //==========================================================================
    // Static methods
    //==========================================================================
    /** The value of a property as the items hand it out: a list of values as an array. */
    public static Object mapGetPropertyValue(Object value, String propName, Property prop)
    {
        // A list-valued property comes back as an array, e.g. a list of "a" and "b" becomes
        // Object[] {"a", "b"}. Other values pass through unchanged.
        if (value instanceof java.util.List)
            return ((java.util.List)value).toArray();
        return value;
    }

    /**
     * The item a content-engine dialog selected: the object store, or the document (in the
     * version the dialog chose), folder, custom object or stored search in it; null for none.
     */
    public static IVWIDMItem fromWcmDlgItem(WcmDlgItem item)
    {
        if (item == null)
            return null;
        try
        {
            // The factory must hand out VWIDMTridentLibrary objects, or this cast fails.
            VWIDMTridentLibrary lib = (VWIDMTridentLibrary)VWIDMBaseFactory.instance().getIDMLibrary(item.getObjectStore());
            switch (item.getObjectType())
            {
                case 0:
                    return lib;
                case 1:
                    // The dialog item is kept so the document is the version the dialog chose.
                    return new VWIDMTridentDocument((com.filenet.wcm.api.Document)lib.getBrightspireObject(item.getId(), 1), lib, item);
                case 2:
                    return lib.getFolder(item.getId());
                case 15:
                    return new VWIDMTridentCustomObject((com.filenet.wcm.api.CustomObject)lib.getBrightspireObject(item.getId(), 15), lib, item);
                case -100:
                    return lib.getStoredSearch(item.getId());
                default:
                    // Other object types give null.
                    return null;
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and reported as null instead of being thrown.
            logger.throwing(m_className, "fromWcmDlgItem", e);
            return null;
        }
    }

    /**
     * The item of that type (1 library, 2 folder, 3 document, 4 stored search, 6 custom object) in
     * the library; a document's id is its version series id and version null (current), "-1"
     * (released) or a document id.
     */
    public static IVWIDMItem getItem(int type, String library, String id, String version) throws VWException
    {
        // The cast fails unless the factory returns VWIDMTridentLibrary objects.
        VWIDMTridentLibrary lib = (VWIDMTridentLibrary)VWIDMBaseFactory.instance().getIDMLibrary(library);
        switch (type)
        {
            case 1:
                return lib;
            case 2:
                return lib.getFolder(id);
            case 3:
                return lib.getDocument(id, version);
            case 4:
                return lib.getStoredSearch(id, version);
            case 6:
                return lib.getCustomObject(id);
            default:
                // Types 5 and any other value not listed are rejected.
                throw new VWException("idm.trident.IDMTridentItem.badType", "Invalid item type {0}.", Integer.toString(type));
        }
    }

    /**
     * A library (object store) logs on with the factory's session only: logging on otherwise is
     * not supported.
     */
    public boolean logon(java.awt.Container parent) throws Exception
    {
        throw new VWException("idm.trident.IDMTridentLibrary.invalidFunction", "Invalid function");
    }

    //==========================================================================
    // Protected methods
    //==========================================================================
    /** A content-engine property of that name holding the value. */
    protected Property getCEPropertyWithVal(String propName, Object value)
    {
        // The value is set as given, with no conversion to the property's type.
        Property p = ObjectFactory.getProperty(propName);
        p.setValue(value);
        return p;
    }

    /** Lists the contents into m_contents. */
    protected abstract void initContents() throws VWException;

    /** The property changes to save, or null when there are none. */
    protected Properties getSaveProperties()
    {
        if (m_props.isEmpty())
            return null;
        // One property is made per pending change. Their order follows the Hashtable, not the
        // order they were set.
        Properties props = ObjectFactory.getProperties();
        for (Iterator it = m_props.keySet().iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            Property p = ObjectFactory.getProperty(name);
            p.setValue(m_props.get(name));
            props.add(p);
        }
        return props;
    }
}
