/*
 * Plain CORBA data record with four public fields, marshalled by AttachmentHelper in declaration
 * order.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class Attachment implements org.omg.CORBA.portable.IDLEntity
{
    public String DocId = null;
    public int AttachmentType = 0;
    public String LibraryName = null;
    public int LibraryType = 0;
    
    public Attachment (){}
    
    /**
     * Stores each argument in its field as given.
     */
    public Attachment (String _DocId, int _AttachmentType, String _LibraryName, int _LibraryType)
    {
        DocId = _DocId;
        AttachmentType = _AttachmentType;
        LibraryName = _LibraryName;
        LibraryType = _LibraryType;
    }
    
} // class Attachment
