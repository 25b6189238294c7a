/*
 * Shows console messages newest-first in a read-only table backed by VWConsoleMsgTableModel.
 * writeMessage drops messages below the current level and queues the rest onto the Swing event
 * thread for the model to store. A double-click opens the clicked message in a detail dialog, and
 * a popup gesture opens a context menu. The options dialog changes the level and the message limit
 * and saves them through the task core. Each level change is announced to the registered
 * VWConsoleListeners.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.apps.taskman.VWTaskCellRenderer;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumn;

public class VWConsoleMsgPanel extends JPanel implements IVWMouseActionListener 
{
	/**
	 * Holds VWConsoleListener registrations as class/listener pairs, which
	 * fireConsoleLevelChangedEvent walks.
	 */
	private EventListenerList m_listenerList = new EventListenerList();
    private VWTaskCore m_taskCore = null;
    private Frame m_parentFrame = null;

	private VWConsoleMsgTableModel m_tableModel = null;
    
    //State of the object
    private VWConsoleMsgDialog m_msgDialog = null;
	private VWTable m_table = null;
	private Object[] m_items = null;
	/**
	 * Filter threshold for writeMessage: a message passes when its intValue is equal to or above
	 * this level's intValue.
	 */
	private Level m_messageLevel = Level.INFO;
	
	public VWConsoleMsgPanel( Frame parentFrame, VWTaskCore taskCore )
	{
		// Any failure while building the table is logged, not thrown, so the panel can be left
		// without its scroll pane. doubleClickedItem checks for a null table or model.
		try
		{
			m_parentFrame = parentFrame;
			m_taskCore = taskCore;
			
			setLayout( new BorderLayout() );
			// Runs before the scroll pane is created, because the scroll pane wraps m_table.
			this.createTable();
			add( new JScrollPane( m_table,
						JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ), BorderLayout.CENTER );
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	public void writeMessage( Level level, String message, String sourceName, Icon sourceIcon )
	{
		// A null level is dropped along with levels below the threshold, before anything is
		// queued.
		if ( level == null || level.intValue() < m_messageLevel.intValue() )
			return;

		Runnable runner = new Runnable()
		{
			public void run() 
			{
				m_tableModel.addMessage(new VWConsoleMsg(level, new Date(), message, sourceName, sourceIcon));
	            m_tableModel.fireTableDataChanged();
			}
		};
		// Adding the message and firing the change both run later on the event dispatch thread, so
		// the row is not visible yet when writeMessage returns.
		SwingUtilities.invokeLater(runner);
	}

	/**
	 * Unlike writeMessage, this empties and refreshes the model right away on the calling thread.
	 */
	public void clear()
	{
		m_tableModel.clear();
		m_tableModel.fireTableDataChanged();
	}
	
	public void showOptionsDialog() throws Exception
	{
		VWConsoleMsgOptionsDialog dialog = new VWConsoleMsgOptionsDialog( m_parentFrame, m_messageLevel, m_tableModel.getMaxMessages() );

        dialog.setVisible(true);
		// Only OK applies the new level and limit. If saving the application file fails, the error
		// is logged and the new settings stay in effect in memory.
		if( dialog.getUserChoice() == JOptionPane.OK_OPTION )
		{
			this.setMessageLevel( dialog.getMessageLevel() );
			this.setMaxMessages( dialog.getMaxMessages() );
			try {
				m_taskCore.updateApplicationFile();
			} catch( Exception e ) {
				VWDebug.logError( e.getLocalizedMessage() );
			}
		}
		
		dialog.dispose();
	}
	
	public void setMessageLevel( Level level )
	{
		m_messageLevel = level;
		// Fires even when the level is unchanged.
		this.fireConsoleLevelChangedEvent( new VWConsoleEvent( this, m_messageLevel ) );
	}
	public Level getMessageLevel() { return m_messageLevel; }
	public void setMaxMessages( int maxMessages ) { m_tableModel.setMaxMessages( maxMessages ); }
	public int getMaxMessages() { return m_tableModel.getMaxMessages(); }

    public void doubleClickedItem( MouseEvent event )
    {
        Point               pt = null;
        int                 nRowIndex = -1;
        int                 nColumnIndex = -1;
        VWConsoleMsg        message = null;

        try
        {
        	if ( m_table == null || m_tableModel == null )
        		return;
        	
            pt = event.getPoint();
    		// rowAtPoint and columnAtPoint give -1 outside the table cells. The model reverses row
    		// order, so row 0 is the newest message.
    		nRowIndex = m_table.rowAtPoint( pt );
    		nColumnIndex = m_table.columnAtPoint( pt );
    		if ( nRowIndex == -1 || nColumnIndex == -1 )
    			return;

            message = m_tableModel.getMessageAt( nRowIndex );
            // The detail dialog is created on the first double-click and reused after that.
            if ( m_msgDialog == null )
            	m_msgDialog = new VWConsoleMsgDialog( m_parentFrame );
            if ( message != null )
            	m_msgDialog.displayMessage( message );
        }
        catch( Exception ex )
        {
            m_taskCore.displayError( ex );
        }
    }
	
    public void createPopup( MouseEvent evt )
    {
        Object                              obj = evt.getSource();
        Point                               p = evt.getPoint();
        // A new menu is built for each popup. The source is cast to VWTable because createTable
        // attaches the mouse adapter to the table.
        VWConsoleMsgContextMenu	contextMenu = new VWConsoleMsgContextMenu( m_taskCore );

        // show the menu items
        contextMenu.show( (VWTable)obj, p.x, p.y );
    }
    
	public void addVWConsoleListener(VWConsoleListener l)
	{
		m_listenerList.add(VWConsoleListener.class, l);
	}
	public void removeVWConsoleListener(VWConsoleListener l)
	{
		m_listenerList.remove(VWConsoleListener.class, l);
	}

    private void createTable()
    {
    	m_table = new VWTable();
    	m_table.setShowGrid( false );
    	m_tableModel = new VWConsoleMsgTableModel();
    	m_table.setModel( m_tableModel );

        // Registers this panel as the IVWMouseActionListener that receives the table's
        // double-click and popup callbacks.
        m_table.addMouseListener( new VWMouseAdapter( this ) );

        // These renderer classes match the model's column classes for columns 0, 3 and 1. The
        // String message column keeps the default renderer.
        m_table.setDefaultRenderer( Icon.class, new VWTaskCellRenderer() );
        m_table.setDefaultRenderer( VWConsoleMsg.class, new VWTaskCellRenderer() );
        m_table.setDefaultRenderer( Date.class, new VWTaskCellRenderer() );

        // Columns 0, 1 and 3 get widths from resource strings, with a fallback when parsing fails.
        // Column 2 gets no limits and takes the remaining width. For example, if
        // MessagePaneTypeWidth is not a number, parseInt throws, and the icon column is pinned at
        // 20 as both its minimum and maximum.
        int nColWidth = 0;
        TableColumn	aColumn = m_table.getColumn( m_table.getColumnName( 0 ) );
        try {
        	nColWidth = Integer.parseInt( VWResource.MessagePaneTypeWidth );
        }
        catch( Exception ex ) {
        	nColWidth = 20;
        }
        aColumn.setMaxWidth( nColWidth );
        aColumn.setMinWidth( nColWidth );
        
        aColumn = m_table.getColumn( m_table.getColumnName( 1 ) );
        // The time column may resize between its minimum (default 150) and its maximum (default
        // 250), while columns 0 and 3 have equal minimum and maximum widths.
        try {
        	nColWidth = Integer.parseInt( VWResource.MessagePaneTimeMaxWidth );
        }
        catch( Exception ex ) {
        	nColWidth = 250;
        }
        aColumn.setMaxWidth( nColWidth );
        try {
        	nColWidth = Integer.parseInt( VWResource.MessagePaneTimeMinWidth );
        }
        catch( Exception ex ) {
        	nColWidth = 150;
        }
        aColumn.setMinWidth( nColWidth );

        aColumn = m_table.getColumn( m_table.getColumnName( 3 ) );
        try {
        	nColWidth = Integer.parseInt( VWResource.MessagePaneSourceWidth );
        }
        catch( Exception ex ) {
        	nColWidth = 175;
        }
        aColumn.setMaxWidth( nColWidth );
        aColumn.setMinWidth( nColWidth );

        m_tableModel.fireTableDataChanged();
    }
    
	/**
	 * Null events are ignored.
	 */
	private void fireConsoleLevelChangedEvent(VWConsoleEvent evt)
	{
		if ( evt == null )
			return;
		
		// Guaranteed to return a non-null array 
		Object[] listeners = m_listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			// The listener array alternates class and listener, so the loop steps by two from the
			// last pair. The most recently added listener is therefore notified first.
			if (listeners[i]==VWConsoleListener.class) 
				((VWConsoleListener)listeners[i+1]).consoleLevelChanged(evt);
		}
	}

}
