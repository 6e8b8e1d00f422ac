/*
 * Adds an expiry date to LicenseBase and includes it in equality, hashing and the text form. The
 * static initializer derives a DES key from keySeed, decrypts a two-entry string table and builds
 * defaultLicense with fixed counters and with dates from ExpiryDates.createDate. decryptString
 * turns an id and a key into a table index, decrypts that entry on first use and keeps the
 * plaintext in stringCache. Cipher objects come from cipherCache, which holds one set per thread
 * id.
 */
package com.intellij.crypto.strings;

import app.table.KeySource;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LicenseInfo extends LicenseBase implements Cloneable
{
	/**
	 * Public and mutable, and assigned once by the static initializer.
	 */
	public static LicenseInfo defaultLicense;

	public Date expiryDate;

	private static String[] decodedStrings;

	/**
	 * Each DES key is keySeed XORed with its own constant, so the initializer and toString decrypt
	 * with different keys.
	 */
	private static final long keySeed = KeySource.combine(3775157880566092248L, 7678488529563517978L, null).advance(178375343908922L);
	/**
	 * Maps a thread id to an Object[3] holding a Cipher, a SecretKeyFactory and an
	 * IvParameterSpec.
	 */
	private static final Map cipherCache;
	/**
	 * Ciphertext entries, indexed like stringCache, which holds their decrypted text once it has
	 * been produced.
	 */
	private static final String[] encryptedStrings;
	private static final String[] stringCache;

	static
	{
		try
		{
			long key = (keySeed ^ 0x20ee46ddef43L);
			long dateKey = (key ^ 0x53260db1153fL);
			// The top byte of dateKey becomes timeZoneOffset and the low 56 bits become startTime;
			// 0x05000000000000FF gives 5 and 0xFF.
			int timeZoneOffset = (int)(dateKey >>> 56);
			long startTime = (dateKey << 8 >>> 8);
			cipherCache = new HashMap(13);
			String[] markers = new String[2];
			// decodedStrings starts as two null slots; only its accessors touch it.
			setDecodedStrings(markers);
			String[] value = new String[2];
			int i = 0;
			String s = "";
			// The string table is DES-decrypted with a key taken from the seed bytes.
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] arrayOfByte = new byte[8];
			arrayOfByte[0] = (byte)(key >>> 56);
			for (int n = 1; n < 8; ++n)
				arrayOfByte[n] = (byte)(key << n * 8 >>> 56);
			cipher.init(2, keyFactory.generateSecret(new DESKeySpec(arrayOfByte)), new IvParameterSpec(new byte[8]));
			int j = s.length();
			char c = 16;
			int i1 = -1;
			while (true)
			{
				++i1;
				int length = c;
				value[(i++)] = decodeString(cipher.doFinal(s.substring(i1, i1 + length).getBytes("ISO-8859-1"))).intern();
				i1 += length;
				if (i1 >= j)
					break;
				c = s.charAt(i1);
			}
			// Both tables must be assigned before the decryptString call that fills
			// defaultLicense.name, because that call reads them.
			encryptedStrings = value;
			stringCache = new String[2];
			defaultLicense = new LicenseInfo();
			defaultLicense.name = decryptString(15146, 0x76e458912b9ddca7L ^ key);
			defaultLicense.type = 0;
			defaultLicense.count = 1;
			defaultLicense.maxCount = 1;
			defaultLicense.flags = 0;
			defaultLicense.startDate = ExpiryDates.createDate((byte)timeZoneOffset, 2010, 1, startTime, 1);
			// licenseDate uses the same arguments as startDate except the last one.
			defaultLicense.licenseDate = ExpiryDates.createDate((byte)timeZoneOffset, 2010, 1, startTime, 2);
			defaultLicense.expiryDate = ExpiryDates.createDate((byte)timeZoneOffset, 2011, 1, startTime, 1);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	@Override
	public Object clone()
	{
		return super.clone();
	}

	@Override
	public boolean equals(Object obj)
	{
		LicenseException.getFlowMarker();
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes exactly means that an instance of a subclass never equals a
		// LicenseInfo.
		if (getClass() != obj.getClass())
			return false;
		if (!super.equals(obj))
			return false;
		LicenseInfo other = (LicenseInfo)obj;
		// Two null expiry dates count as equal.
		return (this.expiryDate == null ? other.expiryDate == null : this.expiryDate.equals(other.expiryDate));
	}

	@Override
	public int hashCode()
	{
		LicenseException.getFlowMarker();
		int superHash = super.hashCode();
		// A null expiry date adds 0, so objects that are equal also hash the same: a super hash of
		// 7 with no date gives 217.
		return 31 * superHash + (this.expiryDate == null ? 0 : this.expiryDate.hashCode());
	}

	@Override
	public String toString()
	{
		long key = (keySeed ^ 0x1b7fb50399b4L);
		StringBuffer result = new StringBuffer();
		result.append("\n");
		result.append(super.toString());
		// A null expiryDate is appended as the text "null".
		result.append(decryptString(7866, 0x59b2473910938fc1L ^ key)).append(this.expiryDate).append("\n");
		return result.toString();
	}

	public static void setDecodedStrings(String[] value)
	{
		decodedStrings = value;
	}

	public static String[] getDecodedStrings()
	{
		return decodedStrings;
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
		return new String(result, 0, out);
	}

	// Decrypts the table entry chosen by id and key once and caches it; cipher objects are kept per thread.
	private static String decryptString(int value, long key)
	{
		try
		{
			// The id is XORed with the low 15 bits of key and a constant, so only the pairs of id
			// and key used in this class land inside the two-entry tables.
			value = (value ^ (int)(key & 32767) ^ 23472);
			// A decrypted entry is returned for every later call with the same index, whatever key
			// is passed then.
			if (stringCache[value] == null)
			{
				Cipher cipher = null;
				SecretKeyFactory keyFactory = null;
				IvParameterSpec iv = null;
				try
				{
					// Each thread gets its own Cipher, because a Cipher keeps state between init
					// and doFinal.
					Long threadId = Long.valueOf(Thread.currentThread().getId());
					Object[] cached = (Object[])cipherCache.get(threadId);
					if (cached == null)
					{
						cached = new Object[3];
						cached[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
						cached[1] = SecretKeyFactory.getInstance("DES");
						cached[2] = new IvParameterSpec(new byte[8]);
						cipherCache.put(threadId, cached);
					}
					cipher = (Cipher)cached[0];
					keyFactory = (SecretKeyFactory)cached[1];
					iv = (IvParameterSpec)cached[2];
				}
				catch (Exception x)
				{
					// Failures to obtain the algorithms are wrapped in a RuntimeException with a
					// fixed message.
					throw new RuntimeException("com/intellij/a/f/g", x);
				}
				byte[] keyBytes = new byte[8];
				keyBytes[0] = (byte)(key >>> 56);
				for (int n = 1; n < 8; ++n)
					keyBytes[n] = (byte)(key << n * 8 >>> 56);
				DESKeySpec spec = new DESKeySpec(keyBytes);
				SecretKey secretKey = keyFactory.generateSecret(spec);
				// The Cipher is initialized again on each miss because every call may bring a
				// different key.
				cipher.init(2, secretKey, iv);
				byte[] bytes = encryptedStrings[value].getBytes("ISO-8859-1");
				stringCache[value] = decodeString(cipher.doFinal(bytes));
			}
			return stringCache[value];
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

}
