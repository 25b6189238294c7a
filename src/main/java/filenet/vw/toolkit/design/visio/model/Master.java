package filenet.vw.toolkit.design.visio.model;

/**
 * This class represents the a master shape from the Visio document.
 */
public class Master 
{
	/**
	 * Fields are plain values copied from the Visio master. The setters do no checks, so any of
	 * them may be null.
	 */
	private String m_id = null;							// id from the visio document
	private String m_nameU = null;						// NameU from visio document
	private String m_displayName = null;				// name from the visio document
	private String m_prompt = null;						// prompt specified in the document
	private String m_icon = null;						// name of the icon
	/**
	 * Back-reference to the owning document. Nothing here keeps it consistent with
	 * DocumentObject.getMasters.
	 */
	private DocumentObject m_document = null;			// parent document that contains the master
	
    /**
     * Constructor.
     */
	protected Master() { }
	
	/**
	 * Method - getID
	 * @return String - id of master
	 */
	public String getID()
    {
		return m_id;
        }
	
	/**
	 * Method - setID
	 * @param newID id of master
	 */
	public void setID(String newID)
    {
		m_id = newID;
        }
	
	/**
	 * Method - getNameU
	 * @return String - getNameU of master 
	 */
	public String getNameU()
    {
		return m_nameU;
        }

    /**
     * Method - setNameU
	 * @param newNameU nameU of master 
     */
	public void setNameU(String newNameU)
    {
        m_nameU = newNameU;
        }

	/**
	 * Method - getDisplayName
	 * @return String - name of master
	 */
	public String getDisplayName()
    {
		return m_displayName;
        }
    
    /**
     * Method - setDisplayName
	 * @param newDisplayName name of master
     */
	public void setDisplayName(String newDisplayName)
    {
		m_displayName = newDisplayName;
        }
	
	/**
	 * Method - getPrompt
	 * @return String - prompt of master
	 */
	public String getPrompt()
    {
		return m_prompt;
        }
	
	/**
	 * Method - setPrompt
	 * @param newPrompt prompt of master
	 */
	public void setPrompt(String newPrompt)
    {
		m_prompt = newPrompt;
        }
	
	/**
	 * Method - getIcon
	 * @return String - name of icon for the master
	 */
	public String getIcon()
    {
		return m_icon;
        }
	
	/**
	 * Method - setIcon
	 * @param newIcon of master
	 */
	public void setIcon(String newIcon)
    {
		m_icon = newIcon;
        }
	
	/**
	 * Method - getDocument
	 * @return DocumentObject - document that contains this master
	 **/
	public DocumentObject getDocument()
    {
		return m_document;
        }
	
	/**
	 * Method - setDocument
	 * @param newDocument document that contains the master
	 */
	public void setDocument(DocumentObject newDocument)
    {
		m_document = newDocument;
        }
    
    /**
     * Method - toString
     * @return String - string representation of this object
     */
	public String toString()
    {
		// The document is left out, so printing a master does not print its whole document.
		StringBuffer result = new StringBuffer("Master: (");
		result.append("id: " + m_id);
		result.append(", nameU: " + m_nameU);
		result.append(", name: " + m_displayName);
		result.append(", prompt: " + m_prompt);
		result.append(", icon: " + m_icon);
		result.append(')');
		return result.toString();
        }
}
