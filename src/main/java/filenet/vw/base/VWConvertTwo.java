package filenet.vw.base;

/**
 * Encodes a user name and password into one stored text and reads them back. Each subclass
 * gives the key text of its kind of credential through {@link #getKey(int)}.
 */
public abstract class VWConvertTwo
{
    /**
     * The key text of the credentials this converter handles.
     */
    protected abstract String getKey(int id);

    /**
     * The stored form of the name and password.
     */
    protected String getEString(String name, String password) throws Exception
    {
        // The key is derived anew from getKey(0) on every call; getDString must use the same key
        // text, or opening fails.
        return new VWCapsuleAES(getKey(0)).encrypt(name, password);
    }

    /**
     * The name and password read back from their stored form.
     */
    protected VWAuthItem getDString(String token) throws Exception
    {
        return new VWCapsuleAES(getKey(0)).decrypt(token);
    }
}
