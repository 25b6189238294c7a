package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;

/**
The VWTransferResult class is used to return status information from a Transfer operation.

**/
public final class VWTransferResult
	implements Serializable
{
    private static final long serialVersionUID = 7443L;
    
   public static String _get_FILE_DATE()
   {
      return "$Date:   09 Sep 2008 14:10:44  $";
   }

   public static String _get_FILE_AUTHOR()
   {
       return "$Author:   pdeveloper  $";
   }

   public static String _get_FILE_REVISION()
   {
       return "$Revision:   1.16  $";
   }

	private String[] errors = null;
	private String version = null;

	/**
	 * Holds either a version on success or an error list on failure. Each setter refuses to run
	 * once the other value is non-null.
	 */
	protected VWTransferResult()
	{
	}

    /**
    Predicate method to indicate success of the Transfer operation that returned this object.

    @return	true if the transfer operation succeeded; false otherwise
    
    **/
	public boolean success()
	{
		// A fresh object with neither value set reports success. So does setErrors(null), while an
		// empty error array reports failure.
		return (errors == null);
	}

    /**
    Gets the version of the transferred object once the transfer
    operation has succeeded; returns null if the transfer operation did not succeed.

    @return	A String indicating the version of the transferred object

    **/
	public String getVersion() 
    {
		return version;
	}

	protected void setVersion( String theVersion ) throws VWException
	{
		if( errors != null )
		{
			throw new VWException("vw.api.VWTransferResultErrors","Attempt to set version when errors not null");
		}

		version = theVersion;
	}	

    /**
    Gets the list of errors returned from the transfer operation.  Errors are in the form of String
    messages.  Returns null if the transfer operation succeeded. 

    @return    An String array containing the errors from the transfer operation

    **/
	public String[] getErrors() 
    {
		return errors;
	}

	/**
	 * Passing null is allowed and leaves the result counting as successful.
	 */
	protected void setErrors( String[] theErrors ) throws VWException
	{
		if( version != null )
		{
			throw new VWException("vw.api.VWTransferResultVersion","Attempt to set errors when version not null");
		}

		errors = theErrors;
	}	

    /**
    Converts this object to a String representation.

    @return	A string representation of this object
    
    **/
	public String toString()
	{
		// The version takes precedence; with neither value set, a fixed inconsistency message is
		// returned.
		if( version != null )
		{
			return version;
		}
		else if( errors != null )
		{
            try
            {
                return VWArrayHandler.convertArrayToString(errors);
            }
            catch (Exception e)
            {
                return "Error converting array value to string";
            }
		}
		else
			return new VWString("VW.api.VWTransferResultBad","Inconsistent state, no version and no errors").toString();
	}
}
