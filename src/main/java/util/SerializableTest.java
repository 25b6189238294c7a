/*
 * Prints the serializable fields of a class as an indented tree, following superclasses and field
 * types recursively. The constructor loads the root class, and inspect() starts the walk at it.
 * m_inspectedClass is shared across the whole walk as a visited list. A visited field type whose
 * name lacks "java." is marked (*seen*) instead of being expanded again.
 */
package util;

import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.lang.reflect.Modifier;
import java.util.Vector;

class SerializableTest {
	private Class m_rootClass = null;
	/**
	 * Searched only with contains, so the root's duplicate entry, added here and again in inspect,
	 * is harmless.
	 */
	private Vector m_inspectedClass = new Vector(20);

	protected SerializableTest(String clsName) throws Exception {
		this.m_rootClass = Class.forName(clsName);
		this.m_inspectedClass.add(m_rootClass);
	}

	protected void inspect() throws Exception {
		inspect(m_rootClass, "");
	}
	private static String getUserFriendlyClassName(Class fieldCls, String fieldClsName)
	throws ClassNotFoundException {
		String res = fieldClsName;
		if ( fieldCls.isArray() ) {
			// For "[Lcom.x.Item;" (or "[[Lcom.x.Item;", since the search starts at "[L") this
			// yields "com.x.Item[] "; primitive arrays such as "[I" have no ';' and keep the raw
			// name.
			int start = fieldClsName.indexOf("[L"); //$NON-NLS-1$
			int semiColonIndex = fieldClsName.lastIndexOf(";"); //$NON-NLS-1$
			if ( semiColonIndex > 0 ) {
				String realClass = fieldClsName.substring(start + 2, semiColonIndex);
				res = realClass + "[] ";
			}
		}
		return res + " "; //$NON-NLS-1$
	}
	private static String getSuperClassName(Class theClass) {
		Class superClass = theClass.getSuperclass();
		if ( superClass != null && !superClass.getName().startsWith("java.") )  
			return " (extends " + theClass.getSuperclass().getName() + ")";
		return "";
	}
	protected void inspect(Class cls, String prefix) throws Exception {
		if(cls == null )
			return;
		// JDK types are neither printed nor expanded, so a java.lang.String field stops here after
		// its one line.
		if(cls.getName().startsWith("java.") || cls.getName().startsWith("javax."))
			return;
		this.m_inspectedClass.add(cls); 
		System.out.println(prefix + "{ //" + cls.getCanonicalName() + getSuperClassName(cls));
		Class superCls = cls.getSuperclass();
		// The superclass is printed with the same indent, between this class's opening line and
		// its fields.
		if ( superCls != null && !this.m_inspectedClass.contains(superCls) ) {
			inspect(superCls, prefix);
		}
		ObjectStreamClass oscCls = ObjectStreamClass.lookup(cls);
		// lookup returns null for classes that are not Serializable; each reason ends with "}" so
		// the block still closes.
		if ( oscCls == null ) {
			String reason = "[UNKNOWN]}"; //$NON-NLS-1$
			if ( cls.isInterface() ) {
				reason = "[INTERFACE]}";
			}
			else if ( Modifier.isAbstract(cls.getModifiers()) ) {
				reason = "[ABSTRACT?]}";
			}
			System.out.println("*** " + cls.getCanonicalName() + " does not implement Serializable " + reason);
			return;
		}
		ObjectStreamField[] fields = oscCls.getFields();
		int nFields = fields == null ? 0 : fields.length;
		System.out.println(prefix + "  " + cls.getCanonicalName() + " has " + nFields + " fields");

		for(int i=0; i < nFields; ++i) {
			Class fieldCls = fields[i].getType();
			String fieldClsName = fields[i].getType().getName();
			boolean seenThis = this.m_inspectedClass.contains(fieldCls) && !fields[i].isPrimitive()
			&& fieldClsName.indexOf("java.")== -1;
			if ( !seenThis ) {
				this.m_inspectedClass.add(fieldCls); 
			}
			System.out.println(prefix + "  " + i + ":" + getUserFriendlyClassName(fieldCls, fieldClsName) + fields[i].getName() + (seenThis ? " (*seen*)" : ""));

			if(fields[i].isPrimitive() || seenThis) {
				continue;
			}

			// for object arrays, inspect the element class
			if ( fieldCls.isArray() ) {
				// The element class is loaded by name and expanded, e.g. "[Lcom.x.Item;" leads to
				// com.x.Item.
				int start = fieldClsName.indexOf("[L"); //$NON-NLS-1$
				int semiColonIndex = fieldClsName.lastIndexOf(";"); //$NON-NLS-1$
				if ( semiColonIndex > 0 ) {
					String realClass = fieldClsName.substring(start + 2, semiColonIndex);
					fieldCls = Class.forName(realClass);
				}
			}

			inspect(fieldCls,  prefix+"    ");
		}
		System.out.println(prefix + "} //" + cls.getCanonicalName());
	}
}
