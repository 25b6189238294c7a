package filenet.vw.apps.manager;

/**
 * A query whose results are shown a chunk at a time: at most the maximum rows displayed, the next
 * chunk on request while the query has more.
 */
public interface IVWChunkableQuery
{
    /** True when the query has results after the chunk shown. */
    public boolean getCanPerformNext();

    public void setMaxRowsDisplayed(int maxRows);

    public int getMaxRowsDisplayed();

    public boolean getHasElements();

    /** Shows the next chunk of results. */
    public void performNext();

    /** The number of results the query found in all. */
    public int getQueryResultsCount();
}
