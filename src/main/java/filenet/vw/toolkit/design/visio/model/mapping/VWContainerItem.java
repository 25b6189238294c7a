package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.toolkit.design.visio.model.Shape;

import java.util.Vector;

/**
 * A designer container (workflow, map, lane) made from a Visio shape: it claims the shapes that
 * lie within its shape's bounds. A container without a shape claims every shape of its page. A
 * container whose page is done (resetMode) claims nothing until it is given a shape again.
 */
abstract class VWContainerItem
{
    protected Shape m_myShape = null;
    private boolean m_bActive = true;

    protected VWContainerItem(Shape myShape)
    {
        m_myShape = myShape;
    }

    /**
     * Gives the container its shape on the page now being imported (null for the whole page).
     */
    protected void setShape(Shape shape)
    {
        m_myShape = shape;
        m_bActive = true;
    }

    /**
     * Ends the container's part in the current page.
     */
    protected void resetMode()
    {
        m_myShape = null;
        m_bActive = false;
    }

    /**
     * Splits the shapes into those within this container ([0]) and the others ([1]). Returns null
     * for a null list.
     */
    protected Vector[] findContainedShapes(Vector shapeList)
    {
        if (shapeList == null)
            return null;

        Vector[] shapeLists = new Vector[] { new Vector(), new Vector() };
        for (int nIndex = 0; nIndex < shapeList.size(); nIndex++)
        {
            Shape shape = (Shape)shapeList.elementAt(nIndex);
            // An inactive container claims nothing. Its own shape never counts as inside itself.
            if (m_bActive && shape != m_myShape && contains(shape))
                shapeLists[0].addElement(shape);
            else
                shapeLists[1].addElement(shape);
        }
        return shapeLists;
    }

    /**
     * Whether the shape's pin lies within this container's shape (any shape when there is none).
     */
    private boolean contains(Shape shape)
    {
        // Without a shape, the container covers the whole page.
        if (m_myShape == null)
            return true;
        if (shape.getPage() != m_myShape.getPage())
            return false;

        // The bounds start at the pin less the local pin. Pin (4, 3), local pin (1, 0.5), width 2,
        // height 1 give x 3 to 5 and y 2.5 to 3.5, with the edges included.
        double left = m_myShape.getPinX() - m_myShape.getLocPinX();
        double bottom = m_myShape.getPinY() - m_myShape.getLocPinY();
        return shape.getPinX() >= left && shape.getPinX() <= left + m_myShape.getWidth()
            && shape.getPinY() >= bottom && shape.getPinY() <= bottom + m_myShape.getHeight();
    }
}
