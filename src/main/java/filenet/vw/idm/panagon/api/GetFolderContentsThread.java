/*
 * Runs one paged content fetch on its own thread, filling a caller-supplied FnIDMFolderContents.
 * It fetches either a library's top folders or one folder's contents. Each constructor sets only
 * one of the two sources, and run checks the library first. When the fetch ends, run releases the
 * COM references and clears the fields, so the thread holds nothing afterwards.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnCatalogDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnFolderDual;

public class GetFolderContentsThread extends Thread 
{
	   private FnIDMFolderContents m_contents = null;
	   private IFnFolderDual m_folder = null;
	   private boolean m_isDS = false;
	   private IFnCatalogDual m_lib = null;

	    /**
	     * Folder mode: isDS is passed through unchanged to GetContentsWithPagingEx.
	     */
	    public GetFolderContentsThread(IFnFolderDual folder, FnIDMFolderContents contents, boolean isDS)
	    {
	        m_folder = folder;
	        m_contents = contents;
	        m_isDS = isDS;
	    }
	    
	    /**
	     * Library mode: m_isDS keeps its default false, and run does not read it on this path.
	     */
	    public GetFolderContentsThread( IFnCatalogDual lib, FnIDMFolderContents contents )
	    {
	        m_lib = lib;
	        m_contents = contents;
	    }

	    public void run()
	    {
	        try
	        {
	            if (m_lib != null)
	            {
	                VWIDMDebug.println("GetFolderContentsThread for lib...");
	                m_lib.getTopFoldersWithPagingEx(m_contents);
	            }
	            else if (m_folder != null)
	            {
	                VWIDMDebug.println("GetFolderContentsThread for folder..");
	                m_folder.GetContentsWithPagingEx(m_contents, m_isDS);
	            }
	        }
	        catch (Exception e)
	        {
	        }
	        finally
	        {
	            // Because these releases sit in finally, both references are released whether the
	            // fetch returned or threw.
	            ComLibHelper.release(m_folder);
	            m_folder = null;
	            ComLibHelper.release(m_lib);
	            m_lib = null;
	            m_contents = null;
	        }
	        VWIDMDebug.println("GetFolderContentsThread finished..");
	    }
}
