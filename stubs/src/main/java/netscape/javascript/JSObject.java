package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser plug-in's JavaScript bridge, for compiling only: Java 17's jdk.jsobject
 * module has no getWindow(Applet), so the build compiles with
 * {@code --limit-modules java.se,jdk.httpserver} and this class takes the module's place. At run
 * time the module's own class is loaded instead (its package belongs to the module), and a
 * getWindow call ends in a NoSuchMethodError, as no browser hosts the applet here.
 */
public abstract class JSObject
{
    /**
     * Always throws, unlike the plug-in's class, which returns the page's window.
     */
    public static JSObject getWindow(Applet applet)
    {
        throw new UnsupportedOperationException("No browser window hosts this applet");
    }

    public abstract Object call(String methodName, Object[] args);
}
