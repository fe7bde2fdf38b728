// Stand-in for the AbFileUtil file helper of the "ab" Android library: writes bytes to a file.
package com.ab.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AbFileUtil {

	public static void writeByteArrayToSD(String path, byte[] bytes, boolean create) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (create && parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
