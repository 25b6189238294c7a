package filenet.vw.idm.toolkit;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;

/**
 * Makes and keeps the document-integration factory (IVWIDMFactory) of the program. The
 * implementation class is named by the "factoryClassName" setting (command line or applet
 * parameter); without one the document system's own factory is used. The factory is made once,
 * from the program's settings, and shared from then on.
 */
public class VWIDMBaseFactory
{
    //==========================================================================
    // Members
    //==========================================================================
    private static final Logger logger = Logger.getLogger("filenet.vw.idm");
    private static final String m_className = "VWIDMBaseFactory";

    /** Setting that names the factory class. */
    private static final String FACTORY_CLASS_NAME = "factoryClassName";
    /** The factory used when no class is named. */
    private static final String DEFAULT_FACTORY_CLASS_NAME = "filenet.vw.idm.panagon.VWPanagonFactory";

    /**
     * Set by the first successful instance call. Every later call returns it, whatever settings
     * that call passes.
     */
    private static IVWIDMFactory m_factory = null;
    /** Set when the factory class could not be made, so that it is not tried again. */
    private static boolean m_bCreateFailed = false;

    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * Returns the program's factory, made with no settings if none was made before; null when
     * the factory class is not there.
     */
    public static synchronized IVWIDMFactory instance()
    {
        // All instance overloads synchronize on the class, so racing threads still make only one
        // factory. With no settings, the default class is made with its no-argument constructor.
        if (m_factory == null)
            m_factory = create(DEFAULT_FACTORY_CLASS_NAME, null, null);
        return m_factory;
    }

    /**
     * Returns the factory, made from the command-line arguments if none was made before.
     */
    public static synchronized IVWIDMFactory instance(VWCommandLineArgs args)
    {
        if (m_factory == null)
        {
            // A null args or a missing setting falls back to the default class. A null args also
            // makes create use the no-argument constructor.
            String className = (args == null) ? null : args.getParameter(FACTORY_CLASS_NAME);
            m_factory = create(className != null ? className : DEFAULT_FACTORY_CLASS_NAME, VWCommandLineArgs.class, args);
        }
        return m_factory;
    }

    /**
     * Returns the factory, made from the applet's parameters if none was made before.
     */
    public static synchronized IVWIDMFactory instance(Applet applet)
    {
        if (m_factory == null)
        {
            // Applet.getParameter can throw when the applet has no stub yet; that case is treated
            // as no setting.
            String className = null;
            try
            {
                className = (applet == null) ? null : applet.getParameter(FACTORY_CLASS_NAME);
            }
            catch (Exception ex)
            {
                // not running in a page
            }
            // A null applet makes create use the no-argument constructor.
            m_factory = create(className != null ? className : DEFAULT_FACTORY_CLASS_NAME, Applet.class, applet);
        }
        return m_factory;
    }

    /**
     * Returns the factory for the web application ("WEB_WORKFLO" ...); the document system's
     * factory serves them all.
     */
    public static synchronized IVWIDMFactory instance(String webApplication)
    {
        // The name is only logged, and every web application shares the one factory.
        logger.fine(m_className, "instance", "web application " + webApplication);
        return instance();
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private static IVWIDMFactory create(String className, Class argClass, Object arg)
    {
        // After one failure, every later call returns null at once, even with another class name,
        // for the life of this class.
        if (m_bCreateFailed)
            return null;
        try
        {
            // The class is loaded with this class's loader. It needs a public constructor that
            // takes either no argument or exactly argClass.
            Class factoryClass = Class.forName(className);
            Object factory = (argClass == null || arg == null)
                ? factoryClass.getConstructor().newInstance()
                : factoryClass.getConstructor(argClass).newInstance(arg);
            // A class that is not an IVWIDMFactory fails this cast, which also counts as a
            // failure.
            return (IVWIDMFactory) factory;
        }
        catch (Throwable t)
        {
            // Catching Throwable means that missing classes and initializer errors also end as
            // null rather than leaving instance().
            logger.warning(m_className, "create", "Cannot make the factory " + className + ": " + t);
            m_bCreateFailed = true;
            return null;
        }
    }
}
