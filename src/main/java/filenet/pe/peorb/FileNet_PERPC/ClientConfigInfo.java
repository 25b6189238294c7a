/*
 * Plain CORBA data record of three public string fields.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class ClientConfigInfo implements org.omg.CORBA.portable.IDLEntity
{
    public String machine = null;
    public String APIversion = null;
    public String ThirdParty = null;
    
    public ClientConfigInfo (){}
    
    /**
     * Stores each argument in its field as given; the no-argument constructor leaves all three
     * fields null.
     */
    public ClientConfigInfo (String _machine, String _APIversion, String _ThirdParty)
    {
        machine = _machine;
        APIversion = _APIversion;
        ThirdParty = _ThirdParty;
    }
    
} // class ClientConfigInfo
