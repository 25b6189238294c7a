package filenet.vw.ntutil.security.base;

/**
 * Lets the current thread act as the client of an accepted security context, and back.
 */
public class NativeSSPIPackage
{
    /**
     * The impersonation is per thread, so impersonating on one thread leaves all the others
     * untouched.
     */
    private static final ThreadLocal s_impersonated = new ThreadLocal();

    /**
     * The thread takes on the client's account; null when the context is unknown here.
     */
    public static NTSecurityToken impersonateContext(SSPISecHandle context)
    {
        // An unknown context leaves any earlier impersonation on the thread in place.
        NTSecurityToken t = (NTSecurityToken) VWNTUtil.s_contexts.get(Long.valueOf(context.m_id));
        if (t != null)
            s_impersonated.set(t);
        return t;
    }

    public static void revertContext(SSPISecHandle context)
    {
        // Any impersonation is dropped, whichever context is passed.
        s_impersonated.remove();
    }

    /** The account the thread impersonates, or null (used by NTSecurity). */
    public static NTSecurityToken impersonatedToken()
    {
        return (NTSecurityToken) s_impersonated.get();
    }
}
