package filenet.vw.toolkit.utils;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWParticipantItem;
import filenet.vw.toolkit.utils.table.VWParticipantListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.security.IVWUsersAndGroupsPanel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class implements (is) a panel that contains available and selected users/groups
 * lists.
 */
public class VWUsersAndGroupsPanel extends VWAddRemovePanel implements IVWUsersAndGroupsPanel, DocumentListener, KeyListener
{
	//
	//	Protected members
	//
	protected VWParticipantItem [] m_availableParticipants = null;
	protected boolean m_bIncludeGroups = true;
	// Subclasses that lay out a type ahead name field keep it here; typing in it selects the
	// first available name that starts with the text, Enter adds the selection. No initialiser:
	// they set it while the base constructor lays the panel out, before initialisers here run.
	protected JTextField m_typeAheadName;
	/**
	 * Gates both type-ahead behaviours: with it false, typing selects nothing and Enter adds
	 * nothing.
	 */
	protected boolean m_enableTypeAhead = true;

	/**
	 * Default constructor.
	 */
	public VWUsersAndGroupsPanel()
	{
		super( 138 );
		enableSorting( 1536 );
		m_bIncludeGroups = true;
		setAvailableItemName( VWResource.s_availableUsers );
		setSelectedItemName( VWResource.s_selectedUsers );
	}

	/**
	 * Constructor.
	 * @param parentContainer	The parent container.
	 * @param vwSession			The VWSession object.
	 */
	public VWUsersAndGroupsPanel( Container parentContainer, VWSession vwSession )
	{
		super( 138, parentContainer, vwSession );
		enableSorting( 1536 );
		m_bIncludeGroups = true;
		setAvailableItemName( VWResource.s_availableUsers );
		setSelectedItemName( VWResource.s_selectedUsers );
	}

	/**
	 * Constructor that keeps track of a VWSession.
	 * @param vwSession			The VWSession.
	 * @param bIncludeGroups	Whether groups are listed along with users.
	 */
	public VWUsersAndGroupsPanel( VWSession vwSession,
								  boolean   bIncludeGroups )
	{
		super( 138 );
		enableSorting( 1536 );
		m_vwSession = vwSession;
		m_bIncludeGroups = bIncludeGroups;
		setAvailableItemName( VWResource.s_availableUsers );
		setSelectedItemName( VWResource.s_selectedUsers );
		// Must come after m_vwSession and m_bIncludeGroups are set, since retrieval returns early
		// without a session and reads the groups flag.
		initializeLists( null );
	}

	/**
	 * Constructor that keeps track of a VWSession.
	 * @param vwSession The VWSession.
	 */
	public VWUsersAndGroupsPanel( VWSession vwSession )
	{
		this( vwSession, true );
	}

	/**
	 * Inititializes the panel.
	 *
	 * @param selectedParticipants		Initial set of selected participants.
	 */
	public void init( VWParticipantItem[] selectedParticipants )
	{
		try
		{
			// Does not fetch from the session, so the available list holds whatever
			// m_availableParticipants already has, possibly nothing.
			initializeParticipantsLists( selectedParticipants );
		}
		catch( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	/**
	 * Gets a set of the participants.
	 *
	 * @return	VWParticipantItem[] containing the users/groups (null if none selected).
	 */
	public VWParticipantItem[] getParticipants()
	{
		// Stays null when nothing is selected, never an empty array. A selected item that is not a
		// VWParticipantItem fails the cast; the exception is logged and the array comes back with
		// the remaining slots null.
		VWParticipantItem [] vwParticipants = null;

		try
		{
            Object[] selectedItems = getSelectedItems();

			if ( selectedItems != null && selectedItems.length > 0 )
			{				
				vwParticipants = new VWParticipantItem[ selectedItems.length ];
				for ( int nIndex = 0; nIndex < selectedItems.length; nIndex++ )
				{
					vwParticipants[nIndex] = ( VWParticipantItem ) selectedItems[nIndex];
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return vwParticipants;
	}

	/**
	 * Remove references to the objects allocated.
	 */
	public void removeReferences()
	{
		if ( m_availableParticipants != null )
		{
			for ( int i=0; i < m_availableParticipants.length; i++ )
			{
				m_availableParticipants[ i ] = null;
			}
			m_availableParticipants = null;
		}

		// Own fields are cleared first, then the base panel's.
		super.removeReferences();
	}

	/**
	 * Releases the resources allocated.
	 */
	public void releaseResources()
	{
		removeReferences();
	}

	/**
	 * Initializes the lists.
	 *
	 * @param selectedNames			Initial set of selected participant names.
	 */
	protected void initializeParticipantsLists( Object[] selectedNames )
	{
		try
		{
			setListCellRenderer( new VWParticipantListCellRenderer() );
			super.initializeLists( m_availableParticipants, selectedNames );
		}
		catch( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	/**
	 *  Initializes the lists.
	 *
	 * @param selectedNames			Initial set of selected user and group names.
	 */
	protected void initializeLists( String[] selectedNames )
	{
		Cursor currentCursor = getCursor();
		// The previous cursor is restored after the try, so a failure during retrieval still ends
		// the wait cursor.
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		try
		{
			retrieveUsersAndGroups();

            setListCellRenderer( new VWParticipantListCellRenderer() );
			super.initializeLists( m_availableParticipants, selectedNames );
		}
		catch( Exception ex )
		{
			VWDebug.logException( ex );
		}

		setCursor( currentCursor );
	}

	/**
	 * Retrieves names of users and groups objects.
	 */
	protected void retrieveUsersAndGroups()
	{
		try
		{
			if ( m_vwSession == null )
				return;

			// Fetches only once. Later calls keep the first result, so changing m_bIncludeGroups
			// afterwards has no effect until the array is cleared.
			if ( m_availableParticipants == null )
			{
				if ( m_bIncludeGroups )
					m_availableParticipants = VWCachedSecurityList.getUsersAndGroupsParticipant( m_vwSession );
				else 
					m_availableParticipants = VWCachedSecurityList.getUsersParticipant( m_vwSession );
			}
		}
		catch( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	/**
	 *  Returns the formatted participant name.
	 *
	 * @param participantName		The participant name.
	 * @return String				The participant name unchanged.
	 */
	protected String getFormattedName( String participantName )
	{
		return participantName;
	}

	/**
	 *  Called when user presses "Remove".
	 *
	 * @param 		items The set of objects to be removed by default.
	 * @return		The subset of the items that are participant items.
	 */
	protected Object [] onRemoveItemsAction( Object [] items )
	{
		Vector returnSet = null;

		try
		{
			// Created before the loop, so null items fail inside the try and an empty array is
			// returned rather than null.
			returnSet = new Vector();

			for ( int i=0; i < items.length; i++ )
			{
				if ( items[i] instanceof VWParticipantItem )
				{
					returnSet.add( items[i] );
				}
			}
		}
		catch( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return returnSet.toArray();
	}

	/**
	 * Creates a participant item for the name, typed as a group when the name
	 * is one of the group names and as a user otherwise.
	 *
	 * @param 		userName	The participant name.
	 * @param		groupNames	The set of group names.
	 * @return		The VWParticipantItem object or null on error.
	 */
	protected VWParticipantItem getParticipantItem( String userName, String [] groupNames )
	{
		try
		{
			if ( groupNames != null && groupNames.length > 0 )
			{
				for ( int i=0; i < groupNames.length; i++ )
				{
					// The first matching group name wins; type 1 marks a group and 0 a user.
					if ( VWStringUtils.compare( userName, groupNames[i] ) == 0 )
					{
						return new VWParticipantItem( userName, 1 );
					}
				}
			}
			return new VWParticipantItem( userName, 0 );
		}
		catch( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return null;
	}

	/**
	 * Selects the first available name that starts with the type ahead text.
	 */
	public void insertUpdate( DocumentEvent event )
	{
		// Inserts, removals and attribute changes all rerun the match, so deleting characters
		// widens the match again.
		selectTypeAheadMatch();
	}

	public void removeUpdate( DocumentEvent event )
	{
		selectTypeAheadMatch();
	}

	public void changedUpdate( DocumentEvent event )
	{
		selectTypeAheadMatch();
	}

	/**
	 * Enter in the type ahead field adds the selected available names.
	 */
	public void keyPressed( KeyEvent event )
	{
		// Only Enter with at least one available item selected adds anything; other keys are
		// ignored.
		if ( m_enableTypeAhead && event.getKeyCode() == KeyEvent.VK_ENTER && m_availableList != null
				&& !m_availableList.isSelectionEmpty() )
			addSelectedItems();
	}

	public void keyReleased( KeyEvent event )
	{
	}

	public void keyTyped( KeyEvent event )
	{
	}

	/**
	 * Selects (and scrolls to) the first available item whose name starts with the text of the
	 * type ahead field, ignoring case; clears the selection when none does.
	 */
	private void selectTypeAheadMatch()
	{
		if ( !m_enableTypeAhead || m_typeAheadName == null || m_availableList == null )
			return;

		// Lowercases both sides in the default locale. For example "jo" matches "John" or "jOnes",
		// and the first in model order wins.
		String text = m_typeAheadName.getText().toLowerCase();
		if ( text.length() == 0 )
		{
			m_availableList.clearSelection();
			return;
		}
		ListModel model = m_availableList.getModel();
		for ( int nIndex = 0; nIndex < model.getSize(); nIndex++ )
		{
			Object item = model.getElementAt( nIndex );
			// Null entries are skipped. Matching uses each item's toString.
			if ( item != null && item.toString().toLowerCase().startsWith( text ) )
			{
				m_availableList.setSelectedIndex( nIndex );
				m_availableList.ensureIndexIsVisible( nIndex );
				return;
			}
		}
		m_availableList.clearSelection();
	}
}
