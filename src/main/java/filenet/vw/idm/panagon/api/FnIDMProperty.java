/*
 * Converts between COM property Variants and Java objects. getValue turns the property's Variant
 * into a Java object through FnVariantUtility. When the description reports state 14, it unwraps
 * the multi-value set into a typed array. putValue does the reverse, wrapping the value or values
 * in a MultipleValues Variant for properties with that same state. Both methods release their COM
 * objects in finally blocks and log elapsed QTimer time at debug level 256.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnMVSetDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDescriptionDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDual;
import filenet.vw.idm.panagon.com.fnnfo.MultipleValues;
import filenet.vw.idm.panagon.com.fnnfo.Variant;
import filenet.vw.ntutil.QTimer;

import java.util.Vector;

/**
 * Utility methods for reading and writing IDM property values.
 */
public class FnIDMProperty {
	/**
	 * Tweaked to understand multi-value attributes
	 */
	public static Object getValue(IFnPropertyDual _idmObj) throws Exception {
		QTimer timer = new QTimer();
		Object res = null, variantVal = null;
		Variant valVariant = null;
		IFnPropertyDescriptionDual propDesc = null;
		Variant mvVariant = null;
		IFnMVSetDual mv = null;
		String name = null;
		Vector vec = null;
		int i, count, typeID;

		try {
			valVariant = _idmObj.getValue();
			res = FnVariantUtility.VariantToObject(valVariant);
			// The Variant is cleared and nulled right after conversion, so the finally only
			// releases it if conversion threw first.
			valVariant.clear();
			valVariant = null;

			typeID = _idmObj.getTypeID();

			// check for multi-value properties
			propDesc = _idmObj.getPropertyDescription();
			// Under this state the converted value must be an IFnMVSetDual; the cast throws
			// ClassCastException otherwise.
			if (propDesc.GetState(14)) {
				// multiple valued properties come in as a multi-value set
				mv = (IFnMVSetDual) res;
				res = null;
				count = mv.getCount();
				// An empty set yields null rather than an empty array.
				if (count == 0)
					return null;

				vec = new Vector(count);
				// Set items are indexed from 1 through count inclusive. Null items are skipped, so
				// the result can hold fewer than count elements.
				for (i = 1; i <= count; i++) {
					mvVariant = mv.getItem(i);
					if (mvVariant != null) {
						variantVal = FnVariantUtility.VariantToObject(mvVariant);

						// values of an integer-typed property are coerced to Integer
						if (typeID == 3 && (!(variantVal instanceof Integer))) {
							// For example, the String "42" becomes Integer 42. A non-numeric value
							// throws NumberFormatException, which propagates to the caller.
							variantVal = new Integer(variantVal.toString());
							VWIDMDebug.println(16,
									"MULTIVALUE Property " + _idmObj.getName() + " coerced to Integer!");
						}
						vec.addElement(variantVal);
						ComLibHelper.releaseVariant(mvVariant);
						mvVariant = null;
					}
				}

				// finally return the vector as an object array
				if (variantVal != null) {
					if (variantVal instanceof String) {
						Object p[] = vec.toArray(new String[0]);

						return p;
					} else if (variantVal instanceof Integer) {
						Object p[] = vec.toArray(new Integer[0]);

						return p;
					} else if (variantVal instanceof Long) {
						Object p[] = vec.toArray(new Long[0]);

						return p;
					} else if (variantVal instanceof OleDate) {
						Object p[] = vec.toArray(new OleDate[0]);

						return p;
					}

					Object p[] = vec.toArray(new Object[0]);

					return p;
				} else {
					return null;
				}
			}

			// coerce single values of integer-typed properties, except the id properties
			name = _idmObj.getName();
			// The idmId and idmVerDocId properties are left uncoerced even when typed 3; a null
			// value is returned as null.
			if ((typeID == 3) && (res != null) && (!(res instanceof Integer))
					&& (!name.equalsIgnoreCase("idmId")) && (!name.equalsIgnoreCase("idmVerDocId"))) {
				VWIDMDebug.println(16,
						"Single Value Property " + _idmObj.getName() + " coerced to Integer!");
				res = new Integer(res.toString());
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// These releases also cover the early returns inside the multi-value branch. Nulled
			// references are skipped, so nothing already released is freed twice.
			ComLibHelper.releaseVariant(valVariant);
			ComLibHelper.release(propDesc);
			ComLibHelper.release(mv);
			ComLibHelper.releaseVariant(mvVariant);
			if (vec != null)
				vec.clear();
			vec = null;
			valVariant = null;
			propDesc = null;
			mv = null;
			mvVariant = null;

			timer.stop();
			VWIDMDebug.println(256, "FnIDMProperty.getValue took " + timer.elapsed());
		}

		return res;
	}

	/**
	 * tweaked to put multi-value attributes
	 */
	public static void putValue(IFnPropertyDual _idmObj, Object pRtn) throws Exception {
		// A null value leaves the property unchanged, and no timing is logged.
		if (pRtn == null) {
			VWIDMDebug.println(1, "FnIDMProperty.putValue null value");
			return;
		}

		Variant v = null, v2 = null;
		QTimer timer = new QTimer();
		IFnPropertyDescriptionDual propDesc = null;
		MultipleValues mv = null;

		try {
			propDesc = _idmObj.getPropertyDescription();
			VWIDMDebug.println(1,
					"FnIDMProperty.putValue, type=" + Integer.toString(propDesc.getTypeID()));

			if (propDesc.GetState(14)) {
				VWIDMDebug.println(16,
						"Property " + _idmObj.getName() + " is multivalued!");

				mv = new MultipleValues();

				// an array supplies several values
				if (pRtn.getClass().isArray()) {
					Object[] multiValue = (Object[]) pRtn;
					int nValues = multiValue.length;

					for (int i = 0; i < nValues; i++) {
						v2 = FnVariantUtility.ObjectToVariant(multiValue[i]);
						mv.Add(v2);
					}
				} else {
					// A single non-array value becomes a one-element set.
					v2 = FnVariantUtility.ObjectToVariant(pRtn);
					mv.Add(v2);
				}

				v = new Variant(mv);
			} else {
				VWIDMDebug.println(1, "FnIDMProperty.putValue getting object..");
				v = FnVariantUtility.ObjectToVariant(pRtn);
			}

			// The property is written only when conversion produced a Variant.
			if (v == null) {
				VWIDMDebug.println(1, "FnIDMProperty.putValue got NULL?");
			} else
				_idmObj.putValue(v);
		} finally {
			ComLibHelper.releaseVariant(v);
			ComLibHelper.releaseVariant(v2);
			ComLibHelper.release(propDesc);
			ComLibHelper.release(mv);
			v = null;
			v2 = null;
			propDesc = null;
			mv = null;
		}

		// Timing is logged only on success, because the stop follows the finally block instead of
		// sitting inside it.
		timer.stop();
		VWIDMDebug.println(256, "FnIDMProperty.putValue took " + timer.elapsed());
	}
}
