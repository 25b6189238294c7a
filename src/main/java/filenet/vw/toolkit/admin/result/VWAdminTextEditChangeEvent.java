package filenet.vw.toolkit.admin.result;

import java.util.EventObject;

/**
 * The text the user entered in the result controls panel for the selected cells.
 */
public class VWAdminTextEditChangeEvent extends EventObject
{
    private String m_editValue = null;

    /**
     * @param source the panel the text was entered in
     * @param editValue the text entered
     */
    public VWAdminTextEditChangeEvent(Object source, String editValue)
    {
        super(source);
        // Kept as given, null included.
        m_editValue = editValue;
    }

    public String getEditValue()
    {
        return m_editValue;
    }
}
