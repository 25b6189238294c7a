/*
 * Round-trips Java values through FnVariantUtility's ObjectToVariant and VariantToObject and
 * checks the type that comes back, plus the cases that map to null.
 */
package filenet.vw.idm.panagon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import filenet.vw.idm.panagon.com.fnnfo.Variant;

/** The service's conversions between Java values and the library's variants. */
public class FnVariantUtilityTest
{
	private static Object roundTrip(Object o)
	{
		return FnVariantUtility.VariantToObject(FnVariantUtility.ObjectToVariant(o));
	}

	@Test
	public void valuesComeBackAsTheirTypes()
	{
		assertEquals(Integer.valueOf(7), roundTrip(Integer.valueOf(7)));
		assertEquals(Short.valueOf((short) 3), roundTrip(Short.valueOf((short) 3)));
		assertEquals(Byte.valueOf((byte) 9), roundTrip(Byte.valueOf((byte) 9)));
		assertEquals(Double.valueOf(2.5), roundTrip(Double.valueOf(2.5)));
		assertEquals(Boolean.TRUE, roundTrip(Boolean.TRUE));
		assertEquals("text", roundTrip("text"));
		// Dates are compared by their double form with zero tolerance, so the round trip must be
		// exact.
		OleDate d = new OleDate(2026, 11, 12);
		assertEquals(d.toDouble(), ((OleDate) roundTrip(d)).toDouble(), 0.0);
	}

	@Test
	public void aLongBecomesAnIntegerAndUnknownsNothing()
	{
		// A Long is stored as VT_I4, which is why its round trip returns an Integer.
		assertEquals(Variant.VT_I4, FnVariantUtility.ObjectToVariant(Long.valueOf(5)).getvt());
		assertEquals(Integer.valueOf(5), roundTrip(Long.valueOf(5)));
		// An object of no known type gives null either way, as does VariantToString for the
		// variant made from 4 below.
		assertNull(FnVariantUtility.ObjectToVariant(new Object()));
		assertNull(FnVariantUtility.VariantToObject(new Variant()));
		assertNull(FnVariantUtility.VariantToString(new Variant(4)));
	}
}
