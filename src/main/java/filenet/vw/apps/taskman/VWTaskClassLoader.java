package filenet.vw.apps.taskman;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Class loader over a class path given at run time. Classes of the named package are loaded by
 * it first, so that the task manager they make up sees the whole class path; all other classes
 * come from the parent first.
 */
public class VWTaskClassLoader extends URLClassLoader
{
    private static VWTaskClassLoader m_instance = null;
    private String m_packagePrefix = null;

    private VWTaskClassLoader(URL[] urls, String packageName)
    {
        super(urls, VWTaskClassLoader.class.getClassLoader());
        // The trailing dot keeps package "a.b" from matching classes of "a.bc".
        m_packagePrefix = packageName + ".";
    }

    public static synchronized VWTaskClassLoader getInstance(String classpath, String packageName) throws Exception
    {
        // Made once; later calls return the first loader and ignore their arguments.
        if (m_instance == null)
        {
            ArrayList urls = new ArrayList();
            // StringTokenizer skips empty entries; relative entries are resolved against the
            // working directory.
            StringTokenizer tokens = new StringTokenizer(classpath, File.pathSeparator);
            while (tokens.hasMoreTokens())
                urls.add(new File(tokens.nextToken()).toURI().toURL());
            m_instance = new VWTaskClassLoader((URL[]) urls.toArray(new URL[urls.size()]), packageName);
        }
        return m_instance;
    }

    protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        if (!name.startsWith(m_packagePrefix))
            return super.loadClass(name, resolve);
        // Classes of the package are looked up here before the parent, so their dependencies also
        // load through this loader.
        Class c = findLoadedClass(name);
        if (c == null)
        {
            try
            {
                c = findClass(name);
            }
            catch (ClassNotFoundException ex)
            {
                // A package class that is not on the given class path still comes from the parent.
                c = getParent().loadClass(name);
            }
        }
        if (resolve)
            resolveClass(c);
        return c;
    }
}
