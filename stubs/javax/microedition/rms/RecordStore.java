/*
 * Replacement for the J2ME record store: each store is a folder under the application's files
 * dir, and each record a file named by its id. Unlike J2ME's, no method declares a checked
 * exception: a missing store opens as null, and an I/O error is thrown unchecked.
 */
package javax.microedition.rms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class RecordStore {
	private final File dir;

	private RecordStore(File dir) {
		this.dir = dir;
	}

	public static RecordStore openRecordStore(String recordStoreName,
			boolean createIfNecessary) {
		File dir;
		try {
			// The application is found through the thread's class loader: a javax class is
			// loaded outside the sandbox of a host such as Robolectric, where Android's are.
			Object app = Class.forName("android.app.ActivityThread", true,
					Thread.currentThread().getContextClassLoader())
					.getMethod("currentApplication").invoke(null);
			dir = new File((File) app.getClass().getMethod("getFilesDir").invoke(app),
					recordStoreName);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (!dir.isDirectory() && !(createIfNecessary && dir.mkdirs())) {
			return null;
		}
		return new RecordStore(dir);
	}

	/** Records get ids from 1 on. */
	public int addRecord(byte[] data, int offset, int numBytes) {
		int recordId = dir.list().length + 1;
		setRecord(recordId, data, offset, numBytes);
		return recordId;
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) {
		try (FileOutputStream out = new FileOutputStream(new File(dir,
				String.valueOf(recordId)))) {
			out.write(newData, offset, numBytes);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public byte[] getRecord(int recordId) {
		try {
			return Files.readAllBytes(new File(dir, String.valueOf(recordId)).toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void closeRecordStore() {
	}
}
