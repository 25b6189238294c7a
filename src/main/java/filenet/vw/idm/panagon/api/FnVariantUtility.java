/*
 * Converts between COM Variant values and Java objects in both directions. VariantToObject reads
 * the variant's type tag and returns a boxed number, Boolean, String, OleDate or wrapped COM
 * object. ObjectToVariant goes the other way by testing the object's class. VariantToString
 * accepts only string variants. Each method returns null for null input and for any type it does
 * not handle.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.COMObject;
import filenet.vw.idm.panagon.com.fnnfo.Variant;

class FnVariantUtility
{
	/**
	 * Empty, null, VT_VARIANT and unlisted tags all give null, so a caller cannot tell an empty
	 * variant from an unsupported one.
	 */
	static Object VariantToObject(Variant v)
	{
		if ( v == null )
			return null;
		
		switch ( v.getvt() )
		{
			case Variant.VT_EMPTY: return null;
			case Variant.VT_NULL: return null;
			case Variant.VT_I2: return new Short( v.getShort() );
			case Variant.VT_I4: return new Integer( v.getInt() );
			case Variant.VT_R4: return new Float( v.getFloat() );
			case Variant.VT_R8: return new Double( v.getDouble() );
			case Variant.VT_CY: return new Long( v.getCurrency());
			case Variant.VT_DATE: return new OleDate( v.getDate() );
			case Variant.VT_BSTR: return v.getString();
			case Variant.VT_DISPATCH: return v.toObject();
			case Variant.VT_ERROR: return new Integer( v.getError() );
			case Variant.VT_BOOL: return new Boolean( v.getBoolean() );
			case Variant.VT_VARIANT: return null;
			case Variant.VT_UNKNOWN: return v.toObject();
			case 17: return new Byte( v.getByte() ); // unsigned byte
			
			default: break;
		}
		
		return null;
	}
	
	/**
	 * Only a VT_BSTR variant yields text; numbers and dates give null rather than a formatted
	 * string.
	 */
	static String VariantToString(Variant v)
	{
		if ( v == null )
			return null;
		
		if ( v.getvt() == Variant.VT_BSTR )
		{
			return v.getString();
		}
		
		return null;
	}
	
	static Variant ObjectToVariant( Object obj )
	{
		if ( obj == null )
			return null;
		
		// The class name is computed only for the debug trace on the next line.
		String className = obj.getClass().getName();
		
		VWIDMDebug.println( 1, "FnVariantUtility.objToVariant className=" + className );
		
		if ( obj instanceof Boolean )
		{
			return new Variant( ((Boolean)obj).booleanValue());
		}
	    else if ( obj instanceof Byte )
	    {
	    	  // Type code 17 is the same code VariantToObject reads back as a Byte, so bytes
	    	  // round-trip.
	    	  return new Variant((short) 17, ((Byte)obj).intValue() );
	    }
		else if ( obj instanceof Integer )
		{
			  return new Variant(Variant.VT_I4, ((Integer)obj).intValue() );
		}
		else if ( obj instanceof Long )
		{
			  // A Long is written as VT_I4 rather than VT_CY, so VariantToObject reads it back as
			  // an Integer, not a Long.
			  return new Variant(Variant.VT_I4, ((Long)obj).intValue() );
		}
		else if ( obj instanceof Short )
		{
			  return new Variant(Variant.VT_I2, ((Short)obj).intValue() );
		}
	    else if ( obj instanceof Double )
	    {
	    	  return new Variant(((Double)obj).doubleValue());
	    }
		else if ( obj instanceof Float )
		{
			  return new Variant(((Float)obj).floatValue());
		}
		else if ( obj instanceof String )
		{
			  return new Variant((String)obj);
		}
		else if ( obj instanceof OleDate )
		{
			  return new Variant(Variant.VT_DATE, ((OleDate)obj).toDouble());
		}
		else if ( obj instanceof COMObject )
		{
			return new Variant(obj);
		}
		
		// Other classes, such as Character or a plain java.util.Date, fall through to null.
		return null;
	}
}
