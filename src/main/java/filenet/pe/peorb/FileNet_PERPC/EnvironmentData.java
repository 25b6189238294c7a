package filenet.pe.peorb.FileNet_PERPC;

/** A tag interface, all CORBA structures must have this inteface*/

public final class EnvironmentData implements org.omg.CORBA.portable.IDLEntity
{

    /** shortName, member variable */
    public String shortName = null;

    /** PEId, member variable */
    public int PEId = 0;

    /** fields, member variable */
    public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] fields = null;

    /** timeStamp, member variable */
    public int timeStamp = 0;

    /** default constructor */
    public EnvironmentData ()
    {
    } // ctor

    /** constructor, parameterized */
    public EnvironmentData (String _shortName, int _PEId, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _fields, int _timeStamp)
    {
        // The references are stored as given; fields and shortName must be non-null before the
        // struct is written.
        shortName = _shortName;
        PEId = _PEId;
        fields = _fields;
        timeStamp = _timeStamp;
    } // ctor

} // class EnvironmentData
