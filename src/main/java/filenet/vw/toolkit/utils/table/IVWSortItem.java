package filenet.vw.toolkit.utils.table;

/**
 * An item that the toolkit's sorts order by its name rather than by toString.
 */
public interface IVWSortItem
{
    /**
     * Used as the sort key in place of toString.
     */
    public String getName();
}
