package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

/**
 * The contents of a folder, fetched in batches.
 */
public interface IVWIDMContents
{
    public boolean hasNext();
    /**
     * Items are handed out a batch at a time, and hasNext tells whether more remain.
     */
    public IVWIDMItem[] getNextBatch() throws VWException;
    public IVWIDMItem[] list() throws VWException;
    public int size() throws VWException;
    public int getSubFolderCount() throws VWException;
}
