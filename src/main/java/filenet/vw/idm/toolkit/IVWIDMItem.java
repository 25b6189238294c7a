/*
 * Declares what every kind of item offers: identity and labels, listing of children, named
 * properties read and written through getProp and setProp, and the link to its workflow
 * attachment. The IDMWS attachments are built from getId, getLibraryId and
 * getVWAttachment().getLibraryType(); VWIDMExprParser reads each property named in a link
 * expression through getProp.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;

import java.util.GregorianCalendar;

import javax.swing.Icon;

/**
 * An item of the document system: a library, folder, document, stored search or custom object.
 */
public interface IVWIDMItem
{
    public String getCanonicalName();
    /**
     * The int that tells which kind of item this is.
     */
    public int getType();
    public String getLibraryId();
    public String getLibraryLabel();
    public String getLabel();
    public String getId();
    public String getName();
    public String getDocType();
    public String getFileName();
    public GregorianCalendar getLastModified();
    public String getAuthor();
    public Icon getIcon();
    public IVWIDMItem[] list() throws VWException;
    /**
     * The flag limits the listing to directories.
     */
    public IVWIDMItem[] list(boolean dirOnly) throws VWException;
    /**
     * Properties are looked up by name and returned as Object, so callers must check the value's
     * class.
     */
    public Object getProp(String propName) throws VWException;
    public void setProp(String propName, Object propVal) throws VWException;
    public void save() throws VWException;
    public void refresh() throws VWException;
    public IVWIDMAttachment getAttachment() throws VWException;
    public VWAttachment getVWAttachment() throws VWException;
    public IVWIDMDocClass getClassDescription() throws VWException;
    public IVWIDMPropertyDescription[] getPropertyDescriptions() throws VWException;
}
