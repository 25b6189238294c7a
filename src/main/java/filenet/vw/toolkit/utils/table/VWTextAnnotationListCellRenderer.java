package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWException;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a text annotation of a list by its name, or by its blank name (made from its id) when it
 * has none.
 */
public class VWTextAnnotationListCellRenderer extends DefaultListCellRenderer
{
    /**
     * The label of a text annotation that has no name: "Text Annotation" and its id.
     */
    public static String getBlankName(VWTextAnnotationDefinition textAnnotationDef) throws VWException
    {
        // A VWException from getId is passed on to the caller.
        return VWResource.s_textAnnotationBlankName.toString(Integer.toString(textAnnotationDef.getId()));
    }

    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        Object text = value;
        try
        {
            if (value instanceof VWTextAnnotationDefinition)
            {
                VWTextAnnotationDefinition textAnnotationDef = (VWTextAnnotationDefinition) value;
                text = textAnnotationDef.getName();
                // Only a null name gets the blank name; an empty name shows as empty text.
                if (text == null)
                    text = getBlankName(textAnnotationDef);
            }
        }
        catch (Exception ex)
        {
            // The cell still renders after a failure: with the definition's own text if getName
            // failed, or empty text if only the blank name failed.
            VWDebug.logException(ex);
        }
        return super.getListCellRendererComponent(list, text, nIndex, bSelected, bHasFocus);
    }
}
