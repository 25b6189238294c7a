package filenet.vw.apps.taskman.message;

import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.toolkit.design.message.images.VWImageLoader;

import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * A table model that implements AbstractTableModel such that it
 * manages UI interaction for the VWConsoleMsgPanel.
 */
public class VWConsoleMsgTableModel extends AbstractTableModel
{
	//============================================================================
	// Private Member Variables
	//============================================================================
	private int m_maxMessages = 100;
	
	//============================================================================
	// Constants
	//============================================================================

	/**
	 * The number of columns.
	 */
	public static final int NUM_COLUMNS = 4;
	
	/**
	 * The MESSAGE_TYPE column number.
	 */
	public static final int MSGTYPE_COL = 0;

	/**
	 * The TIME column number.
	 */
	public static final int TIME_COL = 1;
	
	/**
	 * The MESSAGE column number.
	 */
	public static final int MESSAGE_COL = 2;
	
	/**
	 * The SOURCE column number.
	 */
	public static final int SOURCE_COL = 3;

	/**
	 * The number of messages allowed beyond the maximum before pruning.
	 */
	private static final int PRUNE_AMOUNT = 50;
	
	//============================================================================
	// Private Variables
	//============================================================================
	/** The set of column heading names. */
	private String[] m_columnNames = null;
	/**
	 * Messages in arrival order, oldest at index 0; displayed rows are this order reversed.
	 */
	private Vector m_rowData = null;
	
	// Message type icons.
    protected static final Icon ERROR_ICON = VWImageLoader.createImageIcon("error.gif");
    protected static final Icon WARNING_ICON = VWImageLoader.createImageIcon("warning.gif"); 
    protected static final Icon INFO_ICON = filenet.vw.apps.taskman.images.VWImageLoader.createImageIcon("info.gif");
    
//============================================================================
// Constructor
//============================================================================
  /**
   * Create a new table model instance.
   */
  public VWConsoleMsgTableModel()
  {
      // create a new table
      m_rowData = new Vector();
      // Room for the maximum plus the prune slack, so the vector does not regrow between prunes.
      m_rowData.ensureCapacity( m_maxMessages + PRUNE_AMOUNT );
  }
  
  public void setMaxMessages( int maxMessages )
  {
	  synchronized( this ) 
	  {
		  // Pruning first when the limit grows has no visible effect; the prune below with the new
		  // limit is the one that matters.
		  if ( maxMessages > m_maxMessages )
			  this.pruneMessages();	// clean up extra messages
		  m_maxMessages = maxMessages;
		  // Drops the oldest entries until at most the new maximum remain, e.g. 140 entries with a
		  // limit of 100 leaves the newest 100.
		  this.pruneMessages();
		  m_rowData.ensureCapacity( m_maxMessages + PRUNE_AMOUNT );
		  this.fireTableDataChanged();
	  }
  }
  public int getMaxMessages() { return m_maxMessages; }
    
  public void addMessage( VWConsoleMsg message )
  {
	  synchronized( this )
	  {
		  // new messages will be added to the end of the vector,
		  // prune messages to keep the size at a manageable level
		  if ( m_rowData.size() > (m_maxMessages + PRUNE_AMOUNT) )
			  this.pruneMessages();
		  m_rowData.add( message );
	  }
  }

  // get the message at the given row index.  rows are in the reverse order
  // of the data vector, so convert
  public VWConsoleMsg  getMessageAt( int nRowIndex )
  {
	  synchronized( this )
	  {
		  if ( m_rowData == null || nRowIndex < 0 || nRowIndex >= m_rowData.size() )
		  	return( null );
		  // Row 0 is the newest message: with 5 entries, row 0 maps to index 4 and row 4 to index
		  // 0.
		  return( (VWConsoleMsg)m_rowData.get( m_rowData.size() - 1 - nRowIndex ) );
	  }
  }
  
  public void clear()
  {
	  synchronized( this ) {
		  m_rowData.clear();
	  }
  }

  public Class getColumnClass( int columnIndex )
  {
      Class returnClass = null;
      if ( columnIndex >= 0 && columnIndex < NUM_COLUMNS )
      {
          switch( columnIndex )
          {
              case MSGTYPE_COL:
                  returnClass = Icon.class;
                  break;
              case TIME_COL:
                  returnClass = Date.class;
                  break;
              case MESSAGE_COL:
                  returnClass = String.class;
                  break;
              case SOURCE_COL:
            	  returnClass = VWConsoleMsg.class;
                  break;
              default:
                  break;
          }
      }
      return returnClass;
  }

  /**
   * Returns the number of columns for the table.
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount()
  {
      return NUM_COLUMNS;
  }

  /**
   * Return the name of the column corresponding
   * to the given column index.
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  public String getColumnName(int nColumnIndex)
  {
      String columnName = null;
      if ( nColumnIndex >= 0 && nColumnIndex < NUM_COLUMNS )
      {
          switch( nColumnIndex )
          {
              case MSGTYPE_COL:
                  columnName = "";
                  break;
              case TIME_COL:
                  columnName = VWResource.Time;
                  break;
              case MESSAGE_COL:
                  columnName = VWResource.Message;
                  break;
              case SOURCE_COL:
                  columnName = VWResource.Source;
                  break;
              default:
                  break;
          }
      }
      return columnName;
  }

  /**
   * Return the number of rows currently defined in the table.
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount()
  {
	  synchronized( this )
	  {
		  // Entries above the maximum are held until the next prune; the row count caps at the
		  // maximum, and because rows run newest first, the extra oldest entries are the hidden
		  // ones.
		  if ( m_rowData.size() > m_maxMessages )
			  return( m_maxMessages );
		  return( m_rowData.size() );
	  }
  }

  /**
   * Gets the object at the specified row/column location in the table
   * data.
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int nRowIndex, int nColumnIndex)
  {
      Object value = null;
      if ( nColumnIndex >= 0 && nColumnIndex < NUM_COLUMNS )
      {
	      VWConsoleMsg message = getMessageAt( nRowIndex );
	      if ( message == null )
	    	  return( null );
	      
	      switch(nColumnIndex)
	      {
	          case MSGTYPE_COL:
	        	  value = message.getTypeIcon();
	              break;
	          case TIME_COL:
	        	  value = message.getTime();
	              break;
	          case MESSAGE_COL:
	        	  value = message.getMessage();
	              break;
	          case SOURCE_COL:
	        	  // The source column gets the whole message so its renderer can use both the
	        	  // source name and icon.
	        	  value = message;
	              break;
              default:
            	  break;
	      }
      }
      return value;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
      return false;
  }
  
  /**
   * Cells are never editable, so edits are ignored.
   */
  public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
  {
  }
  
  private void pruneMessages()
  {
	  // remove the oldest messages until no more than m_maxMessages remain
	  int numberToDelete = 0;
	  if (m_rowData.size() > m_maxMessages)
		  numberToDelete = m_rowData.size() - m_maxMessages;
	  // Every remove(0) shifts the rest of the vector, so cost grows with the size times the
	  // number removed.
	  for (int i = 0; i < numberToDelete; i++)
		  m_rowData.remove(0);
  }

}
