package filenet.vw.toolkit.design.visio.model;

/**
 * This class represents the from and to information for a
 * connector Shape from the Visio document.
 */
public class Connect 
{
	/**
	 * Holds the end shapes and cells of one connector. Ends may be reassigned, and a reassignment
	 * only prints a notice.
	 */
	private Shape m_toShape = null;						// shape the connector is pointing to
	private Shape m_fromShape = null;					// shape the connectore is pointing from
	private String m_fromCell = null;					// from side of connector
	private String m_toCell = null;						// to side of connector
    private Page m_page = null;						// parent page of this connect
	
    /**
     * Constructor.
     */
	protected Connect() {}
	
	/**
	 * Method - getFromCell
	 * @return String - from side of connector
	 */
	public String getFromCell()
    {
		return m_fromCell;
        }

    /**
     * Method - setFromCell
	 * @param newFromCell from side of connector
     */
	public void setFromCell(String newFromCell)
    {
        m_fromCell = newFromCell;
        }
    
	/**
	 * Method - getToCell
	 * @return String - to side of connector
	 */
	public String getToCell()
    {
		return m_toCell;
        }
    
    /**
     * Method - setToCell
	 * @param newToCell to side of connector
     */
	public void setToCell(String newToCell)
    {
		m_toCell = newToCell;
        }
    
	/**
	 * Method - getPage
	 * @return Page - page that contains the shape
	 */
	public Page getPage()
    {
		return m_page;
        }
    
    /**
     * Method - setPage
	 * @param newPage page that contains the shape
     */
	public void setPage(Page newPage)
    {
		// Reassigning to a different page is allowed. The notice is printed to standard output and
		// the new page still replaces the old one.
		if(m_page != null && m_page != newPage)
        {
			// newPage.getID() throws NullPointerException when a set page is replaced with null.
			System.out.println("Attempting to overwrite page " +
					m_page.getID() + " with page " + newPage.getID() + ".");
            }
		
		m_page = newPage;
        }
	
	/**
	 * Method - getToShape
	 * @return Shape - shape the connector is pointing to
	 */
	public Shape getToShape()
    {
		return m_toShape;
        }

    /**
     * Method - setToShape
	 * @param newToShape shape the connector is pointing to
     */
	public void setToShape(Shape newToShape)
    {
		// Replacing an existing end with a different shape is not refused. It prints a notice and
		// then overwrites, and a null newToShape throws here while the message is built.
		if(m_toShape != null && m_toShape != newToShape)
        {
			System.out.println("Attempting to overwrite shape " +
					m_toShape.getID() + " with shape " + newToShape.getID() + ".");
            }
		
		m_toShape = newToShape;
        }
    
	/**
	 * Method - getFromShape
	 * @return Shape - shape the connector is pointing from
	 */
	public Shape getFromShape()
    {
		return m_fromShape;
        }

    /**
     * Method - setFromShape
	 * @param newFromShape shape the connector is pointing from
     */
	public void setFromShape(Shape newFromShape)
    {
		// Same rule as setToShape: a differing replacement is reported and then applied, and a
		// null replacement throws when the message is built.
		if(m_fromShape != null && m_fromShape != newFromShape)
        {
			System.out.println("Attempting to overwrite shape " +
					m_fromShape.getID() + " with shape " + newFromShape.getID() + ".");
            }
		
		m_fromShape = newFromShape;
        }
    
    /** 
     * Method - toString
     * @return String - string representation of this object
     */
	public String toString()
    {
		// Shapes are printed through Shape.toString, which does not print their from/to shapes, so
		// this cannot recurse through linked connectors.
		StringBuffer result = new StringBuffer("Connect: (");
		result.append("fromCell: " + m_fromCell);
		result.append(", toCell: " + m_toCell);
		result.append(", fromShape: " + m_fromShape);
		result.append(", toShape: " + m_toShape);
		result.append(')');
		return result.toString();
        }
}
