/*
 * Table model for the data-fields panel: each row is a child PADataFieldNode of the node passed to
 * the constructor. The five columns show the node itself, the field name, the localized field
 * type, the isolated region, and a check icon for measures. The header order in constructColumns
 * must match the COL_ constants that getValueAt and getColumnClass switch on.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWDebug;

import java.util.Vector;

import javax.swing.ImageIcon;

public class PADataFieldsTableModel extends VWTaskDefaultTableModel
{

    /**
     * Column indexes 0 to 4 line up with the five headers added in constructColumns.
     */
    public static final int COL_UNIQUE_NAME = 0;
    public static final int COL_FIELD_NAME  = 1;
    public static final int COL_FIELD_TYPE  = 2;
    public static final int COL_REGION      = 3;
    public static final int COL_MEASURE     = 4;


    public PADataFieldsTableModel(PADataFieldsNode node)
    {
        super(node);
    }

    /**
     * Out-of-range indexes and a missing node return null. A VWException from a node accessor is
     * logged, and the cell gets null.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        try
        {
            if (rowIndex > super.getRowCount()-1) return null;
            if (columnIndex > super.getColumnCount()-1) return null;

            PADataFieldNode node = (PADataFieldNode)super.getNodeAt(rowIndex);
            if (node == null) return null;

            switch (columnIndex)
            {
                case COL_UNIQUE_NAME:
                    // The node object itself is the cell value, matching the VWTaskBaseNode column
                    // class.
                    return node;
                case COL_FIELD_NAME:
                    return node.getFieldName();
                case COL_FIELD_TYPE:
                    int fieldType = node.getFieldType();
                    return VWFieldType.getLocalizedString(fieldType);
                case COL_REGION:
                    return new Integer(node.getIsolatedRegion());
                case COL_MEASURE:
                    // A node that is not a measure falls through to default and returns null, so
                    // its cell is blank.
                    if (node.isMeasure()) return VWImageLoader.createImageIcon("check.gif");
                default :
                    break;
            }

        }
        catch (VWException e)
        {
            VWDebug.logException(e);
        }

        return null;
    }

    /**
     * Classes are looked up by name once and cached in the static fields below. The default branch
     * comes first in the switch but still matches only the indexes without a case, so the field
     * name and type columns report String.
     */
    public Class getColumnClass(int index)
    {
        Class colClass = null;

        switch(index)
        {
            case COL_UNIQUE_NAME:
                if (vwTaskBaseNodeClass == null)
                {
                    vwTaskBaseNodeClass = classForName("filenet.vw.apps.taskman.VWTaskBaseNode");
                }
                colClass = vwTaskBaseNodeClass;
                break;

            default:
                if (stringClass == null)
                {
                    stringClass = classForName("java.lang.String");
                }
                colClass = stringClass;
                break;

            case COL_REGION:
                if (integerClass == null)
                {
                    integerClass = classForName("java.lang.Integer");
                }
                colClass = integerClass;
                break;

            case COL_MEASURE:
                if (imageIconClass == null)
                {
                    imageIconClass = classForName("javax.swing.ImageIcon");
                }
                colClass = imageIconClass;
                break;
        }
        return colClass;
    }

    protected Vector constructColumns()
    {
        Vector headers = new Vector();

        // create columns
        headers.addElement(VWResource.UniqueName);
        headers.addElement(VWResource.Field);
        headers.addElement(VWResource.FieldType);
        headers.addElement(VWResource.Region);
        headers.addElement(VWResource.Measure);

        return headers;
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping it as
            // the cause, so callers need no checked handling.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class vwTaskBaseNodeClass;
    static Class imageIconClass;
    static Class integerClass;
    static Class stringClass;
}
