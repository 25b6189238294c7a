package util;

/**
 * A build-stamp class that reports the version of the jar it ships in.
 */
public interface IVWBuildInfo
{
    /**
     * No format or null rule is fixed here for the version string.
     */
    public String getJarVersion();
}
