/*
 * Reads a UTF-8 resource into an array of lines. It counts carriage returns and removes them from
 * the text, then splits what is left on line feeds. The array length is the carriage-return count
 * plus one. For example, "a\r\nb" gives a count of 1 and the text "a\nb", which yields {"a","b"}.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class TextFile {

	/**
	 * Caches the Class object used for resource lookup, so Class.forName runs only on the first
	 * call.
	 */
	private static Class loaderClass;
	
	public static String[] readLines(String filePath) {
		String[] result = null;
		try {
			Class loader;
			
			if ((loader = loaderClass) == null) {
				try {
					loader = Class.forName("java.lang.Class");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				loaderClass = loader;
			}
			InputStream inputStream = loader.getResourceAsStream(filePath);
			InputStreamReader reader = new InputStreamReader(inputStream,"UTF-8");
			int lineCount = 0;
			int ch;
			StringBuffer sBuffer = new StringBuffer();
			while ((ch = reader.read()) != -1) {
				if (ch == 13) { ++lineCount; continue; }
				sBuffer.append((char)ch);
			}
			reader.close();
			result = new String[lineCount + 1];
			char[] chars = sBuffer.toString().toCharArray();
			
			StringBuffer line = new StringBuffer();
			int index = 0;
			for (int i = 0; i < chars.length; ++i) {
				if (chars[i] == 10) {
					result[index++] = line.toString();
					line = new StringBuffer();
				} else {
					line.append(chars[i]);
				}
			}
			result[index] = line.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
