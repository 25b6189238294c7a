package filenet.vw.toolkit.utils.query;

import filenet.vw.toolkit.utils.VWAddRemovePanel;
import filenet.vw.toolkit.utils.resources.VWResource;

/**
 * The "columns" page of a query: the columns that the queue or roster offers (available) and
 * those the search result shows (selected, by default the scope's default columns).
 */
public class VWSelectColumnsPanel extends VWAddRemovePanel implements IVWScopeChangeListener
{
    /** Show the "add all" and "remove all" buttons. */
    private static final int SHOW_MOVE_ALL_BUTTONS = 8;

    public VWSelectColumnsPanel()
    {
        super(SHOW_MOVE_ALL_BUTTONS);
        setAvailableItemName(VWResource.s_availableColumns);
        setSelectedItemName(VWResource.s_selectedColumns);
    }

    public String getDisplayName()
    {
        return VWResource.s_columns;
    }

    /** Fills the lists from the new scope's columns. */
    public void scopeChanged(VWScopeChangeEvent event)
    {
        // Available columns may be built from the definition inside the event, and the default
        // columns start in the selected list.
        initializeLists(event.getAvailableColumns(), event.getDefaultColumns());
    }

    /** The columns chosen, in list order; null when none is chosen. */
    public String[] getSelectedColumns()
    {
        Object[] items = getSelectedItems();
        // An empty selection is returned as null, not as an empty array.
        if (items == null || items.length == 0)
            return null;
        String[] columns = new String[items.length];
        for (int i = 0; i < items.length; i++)
            columns[i] = items[i].toString();
        return columns;
    }
}
