package filenet.vw.toolkit.design.visio.model;

import java.util.Vector;

/**
 * This class represents the a shape from the Visio document.  Each shape
 * read from the document will create and instantiate a Shape object.
 */
public class Shape {
	/**
	 * Compared against shape type or name text. The value must match the Visio master name
	 * exactly, including case and hyphen.
	 */
	public static final String ON_PAGE_REFERENCE = "On-page reference";
	public static final String OFF_PAGE_REFERENCE = "Off-page reference";
    public static final String GROUP_SHAPE = "Group";

	/**
	 * Sub shapes are created lazily. getText reads them to derive a fallback text.
	 */
	private Vector m_subShapes = null;					// list of sub shapes of this shape
	private String m_id = null;							// id from the visio document
	private String m_uniqueID = null;					// GUID
	private String m_type = null;						// shape type
	private String m_nameU = null;						// NameU from visio document
	private String m_text = null;						// text from the visio document
	private double m_pinX = 0;							// PinX from the visio document
	private double m_pinY = 0;							// PinY from the visio document
	/**
	 * Position in process designer space, set separately from the Visio pin values and left at 0
	 * until it is set.
	 */
	private double m_xPos = 0;							// X position of the shape in process space
	private double m_yPos = 0;							// Y position of the shape in process space
	private double m_locPinX = 0;						// LocPinX from the visio document
	private double m_locPinY = 0;						// LocPinY from the visio document
	private double m_height = 0;						// Height from the visio document
	private double m_width = 0;							// Width from the visio document
	private double m_angle = 0;                         // Angle from Visio document
	private String m_referencePageId = null;			// PageId from the visio document for reference pages
	private String m_referenceShapeId = null;			// ShapeId from the visio document for reference shapes
	private int m_line = 0;								// line number from the visio document
	private Master m_master = null;						// master for the shape
	private Page m_page = null;							// parent page that contains the shape
	private String m_designerObjectName = null;			// name assigned to the designer object
	private Shape m_fromShape = null;					// from shape for connectors
	private Shape m_toShape = null;						// to shape for connectors
	private Object m_apiObject = null;					// associated API object
	private String m_submapName = null;					// name of the submap

    /**
     * Constructor
     */
	protected Shape() { 
    }
	
	/**
	 * Method - getID
	 * @return String - id of shape
	 */
	public String getID() {
		return m_id;
    }

	/**
	 * Method - setID
	 * @param newID id of shape
	 */
	public void setID(String newID) {
		m_id = newID;
    }
	
	/**
	 * Method - getUniqueID
	 * @return String - unique GUID of shape
	 */
	public String getUniqueID() {
		return m_uniqueID;
    }
	
	/**
	 * Method - setUniqueID
	 * @param newUniqueID unique GUID of shape
	 */
	public void setUniqueID(String newUniqueID) {
		m_uniqueID = newUniqueID;
    }

	/**
	 * Method - getType
	 * @return String - Type of shape
	 */
	public String getType() {
		return m_type;
    }
	
	/**
	 * Method - setType
	 * @param newType Type of shape
	 */
	public void setType(String newType) {
		m_type = newType;
    }
	
	/**
	 * Method - getNameU
	 * @return String - NameU of shape
	 */
	public String getNameU() {
		return m_nameU;
    }

	/**
	 * Method - setNameU
	 * @param newNameU NameU of shape
	 */
	public void setNameU(String newNameU) {
		m_nameU = newNameU;
    }
	
	/**
	 * Method - getText
	 * @return String - text associated with shape; if none is set, the
	 *         first text found among the sub shapes is taken
	 */
	public String getText() {
		// When no text is set, the first sub shape with non-null text supplies it, searching depth
		// first. The result is cached in m_text, so later changes to sub shapes are not seen.
		if(m_text == null) {
			// getSubShapes never returns null, so the null check below always passes, and calling
			// this creates an empty list as a side effect.
			Vector subShapeList = getSubShapes();
			if(subShapeList != null) {
				for(int nIdx = 0; nIdx < subShapeList.size(); nIdx++) {
					Shape subShape = (Shape)subShapeList.elementAt(nIdx);
					// Each call may recurse into a sub shape's own sub shapes, and the second call
					// returns that sub shape's cached value.
					if(subShape.getText() != null) {
						m_text = subShape.getText();
						break;
                    }
                }
            }
        }
		return m_text;
    }

	/**
	 * Method - setText
	 * @param newText text for shape
	 */
	public void setText(String newText) {
		// Setting null re-enables the sub-shape fallback on the next getText call.
		m_text = newText;
    }
	
	/**
	 * Method - getPinX
	 * @return double - PinX of shape
	 */
	public double getPinX() {
		return m_pinX;
    }

	/**
	 * Method - setPinX
	 * @param newPinX PinX of shape
	 */
	public void setPinX(double newPinX) {
		m_pinX = newPinX;
    }

	/**
	 * Method - getPinY
	 * @return double - PinY of shape
	 */
	public double getPinY() {
		return m_pinY;
    }

	/**
	 * Method - setPinY
	 * @param newPinY PinY of shape
	 */
	public void setPinY(double newPinY) {
		m_pinY = newPinY;
    }

	/**
	 * Method - getXPos
	 * @return double - X position of shape
	 */
	public double getXPos() {
		return m_xPos;
    }

	/**
	 * Method - setXPos sets the x position in process designer space
	 * @param newX X position of shape
	 */
	public void setXPos(double newX) {
		m_xPos = newX;
    }

	/**
	 * Method - getYPos
	 * @return double - Y position of shape
	 */
	public double getYPos() {
		return m_yPos;
    }

	/**
	 * Method - setYPos sets the Y position in process designer space
	 * @param newY Y position of shape
	 */
	public void setYPos(double newY) {
		m_yPos = newY;
    }

	/**
	 * Method - getLocPinX
	 * @return double - LocPinX of shape
	 */
	public double getLocPinX() {
		return m_locPinX;
    }
	
	/**
	 * Method - setLocPinX
	 * @param newLocPinX LocPinX of shape
	 */
	public void setLocPinX(double newLocPinX) {
		m_locPinX = newLocPinX;
    }
	
	/**
	 * Method - getLocPinY
	 * @return double - LocPinY of shape
	 */
	public double getLocPinY() {
		return m_locPinY;
    }
	
	/**
	 * Method - setLocPinY
	 * @param newLocPinY LocPinY of shape
	 */
	public void setLocPinY(double newLocPinY) {
		m_locPinY = newLocPinY;
    }
	
	/**
	 * Method - getHeight
	 * @return double - Height of shape
	 */
	public double getHeight() {
		return m_height;
    }
	
	/**
	 * Method - setHeight
	 * @param newHeight Height of shape
	 */
	public void setHeight(double newHeight) {
		m_height = newHeight;
    }
	
	/**
	 * Method - getWidth
	 * @return double - Width of shape
	 */
	public double getWidth() {
		return m_width;
    }
	
	/**
	 * Method - setWidth
	 * @param newWidth Width of shape
	 */
	public void setWidth(double newWidth) {
		m_width = newWidth;
    }
	
    /**
     * Method - getAngle
     * @return double - Angle of shape
     */
    public double getAngle() {
		return m_angle;
    }

    /**
     * Method - setAngle
     * @param angle Angle of shape
     */
    public void setAngle(double angle) {
		m_angle = angle;
    }
    
	/**
	 * Method - getReferencePageId
	 * @return String - page ID
	 */
	public String getReferencePageId() {
		return m_referencePageId;
    }

	/**
	 * Method - setReferencePageId
	 * @param newReferencePageId page ID
	 */
	public void setReferencePageId(String newReferencePageId) {
		m_referencePageId = newReferencePageId;
    }

	/**
	 * Method - getReferenceShapeId
	 * @return String - shape ID
	 */
	public String getReferenceShapeId() {
		return m_referenceShapeId;
    }

	/**
	 * Method - setReferenceShapeId
	 * @param newReferenceShapeId shape ID
	 */
	public void setReferenceShapeId(String newReferenceShapeId) {
		m_referenceShapeId = newReferenceShapeId;
    }
	
	/**
	 * Method - getLine
	 * @return int - Line of shape
	 */
	public int getLine() {
		return m_line;
    }
	
	/**
	 * Method - setLine
	 * @param newLine Line of shape
	 */
	public void setLine(int newLine) {
		m_line = newLine;
    }
	
	/**
	 * Method - getPage
	 * @return Page - page that contains the shape
	 */
	public Page getPage() {
		return m_page;
    }

    /**
     * Method - setPage
	 * @param newPage page that contains the shape
     */
	public void setPage(Page newPage) {
		m_page = newPage;
    }
	
	/**
	 * Method - getMaster
	 * @return Master - master that this shape is based on
	 */
	public Master getMaster() {
		return m_master;
    }

    /**
     * Method - setMaster
	 * @param newMaster master that this shape is based on
     */
	public void setMaster(Master newMaster) {
		m_master = newMaster;
    }
	
	/**
	 * Method - getSubShapes
	 * @return Vector - list of sub shapes associated with this shape
	 */
	public Vector getSubShapes() {
		// Created on first access. A shape with no sub shapes still ends up with an empty list
		// after any getText or getSubShapes call.
		if(m_subShapes == null) {
            m_subShapes = new Vector();
        }
		
		// Live list; parents add children here directly.
		return m_subShapes;
    }
	
	/**
	 * Method - getDesignerObjectName
	 * @return String - name of designer object
	 */
	public String getDesignerObjectName() {
		return m_designerObjectName;
    }

    /**
     * Method - setDesignerObjectName
	 * @param newValue name of designer object
     */
	public void setDesignerObjectName(String newValue) {
		m_designerObjectName = newValue;
    }
	
	/**
	 * Method - getToShape
	 * @return Shape - shape the connector is pointing to
	 */
	public Shape getToShape() {
		return m_toShape;
    }

    /**
     * Method - setToShape
	 * @param toShape shape the connector is pointing to
     */
	public void setToShape(Shape toShape) {
		// Connector ends on Shape overwrite silently, unlike Connect, which reports replacement.
		m_toShape = toShape;
    }
    
	/**
	 * Method - getFromShape
	 * @return Shape - shape the connector is pointing from
	 */
	public Shape getFromShape() {
		return m_fromShape;
    }

    /**
     * Method - setFromShape
	 * @param fromShape shape the connector is pointing from
     */
	public void setFromShape(Shape fromShape) {
		m_fromShape = fromShape;
    }
	
    /**
     * Method - getApiObject
     * @return Object that corresponds to this Shape
     */
    public Object getApiObject() {
        return m_apiObject;
    }

    /**
     * Method - setApiObject
     * @param apiObject Object that corresponds to this Shape
     */
    public void setApiObject(Object apiObject) {
        m_apiObject = apiObject;
    }

    /**
     * Method - getSubmapName
     * @return String name of submap in the process design
     */
    public String getSubmapName() {
        return m_submapName;
    }

    /**
     * Method - setSubmapName
     * @param submapName String of submap name
     */
    public void setSubmapName(String submapName) {
        m_submapName = submapName;
    }

    /**
     * Method - toString
     * @return String - string representation of this object
     */
	public String toString() {
		// Reads m_text directly, so text derived from sub shapes appears only after getText has
		// cached it. The page, master, from/to shapes and API object are left out, so the output
		// never recurses.
		StringBuffer result = new StringBuffer("Shape: (");
		result.append("id: " + m_id);
		result.append(", uniqueID: " + m_uniqueID);
		result.append(", type: " + m_type);
		result.append(", nameU: " + m_nameU);
		result.append(", text: " + m_text);
		result.append(", pinX: " + m_pinX);
		result.append(", pinY: " + m_pinY);
		result.append(", LocPinX: " + m_locPinX);
		result.append(", LocPinY: " + m_locPinY);
		result.append(", height: " + m_height);
		result.append(", width: " + m_width);
        result.append(", angle: " + m_angle);
		result.append(", referencePage: " + m_referencePageId);
		result.append(", referenceShape: " + m_referenceShapeId);
		result.append(", Line: " + m_line);
		result.append(')');
		return result.toString();
    }
}
