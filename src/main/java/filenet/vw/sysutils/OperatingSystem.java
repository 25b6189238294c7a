package filenet.vw.sysutils;

/**
 * The kind of operating system this program runs on, from the os.name system property.
 */
public class OperatingSystem
{
    public static final int OS_TYPE_WINDOWS = 1;
    public static final int OS_TYPE_UNIX    = 2;

    public static int getType()
    {
        return isWindows() ? OS_TYPE_WINDOWS : OS_TYPE_UNIX;
    }

    public static boolean isWindows()
    {
        // An unset os.name gives "", so the type falls back to Unix.
        String name = System.getProperty("os.name", "");
        return name.toLowerCase().startsWith("windows");
    }
}
