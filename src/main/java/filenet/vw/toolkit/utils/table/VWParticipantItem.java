package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;

/**
 * This class represents a participant: a user, group or workflow group.
 */
public class VWParticipantItem
   implements IVWSortItem
{
   // Item types.
   public final static int ITEM_USER = 0;
   public final static int ITEM_GROUP = 1;
   public final static int ITEM_WORKFLOWGROUP = 2;
   public final static int ITEM_ALL = 3;
   public final static int ITEM_UNKNOWN = 4;      
   
   // A participant is a user, group or workflow group.
   protected String m_shortName = null;
   protected int m_itemType = ITEM_UNKNOWN;
   
   // A VWParticipant (if one is associated with this item).
   protected VWParticipant m_vwParticipant = null;

   // Constructor.
   public VWParticipantItem( String shortName ,
                             int nType ) throws VWException
   {
      // Only ITEM_ALL and ITEM_WORKFLOWGROUP may be built from a name; user and group items come
      // from a VWParticipant.
      m_shortName = shortName;
      m_itemType = nType;
      
      // verify type
      switch( m_itemType )
      {
      case ITEM_ALL:
      case ITEM_WORKFLOWGROUP:
         break;
         
      default:
         throw new VWException( "vw.toolkit.utils.table.InvalidType",
                                "Invalid type." );
      }
   }

   // Constructor
   public VWParticipantItem( VWParticipant vwParticipant )
   {
      // A null participant, a null name or an unverified participant leaves the type ITEM_UNKNOWN.
      m_vwParticipant = vwParticipant;

      if ( m_vwParticipant != null )
      {
         m_shortName = m_vwParticipant.getParticipantName();
         if ( m_shortName != null )
         {
            // Only a verified participant has a known type.
            if ( m_vwParticipant.isVerified() )
            {
               if ( m_vwParticipant.isGroup() )
                  m_itemType = ITEM_GROUP;
               else
                  m_itemType = ITEM_USER;
            }
         }
      }
   }

   // Get the display name.
   public String getDisplayName()
   {
      // If this object is associated with a VWParticipant then return
      // its display name, if it has one.
      if ( m_vwParticipant != null )
      {
         String displayName = m_vwParticipant.getDisplayName();
         // An empty display name falls back to the short name, which may be null.
         if ( displayName != null && displayName.length() > 0 )
            return displayName;
      }
      
      // Display the short name by default.
      return getShortName();
   }

   // Get the short name.
   public String getShortName()
   {
      return m_shortName;
   }
   
   // Get the item type
   public int getType()
   {
      return m_itemType;
   }

   // Get the VWParticipant.
   public VWParticipant getVWParticipant()
   {
      return m_vwParticipant;
   }

   // get the string representation
   public String toString()
   {
      return getDisplayName();
   }
   
   // Release resources associated with this object.
   public void releaseResources()
   {
      m_shortName = null;
      m_vwParticipant = null;
   }

   /**
    * Get the name of this item to be used in sorting.
    * @return The name.
    */
   public String getName()
   {
      // Sorting uses the display name, so items sort as they appear.
      return getDisplayName();
   }
}
