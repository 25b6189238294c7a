package filenet.vw.api;

import java.io.Serializable;

/**
 * Hands out increasing ids (steps, routes, annotations of a map). The generator remembers the
 * next id to give; ids read from a file move it past them with setNextId.
 */
public final class VWIdGenerator implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7561L;

    private int m_nextId;
    private int m_increment;

    /** Ids 1, 2, 3, ... */
    public VWIdGenerator()
    {
        this(1, 1);
    }

    public VWIdGenerator(int theFirstId, int theIncrement)
    {
        m_nextId = theFirstId;
        m_increment = theIncrement;
    }

    /** Returns the next id and moves past it. */
    public synchronized int getNextId()
    {
        int id = m_nextId;
        // Plain int arithmetic, so the id wraps past Integer.MAX_VALUE. With increment 1, the next
        // id after MAX_VALUE is MIN_VALUE.
        m_nextId += m_increment;
        return id;
    }

    /** The id given out last (the one before the next id). */
    public synchronized int getPrevId()
    {
        // Derived from the next id, not remembered. After setNextId(10) with increment 1 it
        // returns 9, even if 9 was never given out.
        return m_nextId - m_increment;
    }

    /** Sets the id the next call to getNextId returns. */
    public synchronized void setNextId(int theNextId)
    {
        m_nextId = theNextId;
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached in practice, since the class implements Cloneable.
            return null;
        }
    }
}
