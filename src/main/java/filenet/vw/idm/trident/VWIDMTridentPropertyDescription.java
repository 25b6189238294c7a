/*
 * Adapts a content-engine property description, passing through the name and read-only flag and
 * turning the content-engine type name into a numeric id and a display string. Every property is
 * reported as displayable and without a value.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.PropertyDescription;

import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.util.List;

/**
 * Description of a property of a content-engine object store's objects. Type ids as the document
 * library's: 3 integer, 5 float, 7 date, 8 string, 11 boolean.
 */
public class VWIDMTridentPropertyDescription implements IVWIDMPropertyDescription
{
    private PropertyDescription m_desc;

    protected VWIDMTridentPropertyDescription(PropertyDescription desc)
    {
        m_desc = desc;
    }

    /** The descriptions of a list of content-engine property descriptions. */
    public static IVWIDMPropertyDescription[] fromPropertyDescriptions(List descs, VWIDMTridentLibrary lib)
    {
        IVWIDMPropertyDescription[] res = new IVWIDMPropertyDescription[descs.size()];
        for (int i = 0; i < res.length; i++)
            res[i] = new VWIDMTridentPropertyDescription((PropertyDescription)descs.get(i));
        return res;
    }

    public String getName()
    {
        return m_desc.getName();
    }

    public String getLabel()
    {
        // The label is simply the name.
        return m_desc.getName();
    }

    public int getTypeID()
    {
        String type = m_desc.getType();
        if (type.equals("LONG"))
            return 3;
        if (type.equals("DOUBLE"))
            return 5;
        if (type.equals("DATE"))
            return 7;
        if (type.equals("BOOLEAN"))
            return 11;
        // Only the four exact, case-sensitive names above map to another id, so "DATE" gives 7
        // while "date" or any other type name gives 8.
        return 8;
    }

    public String getTypeIDDesc()
    {
        // Built from getTypeID, so the text always agrees with the id, and unrecognised types read
        // as string.
        switch (getTypeID())
        {
            case 3: return VWResource.s_integer;
            case 5: return VWResource.s_float;
            case 7: return VWResource.s_date;
            case 11: return VWResource.s_boolean;
            default: return VWResource.s_string;
        }
    }

    public boolean isReadOnly()
    {
        return m_desc.isReadOnly();
    }

    public boolean isDisplayable()
    {
        return true;
    }

    public Object getValue()
    {
        return null;
    }
}
