/*
 * Wraps a ConfigUtils.LanguageInfo and passes each setter through checkDirty, so one flag records
 * whether any field changed since the last clearDirty. Setting the locale name also derives a
 * readable display name through VWLocale, and toString returns that name. The message file path is
 * tracked in two places: the wrapped object takes every value, while getMessageFilePath returns
 * the last non-empty one. clone gives the copy the object returned by m_language.clone() instead
 * of sharing the wrapped instance.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.base.VWLocale;
import filenet.vw.server.ConfigUtils;

import java.util.Locale;

/**
 * Language data with change tracking.
 */
public class PELanguageInfo implements Cloneable
{
    private ConfigUtils.LanguageInfo m_language = null;
    private String m_displayName;
    /**
     * Last non-empty message file path; an empty path written by setMessageFilePath does not
     * overwrite it.
     */
    private String m_lastMsgFilePath;
    private boolean m_bDirty = false;

    public PELanguageInfo(ConfigUtils.LanguageInfo language) {
        m_language = language;
        m_lastMsgFilePath = m_language.path;
        // setLocaleName compares the name with itself here, so a new instance starts clean.
        setLocaleName(m_language.name);
    }

    public PELanguageInfo() {
        // All fields are empty, so setLocaleName takes its empty branch and the display name is
        // "".
        this(new ConfigUtils.LanguageInfo("", "", "", "", ""));
    }

    public ConfigUtils.LanguageInfo getLanguageInfo() {
        return m_language;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    public String getLocaleName() {
        return m_language.name;
    }

    public void setLocaleName(String localeName) {
        checkDirty(m_language.name, localeName);
        m_language.name = localeName;
        // An empty name skips locale parsing and yields an empty display name, which is also what
        // toString returns.
        if (!localeName.equals("")) {
            Locale locale = VWLocale.parseLocale(localeName);
            m_displayName = locale.getDisplayName();
        }
        else {
            m_displayName = "";
        }
    }

    public String getDateMask() {
        return m_language.dateTimeMask;
    }

    public void setDateMask(String mask) {
        checkDirty(m_language.dateTimeMask, mask);
        m_language.dateTimeMask = mask;
    }

    public String getNumberMask() {
        return m_language.numberMask;
    }

    public void setNumberMask(String mask) {
        checkDirty(m_language.numberMask, mask);
        m_language.numberMask = mask;
    }

    public String getMessageFilePath() {
        return m_lastMsgFilePath;
    }

    public void setMessageFilePath(String path) {
        // The new path is compared with "" rather than with the stored path, so any non-empty path
        // marks the object dirty even if unchanged. For example, setting "a" and then "" leaves
        // m_language.path as "" while getMessageFilePath still returns "a".
        checkDirty("", path);
        m_language.path = path;
        if (!path.equals("")) {
            m_lastMsgFilePath = path;
        }
    }

    public String getCharacterSet() {
        return m_language.charSet;
    }

    public void setCharacterSet(String charSet) {
        checkDirty(m_language.charSet, charSet);
        m_language.charSet = charSet;
    }

    public String toString() {
        return this.getDisplayName();
    }

    public boolean isDirty() {
        return m_bDirty;
    }

    public void clearDirty() {
        m_bDirty = false;
    }

    public Object clone() {
        try {
            PELanguageInfo lang = (PELanguageInfo)super.clone();
            lang.m_language = (ConfigUtils.LanguageInfo)m_language.clone();
            return lang;
        }
        catch (CloneNotSupportedException e) {
            // this should never happen because we are cloneable
            throw new RuntimeException(e);
        }
    }

    private void checkDirty(Object oldValue, Object newValue) {
        // The OR keeps the flag set once any setter changed a value, until clearDirty resets it.
        m_bDirty = m_bDirty || !oldValue.equals(newValue);
    }
}
