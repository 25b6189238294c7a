/*
 * Adapts a toolkit WcmDlg to the IVWIDMDialog interface by forwarding calls to the wrapped dialog
 * held in dlg. Modes and dialog results pass through the mapping helpers unchanged, and failures
 * from showing the dialog or setting the filename are logged and rethrown as VWException.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.toolkit.client.ui.WcmDlg;
import com.filenet.wcm.toolkit.client.ui.WcmDlgItem;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMItem;

import java.awt.Container;

public class VWIDMTridentDialog implements IVWIDMDialog
{
	/**
	 * Wrapped toolkit dialog, set once by the constructor; a null value makes every forwarding
	 * call fail with a NullPointerException.
	 */
	WcmDlg dlg = null;
	private static Logger logger = Logger.getLogger("filenet.vw.idm");
    private final static String m_className = "VWIDMTridentDialog";
	
	public VWIDMTridentDialog( WcmDlg dlg )
	{
		this.dlg = dlg;
	}
	
	public int getMode()
	{
		return mapSelectedMode(dlg.getSelectedMode());
	}
		
	/**
	 * Converts the toolkit's selected item into the workflow item type through
	 * VWIDMTridentItem.fromWcmDlgItem.
	 */
	public IVWIDMItem getSelectedItem()
	{
		WcmDlgItem	item = dlg.getSelectedItem();
		return VWIDMTridentItem.fromWcmDlgItem(item);
	}

	public void setTitle( String title )
	{
		dlg.setTitle(title);
	}

	public void setButtonText( String buttonText )
	{
	}

	/**
	 * The raw toolkit result is returned unchanged by mapDlgResult. Entry and exit with the result
	 * are logged, and any exception becomes a VWException carrying its message.
	 */
	public int showDialog( Container parent ) throws VWException
	{
		String m_method = "showDialog";
		try
	    {
	    	logger.entering(m_className, m_method );
			int res = mapDlgResult(dlg.showDialog(parent));
	    	logger.exiting(m_className, m_method, new Integer(res) );
			return res;
	    }catch( Exception e )
	    {
		    logger.throwing(m_className, m_method, e);
	    	throw new VWException("idm.trident.VWIDMTridentDialog.showDialog", "{0}", e.getMessage() );
	    }		
	}
	
	public void setFilename(String fileName) throws VWException
	{
		String m_method = "setFilename";
		try
	    {
		    // A null name is refused before reaching the toolkit, and the VWException catch below
		    // rethrows it unchanged rather than wrapping it again.
		    if( fileName == null )
		    {
		    	if( logger.isFinest() )
		    		logger.finest(m_className, m_method, "Don't want Null filename");
		    	throw new VWException( "idm.trident.VWIDMTridentDialog.setFilename.nullFileName", "Workflow name is null." );
			}	    	
        	dlg.setFilename(fileName);        	
		}    
		catch( VWException vwe )
		{
			throw vwe;			
		}
		catch( Exception e ) 
		{
		    logger.throwing(m_className, m_method, e);
	    	throw new VWException("idm.trident.VWIDMTridentDialog.setFilename", "{0}", e.getMessage() );
		}		
	}

	/**
	 * Identity mappings: toolkit modes and results are returned as the same numbers, and
	 * mapSelectedMode also logs the mode at fine level.
	 */
	private int mapDlgResult( int dlgResult ) {
		return dlgResult;
	}
	
	private int mapSelectedMode( int dlgMode )
	{
		logger.fine(m_className, "mapSelectedMode", Integer.toString(dlgMode));
		return dlgMode;
	}

	public void setButtonMnemonic(String buttonMnemonic) {
		dlg.setButtonMnemonic(buttonMnemonic);
	}

	public void setButtonTooltip(String buttonToolTip) {
		dlg.setButtonTooltip(buttonToolTip);
	}

}
