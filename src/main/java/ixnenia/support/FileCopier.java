/*
 * Copies a file, or a directory tree recursively, from source to target. The source must exist and
 * be readable or an IOException is thrown. Directories are mirrored entry by entry. Each file copy
 * logs the target path and streams the bytes across.
 */
package ixnenia.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopier {

	public static void copy(File s, File t) throws IOException {
		if (!s.exists()) {
			throw new IOException(strings[1] + s.getAbsolutePath() + "");
		}
		if(!s.canRead()){
			throw new IOException(strings[3]+s.getAbsolutePath()+"");
		}
		if (s.isDirectory()) {
			// A missing target directory is created along with any missing parents; an existing
			// one is reused, so entries are merged into it.
			if (!t.exists() && !t.mkdirs()) {
				throw new IOException(strings[2] + t.getAbsolutePath() + "");
			}
			File child;
			// Each entry is copied to the same name under the target, recursing into
			// subdirectories.
			String files[] = s.list();
			int i = 0;
			while (i < files.length) {
				child = new File(t, files[i]);
				copy(new File(s, files[i]), child);
				i++;
			}
			return;
		}
		System.out.println(strings[0] + t.getAbsoluteFile());
		FileInputStream in = null;
		FileOutputStream out = null;
		// Copies in 4096-byte chunks; FileOutputStream replaces the contents of an existing target
		// file.
		byte[] buf = new byte[4096];
		try {
			in = new FileInputStream(s);
			out = new FileOutputStream(t);
			int len = 0;
			// read returns -1 at end of file, which ends the loop.
			while((len = in.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			// Closed in finally so the streams are released whether or not the copy fails.
			if(in!=null)
				in.close();
			if(out!=null)
				out.close();
		}
	}

	private static String[] decode(String[] encoded){
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++){
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			// each character is XOR-masked with a rolling five-value key
			while(i < chars.length){
				int mask;
				switch(i % 5){
					case 0: mask = 24; break;
					case 1: mask = 18; break;
					case 2: mask = 31; break;
					case 3: mask = 62; break;
					default: mask = 108; break;
				}
				chars[i] ^= mask;
				i++;
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static final String[] strings = decode(new String[]{
		/* 0 */	"",
		/* 1 */	"",
		/* 2 */	"",
		/* 3 */	""
	});
}
