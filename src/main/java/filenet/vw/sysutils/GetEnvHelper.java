package filenet.vw.sysutils;

/**
 * Reads the environment variables of this program.
 */
public class GetEnvHelper
{
    public GetEnvHelper()
    {
    }

    /**
     * The value of the variable, or null when it is not set.
     */
    public String getEnv(String name)
    {
        // Null when the variable is not set; a null name throws NullPointerException.
        return System.getenv(name);
    }
}
