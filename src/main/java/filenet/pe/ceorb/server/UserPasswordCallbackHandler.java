/*
 * Answers JAAS login callbacks from credentials and a server URL supplied at construction. handle
 * walks the callbacks in array order: it fills name and password callbacks, prints warning and
 * error text messages, and passes one container-specific callback to callWebLogicSetURL, which
 * sets the URL through reflection. Container callback classes are matched by their class-name
 * strings, so neither class has to be on the classpath. classForName loads the String class once
 * and caches it in stringClass.
 */
package filenet.pe.ceorb.server;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class UserPasswordCallbackHandler
  implements CallbackHandler
{
  private String userName;
  private char[] password;
  /**
   * The only constructor always overwrites this default, with null if null is passed.
   */
  private String theWebLogicURL = "t3://unconfigured-host:7001";

  /**
   * Compared with getClass().getName(), so only that exact class matches and a subclass of it
   * falls through to the later checks.
   */
  private static String webLogicCallBackClassName = "weblogic.security.auth.callback.URLCallback";
  private static String WSCredTokenCallbackImpl = "com.ibm.websphere.security.auth.callback.WSCredTokenCallbackImpl";

  static Class stringClass;

  public UserPasswordCallbackHandler(String userName, char[] password, String webLogicURL)
  {
    this.userName = userName;
    this.password = password;
    this.theWebLogicURL = webLogicURL;
  }

  /**
   * Stops at the first callback it cannot answer, so callbacks earlier in the array have already
   * been filled when the exception is thrown.
   */
  public void handle(Callback[] callbacks)
  throws IOException, UnsupportedCallbackException
  {
    for (int i = 0; i < callbacks.length; i++)
    {
      if ((callbacks[i] instanceof TextOutputCallback))
      {
        TextOutputCallback toc = (TextOutputCallback)callbacks[i];
        switch (toc.getMessageType())
        {
        // Informational messages are dropped without output.
        case TextOutputCallback.INFORMATION:
          break;
        case TextOutputCallback.WARNING:
          System.out.println(new StringBuffer().append("WARNING: ").append(toc.getMessage()).toString());
          break;
        case TextOutputCallback.ERROR:
          System.out.println(new StringBuffer().append("ERROR: ").append(toc.getMessage()).toString());
          break;
        default:
          // Any message type other than the three constants aborts the whole handle call.
          throw new IOException(new StringBuffer().append("Unsupported message type: ").append(toc.getMessageType()).toString());
        }
      }
      else if (callbacks[i].getClass().getName().equals(webLogicCallBackClassName))
      {
        callWebLogicSetURL(callbacks[i]);
      }
      else if ((callbacks[i] instanceof NameCallback))
      {
        NameCallback nc = (NameCallback)callbacks[i];
        nc.setName(this.userName);
      }
      else if ((callbacks[i] instanceof PasswordCallback))
      {
        PasswordCallback pc = (PasswordCallback)callbacks[i];
        pc.setPassword(this.password);
      }
      else
      {
        // This container callback is skipped without being filled rather than rejected.
        if (callbacks[i].getClass().getName().equals(WSCredTokenCallbackImpl))
          continue;
        throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
      }
    }
  }

  private void callWebLogicSetURL(Callback callback)
  throws UnsupportedCallbackException
  {
    Class webLogicCallBack = null;
    // Loads String.class on first use and stores it in the static field for later calls.
    Class[] params = new Class[] { stringClass == null ? (stringClass=classForName("java.lang.String")) : stringClass };
    Method method = null;
    try
    {
      // The class is looked up again on every call, and setURL must be a public method taking one
      // String.
      webLogicCallBack = Class.forName(webLogicCallBackClassName);
      method = webLogicCallBack.getMethod("setURL", params);
      String url = this.theWebLogicURL;
      Object[] args = { url };
      // Invoked on the callback object that was passed in, with the URL given to the constructor.
      method.invoke(callback, args);
    } catch (NoSuchMethodException nsme) {
      // Each of the three reflective failures becomes the same UnsupportedCallbackException naming
      // the class, and the original exception is not attached as the cause.
      throw new UnsupportedCallbackException(callback, new StringBuffer().append("Class ").append(webLogicCallBack.getName()).append(" is missing the setURL method").toString());
    }
    catch (IllegalAccessException iae) {
      throw new UnsupportedCallbackException(callback, new StringBuffer().append("Class ").append(webLogicCallBack.getName()).append(" is missing the setURL method").toString());
    }
    catch (InvocationTargetException ite) {
      throw new UnsupportedCallbackException(callback, new StringBuffer().append("Class ").append(webLogicCallBack.getName()).append(" is missing the setURL method").toString());
    }
    catch (ClassNotFoundException cnfe) {
      throw new UnsupportedCallbackException(callback, new StringBuffer().append("Class not found ").append(webLogicCallBackClassName).toString());
    }
  }

  // Loads a class by name, turning a missing class into NoClassDefFoundError
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
