package com.filenet.apiimpl.util;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.util.UserContext;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * Stand-in for the content engine API's application server adapter; outside an application server
 * it runs an action as a subject by putting the subject on the thread's UserContext for the call.
 */
public class J2EEUtil
{
    private static final J2EEUtil s_instance = new J2EEUtil();

    public static J2EEUtil getInstance()
    {
        return s_instance;
    }

    public Object doAs(Subject subject, PrivilegedExceptionAction action)
    {
        UserContext uc = UserContext.get();
        uc.pushSubject(subject);
        try
        {
            return Subject.doAs(subject, action);
        }
        catch (PrivilegedActionException e)
        {
            Throwable t = e.getException();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            throw new EngineRuntimeException(t, ExceptionCode.E_UNEXPECTED_EXCEPTION, new Object[] { t.getMessage() });
        }
        finally
        {
            uc.popSubject();
        }
    }

    /** The subject of the thread's UserContext, if any. */
    public Subject getCurrentSubject()
    {
        return UserContext.get().getSubject();
    }
}
