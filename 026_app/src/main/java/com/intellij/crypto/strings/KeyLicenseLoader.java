/*
 * Holds a modulus and an exponent as BigIntegers, recovered once in the static initializer and
 * used to turn a license string into a LicenseInfo. The initializer builds a DES key from a long
 * taken from KeySource, decrypts two packed table entries and parses each result as hexadecimal.
 * createLicense passes both numbers to LicenseCipher.readKey, then lets fillHeader and fillBody
 * complete a new LicenseInfo from the returned bytes. Any failure while the class loads is
 * rethrown unchanged, so the class fails to initialize.
 */
package com.intellij.crypto.strings;

import app.table.KeySource;

import com.intellij.ide.flow.FlowToken;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class KeyLicenseLoader
{
	private static BigInteger modulus;
	private static BigInteger exponent;
	private static FlowToken[] components;

	static
	{
		try
		{
			long key = (KeySource.combine(3084205239607736453L, 1212658540001743144L, null).advance(132605971793714L) ^ 0x755e268bfd30L);
			// components is replaced by a fresh three-slot array only when it is already set; a
			// null value is left null.
			if (getComponents() != null)
				setComponents(new FlowToken[3]);
			// The two hex numbers are DES-decrypted with a key taken from the seed bytes.
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] keyBytes = new byte[8];
			// Each key byte is one byte of the long, most significant first: 0x0102030405060708
			// gives 01, 02, ... 08, because shifting left by n*8 and then unsigned right by 56
			// isolates byte n.
			keyBytes[0] = (byte)(key >>> 56);
			for (int n = 1; n < 8; ++n)
				keyBytes[n] = (byte)(key << n * 8 >>> 56);
			// Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes.
			cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
			String[] value = new String[2];
			int i = 0;
			String s = "";
			int j = s.length();
			int k = -1;
			// c is the length of the first entry; each later entry is preceded by one char holding
			// its length, which the ++k at the top of the loop steps over.
			char c = 136;
			while (true)
			{
				++k;
				int x = c;
				// ISO-8859-1 maps every char below 256 to one byte, so the cipher receives the
				// stored bytes unchanged.
				value[(i++)] = decodeString(cipher.doFinal(s.substring(k, k + x).getBytes("ISO-8859-1"))).intern();
				k += x;
				if (k >= j)
					break;
				c = s.charAt(k);
			}
			// Entry 0 is the modulus and entry 1 the exponent.
			modulus = new BigInteger(value[0], 16);
			exponent = new BigInteger(value[1], 16);
		}
		catch (Throwable e)
		{
			// rethrow passes the original Throwable on, checked or not, without wrapping it.
			throw rethrow(e);
		}
	}

	// Turns the decrypted modified UTF-8 bytes back into a string.
	private static String decodeString(byte[] b)
	{
		int out = 0;
		char[] result = new char[b.length];
		int i = 0;
		for (int len = b.length; i < len; ++i)
		{
			int c;
			// Bytes below 0xC0 become one char, 0xC0 to 0xDF start a two-byte sequence, and higher
			// bytes start a three-byte one; C3 A9 gives (3 << 6) | 0x29 = 0xE9.
			if ((c = b[i] & 255) < 192)
			{
				result[out++] = (char)c;
			}
			else if (c < 224)
			{
				result[out++] = (char)((c & 31) << 6 | b[++i] & 63);
			}
			else if (i < len - 2)
			{
				result[out++] = (char)((c & 15) << 12 | (b[++i] & 63) << 6 | b[++i] & 63);
			}
		}
		// Only the first out chars are used, since multi-byte sequences give fewer chars than
		// bytes.
		return new String(result, 0, out);
	}

	public static LicenseInfo createLicense(String name, String licenseeName) throws LicenseException
	{
		LicenseInfo result = new LicenseInfo();
		// readKey receives the exponent and modulus loaded above; any LicenseException from it or
		// from the fill steps reaches the caller.
		byte[] key = LicenseCipher.readKey(name, result, exponent, modulus);
		LicenseCipher.fillHeader(key, result, licenseeName, 14);
		LicenseCipher.fillBody(key, result, licenseeName, -1);
		return result;
	}

	public static void setComponents(FlowToken[] value)
	{
		components = value;
	}

	public static FlowToken[] getComponents()
	{
		return components;
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so the same object is thrown with no wrapping.
		throw (T)thrown;
	}

}
