package filenet.vw.toolkit.utils.table;

/**
 * A table model whose rows can be opened and that can fetch its rows again.
 */
public interface IVWTableOperation
{
    /** Opens the item of the row (shows its details). */
    public void openItem(int nRowIndex);

    /** Fetches the rows again. */
    public void refresh();
}
