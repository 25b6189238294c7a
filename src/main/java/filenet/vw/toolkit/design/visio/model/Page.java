package filenet.vw.toolkit.design.visio.model;

import java.util.Vector;

/**
 * This class represents the a Visio page.  It contains
 * shapes and connectors that were read from the page.
 */
public class Page {
	/**
	 * Shapes and connects are created lazily. Process items are not, so getProcessItems can return
	 * null.
	 */
	private Vector m_shapes = null;						// list of shape objects
	private Vector m_connectors = null;					// list of connector shape objects
    private Vector m_processItems = null;               // list of process items
	private String m_id = null;							// page id
	private String m_nameU = null;						// page NameU from visio document
	private String m_uniqueID = null;					// page GUID
	private DocumentObject m_document = null;			// parent document that contains the page
	/**
	 * Pages start selected unless setSelected(false) is called.
	 */
	private boolean m_bIsSelected = true;               // selected state of the page
	
	/**
	 * Constructor
	 */
	protected Page() {
    }
	
	/**
	 * Method - getID
	 * @return String - id of page
	 */
	public String getID() {
		return m_id;
    }
	
	/**
	 * Method - setID
	 * @param newID id of page
	 */
	public void setID(String newID) {
		m_id = newID;
    }
	
	/**
	 * Method - getNameU
	 * @return String - NameU of page
	 */
	public String getNameU() {
		return m_nameU;
    }
	
	/**
	 * Method - setNameU
	 * @param newNameU NameU of page
	 */
	public void setNameU(String newNameU) {
		m_nameU = newNameU;
    }
	
	/**
	 * Method - getUniqueId
	 * @return String - unique GUID identifying page
	 */
	public String getUniqueID() {
		return m_uniqueID;
    }
	
	/**
	 * Method - setUniqueId
	 * @param newUniqueID unique GUID identifying page
	 */
	public void setUniqueID(String newUniqueID) {
		m_uniqueID = newUniqueID;
    }
	
	/**
	 * Method - getDocument
	 * @return DocumentObject - document that this page is part of
	 */
	public DocumentObject getDocument() {
		return m_document;
    }
	
	/**
	 * Method - setDocument
	 * @param newDocument of page
	 */
	public void setDocument(DocumentObject newDocument) {
		m_document = newDocument;
    }
	
	/**
	 * Method - getShapes
	 * @return Vector - list of Shape objects contained in the page
	 */
	public Vector getShapes() {
		if(m_shapes == null)
            m_shapes = new Vector();
		
		return m_shapes;
    }

	/**
	 * Method - getConnects
	 * @return Vector - list of Connect objects contained in the page
	 */
	public Vector getConnects() {
		// Returns the same list every time, and callers fill it directly with Connect objects.
		if(m_connectors == null)
            m_connectors = new Vector();
		
		return m_connectors;
    }

    /**
     * Method - addProcessItem
     *          Add a process item to this page; null is ignored.
     * @param processItem process item contained in the page
     */
    public void addProcessItem(Object processItem) {
        // Null items are dropped, so the list, once created, never holds null.
        if(processItem != null) {
            if(m_processItems == null)
                m_processItems = new Vector();
            m_processItems.addElement(processItem);
        }
    }

    /**
     * Method - getProcessItems
     * @return Vector - list of process objects contained in the page, or null if none were added
     */
    public Vector getProcessItems() {
        // Returns null, not an empty list, until an item has been added, and again after
        // resetProcessItems.
        return m_processItems;
    }

    /**
     * Method - resetProcessItems
     * Reset process item list
     */
    public void resetProcessItems() {
        // Drops the whole list, so a later addProcessItem starts a fresh one.
        m_processItems = null;
    }

    /**
     * Method - isSelected
     *
     * @return boolean
     */
    public boolean isSelected() {
        return m_bIsSelected;
    }

    /**
     * Method - setSelected
     * Set the selected state of this page.
     * @param bSelected - selected state
     */
    public void setSelected(boolean bSelected) {
        m_bIsSelected = bSelected;
    }

    /**
     * Method - toString
     * @return String - string representation of this object
     */
	public String toString() {
		// The document and lists are left out to keep the output short and free of
		// back-references.
		StringBuffer result = new StringBuffer("Page: (");
		result.append("id: " + m_id);
		result.append(", nameU: " + m_nameU);
		result.append(", uniqueID: " + m_uniqueID);
		result.append(')');
		return result.toString();
    }
}
