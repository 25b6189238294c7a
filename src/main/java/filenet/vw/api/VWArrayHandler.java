/*
 * Keeps a growable object array that the caller owns: each add, delete or replace takes the
 * caller's current array, and the caller must keep the array that addElementToArray returns,
 * because a new, larger array replaces the old one when it is full. The handler holds only the
 * count of used slots, so one handler serves one array at a time. Reflection lookups find an
 * element's index by the value of a named field. Two static methods render an array as a
 * brace-wrapped, comma-separated string, quoting and defaulting by field type.
 */
package filenet.vw.api;

import filenet.vw.server.VWFieldUtility;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

final class VWArrayHandler implements Serializable, Cloneable
{
  private static final long serialVersionUID = 7464L;
	/**
	 * Each of these three accessors returns a fixed source-control keyword string.
	 */
	public static String _get_FILE_DATE()
	{ return( "$Date:   07 Oct 2008 17:31:44  $" ); }
	public static String _get_FILE_AUTHOR()
	{ return( "$Author:   jdoe  $" ); }
	public static String _get_FILE_REVISION()
	{ return( "$Revision:   1.33  $" ); }

	/**
	 * Number of used slots at the front of the caller's array, which may be longer; every bounds
	 * check and copy uses this count, never the array length.
	 */
	private int elementCount = 0;
	private static final int DEFAULT_INITIAL_SIZE = 50;
	/**
	 * Length of the first array allocated when addElementToArray is given null.
	 */
	private int initialSize = DEFAULT_INITIAL_SIZE;
	private static final int DEFAULT_INCREMENT_SIZE = 25;
	/**
	 * Component type for new arrays; when null, the class of the value being added is used
	 * instead.
	 */
	private Class itemClass = null;
	/**
	 * Number of slots added each time a full array is regrown.
	 */
	private int incrementSize = DEFAULT_INCREMENT_SIZE;

	public VWArrayHandler()
	{
	}

	public VWArrayHandler(Class theClass)
	{
		itemClass = theClass;
	}

	/**
	 * Sets the sizes but leaves itemClass null, so array types come from the first added value.
	 */
	public VWArrayHandler(int theInitialSize, int theIncrementSize)
	{	
		initialSize = theInitialSize;
		incrementSize = theIncrementSize;
	}

	public VWArrayHandler(int theInitialSize, int theIncrementSize, Class theClass)
	{	
		initialSize = theInitialSize;
		incrementSize = theIncrementSize;
		itemClass = theClass;
	}

	public Object[] addElementToArray( Object[] theArray, Object theValue ) throws VWException 
	{
		Object[] newArray = null;
		int newSize = -1;
		boolean growing = false;
		
		// A null array starts a fresh sequence, so the count resets even if the handler was used
		// before.
		if( theArray == null )
		{
			newSize = initialSize;
			elementCount = 0;
		}
		else if( elementCount == theArray.length )
		{
			// Example with the defaults: the 51st add finds 50 of 50 slots used and allocates 75,
			// copying the first 50.
			newSize = theArray.length + incrementSize;
			growing = true;
		}

		if( newSize != -1 )
		{
			// With no item class, theValue must be non-null; its runtime class becomes the
			// component type, so a later value of an unrelated class would raise
			// ArrayStoreException.
			if(itemClass == null)
				newArray = (Object[])Array.newInstance(theValue.getClass(), newSize);
			else
				newArray = (Object[])Array.newInstance(itemClass, newSize);
				
			// Only a regrown array needs the old contents; a first allocation has nothing to copy.
			if( growing )
				System.arraycopy( theArray, 0, newArray, 0, elementCount );

			theArray = newArray;
		}
		// When neither branch allocated, the value goes into the next free slot of the caller's
		// array in place.
		theArray[elementCount] = theValue;
		elementCount++;
		return( theArray );
	}

	public void deleteElementFromArray( Object[] theArray, int theDeleteIndex ) throws VWException 
	{
		// The bound is the element count, not the array length, so unused trailing slots cannot be
		// deleted.
		if(theDeleteIndex >= 0 && theDeleteIndex < elementCount)
		{
            int index ;
            // Shifts later elements left by one. Example: with count 4, deleting index 1 moves
            // slots 2 and 3 into 1 and 2, nulls slot 3 and leaves count 3; the array itself is not
            // shortened.
            for ( index = theDeleteIndex; index < elementCount - 1; index++)
            {
                theArray[index] = theArray[index+1];
            }
            theArray[elementCount-1] = null;
			elementCount--;
		}
		else
		{
                throw ( new VWException( "vw.api.VWArrayHandlerDeleteIndexOutOfBounds",
                                         "Attempting to delete using invalid index {0}, count is {1}.",
                                         String.valueOf( theDeleteIndex ),
                                         String.valueOf( elementCount ) ) );
		}
	}

	public void replaceElementInArray( Object[] theArray, Object theValue, int theIndex ) throws VWException 
	{
		// Like delete, only slots below the element count may be replaced.
		if(theIndex >= 0 && theIndex < elementCount)
		{
			theArray[theIndex] = theValue;
		}
		else
		{
                throw ( new VWException( "vw.api.VWArrayHandlerReplaceIndexOutOfBounds",
                                         "Attempting to replace using invalid index {0}, count is {1}.",
                                         String.valueOf( theIndex ),
                                         String.valueOf( elementCount ) ) );
		}
	}

	public int getIndexFromStringFieldValue( Object[] theArray, String theFieldName, String theValue ) throws VWException
	{
		Field f = null;
		Class theClass;
		
		if(theValue == null)
		{
                throw ( new VWException( "vw.api.VWArrayHandlerNoNullMatch",
                                         "Cannot search for null value." ) );
		}
		
		try
		{
			// The field is found on the first element's class and then on each superclass in turn,
			// so every element is assumed to share that class chain.
			if(elementCount > 0)
			{
				boolean bFound = false;
				theClass = theArray[0].getClass();
				
				while(!bFound && theClass != null)
				{
					try
					{
						f = theClass.getDeclaredField(theFieldName);
						bFound = true;
					}
					catch(NoSuchFieldException e)
					{
						theClass = theClass.getSuperclass();
					}
				}
			}
			
			// With no elements the loop is skipped and -1 is returned without using f; if no class
			// in the chain declares the field, f stays null and the resulting exception comes back
			// as a VWException.
			for(int index = 0; index < elementCount; index++)
			{
				// Elements whose field is null are skipped; a match needs equals with the given
				// string.
				if(f.get(theArray[index]) != null && f.get(theArray[index]).equals(theValue))
					return(index);
			}
			return(-1);
		}
		catch(Exception e)
		{
                throw ( new  VWException( "vw.api.VWArrayHandlerDynamicFieldAccessError",
                                          "{0}.",
                                          e.getMessage() ) );
		}
	}

	/**
	 * Same field search as the string version, comparing with == on the field read as an int.
	 */
	public int getIndexFromIntFieldValue( Object[] theArray, String theFieldName, int theValue ) throws VWException
	{
		Field f = null;
		Class theClass;
		
		try
		{
			if(elementCount > 0)
			{
				boolean bFound = false;
				theClass = theArray[0].getClass();
				
				while(!bFound && theClass != null)
				{
					try
					{
						f = theClass.getDeclaredField(theFieldName);
						bFound = true;
					}
					catch(NoSuchFieldException e)
					{
						theClass = theClass.getSuperclass();
					}
				}
			}
			
			for(int index = 0; index < elementCount; index++)
			{
				// getInt throws for a field that cannot widen to int, and any such exception is
				// rethrown as a VWException.
				if(f.getInt(theArray[index]) == theValue)
					return(index);
			}
			return(-1);
		}
		catch(Exception e)
		{
                throw ( new  VWException( "vw.api.VWArrayHandlerDynamicFieldAccessError",
                                          "{0}.",
                                          e.getMessage() ) );
		}
	}

	public int getElementCount()
	{
		return( elementCount );
	}

	/**
	 * Returns a copy trimmed to the element count with the same component type as the input, or
	 * null, not an empty array, when the count is zero.
	 */
	public Object[] getElements( Object[] theArray ) throws VWException 
	{
		Object[] rightSizeArray;
		
		if(elementCount > 0)
		{
			if(theArray == null)
			{
                	throw ( new VWException( "vw.api.VWArrayHandlerInconsistentElementCount",
                                             "Element count is {0}, but theArray is null.",
                                             String.valueOf( elementCount ) ) );
			}
			try
			{
				rightSizeArray = (Object[])Array.newInstance(theArray.getClass().getComponentType(), elementCount);
				System.arraycopy( theArray, 0, rightSizeArray, 0, elementCount );
				return( rightSizeArray );
			}
			catch(Exception e)
			{
                		throw ( new VWException( "vw.api.VWRemappedError",
                                         		 	"{0}.",
                                         			e.getMessage() ) );
			}
		}
		return(null);
	}

	// Used by the deserialization code to set
	//   the element count.
	protected void setElementCount( int theCount )
	{
		elementCount = theCount;
	}

	/**
	 * Returns null for a null or non-array value. Type codes from VWFieldType pick the format:
	 * participant, attachment and time values are quoted, and for participant an array such as
	 * {"a", null} becomes {"a",""}.
	 */
	static protected String convertArrayToString( Object value ) throws VWException
	{
		String theString;
        String quoteChar;
        int arrayCount;
        int theFieldType;

		if(value == null)
			return(null);
		if(!value.getClass().isArray())
			return(null);

		theString = "{";

        theFieldType = VWFieldType.getVWFieldType( value );  
		quoteChar = "";
        if( theFieldType == VWFieldType.FIELD_TYPE_PARTICIPANT ||
            theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT ||
            theFieldType == VWFieldType.FIELD_TYPE_TIME ||
            theFieldType == VWFieldType.FIELD_TYPE_TIME64 )
        {
            quoteChar = "\"";
        }

        arrayCount = ((Object[])value).length;

		// An empty array or one holding a single null falls to the default branch; any other array
		// is rendered element by element.
		if(arrayCount > 0 && (arrayCount != 1 || ((Object[])value)[0] != null))
		{
			if(arrayCount > 0)
			{
                if( theFieldType == VWFieldType.FIELD_TYPE_PARTICIPANT ||
                    theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT )
                {
                    theString += (quoteChar + ((((Object[])value)[0] != null) ? ((Object[])value)[0].toString() : "") +
                                  quoteChar);
                }
                else if( theFieldType == VWFieldType.FIELD_TYPE_TIME ||
                         theFieldType == VWFieldType.FIELD_TYPE_TIME64 )
				{
					// Time values are formatted by VWFieldUtility before quoting, null elements
					// included.
					theString += quoteChar + VWFieldUtility.convertDateToString(((Object[])value)[0]) + quoteChar;
				}
				else
				{
					// Only participant, attachment and time types accept null elements; for the
					// others a null raises the exception.
					if( ((Object[])value)[0] == null )
					{
                    	throw ( new VWException( "vw.api.VWArrayHandlerArrayHasNullsToString",
                                             		"Attempt to convert an array containing nulls to a string" ) );
					}
					theString += ((Object[])value)[0].toString();
				}
				for(int loop=1;loop<arrayCount;loop++)
				{
                    if( theFieldType == VWFieldType.FIELD_TYPE_PARTICIPANT ||
                        theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT )
					{
						theString += "," + quoteChar + ((((Object[])value)[loop] != null) ? ((Object[])value)[loop].toString() : "") + quoteChar;
					}
                    else if( theFieldType == VWFieldType.FIELD_TYPE_TIME ||
                             theFieldType == VWFieldType.FIELD_TYPE_TIME64 )
					{
						theString += "," + quoteChar + VWFieldUtility.convertDateToString(((Object[])value)[loop]) + quoteChar;
					}
					else
					{
						if( ((Object[])value)[loop] == null )
						{
                    		throw ( new VWException( "vw.api.VWArrayHandlerArrayHasNullsToString",
                                                     	"Attempt to convert an array containing nulls to a string" ) );
						}
						theString += "," + ((Object[])value)[loop].toString();
					}
		   		}
			}
		}
		else
		{
			// Special Case - if array is empty or holds a single null,
			//   use a default value for the data type.
            if( theFieldType == VWFieldType.FIELD_TYPE_PARTICIPANT ||
                theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT ||
                theFieldType == VWFieldType.FIELD_TYPE_TIME ||
                theFieldType == VWFieldType.FIELD_TYPE_TIME64 ||
				theFieldType == VWFieldType.FIELD_TYPE_STRING )
            {
                // For a string type quoteChar is empty, so this yields {} ; the quoted types yield
                // {""}.
                theString += ( quoteChar + quoteChar );
            }
            else if( theFieldType == VWFieldType.FIELD_TYPE_BOOLEAN )
			{
				theString += "true";
			}
            else if( theFieldType == VWFieldType.FIELD_TYPE_FLOAT ||
                     theFieldType == VWFieldType.FIELD_TYPE_INT )
			{
				// Boolean defaults to {true}, float and int to {0}, and any other type to {}.
				theString += "0";
			}
		}
		theString += "}";
		return(theString);
	}

	/**
	 * Same as convertArrayToString except that participant values are not quoted and have no
	 * default; example: a participant array {"a", null} becomes {a,} and an empty one becomes {}.
	 */
	static protected String runtimeConvertArrayToString( Object value ) throws VWException
	{
		String theString;
        String quoteChar;
        int arrayCount;
        int theFieldType;

		if(value == null)
			return(null);
		if(!value.getClass().isArray())
			return(null);

		theString = "{";

        theFieldType = VWFieldType.getVWFieldType( value );  
		quoteChar = "";
        if( theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT ||
            theFieldType == VWFieldType.FIELD_TYPE_TIME ||
            theFieldType == VWFieldType.FIELD_TYPE_TIME64 )
        {
            quoteChar = "\"";
        }

        arrayCount = ((Object[])value).length;

		if(arrayCount > 0 && (arrayCount != 1 || ((Object[])value)[0] != null))
		{
			if(arrayCount > 0)
			{
                if( theFieldType == VWFieldType.FIELD_TYPE_PARTICIPANT ||
                    theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT )
                {
                    theString += (quoteChar + ((((Object[])value)[0] != null) ? ((Object[])value)[0].toString() : "") +
                                  quoteChar);
                }
                else if( theFieldType == VWFieldType.FIELD_TYPE_TIME ||
                         theFieldType == VWFieldType.FIELD_TYPE_TIME64 )
				{
					theString += quoteChar + VWFieldUtility.convertDateToString(((Object[])value)[0]) + quoteChar;
				}
				else
				{
					if( ((Object[])value)[0] == null )
					{
                    	throw ( new VWException( "vw.api.VWArrayHandlerArrayHasNullsToString",
                                             		"Attempt to convert an array containing nulls to a string" ) );
					}
					theString += ((Object[])value)[0].toString();
				}
				for(int loop=1;loop<arrayCount;loop++)
				{
                    if( theFieldType == VWFieldType.FIELD_TYPE_PARTICIPANT ||
                        theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT )
					{
						theString += "," + quoteChar + ((((Object[])value)[loop] != null) ? ((Object[])value)[loop].toString() : "") + quoteChar;
					}
                    else if( theFieldType == VWFieldType.FIELD_TYPE_TIME ||
                             theFieldType == VWFieldType.FIELD_TYPE_TIME64 )
					{
						theString += "," + quoteChar + VWFieldUtility.convertDateToString(((Object[])value)[loop]) + quoteChar;
					}
					else
					{
						if( ((Object[])value)[loop] == null )
						{
                    		throw ( new VWException( "vw.api.VWArrayHandlerArrayHasNullsToString",
                                                     	"Attempt to convert an array containing nulls to a string" ) );
						}
						theString += "," + ((Object[])value)[loop].toString();
					}
		   		}
			}
		}
		else
		{
			// Special Case - if array is empty or holds a single null,
			//   use a default value for the data type.
            if( theFieldType == VWFieldType.FIELD_TYPE_ATTACHMENT ||
                theFieldType == VWFieldType.FIELD_TYPE_TIME ||
                theFieldType == VWFieldType.FIELD_TYPE_TIME64 ||
				theFieldType == VWFieldType.FIELD_TYPE_STRING )
            {
                // Participant is absent here, so its empty or single-null array falls through
                // every branch and yields {}.
                theString += ( quoteChar + quoteChar );
            }
            else if( theFieldType == VWFieldType.FIELD_TYPE_BOOLEAN )
			{
				theString += "true";
			}
            else if( theFieldType == VWFieldType.FIELD_TYPE_FLOAT ||
                     theFieldType == VWFieldType.FIELD_TYPE_INT )
			{
				theString += "0";
			}
		}
		theString += "}";
		return(theString);
	}

	/**
	 * A shallow copy carrying the count, sizes and item class; because the class implements
	 * Cloneable, super.clone does not throw here and the null return is not reached.
	 */
	protected Object clone()
	{
		try 
		{
			VWArrayHandler arrayHandler = (VWArrayHandler)super.clone();
			return(arrayHandler);
		}
		catch (CloneNotSupportedException ex) { }  
		return(null);
	}
}
