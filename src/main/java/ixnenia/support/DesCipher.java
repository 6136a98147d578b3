/*
 * Encrypts and decrypts text with a DES key and carries the ciphertext as MIME Base64 text. One of
 * the three init methods must run first to set key, which encrypt and decrypt both read. The init
 * methods differ only in where the key bytes come from: one of two fixed strings, or a fixed
 * prefix joined with a value from the chart configuration. Calling a different init method later
 * replaces the key for all later calls.
 */
package ixnenia.support;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import java.util.Base64;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;

public class DesCipher {
	
	DESKeySpec keySpec;
	SecretKey key;
	
	/**
	 * The MIME encoder inserts line breaks into long output and the decoder skips them, so
	 * ciphertext may span lines.
	 */
	Base64.Encoder encoder = Base64.getMimeEncoder();
	Base64.Decoder decoder = Base64.getMimeDecoder();
	
	public void initDefaultKey() throws Exception{
		// DESKeySpec uses the first eight bytes of the encoded text and throws InvalidKeyException
		// when there are fewer.
		keySpec = new DESKeySpec(strings[5].getBytes(strings[3]));
		key = SecretKeyFactory.getInstance(strings[1]).generateSecret(keySpec);
	}
	public void initHostKey()throws Exception{
		// Key bytes come from a fixed prefix plus a value read from the chart configuration, so
		// the key follows that configuration.
		keySpec = new DESKeySpec((strings[0] + ApplicationState.getChartConfig().readString(strings[2])).getBytes(strings[3]));
		key = SecretKeyFactory.getInstance(strings[1]).generateSecret(keySpec);
	}
	public void initFixedKey() throws Exception{
		keySpec = new DESKeySpec(strings[4].getBytes(strings[3]));
		key = SecretKeyFactory.getInstance(strings[1]).generateSecret(keySpec);
	}
	/**
	 * Text is turned into bytes with a named charset, encrypted and Base64 encoded; any exception
	 * is reported and null is returned.
	 */
	public String encrypt(String data){
		try {
			byte[] stringBytes = data.getBytes(strings[3]);
			// A new Cipher per call keeps no cipher state between calls.
			Cipher cipher = Cipher.getInstance(strings[1]);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] raw = cipher.doFinal(stringBytes);
			return encoder.encodeToString(raw);
		}catch(Exception e){
			ErrorReporter.reportException(e);
			return null;
		}
	}
	
	/**
	 * Reverses encrypt: Base64 decode, decrypt with the current key, then rebuild the text with
	 * the same charset; unlike encrypt, failures propagate to the caller.
	 */
	public String decrypt(String data) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException,InvalidKeyException, IllegalBlockSizeException, BadPaddingException{
		byte[] encrypted = decoder.decode(data);
        Cipher cipher = Cipher.getInstance(strings[1]);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decrypted = cipher.doFinal(encrypted);
        return new String(decrypted, strings[3]);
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
					case 0: mask = 71; break;
					case 1: mask = 122; break;
					case 2: mask = 76; break;
					case 3: mask = 96; break;
					default: mask = 73; break;
				}
				chars[i] ^= mask;
				i++;
			}
			// Interned at class initialisation; index n of the input gives index n of the output.
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static final String[] strings = decode(new String[]{
		/* 0 */	"",
		/* 1 */	"",
		/* 2 */	"",
		/* 3 */	"",
		/* 4 */	"",
		/* 5 */	""
	});
}
