package filenet.vw.ntutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The temporary folder of the machine and unique files and folders in it.
 */
public class TempPath
{
    /** The temporary folder, without a trailing separator. */
    public static String getPath()
    {
        // An absolute path.
        return new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
    }

    /**
     * Makes a new, empty folder in the temporary folder and returns its path; null if it cannot.
     */
    public static String createTempDirectory()
    {
        try
        {
            // The folder name starts with "vw"; on failure callers get null and must check for it.
            return Files.createTempDirectory(new File(getPath()).toPath(), "vw").toFile().getAbsolutePath();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Makes a new, empty file with a unique name in the folder and returns its name without the
     * folder; null if it cannot.
     */
    public static String getTempFileNameWithoutPath(String path)
    {
        try
        {
            // The file is actually created, which keeps the name reserved; deleting it is left to
            // the caller.
            return File.createTempFile("vw_", ".tmp", new File(path)).getName();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** Deletes a file; false if it could not be deleted. */
    public static boolean deleteFile(String fileName)
    {
        return new File(fileName).delete();
    }

    /** Removes a folder, which must be empty; false if it could not be removed. */
    public static boolean removeDirectory(String path)
    {
        // File.delete removes a directory only when it is empty.
        return new File(path).delete();
    }
}
