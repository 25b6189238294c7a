package filenet.vw.toolkit.utils.datatransfer;

import java.awt.datatransfer.DataFlavor;

/**
 * Data that the toolkit puts on the clipboard as XML text of a given flavor.
 */
public interface IVWCBData
{
    public void setContent(String xmlData);

    public String getContent();

    /**
     * The flavor under which the content is put on the clipboard.
     */
    public DataFlavor getDataFlavor();
}
