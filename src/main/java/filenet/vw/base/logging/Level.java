package filenet.vw.base.logging;

import java.io.Serializable;
import java.util.ArrayList;

public class Level extends org.apache.log4j.Level implements Serializable {

    private final String name;
    private final int value; 
    /**
     * Registry of every Level created. parse and readResolve look levels up here, and all access
     * locks on the Level class object.
     */
    private static ArrayList known = new ArrayList();
    
    public static final Level OFF = new Level("OFF", Integer.MAX_VALUE);
    public static final Level SEVERE = new Level("SEVERE", 50000);
    public static final Level WARNING =  new Level("WARNING", 30000);
    public static final Level INFO = new Level("INFO", 20000);
    public static final Level FINE = new Level("FINE", 10000);
    public static final Level FINER = new Level("FINER", 5001);
    public static final Level FINEST = new Level("FINEST", 5000);
    public static final Level ALL = new Level("ALL", Integer.MIN_VALUE);

    
    /**
     * Creates a new level.
     *
     * @param name the name to use for the logging level
     * @param value the value to give to the logging level
     */
    protected Level(String name, int value) {
        super(value, name, 7);
    	this.name = name;
        this.value = value;
        // The class object is looked up once and cached. Locking on it keeps the registry
        // consistent between constructors, parse and readResolve.
        synchronized (levelClass != null ? levelClass : (levelClass = classForName("filenet.vw.base.logging.Level"))) {
            known.add(this);
        }
    }
    
    /**
     * Get the logging level's integer value.
     *
     * @return integer value of the logging level
     */
    public final int intValue() {
        return value;
    }
    
    /**
     * On deserialization, this returns the registered instance with the same name and value, so a
     * logger compares against the same constants. A level not yet known is added to the registry.
     */
    private Object readResolve() {
        synchronized (levelClass != null ? levelClass : (levelClass = classForName("filenet.vw.base.logging.Level"))) {
            for (int i = 0; i < known.size(); i++) {
                Level other = (Level)known.get(i);
                if (name.equals(other.name) && value == other.value) {
                    return other;
                }
            }
            known.add(this);
            return this;
        }
    }
    
    /**
     * Parse a level name string into a Level.
     * <p>
     * The argument string may consist of either a level name
     * or an integer value.
     * <p>
     * For example:
     * <ul>
     *   <li>"SEVERE"
     *   <li>"1000"
     * </ul>
     *
     * @param name string to be parsed
     * @throws NullPointerException if the name is null
     * @throws IllegalArgumentException if the value is not valid.
     */
    public static synchronized Level parse(String name) throws IllegalArgumentException {
        // Check that name is not null.
        name.length();

        // First try to parse the name into a level.
        for (int i = 0; i < known.size(); i++) {
            Level l = (Level)known.get(i);
            if (name.equals(l.name)) {
                return l;
            }
        }
        // Now try to parse the name as an integer.
        try {
            // A number that matches no level creates a new one, named by its digits, and adds it
            // to the registry. Repeated calls with the same number then reuse it.
            int x = Integer.parseInt(name);
            for (int i = 0; i < known.size(); i++) {
                Level l = (Level)known.get(i);
                if (l.value == x) {
                    return l;
                }
            }
            // Not found so create one.
            return new Level(name, x);
        } catch (NumberFormatException ex) {
        	// Non-numeric text that matches no level name ends up here.
        	throw new IllegalArgumentException("Bad level \"" + name + "\"");
        	
        }       
    }

    /**
     * Converts the string argument into a level. If the conversion fails,
     * a default level is returned.
     * The conversion request is case insensitive.
     * 
     * @param sArg
     * @param defaultLevel
     * @return Level
     */
    public static org.apache.log4j.Level toLevel(final String sArg, final Level defaultLevel) {
        if(sArg == null) {
            return defaultLevel;
        }

        try {
            // Input is upper-cased, so "severe" finds SEVERE. Every failure, including a bad level
            // string, falls back to defaultLevel.
            return parse(sArg.toUpperCase());
        }
        catch(Exception ex) {
        	
        }
        return defaultLevel;
    }

    /**
     * Converts the string argument into a level. If the conversion fails,
     * a default level is returned.
     * The conversion request is case insensitive.
     * 
     * @param sArg
     * @return Level
     */
    public static org.apache.log4j.Level toLevel(final String sArg) {
        // Unparseable or null input yields INFO.
        return toLevel(sArg, INFO);
    }
    
    /**
     * Equality uses only the integer value, so two levels with different names but the same value
     * are equal. A null or non-Level argument returns false because the cast or field access
     * throws.
     */
    public boolean equals(Object ox) {
        try {
            
        	Level lx = (Level)ox;
            return (lx.value == this.value);
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Hashes on the value, matching equals.
     */
    public int hashCode() {
        return this.value;
    }
    
    /**
     * Wraps a log4j level and copies its int, name and syslog equivalent. The wrapper is
     * registered, so parse can later find it by that name.
     */
    public Level(org.apache.log4j.Level log4jLevel) {
        super(log4jLevel.toInt(), log4jLevel.toString(), log4jLevel.getSyslogEquivalent());
    	
    	this.name = log4jLevel.toString();
        this.value = log4jLevel.toInt();
        synchronized (levelClass != null ? levelClass : (levelClass = classForName("filenet.vw.base.logging.Level"))) {
            known.add(this);
        }
    }

    static Class levelClass;
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an Error, because the callers are constructors and static
            // locking code that cannot throw checked exceptions.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
