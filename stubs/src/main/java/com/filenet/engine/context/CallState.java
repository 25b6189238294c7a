package com.filenet.engine.context;

/**
 * Stand-in for the content engine server's call context: the transaction of the current call,
 * which an event handler may suspend while it calls out and resume afterwards.
 */
public class CallState
{
    private static final ThreadLocal<CallState> s_context = ThreadLocal.withInitial(CallState::new);

    private boolean m_suspended = false;

    public static CallState getCallContext()
    {
        return s_context.get();
    }

    public void suspendTransaction()
    {
        if (m_suspended)
            throw new IllegalStateException("transaction already suspended");
        m_suspended = true;
    }

    public void resumeTransaction()
    {
        if (!m_suspended)
            throw new IllegalStateException("no suspended transaction");
        m_suspended = false;
    }
}
