/*
 * Answers JAAS login callbacks with a fixed user name, password and WebLogic URL given at
 * construction. handle walks the callbacks in order. Text messages are printed or ignored by type,
 * and the WebLogic URL callback is recognized by class name and filled by reflection in
 * callWebLogicSetURL. Name and password callbacks get the stored values, and a WebSphere
 * credential-token callback is passed over untouched. Matching the server-specific callbacks by
 * name and calling them reflectively means this class needs no WebLogic or WebSphere classes to
 * compile.
 */
package filenet.pe.peorb.client;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class UserPasswordCallbackHandler implements CallbackHandler {
    private String userName;
    private char[] password;
    /**
     * Every constructor call overwrites this default, even when it passes null.
     */
    private String theWebLogicURL = "t3://unconfigured-host:7001";
    private static String webLogicCallBackClassName =
            "weblogic.security.auth.callback.URLCallback";
    private static String WSCredTokenCallbackImpl =
            "com.ibm.websphere.security.auth.callback.WSCredTokenCallbackImpl";

    public UserPasswordCallbackHandler(String userName, char[] password, String webLogicURL) {

        this.userName = userName;
        // Only the reference is stored, so changes the caller makes to the array later show up in
        // what PasswordCallback receives.
        this.password = password;
        theWebLogicURL = webLogicURL;

    }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (int i = 0; i < callbacks.length; i++) {
            if (callbacks[i] instanceof TextOutputCallback) {
                TextOutputCallback toc = (TextOutputCallback) callbacks[i];
                // INFORMATION messages are dropped silently, and a type outside the three standard
                // ones aborts the whole login with an IOException.
                switch (toc.getMessageType()) {
                case TextOutputCallback.INFORMATION:
                    break;
                case TextOutputCallback.WARNING:
                    System.out.println("WARNING: " + toc.getMessage());
                    break;
                case TextOutputCallback.ERROR:
                    System.out.println("ERROR: " + toc.getMessage());
                    break;
                default:
                    throw new IOException("Unsupported message type: " + toc.getMessageType());
                }
            } else if (callbacks[i].getClass().getName().equals(webLogicCallBackClassName)) {
                callWebLogicSetURL(callbacks[i]);
            } else if (callbacks[i] instanceof NameCallback) {
                NameCallback nc = (NameCallback) callbacks[i];
                nc.setName(userName);
            } else if (callbacks[i] instanceof PasswordCallback) {
                PasswordCallback pc = (PasswordCallback) callbacks[i];
                pc.setPassword(password);
            } else if (!callbacks[i].getClass().getName().equals(WSCredTokenCallbackImpl)) {
                throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
            }
        }
    }

    private void callWebLogicSetURL(Callback obj) throws UnsupportedCallbackException {
        Class webLogicCallBack = null;
        // Builds the one-element parameter list for setURL(String), resolving String through
        // loadClass once and caching it in the static stringClass.
        Class[] params = {
            stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
        };

        Method method = null;
        try {
            // Loading by name keeps WebLogic off the compile classpath; when the class is absent,
            // the callback is reported as unsupported instead of failing with a linkage error.
            webLogicCallBack = Class.forName(webLogicCallBackClassName);
            method = webLogicCallBack.getMethod("setURL", params);

        } catch (java.lang.NoSuchMethodException e) {
            throw new UnsupportedCallbackException(obj,
                    "Class " + webLogicCallBack.getName() + " is missing the setURL method");
        } catch (ClassNotFoundException cnfe) {
            throw new UnsupportedCallbackException(obj,
                    "Class not found " + webLogicCallBackClassName);
        }

        String url = theWebLogicURL;
        Object[] args = {
            url
        };
        try {
            // Any failure of the reflective call, including an exception thrown inside setURL
            // itself, is turned into UnsupportedCallbackException.
            method.invoke(obj, args);

        } catch (IllegalAccessException iae) {
            throw new UnsupportedCallbackException(obj,
                    "Class " + webLogicCallBack.getName() + " is missing the setURL method");
        } catch (java.lang.reflect.InvocationTargetException ite) {
            throw new UnsupportedCallbackException(obj,
                    "Class " + webLogicCallBack.getName() + " is missing the setURL method");
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows the checked exception as an Error, so callers such as the stringClass
            // initializer need no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // lazily loaded String class used as the setURL parameter type
    static Class stringClass;
}
