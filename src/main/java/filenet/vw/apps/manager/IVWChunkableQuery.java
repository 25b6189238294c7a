package filenet.vw.apps.manager;

/**
 * A query whose results are shown a chunk at a time: at most the maximum rows displayed, the next
 * chunk on request while the query has more (see VWMilestonesTableModel; its callers use the class
 * itself).
 */
public interface IVWChunkableQuery
{
}
