package filenet.vw.toolkit.utils;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.toolkit.utils.dialog.VWFileURLDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * This class will allow the selction of an attachment.
 *
 */
public class VWAttachmentSelectionHelper
{
	/**
	 * Method to bring up the attachment chooser dialog.
	 *
	 * @param	IIDMItem The IDM item
	 * @param	dlgTitle the dialog title
	 * @param	parent the parent container
	 *
	 * @return	the selected VWAttachment instance, if any
	 */
	public static VWAttachment browseForAttachment(IVWIDMItem IIDMItem, String dlgTitle, Container parent)
	{
		try
		{
			// dialog style flags: save-as dialog with a file URL button
			IVWIDMDialog dialog = VWIDMBaseFactory.instance().
						getBrowseDialog(IIDMItem, 95,
									VWResource.s_select_withHK, null);

			dialog.setTitle(dlgTitle);
			dialog.setButtonMnemonic(VWResource.s_selectNMonic);
			dialog.setButtonTooltip(VWResource.s_select);
			
			int returnVal = dialog.showDialog(parent);

			// return the selected item.
			//
			switch (returnVal)
			{
				case 2 :
					// display the file URL selection dialog.
					//
					VWFileURLDialog URLDlg = new VWFileURLDialog((parent instanceof Frame) ? (Frame)parent : JOptionPane.getFrameForComponent(parent));

					int nURLReturnVal = URLDlg.showDialog(parent);

					if (nURLReturnVal == 0 )
					{
						String fileName = URLDlg.getSelectedFile();
						
						if ( fileName == null )
							return null;
							
						// construct the file URL attachment
						//
						VWAttachment newAttachment = new VWAttachment();

						// Type 5 marks the attachment as a file URL, with the file name used as
						// its id.
						newAttachment.setType(5);
						newAttachment.setId(fileName);
						
						return newAttachment;
					}
										
					break;
					
				case 0 :
					
					IIDMItem = dialog.getSelectedItem();

					if ( IIDMItem == null )
						return null;
					
					return IIDMItem.getVWAttachment();

				default:
					break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}
	
	/**
	 * Issue the HTML URL for browser.
	 *
	 * @param	url The URL to the content
	 * @throws	VWException
	 */
	public static void openURL(String url)	throws VWException
	{
		try
		{
			URL tempURL = new URL(url);
			
			// http URLs are shown through the applet context when the program runs as an applet;
			// all others, and http URLs of a program without an applet, take the launch path below.
			IVWIDMFactory vwIDMFactory = "http".equals(tempURL.getProtocol()) ? VWIDMBaseFactory.instance() : null;
			IVWIDMFactoryProperties factoryProperties = (vwIDMFactory == null) ? null : vwIDMFactory.getProperties();
			Applet applet = (factoryProperties == null) ? null : (Applet) factoryProperties.getProperty(IVWParameterConstants.APPLET);
			if ( applet != null )
			{
				// An inactive applet cannot show a document, so the call is skipped without an
				// error.
				if (!applet.isActive())
				{
					return;
				}

				applet.getAppletContext().showDocument(new URL(url), "_blank");
			}
			else
			{
				String path = tempURL.getPath();
				
				if ( path != null )
				{
					// A colon in the path marks a drive letter; for example "/C:/dir/a.txt"
					// becomes "C:/dir/a.txt" by starting one character before the colon.
					int nIndex = path.indexOf(":");
					if ( nIndex != -1 )
					{
						// it's a local file URL
						url = path.substring(nIndex-1);
						
						launch(url);
					}
					else
					{
						// otherwise just try to open it with the default app
						launch(url);
					}
				}
			}
		}
		catch (Exception ex)
		{
			// post the warning
			VWDebug.logException(ex);
			
			// Errors reach the user only through a message box, never as an exception to the
			// caller.
			JOptionPane.showMessageDialog(null, ex.getLocalizedMessage());
		}
	}

	/**
	 * Open the given target with the default application, passing it as a
	 * single argument without a command shell.
	 *
	 * @param	target the file path or URL to open
	 * @throws	IOException
	 */
	private static void launch(String target) throws IOException
	{
		// Passing an argument array rather than one command string keeps the target a single
		// argument with no shell parsing.
		String[] command;
		if ( OperatingSystem.isWindows() )
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", target };
		else
			command = new String[] { "netscape", target };

		Runtime.getRuntime().exec(command);
	}
}
