package filenet.vw.base.exprcomp;

/**
 * The result of compiling an expression with {@link VWExpr#compileVWExpr}: the field type the
 * expression yields (0 when it did not compile) and whether it yields an array.
 */
public class VWCompiledExpr
{
    //=================================================
    // Private Data Members
    //=================================================
    private int     m_resultType    = 0;
    /**
     * These defaults stand until setResult runs, so an object never passed to a compile reads as
     * type 0 and not an array.
     */
    private boolean m_resultIsArray = false;

    /**
     * The field type the expression yields (a VWFieldType value), 0 when the compile failed.
     */
    public int getResultType()
    {
        return m_resultType;
    }

    /**
     * True when the expression yields an array.
     */
    public boolean getResultIsArray()
    {
        return m_resultIsArray;
    }

    /** Records the outcome of a compile. */
    void setResult(int theType, boolean theIsArray)
    {
        m_resultType = theType;
        m_resultIsArray = theIsArray;
    }
}
