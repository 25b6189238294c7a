/*
 * Moves document content between byte arrays and a versionable object through temporary files.
 * Checkin writes the bytes under the given name in a fresh temp directory and hands that directory
 * and name to CheckinEx. It then deletes the file and directory. Checkout and Copy have the object
 * write its content into the temp path, then read the bytes back and delete the file through
 * readThenDeleteFile.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnVersionableDual;
import filenet.vw.ntutil.TempPath;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FnIDMVersion {
	public static void Checkin(IFnVersionableDual _idmObj, byte fileContents[], String defaultFileName) throws Exception {
		// Null contents do nothing, while an empty array still checks in a zero-length file.
		if (fileContents == null)
			return;

		BufferedOutputStream outStream = null;
		String tempPath = null;

		try {
			tempPath = TempPath.createTempDirectory();

			// Names that canonicalize outside the temp directory are rejected, such as ones
			// climbing with "..". An empty name is rejected too, since it resolves to the
			// directory itself.
			String fileName = tempPath + "\\" + defaultFileName;
			if (!isInsideDirectory(tempPath, fileName))
				throw new IllegalArgumentException("Invalid file name: " + defaultFileName);
			outStream = new BufferedOutputStream(new FileOutputStream(fileName));

			outStream.write(fileContents, 0, fileContents.length);
			// The stream is closed before CheckinEx so the file is fully written and no longer
			// held open.
			outStream.close();
			outStream = null;
			VWIDMDebug.println(1, "Checkin: " + fileName);
			_idmObj.CheckinEx(tempPath, defaultFileName, 1);
			VWIDMDebug.println(1, "Checkin SUCCESSFUL now deleting " + fileName);
			TempPath.deleteFile(fileName);
			VWIDMDebug.println(1, "Checkin Deleting SUCCESSFUL " + fileName);
		} catch (Exception e) {
			VWIDMDebug.printStackTrace("Checkin", e);
			throw e;
		} finally {
			if (outStream != null)
				outStream.close();
			outStream = null;
			// Directory removal is tried on every exit, and its errors are ignored so they do not
			// replace the checkin outcome.
			try {
				if (tempPath != null)
					TempPath.removeDirectory(tempPath);
			} catch (Exception ignored) {
			}
		}
	}

	public static byte[] Checkout(IFnVersionableDual _idmObj) throws Exception {
		// This one-element array is an out parameter: CheckoutEx fills path[0], and that reported
		// path, not the requested name, is what gets read.
		String path[] = new String[1];
		try {
			String fileName = TempPath.getTempFileNameWithoutPath(TempPath.getPath());
			VWIDMDebug.println(1, "Checkout: " + fileName + " in " + TempPath.getPath());
			_idmObj.CheckoutEx(path, TempPath.getPath(), fileName, 4);

			VWIDMDebug.println(1, "Checkout OK: need to look at file = " + path[0]);
			return readThenDeleteFile(path[0]);
		} catch (Exception e) {
			VWIDMDebug.printStackTrace("Checkout", e);
			throw e;
		}
	}

	private static boolean isInsideDirectory(String dir, String fileName) throws Exception {
		String base = new File(dir).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		// The trailing separator stops a sibling such as "/tmp/abc2" from matching base
		// "/tmp/abc". The length test excludes the directory itself.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix) && target.length() > prefix.length();
	}

	private static byte[] readThenDeleteFile(String fileName) throws Exception {
		File fileInfo = null;
		BufferedInputStream inStream = null;
		byte contents[] = null;

		try {
			fileInfo = new File(fileName);
			inStream = new BufferedInputStream(new FileInputStream(fileName));
			
			// A zero-length file returns null and is left on disk. A missing file throws when the
			// stream is opened.
			int len = (int) fileInfo.length();
			if (len > 0) {
				contents = new byte[len];
				// The file is deleted only after its stream is closed.
				inStream.read(contents, 0, len);
				inStream.close();
				inStream = null;
				TempPath.deleteFile(fileName);

				return contents;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (inStream != null)
				inStream.close();
			inStream = null;
		}

		return null;
	}

	/**
	 * Works like Checkout but calls CopyEx, reading back and deleting the file that path[0]
	 * reports.
	 */
	public static byte[] Copy(IFnVersionableDual _idmObj) throws Exception {
		String path[] = new String[1];
		try {
			String fileName = TempPath.getTempFileNameWithoutPath(TempPath.getPath());
			VWIDMDebug.println(1, "Copy: " + fileName + " in " + TempPath.getPath());
			_idmObj.CopyEx(path, TempPath.getPath(), fileName, 4);
			VWIDMDebug.println(1, "Copy OK: need to look at file = " + path[0]);
			return readThenDeleteFile(path[0]);
		} catch (Exception e) {
			VWIDMDebug.printStackTrace("Copy", e);
			throw e;
		}
	}

}
