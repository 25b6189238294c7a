package filenet.vw.api;

/**
 * The kinds of element a query fetches: 1 work objects, 2 instruction elements, 3 queue
 * elements, 4 roster elements, 5 step elements.
 */
public final class VWFetchType
{
    private static final int FETCH_TYPE_WORKOBJECT = 1;
    private static final int FETCH_TYPE_STEP_ELEMENT = 5;

    private VWFetchType()
    {
    }

    public static boolean isValid(int fetchType)
    {
        // Relies on the types 1 to 5 being contiguous. A type added above 5 needs this bound
        // moved.
        return fetchType >= FETCH_TYPE_WORKOBJECT && fetchType <= FETCH_TYPE_STEP_ELEMENT;
    }
}
