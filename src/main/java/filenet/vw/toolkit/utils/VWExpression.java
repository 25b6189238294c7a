package filenet.vw.toolkit.utils;

import filenet.vw.base.expr.VWParser;

import java.util.Vector;

/**
  * The VWExpression class provides a set of methods for accessing common
  * functionality related to parsing expressions. Consumers of this API
  * methods should use the methods in this class when accessing expressions
  * since any future changes could impact access to the expression object.
  */

public class VWExpression
{
	/* The constructor for the expression object is declared to be private
	 * to prevent the instantiation. All data and methods associated with
	 * this class should be declared to be static.
	 */
	private VWExpression(){}
     /**
       * Converts a server style string array to a java string array.
       * This method is useful for converting the server style string array
	  * representation (e.g. {"one string", "second string"}) to a java string
	  * array. If a null string is passed into this method, then this method
	  * will return an empty array.
       * @param expressionString the server style string array
	  * @return the java string array version of the given server style string
	  * array.
       */
	 public static String[] stringToArray (String expressionString)
	 {
		// determine the string components of the string array enclosed in quotes
		Vector  expressionList = new Vector();
		String  sSubExpression = null;
		Integer[] delimiterIndexes = null;
		String[] expressionArray = null;

		int nStartIndex = 0;
		int nEndIndex = 0;

		if (expressionString != null)
		{
			delimiterIndexes = VWParser.getArrayDelimiterLocation(expressionString);
			// Fewer than two delimiter positions produce an empty array. For n positions, at most
			// n-1 strings are produced.
			int nIndexSize = delimiterIndexes.length;

			// if there is only one enclosing pair of braces then just
			// pick out the string which is between the braces.
			if (nIndexSize == 2)
			{
				// check for empty array
				if (delimiterIndexes[0] + 1 != delimiterIndexes[1])
				{
					nStartIndex = delimiterIndexes[0].intValue();
					// Each element runs from a delimiter position up to two before the next one.
					// For example, positions 1 and 6 give substring(1, 5), which is characters 1
					// to 4.
					nEndIndex = delimiterIndexes[1].intValue() - 1;

					sSubExpression = expressionString.substring(nStartIndex,
							nEndIndex);
					expressionList.addElement(sSubExpression);
				}
			}
			else if (nIndexSize > 2)
			{
				// crack open the array into the strings which make it up.
				for (int i = 0; i < nIndexSize - 1; i++)
				{
					nStartIndex = delimiterIndexes[i].intValue();
					nEndIndex = delimiterIndexes[i+1].intValue() - 1;
					sSubExpression = expressionString.substring(nStartIndex,
							    nEndIndex);
					expressionList.addElement(sSubExpression);
				}
			}
			expressionArray = new String[ expressionList.size() ];
			expressionList.copyInto( expressionArray );
		}
		else
		{
			// empty array for a null string
			expressionArray = new String[] {};
		}
		return expressionArray;

    }
    /**
      * Converts a java string array into the server array representation in
	 * string format.For example, if the java string array contains the strings
	 * {"This is the first string", "This is the second string"} then this
	 * method will return {"This is the first string","This is the second string"}.
      * @param expressionArray the java array
      */
      public static String arrayToString(String[] expressionArray)
      {
		String expressionString = null;
		if (expressionArray != null)
		{
			int arraySize = expressionArray.length;
			if (arraySize > 0)
			 {
				// Elements are joined as they are, with no quotes or escaping added. For example,
				// {"a", "b"} gives "{a,b}", and a null element is written as "null".
				expressionString = "{";
				for (int i=0; i < arraySize; i++)
				{
				  if ( i > 0)
					expressionString += ",";
				  expressionString += expressionArray[i];
			    }
				expressionString += "}";
		   }
		  else
		     expressionString = "{}";
        }
        else
            expressionString = "{}";
      return ( expressionString );
      }
      /**
		* Determine whether the given expression string has a server-style array
		* format. If a null string is passed into this method, then this method
		* will return false
		* @param expressionString the string to be checked
		* @return true if the expression string is a server array, false otherwise
		*/
		 public static boolean isServerStyleArrayString( String expressionString )
		 {
			boolean bIsServerStyleArray = false;
			 if (expressionString != null)
               {
				char[] charArray = expressionString.toCharArray();
				int nStringLen = expressionString.length();

                 // must have at least array brackets, optionally elements
				 // ( less strict check to detect improperly formatted arrays)
                 if ( nStringLen >= 2 && charArray[0] == '{' &&
					charArray[nStringLen-1] == '}' )
                {
                  bIsServerStyleArray = true;
                }
              }
            return ( bIsServerStyleArray );
      }
}
