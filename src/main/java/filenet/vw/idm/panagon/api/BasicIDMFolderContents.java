package filenet.vw.idm.panagon.api;

import java.io.Serializable;

/**
 * The first batch of a folder's contents, with the remote cursor that hands out the rest and the
 * counts of the whole folder.
 */
public class BasicIDMFolderContents implements Serializable
{
	private static final long serialVersionUID = 7440L;

	/** The remote cursor over the remaining items. */
	public IFnIDMFolderContents contents = null;
	public int totalSize = 0;
	public int batchSize = 0;
	public int subFolderCount = 0;
	/** The first batch. */
	public BasicIDMItem[] items = null;

	/**
	 * Stores the references as given; the items array is not copied.
	 */
	public BasicIDMFolderContents(IFnIDMFolderContents contents, int totalSize, int batchSize,
		int subFolderCount, BasicIDMItem[] items)
	{
		this.contents = contents;
		this.totalSize = totalSize;
		this.batchSize = batchSize;
		this.subFolderCount = subFolderCount;
		this.items = items;
	}
}
