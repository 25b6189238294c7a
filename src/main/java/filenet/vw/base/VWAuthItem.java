package filenet.vw.base;

/**
 * A user name and password read back from an encoded credential (see VWConvertTwo and
 * VWCapsuleAES).
 */
public class VWAuthItem
{
    private String m_name;
    private String m_password;

    /**
     * Package-private: items come only from reading credentials in this package, as
     * VWCapsuleAES.decrypt does.
     */
    VWAuthItem(String name, String password)
    {
        m_name = name;
        m_password = password;
    }

    public String getName()
    {
        return m_name;
    }

    public String getPassword()
    {
        return m_password;
    }
}
