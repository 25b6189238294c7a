package filenet.vw.toolkit.design.visio.model;

import java.io.File;
import java.util.Vector;

/**
 * This class represents the a Visio document.  It contains
 * the pages and masters that were read from the document.
 * 
 */
public class DocumentObject 
{
	/**
	 * Pages and masters lists are created lazily, so their getters never return null.
	 */
	private Vector m_pages = null;						// list of pages
	private Vector m_masters = null;					// list of masters
	private String m_title = null;						// title of document
	private String m_subject = null;					// subject of document
	private String m_template = null;					// template name of document
	private String m_creator = null;					// document creator
	private String m_company = null;					// company name
	/**
	 * Stores only the base name, with directory and extension removed by setFileName.
	 */
	private String m_fileName = null;					// filename without path and extension

    /**
     * Constructor
     */
	protected DocumentObject() {}
	
	/**
	 * Method - getTitle
	 * @return String - title of document
     */
    public String getTitle()
    {
		return m_title;
        }
    
    /**
     * Method - setTitle
	 * @param newTitle title of document
     */
    public void setTitle(String newTitle)
    {
		m_title = newTitle;
        }
    
	/**
	 * Method - getSubject
	 * @return String - subject of document
     */
    public String getSubject()
    {
		return m_subject;
        }
    
    /**
     * Method - setSubject
	 * @param newSubject subject of document
     */
    public void setSubject(String newSubject)
    {
		m_subject = newSubject;
        }
	
	/**
	 * Method - getTemplate
	 * @return String - template name of document
     */
    public String getTemplate()
    {
		return m_template;
        }
	
	/**
	 * Method - setTemplate
	 * @param newTemplate template name of document
     */
    public void setTemplate(String newTemplate)
    {
		m_template = newTemplate;
        }
	
	/**
	 * Method - getCreator
	 * @return String - document creator
     */
    public String getCreator()
    {
		return m_creator;
        }
	
	/**
	 * Method - setCreator
	 * @param newCreator document creator
     */
    public void setCreator(String newCreator)
    {
		m_creator = newCreator;
        }
	
	/**
	 * Method - getCompany
	 * @return String - company name
     */
    public String getCompany()
    {
		return m_company;
        }
	
	/**
	 * Method - setCompany
	 * @param newCompany company name
     */
    public void setCompany(String newCompany)
    {
		m_company = newCompany;
        }
    
    /**
     * Method - getFilename
     * @return String - filename without the extension
     */
    public String getFileName()
    {
    	return m_fileName;
        }
    
    /**
     * Method - setFileName
     * @param fileName - filename and path
     */
    public void setFileName(String fileName)
    {
    	// A null argument is ignored, so an earlier file name stays in place.
    	if(fileName != null)
    	{
	    	// first strip off the path info
	    	int nIndex;
	    	// Only the platform File.separator is stripped. On Windows "C:\\docs\\flow.vsd"
	    	// becomes "flow.vsd", but a "/" path on that platform keeps its directories.
	    	nIndex = fileName.lastIndexOf(File.separator);
	    	if(nIndex != -1)
	    		fileName = fileName.substring(nIndex + 1, fileName.length());
	
	    	// now strip off the extension info
	    	nIndex = fileName.lastIndexOf(".");
	    	if(nIndex != -1)
	    		fileName = fileName.substring(0, nIndex);
	    		
	    	m_fileName = fileName;
    	}
        }

	/**
	 * Method - getPages
	 * @return Vector - list of Page objects contained in the Visio document
	 */
	public Vector getPages()
    {
		// Returns the live list, so callers add pages to the document by changing it in place.
		if(m_pages == null)
            m_pages = new Vector();
		
		return m_pages;
        }
	
	/**
	 * Method - getMasters
	 * @return Vector - list of Master objects contained in the Visio document
	 */
	public Vector getMasters()
    {
		// Same lazy creation as getPages. The returned list is the document's own storage.
		if(m_masters == null)
            m_masters = new Vector();
		
		return m_masters;
        }

    /**
     * Method - toString
     * @return String - string representation of this object
     */
	public String toString()
    {
		// The file name is left out of this text.
		StringBuffer result = new StringBuffer("DocumentObject: (");
		result.append("title: " + m_title);
		result.append(", subject: " + m_subject);
		result.append(", template: " + m_template);
		result.append(", creator: " + m_creator);
		result.append(", company: " + m_company);
		result.append(')');
		return result.toString();
        }
}
