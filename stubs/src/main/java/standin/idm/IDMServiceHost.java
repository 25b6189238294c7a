/*
 * Loads each class whose name starts with either prefix itself, from the bytes the parent loader
 * finds, and leaves every other class to the parent. Before such a class is defined, link rewrites
 * it with ASM. Each native method loses its native flag and gets a body that calls
 * COMServer.invoke with the simple class name, the method name, the return descriptor, the
 * receiver (null when static) and the boxed arguments, then unboxes or casts the result to the
 * return type. run makes a new host the thread's context loader and calls the main class's main
 * through it.
 */
package standin.idm;

import java.io.InputStream;
import java.lang.reflect.Method;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Stand-in for the COM runtime that hosts the document-library integration service
 * (filenet.vw.idm.panagon.api.VWIDM) on the library's machine. The service's COM wrapper
 * classes (filenet.vw.idm.panagon.com.*) declare native methods that a Windows DLL (vwidmcom)
 * implements; no such DLL exists here. This host loads the service and its wrapper classes
 * through its own class loader and links each native method to the COM server stand-in,
 * filenet.vw.idm.panagon.com.fnnfo.COMServer.invoke(class, method, return type, this, args),
 * which answers from the libraries in stubs/idm/idm-library.xml (-Dfilenet.idm.standin.library).
 *
 * Start: standin.idm.IDMServiceHost [MAINCLASS [ARGS...]] (default filenet.vw.idm.panagon.api.VWIDM).
 */
public class IDMServiceHost extends ClassLoader
{
	private static final String[] PREFIXES = { "filenet.vw.idm.panagon.api.", "filenet.vw.idm.panagon.com." };
	private static final String SERVER = "filenet/vw/idm/panagon/com/fnnfo/COMServer";

	public IDMServiceHost(ClassLoader parent)
	{
		super(parent);
	}

	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		if (!hosted(name))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name))
		{
			Class<?> c = findLoadedClass(name);
			if (c == null)
				c = findClass(name);
			if (resolve)
				resolveClass(c);
			return c;
		}
	}

	private static boolean hosted(String name)
	{
		for (String p : PREFIXES)
			if (name.startsWith(p))
				return true;
		return false;
	}

	protected Class<?> findClass(String name) throws ClassNotFoundException
	{
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class"))
		{
			if (in == null)
				throw new ClassNotFoundException(name);
			byte[] b = link(in.readAllBytes());
			return defineClass(name, b, 0, b.length);
		}
		catch (java.io.IOException e)
		{
			throw new ClassNotFoundException(name, e);
		}
	}

	/** Gives each native method of the class a body that calls COMServer.invoke. */
	static byte[] link(byte[] classFile)
	{
		ClassReader r = new ClassReader(classFile);
		ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		final String owner = r.getClassName();
		r.accept(new ClassVisitor(Opcodes.ASM9, w)
		{
			public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc)
			{
				if ((access & Opcodes.ACC_NATIVE) == 0)
					return super.visitMethod(access, name, desc, sig, exc);
				MethodVisitor mv = super.visitMethod(access & ~Opcodes.ACC_NATIVE, name, desc, sig, exc);
				body(mv, owner, (access & Opcodes.ACC_STATIC) != 0, name, desc);
				return null;
			}
		}, 0);
		return w.toByteArray();
	}

	private static void body(MethodVisitor mv, String owner, boolean isStatic, String name, String desc)
	{
		Type[] args = Type.getArgumentTypes(desc);
		Type ret = Type.getReturnType(desc);
		mv.visitCode();
		mv.visitLdcInsn(owner.substring(owner.lastIndexOf('/') + 1));
		mv.visitLdcInsn(name);
		mv.visitLdcInsn(ret.getDescriptor());
		if (isStatic)
			mv.visitInsn(Opcodes.ACONST_NULL);
		else
			mv.visitVarInsn(Opcodes.ALOAD, 0);
		mv.visitLdcInsn(Integer.valueOf(args.length));
		mv.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
		int slot = isStatic ? 0 : 1;
		for (int i = 0; i < args.length; i++)
		{
			mv.visitInsn(Opcodes.DUP);
			mv.visitLdcInsn(Integer.valueOf(i));
			mv.visitVarInsn(args[i].getOpcode(Opcodes.ILOAD), slot);
			box(mv, args[i]);
			mv.visitInsn(Opcodes.AASTORE);
			slot += args[i].getSize();
		}
		mv.visitMethodInsn(Opcodes.INVOKESTATIC, SERVER, "invoke",
				"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", false);
		switch (ret.getSort())
		{
		case Type.VOID:
			mv.visitInsn(Opcodes.POP);
			mv.visitInsn(Opcodes.RETURN);
			break;
		case Type.BOOLEAN:
			unbox(mv, "java/lang/Boolean", "booleanValue", "()Z");
			mv.visitInsn(Opcodes.IRETURN);
			break;
		case Type.INT:
		case Type.SHORT:
		case Type.BYTE:
		case Type.CHAR:
			unbox(mv, "java/lang/Number", "intValue", "()I");
			mv.visitInsn(Opcodes.IRETURN);
			break;
		case Type.LONG:
			unbox(mv, "java/lang/Number", "longValue", "()J");
			mv.visitInsn(Opcodes.LRETURN);
			break;
		case Type.FLOAT:
			unbox(mv, "java/lang/Number", "floatValue", "()F");
			mv.visitInsn(Opcodes.FRETURN);
			break;
		case Type.DOUBLE:
			unbox(mv, "java/lang/Number", "doubleValue", "()D");
			mv.visitInsn(Opcodes.DRETURN);
			break;
		default:
			mv.visitTypeInsn(Opcodes.CHECKCAST, ret.getInternalName());
			mv.visitInsn(Opcodes.ARETURN);
		}
		mv.visitMaxs(0, 0);
		mv.visitEnd();
	}

	private static void box(MethodVisitor mv, Type t)
	{
		String c;
		switch (t.getSort())
		{
		case Type.BOOLEAN: c = "java/lang/Boolean"; break;
		case Type.INT: c = "java/lang/Integer"; break;
		case Type.SHORT: c = "java/lang/Short"; break;
		case Type.BYTE: c = "java/lang/Byte"; break;
		case Type.CHAR: c = "java/lang/Character"; break;
		case Type.LONG: c = "java/lang/Long"; break;
		case Type.FLOAT: c = "java/lang/Float"; break;
		case Type.DOUBLE: c = "java/lang/Double"; break;
		default: return;
		}
		mv.visitMethodInsn(Opcodes.INVOKESTATIC, c, "valueOf", "(" + t.getDescriptor() + ")L" + c + ";", false);
	}

	private static void unbox(MethodVisitor mv, String c, String m, String d)
	{
		mv.visitTypeInsn(Opcodes.CHECKCAST, c);
		mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, c, m, d, false);
	}

	/** Loads the class through a new host and calls its main with the arguments. */
	public static void run(String mainClass, String[] args) throws Exception
	{
		IDMServiceHost host = new IDMServiceHost(IDMServiceHost.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(host);
		Method main = host.loadClass(mainClass).getMethod("main", String[].class);
		main.invoke(null, (Object) args);
	}

	public static void main(String[] args) throws Exception
	{
		String mainClass = args.length > 0 ? args[0] : "filenet.vw.idm.panagon.api.VWIDM";
		String[] rest = new String[Math.max(0, args.length - 1)];
		System.arraycopy(args, Math.min(1, args.length), rest, 0, rest.length);
		run(mainClass, rest);
	}
}
