/*
 * Holds a router connection point URI, an optional bootstrap CE URI and the full URL combined from
 * them, and keeps the full URL in step with its parts. One constructor parses a full string with
 * VWBootstrapURL and splits it into parts. The other takes the parts and builds the full URL
 * through VWBootstrapURL.GetBootstrapURI, which setBootstrapCEURI also calls again after changing
 * the CE part.
 */
package filenet.vw.soap.server;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;

import java.io.Serializable;
import java.net.MalformedURLException;

class VWRouterInfo implements Serializable 
{
  private static final long serialVersionUID = 464L;

  public static String _get_FILE_DATE()     { return "$Date:   12 Oct 2006 01:09:50  $"; }
  public static String _get_FILE_AUTHOR()   { return "$Author:   devuser  $"; }
  public static String _get_FILE_REVISION() { return "$Revision:   1.12  $"; }
   
   /**
    * This is a derived value. It is rebuilt by formatFullURL from bsCEURI and cpURI, or taken from
    * the parsed string in the single-argument constructor.
    */
   private String    fullURL;
   private String    bsCEURI;
   private String    cpURI;
   private static Logger logger = Logger.getLogger("filenet.vw.soap.server");
   private  static final String m_className = "VWRouterInfo";	   

  private VWRouterInfo() {}

  private void formatFullURL() throws MalformedURLException
  {
     final String m_method = "formatfullURL";
     
     // build the full URL  CEURL,CPURL
     fullURL = VWBootstrapURL.GetBootstrapURI( bsCEURI, cpURI );
     if (logger.isFinest()) 
           logger.finest( m_className, m_method, "final fullURL = " + fullURL );
  } 

   public VWRouterInfo(String fullCP) throws MalformedURLException 
   {
      VWBootstrapURL bsURL = new VWBootstrapURL(fullCP);
      
      // The CE part is optional, so bsCEURI stays null when the parsed string has none. The
      // connection point part is read unconditionally.
      if ( bsURL.getCEURI() != null )
         bsCEURI = bsURL.getCEURI().toString();

      cpURI = bsURL.getCPURI().toString();
      fullURL = bsURL.toString();
   }   

   /**
     * Constructor
     * Creates a instance 
    */
  public VWRouterInfo(String cpURI,String bsCEURI) throws MalformedURLException 
  {
     this.bsCEURI = bsCEURI;
     this.cpURI = cpURI;
     
     formatFullURL();      
  }

  public String getBootstrapCEURI()
  {
     return bsCEURI;
  }
  
    /**
     * Set the CE URI during launch processing.
     */
    public void setBootstrapCEURI(String ceURI) throws MalformedURLException
    {
        bsCEURI = ceURI;
        // bsCEURI is assigned before the rebuild. If GetBootstrapURI throws MalformedURLException,
        // the new CE URI stays set while fullURL keeps its previous value.
        formatFullURL();
    }

  public String getCPURI()
  {
     return cpURI;
  }
  
  public String getFullURL()
  {
     return fullURL;
  }
}
