/*
 * Carries the message panel's new level, together with the event source, to the console listeners
 * that receive it.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.base.logging.Level;

import java.util.EventObject;

/**
 * Sent when the message panel's level changes.
 */
public class VWConsoleEvent extends EventObject
{
    private Level m_level = null;

    public VWConsoleEvent(Object source, Level level)
    {
        super(source);
        m_level = level;
    }

    public Level getLevel()
    {
        return m_level;
    }
}
