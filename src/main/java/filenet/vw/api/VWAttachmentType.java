/*
 * Maps integer attachment type codes to display names, with a range check that guards the index
 * into the name table.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * Kinds of attachment: 1 document, 2 folder, 3 URL, 4 stored search.
 */
public final class VWAttachmentType
{
    private static final int ATTACHMENT_TYPE_UNDEFINED = 0;
    private static final int ATTACHMENT_TYPE_STORED_SEARCH = 4;

    /**
     * Indexed directly by type code, so the entry order must match codes 0 through 4.
     */
    private static final VWString[] NAMES = {
        new VWString("vw.api.VWAttachmentTypeUndefined", "undefined"),
        new VWString("vw.api.VWAttachmentTypeDocument", "document"),
        new VWString("vw.api.VWAttachmentTypeFolder", "folder"),
        new VWString("vw.api.VWAttachmentTypeURL", "URL"),
        new VWString("vw.api.VWAttachmentTypeStoredSearch", "stored search")};

    private VWAttachmentType()
    {
    }

    public static boolean isValid(int theType)
    {
        return theType >= ATTACHMENT_TYPE_UNDEFINED && theType <= ATTACHMENT_TYPE_STORED_SEARCH;
    }

    public static String typeToString(int theType)
    {
        // An out-of-range code such as 7 comes back as "7", while code 2 gives the text of
        // NAMES[2].
        return isValid(theType) ? NAMES[theType].toString() : String.valueOf(theType);
    }
}
