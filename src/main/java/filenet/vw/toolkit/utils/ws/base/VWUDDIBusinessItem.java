package filenet.vw.toolkit.utils.ws.base;

import java.util.Vector;

import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.business.Contacts;

/**
 * A business entity read from a UDDI registry, as the business table models edit it: its name,
 * description and contact lists are the entity's own, so edits in the tables change the entity,
 * and the item remembers that it was modified until it is published again.
 */
public class VWUDDIBusinessItem
{
    /**
     * Not copied: edits through the vectors below change this entity, and it is what gets saved.
     */
    private BusinessEntity m_businessEntity = null;
    private boolean m_bModified = false;

    public VWUDDIBusinessItem(BusinessEntity businessEntity)
    {
        m_businessEntity = businessEntity;
    }

    public BusinessEntity getBusinessEntity()
    {
        return m_businessEntity;
    }

    public Vector getNameVector()
    {
        // A missing list is replaced by an empty one on the entity, so items added to the returned
        // vector reach the entity.
        if (m_businessEntity.getNameVector() == null)
            m_businessEntity.setNameVector(new Vector());
        return m_businessEntity.getNameVector();
    }

    public Vector getDescriptionVector()
    {
        if (m_businessEntity.getDescriptionVector() == null)
            m_businessEntity.setDescriptionVector(new Vector());
        return m_businessEntity.getDescriptionVector();
    }

    public Contacts getContacts()
    {
        // Both the contacts and their contact vector are created when missing.
        if (m_businessEntity.getContacts() == null)
            m_businessEntity.setContacts(new Contacts());
        if (m_businessEntity.getContacts().getContactVector() == null)
            m_businessEntity.getContacts().setContactVector(new Vector());
        return m_businessEntity.getContacts();
    }

    public boolean isModified()
    {
        return m_bModified;
    }

    public void setModified(boolean bModified)
    {
        // publishBusinessItem clears this only after a successful save.
        m_bModified = bModified;
    }
}
