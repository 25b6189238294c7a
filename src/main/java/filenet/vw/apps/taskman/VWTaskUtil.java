package filenet.vw.apps.taskman;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Static helpers shared by the task manager: path and number parsing, list building, and running
 * work on the Swing event thread.
 */
public class VWTaskUtil
{
    private VWTaskUtil()
    {
    }

    /**
     * @return the path without a trailing '/' or '\', or null for null
     */
    public static String removeTrailingSlash(String path)
    {
        if (path == null)
            return null;
        // length > 1 keeps a lone "/" or "\": "C:/dir//" gives "C:/dir", "/" stays "/".
        while (path.length() > 1 && (path.endsWith("/") || path.endsWith("\\")))
            path = path.substring(0, path.length() - 1);
        return path;
    }

    public static String backSlashToForwardSlash(String path)
    {
        return (path == null) ? null : path.replace('\\', '/');
    }

    /**
     * @return a map holding each of the keys (mapped to itself)
     */
    public static HashMap createHashMap(String[] keys)
    {
        // Twice the key count keeps the map below the default load factor without rehashing.
        HashMap map = new HashMap(keys.length * 2);
        for (int i = 0; i < keys.length; i++)
            map.put(keys[i], keys[i]);
        return map;
    }

    public static ArrayList createList(Object[] items)
    {
        ArrayList list = new ArrayList(items.length);
        for (int i = 0; i < items.length; i++)
            list.add(items[i]);
        return list;
    }

    /**
     * Removes from a list sorted with the comparator each element the comparator finds equal to
     * one of the objects.
     */
    public static void removeObjectsFromSortedList(ArrayList list, Object[] objects, Comparator comparator)
    {
        if (objects == null)
            return;
        for (int i = 0; i < objects.length; i++)
        {
            // The list must be sorted by this same comparator, otherwise binarySearch gives no
            // defined result. At most one match is removed per object.
            int index = Collections.binarySearch(list, objects[i], comparator);
            if (index >= 0)
                list.remove(index);
        }
    }

    /**
     * @return the value of the text, or the default when it is not a number
     */
    public static int parseInt(String value, int defaultValue)
    {
        try
        {
            // " 42 " gives 42; null, "" or "4x" give the default.
            return Integer.parseInt(value.trim());
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * Runs the operation on the event thread; when wait is set, returns after it has run.
     */
    public static void performUIOperation(Runnable operation, boolean wait)
    {
        // Already on the event thread, it runs at once; invokeAndWait called from that thread
        // would throw.
        if (SwingUtilities.isEventDispatchThread())
        {
            operation.run();
            return;
        }
        try
        {
            if (wait)
                SwingUtilities.invokeAndWait(operation);
            else
                SwingUtilities.invokeLater(operation);
        }
        catch (Exception ex)
        {
            // An interruption or an exception thrown by the operation during invokeAndWait comes
            // out unchecked.
            throw new RuntimeException(ex);
        }
    }

    public static void showWaitCursor(boolean bWait, Component component)
    {
        if (component != null)
            component.setCursor(bWait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }
}
