package filenet.vw.ntutil;

/**
 * Ids of the current process and thread, as the operating system kernel reports them.
 */
public class KernelFunctions
{
    public static int GetCurrentProcessId()
    {
        // The pid is a long; the cast keeps only its low 32 bits.
        return (int) ProcessHandle.current().pid();
    }

    public static int GetCurrentThreadId()
    {
        // This is the JVM's thread id, not the kernel's, also cut to int.
        return (int) Thread.currentThread().getId();
    }
}
