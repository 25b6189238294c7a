package filenet.pe.peorb.FileNet_PERPC;

/** A tag interface, all CORBA structures must have this inteface*/

public final class CreateResult implements org.omg.CORBA.portable.IDLEntity
{

    /** rosterName, member variable */
    public String rosterName = null;

    /** wobNum, member variable */
    public String wobNum = null;

    /** error, member variable */
    public String error = null;

    /** default constructor */
    public CreateResult ()
    {
    } // ctor

    /** constructor, parameterized */
    public CreateResult (String _rosterName, String _wobNum, String _error)
    {
        // Strings are kept as given; each of the three must be non-null before marshalling,
        // because CORBA strings cannot encode null.
        rosterName = _rosterName;
        wobNum = _wobNum;
        error = _error;
    } // ctor

} // class CreateResult
