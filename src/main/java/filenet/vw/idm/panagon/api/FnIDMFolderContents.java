/*
 * Holds a folder listing's items as a producer adds them and hands them to a remote consumer in
 * batches. The producer calls allocItems with the total, then addItem once per item, and
 * affirmCount to shrink the total when fewer items arrive. The consumer calls getNext, which polls
 * every 100 ms until m_available is true. The flag turns true once a batch's worth of items past
 * m_curRequest (the count already handed out) has been added, when all items are in, or when the
 * total is zero or reduced.
 */
package filenet.vw.idm.panagon.api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public final class FnIDMFolderContents extends UnicastRemoteObject implements IFnIDMFolderContents, Serializable{
	
	private BasicIDMItem[] m_contents = null;
	private int m_curRequest = 0;
	private int m_totalSize = 0;
	private int m_batchSize = 0;
	private volatile int m_curAdded = 0;
	private int m_subFolderCount = 0;
	
	private FnIDMLibrary m_lib = null;
	private String m_owner = null;
	private volatile Boolean m_available = Boolean.FALSE;
	private boolean m_init = false;

	protected synchronized void setAvailable(Boolean bVal){m_available = bVal;}
	
	/**
	 * A batch size of 0 falls back to 100.
	 */
	public FnIDMFolderContents(int batchSize, FnIDMLibrary lib, String owner) throws RemoteException, Exception{
		 m_batchSize = batchSize;
		 if(m_batchSize == 0) m_batchSize = 100;
		 m_lib = lib;
		 m_owner = owner;
	}
	
	//After this call the caller has to add exactly the same number of items
    protected void allocItems(int count){		
		m_lib.dbg.println("folderContents.allocItems("+m_owner+"):" + Integer.toString(count));
		m_totalSize = count;
		if(count > 0){
			m_contents = new BasicIDMItem[count];
		}else{
		   	m_contents = null;
		    setAvailable(Boolean.TRUE);
		}
		 // Capping the batch at the total lets a small listing, say 5 items against a batch of
		 // 100, become available at the fifth addItem.
		 if(m_batchSize > m_totalSize)m_batchSize = m_totalSize;
	     m_curAdded = 0;
	     m_curRequest = 0; //reset counter
	}
	
	//adds one item
    protected void addItem(BasicIDMItem item){
    	try{ 
    		// Items beyond the allocated count are dropped, and the flag is raised so that a
    		// waiting getNext can proceed.
    		if(m_curAdded >= m_totalSize){
    		     setAvailable(Boolean.TRUE);
    			 return;
    		 }		
			 m_contents[m_curAdded] = item;
    		 
			 m_lib.dbg.println("folderContents.addItem("+m_owner+") " +  m_curAdded + "=" + item.toString());
			 m_curAdded++;
			 // Example: with m_curRequest 0 and a batch of 10, items 1 to 9 leave the flag false,
			 // and it is true from the tenth item on.
			 if(m_curAdded >= (m_curRequest + m_batchSize) || (m_curAdded == m_totalSize)){
				setAvailable(Boolean.TRUE);
			 }else
				 setAvailable(Boolean.FALSE);
		}catch(Exception e){
			m_lib.dbg.println("folderContents.addItem("+m_owner+") ex=" + e.getMessage());
		}
	}
	
	protected int getTotalSize(){return m_totalSize;}
	protected void setSubFolderCount(int count){m_subFolderCount = count;}
	
	/**
	 * Copies up to count items starting at index, clamped to the array's end: length 7, index 5
	 * and count 10 give 2 items. A null list, or an index at or past the end, gives null.
	 */
	private BasicIDMItem[] extractArray(BasicIDMItem[] list, int count, int index){
		
			if(list == null) return null;
			final int len = list.length;
			if(index >= len) return null;
			if((count + index) > len) count = len - index;
			
			final BasicIDMItem res[] = new BasicIDMItem[count];
			for(int i=0; i<count; i++, index++){
				res[i] = list[index];
			}
			return res;
	}

	/**
	 * The requested count becomes the new batch size, and addItem uses it to decide when to raise
	 * the flag for the following call.
	 */
	public BasicIDMItem[] getNext(int count)throws RemoteException, Exception {
		m_lib.dbg.println("folderContents.getNext("+m_owner+") ENTER");
		
		m_batchSize = count;
		BasicIDMItem[] _items;
		try{
			
			while ( ! m_available.booleanValue() ) {
				Thread.sleep(100);
			}
			
			// The request is clamped to the items added and not yet handed out. Once everything has
			// been returned, or nothing new was added yet, the result is null.
			if(count > (m_curAdded - m_curRequest)) count = (m_curAdded - m_curRequest);
			if(count == 0) {
				m_lib.dbg.println("folderContents.getNext("+m_owner+") EXITS with NULL.");
				return null;
			}
			m_lib.dbg.println("folderContents.getNext("+m_owner+") wants " + count + ", m_totalSize="+ m_totalSize + ", m_curRequest="+m_curRequest + ", m_curAdded=" + m_curAdded);
		}catch(Exception e){
		}
		
		if(m_totalSize == 0) return null;
		_items = extractArray(m_contents, count, m_curRequest);
		if(_items != null) {
			m_curRequest += _items.length;
			m_batchSize = _items.length;
		}else
		 m_batchSize = 0;
		m_lib.dbg.println("folderContents.getNext("+m_owner+") EXIT, m_curRequest=" + m_curRequest + ", m_batchSize=" + m_batchSize);
		return _items;
	}	

	/**
	 * Drops every item reference and resets the counters; m_available keeps its last value.
	 */
	public void release() throws RemoteException, Exception {
		for(int i=0; i<m_totalSize; i++){
			m_contents[i] = null;
		}
		m_contents = null;
		m_totalSize = 0;
		m_batchSize = 0;
		m_curRequest = 0;
		m_curAdded = 0;
	}
	
	/**
	 * Fetches the first batch directly, so this blocks the same way getNext does until enough
	 * items have been added.
	 */
	protected BasicIDMFolderContents toBasicIDMFolderContents()throws RemoteException, Exception {
		BasicIDMItem[] list = getNext(m_batchSize);
		return  new BasicIDMFolderContents(this, m_totalSize, m_batchSize, m_subFolderCount, list);
	}

	//This method deallocates items if the counter available is less than
	//actually allocated.
	protected void affirmCount(int count) {
		// The total can only shrink here: a count at or above the current total returns at once.
		if(m_totalSize <= count)return;
		m_lib.dbg.println("folderContents.affirmCount("+m_owner+"):" + Integer.toString(count));
		BasicIDMItem[] oldItems;
		if(count > 0 && m_contents != null){
			oldItems = m_contents;
			m_contents = new BasicIDMItem[count];
			for(int i=0; i<count; i++){
				m_contents[i] = oldItems[i];
			}
			for(int i=count+1; i<m_totalSize; i++) oldItems[i] = null;
			oldItems = null;
		}else{
			m_contents = null;
		}
		m_totalSize = count;
		//Any GetNext could wait forever if we don't set this flag
		setAvailable(Boolean.TRUE);
		
		if(m_batchSize > m_totalSize)m_batchSize = m_totalSize;
	}
}
