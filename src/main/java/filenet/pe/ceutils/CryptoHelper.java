package filenet.pe.ceutils;

import com.filenet.api.core.EngineObject;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.util.Encryption;

import java.security.Provider;
import java.security.Security;

class CryptoHelper
{
    protected static final String JCE_PROVIDER_CLASS_NAME = "org.bouncycastle.jce.provider.BouncyCastleProvider";
    protected static final String JCE_PROVIDER_NAME = "BC";
	  private static boolean providerLoaded = false;

	/**
	 * This returns without doing anything when eo is null or when an earlier call already loaded
	 * the provider.
	 */
	public static void loadJCEProvider( EngineObject eo )
	{	    
	    if( providerLoaded || eo == null )
	    {
	       return;
	    }
	    // A throwaway value; the encrypt call is used only to check whether a provider is working.
	    char[] plainText = {'t','e','s','t','i','n','g','1','2','3'};
	    try
	    {
	    	// Encryption will throw an exception if a JCE provider isn't available.
	        Encryption.encrypt( eo, plainText );
	    }
	    catch( EngineRuntimeException ere )
	    {
	        // We're going to try to load the JCE provider "live"
	        // Check if one of the same name is already installed.
	        if( null ==   Security.getProvider( JCE_PROVIDER_NAME) )
	        {
	            try
	            {
	                Security.addProvider( (Provider) Class.forName( JCE_PROVIDER_CLASS_NAME ).newInstance() );
	                // The flag is set before the check encryption, so a failure after addProvider
	                // still marks the provider as loaded.
	                providerLoaded = true;
	                
	                // Should be in the system now.
	                Encryption.encrypt( eo, plainText );
	            }
	            catch( Exception e )
	            {
	                System.out.println(    "An attempt to load the JCE provider failed: " +
                        JCE_PROVIDER_CLASS_NAME );
	                System.out.println(    "Make sure this class is in your class path, " +
                        "or manually add a suitable JCE provider" );
	            	System.out.println("got exception "+e);
	            }
	        }
	        else
	        {
	            System.out.println( "Encryption failed even through JCE provider already loaded: " + JCE_PROVIDER_CLASS_NAME );
            	System.out.println("got exception "+ere);
	         }
	    } // end catch on encrypt.
	}
}
