package filenet.vw.base;

import java.util.Locale;

/**
 * The context of the user a thread works for: the locale in which user text is given. Each
 * thread has its own, made on first use and passed on to the threads it starts; until a
 * locale is set the JVM default applies.
 */
public class UserContextInfo
{
    private static InheritableThreadLocal s_current = new InheritableThreadLocal()
    {
        // A child thread gets its own context with the parent's locale, so a later setLocale in
        // either thread does not reach the other.
        protected Object childValue(Object parentValue)
        {
            UserContextInfo child = new UserContextInfo();
            child.m_locale = ((UserContextInfo) parentValue).m_locale;
            return child;
        }
    };

    private Locale m_locale = null;

    /**
     * The context of the current thread.
     */
    public static UserContextInfo get()
    {
        UserContextInfo info = (UserContextInfo) s_current.get();
        // With no initialValue override, the first get on a thread returns null, and the context
        // is made here.
        if (info == null)
        {
            info = new UserContextInfo();
            s_current.set(info);
        }
        return info;
    }

    public Locale getLocale()
    {
        // Read on every call, so a later change of the JVM default shows while no locale is set.
        return m_locale == null ? Locale.getDefault() : m_locale;
    }

    /**
     * Null goes back to the JVM default.
     */
    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }
}
