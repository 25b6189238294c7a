package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWSchema;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.IVWSortItem;

import javax.swing.Icon;

/**
 * One row of a workflow property table: a field or schema that is either defined in this
 * workflow (local, state 0) or inherited from the parent workflow (state 1). An inherited item
 * that this workflow redefines is overridden: the wrapper then shows the local value, and removing
 * the override shows the inherited one again. The sorts order the rows by the item's name.
 */
public class VWTableItemWrapper implements IVWSortItem
{
    // states
    private static final int LOCAL = 0;
    private static final int INHERITED = 1;

    // images of the source column, loaded once
    private static Icon s_inheritedIcon = null;
    private static Icon s_overriddenIcon = null;

    // attributes
    private int m_nState = LOCAL;
    private Object m_value = null;
    private Object m_overriddenValue = null;

    /**
     * nState is LOCAL (0) or INHERITED (1).
     */
    public VWTableItemWrapper(int nState, Object value)
    {
        m_nState = nState;
        m_value = value;
    }

    /**
     * The value shown in the row: the local one when an inherited item is overridden.
     */
    public Object getValue()
    {
        // A set override wins. Since null means no override, overriding with null is the same as
        // deleting the override.
        if (m_overriddenValue != null)
            return m_overriddenValue;
        return m_value;
    }

    public boolean isLocal()
    {
        return m_nState == LOCAL;
    }

    public boolean isInherited()
    {
        // A state-1 item stops counting as inherited once it is overridden.
        return m_nState == INHERITED && m_overriddenValue == null;
    }

    public boolean isOverridden()
    {
        // This does not depend on the state, so a local item given an override is both local and
        // overridden.
        return m_overriddenValue != null;
    }

    /**
     * Local items and overrides can be deleted; a plain inherited item belongs to the parent.
     */
    public boolean canDelete()
    {
        return isLocal() || isOverridden();
    }

    public void overrideValue(Object value)
    {
        m_overriddenValue = value;
    }

    public void deleteOverriddenValue()
    {
        m_overriddenValue = null;
    }

    /**
     * The source column's image: none for a local item, one for inherited and one for
     * overridden items.
     */
    public Icon getStateIcon()
    {
        if (isOverridden())
        {
            // Each icon is loaded on first use and then shared by all rows.
            if (s_overriddenIcon == null)
                s_overriddenIcon = VWImageLoader.createImageIcon("overridden.gif");
            return s_overriddenIcon;
        }
        if (isInherited())
        {
            if (s_inheritedIcon == null)
                s_inheritedIcon = VWImageLoader.createImageIcon("inherited.gif");
            return s_inheritedIcon;
        }
        return null;
    }

    // implement IVWSortItem
    public String getName()
    {
        // The shown value is used, so an overridden item sorts by its local name.
        Object value = getValue();
        if (value instanceof VWFieldDefinition)
            return ((VWFieldDefinition)value).getName();
        if (value instanceof VWSchema)
            return ((VWSchema)value).getName();
        // Any other value falls back to toString; a null value gives a null name.
        return value != null ? value.toString() : null;
    }
}
