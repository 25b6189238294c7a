/*
 * Sits behind a dynamic proxy of the server command interface and records each call's name and
 * arguments in two parallel lists. It answers through the test's Answer, except for the two
 * translate calls. session() hands out a VWSession wired to that proxy.
 */
package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the server commands: records each call and answers from the test's handler;
 * translate and translateToAuthored return their argument.
 */
class FakeCommands implements InvocationHandler
{
    interface Answer
    {
        Object answer(String method, Object[] args) throws Exception;
    }

    /**
     * Index i of calls and args belong to the same call.
     */
    final List<String> calls = new ArrayList<String>();
    final List<Object[]> args = new ArrayList<Object[]>();
    private final Answer m_answer;

    FakeCommands(Answer answer)
    {
        m_answer = answer;
    }

    IPECommands proxy()
    {
        return (IPECommands) Proxy.newProxyInstance(IPECommands.class.getClassLoader(),
                new Class[] {IPECommands.class}, this);
    }

    Object[] argsOf(String method)
    {
        // Scanning from the end returns the latest call's arguments, or null if the method was
        // never called.
        for (int i = calls.size() - 1; i >= 0; i--)
            if (calls.get(i).equals(method))
                return args.get(i);
        return null;
    }

    int count(String method)
    {
        int n = 0;
        for (String c : calls)
            if (c.equals(method))
                n++;
        return n;
    }

    public Object invoke(Object proxy, Method method, Object[] a) throws Throwable
    {
        String name = method.getName();
        // Translate calls are not recorded and do not reach the Answer. They need at least one
        // argument.
        if (name.equals("translate") || name.equals("translateToAuthored"))
            return a[0];
        calls.add(name);
        args.add(a);
        // An exception from the Answer goes to the caller; a checked one the interface method does
        // not declare reaches it wrapped by the proxy.
        return m_answer.answer(name, a);
    }

    /** A session whose commands go to this fake. */
    VWSession session()
    {
        VWSession s = new VWSession();
        // The command session is set directly, which works because this class is in the same
        // package as VWSession.
        s.cmdSession = proxy();
        return s;
    }
}
