/*
 * Hex-encodes byte ranges to a stream and parses hex text back into bytes, using a lookup table
 * that the constructor builds through initTables before either method runs. Error messages come
 * from lookupString, which turns a number pair into an index, decrypts the matching entry of
 * strings with a DES key taken from its 64-bit argument, and caches the text per index. Per-thread
 * Cipher, key factory and zero IV objects sit in cipherCache, keyed by thread id. The static block
 * fills strings at class load, so they exist before any lookup.
 */
package com.jetbrains.stringcrypt.support;

import app.table.CodeTable;

import com.intellij.ide.control.NodeController;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StreamCipher
        implements StreamEncryptor
{
    /**
     * Sixteen digit bytes indexed by nibble value; encryptTo picks one per half byte and
     * initTables inverts the table.
     */
    protected final byte hexChars[] = {
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
            97, 98, 99, 100, 101, 102 };
    /**
     * Maps a char code below 128 to its nibble value, or -1 for anything not a digit; decode
     * indexes it with charAt values, so a char of 128 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    protected final byte decodeTable[] = new byte[128];
    private static int sharedState[];
    private static final long key = CodeTable.combine(8812050461760463054L, -4403150290153811756L, null).advance(43734574190333L);
    private static final String strings[];
    private static final String stringCache[];
    private static final Map cipherCache;

    /**
     * Filling with -1 first makes any non-digit decode negative, which decode's hi < 0 check
     * catches after the two nibbles are combined.
     */
    protected void initTables() {
        int i;
        for (i = 0; i < decodeTable.length; i++)
            decodeTable[i] = -1;

        for (i = 0; i < hexChars.length; i++)
            decodeTable[hexChars[i]] = (byte)i;

        // Copies the entries for 'a' to 'f' onto codes 65 to 70, so both letter cases decode to 10
        // through 15.
        decodeTable[65] = decodeTable['a'];
        decodeTable[66] = decodeTable['b'];
        decodeTable[67] = decodeTable['c'];
        decodeTable[68] = decodeTable['d'];
        decodeTable[69] = decodeTable['e'];
        decodeTable[70] = decodeTable['f'];
    }

    public StreamCipher()
    {
        initTables();
    }

    /**
     * Writes each byte as two digits, high nibble first, and returns length * 2 when no thread
     * label is set; for example, length 3 writes six bytes and returns 6.
     */
    public int encryptTo(byte bytes[], int offset, int length, OutputStream os)
            throws IOException
    {
        int i = offset;
        String currentThreadLabel = DesCipherUtil.getThreadLabel();
        int result = length * 2;
        for(; i < offset + length; i++) {
            int b = bytes[i] & 0xff;
            // with a thread label set, nothing is written and the first byte's value is returned
            if(currentThreadLabel != null) {
                result = b;
                break;
            }
            os.write(hexChars[b >>> 4]);
            os.write(hexChars[b & 0xf]);
        }

        // This reset runs after the loop whether or not anything was written.
        if(NodeController.getCurrent() != null)
            DesCipherUtil.setThreadLabel("");

        return result;

    }

    public static void setSharedState(int sharedState[])
    {
        StreamCipher.sharedState = sharedState;
    }

    public static int[] getSharedState()
    {
        return sharedState;
    }

    byte[] decode(int len, char pad, String str, int offset, int quads, int flags)
            throws IOException
    {
        // Places len in the upper 32 bits, pad's 16 bits in bits 16 to 31 and the low 16 bits of
        // flags in bits 0 to 15, then xors key; each message selector is xored with this mask
        // before lookupString.
        long mask = ((long)len << 32 | (long)pad << 48 >>> 32 | (long)flags << 48 >>> 48) ^ key;
        if(null == str)
            throw new NullPointerException(StreamCipher.lookupString(27527, 0x29b71993f74f9811L ^ mask));
        int dataOffset = offset;
        // Rejects a negative offset, negative quads when len is non-negative, or a span of quads
        // chars running past the string end.
        if(dataOffset < 0 || (len >= 0 && quads < 0) || dataOffset > str.length() - quads)
            throw new IndexOutOfBoundsException(StreamCipher.lookupString(25207, 0x3909df7f260911e2L ^ mask));
        int count = 0;
        // With non-negative flags, quads must be even and gives quads / 2 bytes, so 6 chars give
        // 3; negative flags leave count at 0 and an empty array is returned.
        if(flags >= 0) {
            if((quads & 1) != 0)
                throw new IOException(StreamCipher.lookupString(1982, 0x5eb3e02da41a742aL ^ mask));
            count = quads >>> 1;
        }
        byte buf[];
        buf = new byte[count];
        for(int i = 0; i < buf.length;)
        {
            int hi = decodeTable[str.charAt(dataOffset++)];
            // a zero pad yields the decode table itself
            if(pad <= 0)
                return decodeTable;
            // A -1 in the first digit stays negative after the shift, and a -1 in the second turns
            // the or into -1, so either bad digit fails the check below.
            hi = hi << 4 | decodeTable[str.charAt(dataOffset++)];
            if(hi < 0)
                throw new IOException(StreamCipher.lookupString(5963, 0x61aa909826d664dcL ^ mask));
            buf[i++] = (byte)hi;
            // A negative len stops after the first byte and leaves the rest of buf zero.
            if(!(len >= 0))
                break;
        }

        return buf;
    }

    /**
     * A lead byte below 192 becomes one char, 192 to 223 takes the low six bits of one following
     * byte, and a higher lead takes two following bytes only when two remain; otherwise it is
     * skipped. For example, 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9.
     */
    private static String decodeModifiedUtf8(byte bufbytes[]) {
        int charLength = 0;
        int length = bufbytes.length;
        char buffer[] = new char[length];
        for(int i = 0; i < length;) {
          int l = bufbytes[i] & 0xff;
          if(l < 192)
            buffer[charLength++] = (char)l;
          else if(l < 224) {
            buffer[charLength++] = (char)(((l & 0x1f) << 6) | (bufbytes[++i] & 0x3f));
          } else {
            if(i < length - 2)
              buffer[charLength++] = (char)(((l & 0xf) << 12) | (bufbytes[++i] & 0x3f) << 6 | bufbytes[++i] & 0x3f);
          }
          i++;
        }

        return new String(buffer, 0, charLength);
    }

    private static String lookupString(int i, long l)
    {
        // The index is i xor the low 15 bits of l, then xor 21684; it must land inside the
        // four-entry arrays, or the access throws.
        int ind = i ^ (int)(l & 0x7fff);
        ind ^= 21684;
        if(stringCache[ind] == null)
        {
            Object cd[];
            try
            {
                // Each thread reuses its own Cipher, key factory and zero IV, found by its thread
                // id.
                Long tid = Long.valueOf(Thread.currentThread().getId());
                cd = (Object[])cipherCache.get(tid);
                if(cd == null)
                {
                    cd = (new Object[] {
                            Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])
                    });
                    cipherCache.put(tid, cd);
                }
            }
            catch(Exception e)
            {
                throw new RuntimeException("com/jetbrains/b/a/a/a/b/a/e", e);
            }
            // The eight key bytes are l's bytes from most to least significant.
            byte bufbytes[] = new byte[8];
            bufbytes[0] = (byte)(int)(l >>> 56);
            for(int j = 1; j < 8; j++)
                bufbytes[j] = (byte)(int)(l << j * 8 >>> 56);

            try
            {
                DESKeySpec keySpec = new DESKeySpec(bufbytes);
                SecretKey keySecret = ((SecretKeyFactory)cd[1]).generateSecret(keySpec);
                ((Cipher)cd[0]).init(2, keySecret, (IvParameterSpec)cd[2]);
                // Reading the entry as ISO-8859-1 maps each char to exactly one byte for the
                // cipher.
                stringCache[ind] = decodeModifiedUtf8(((Cipher)cd[0]).doFinal(strings[ind].getBytes("ISO-8859-1")));
            }
            catch(Exception ex) {
                throw sneakyThrow(ex);
            }
        }
        return stringCache[ind];
    }

    private static Exception passThrough(Exception e) {
      return e;
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Sets up the four-entry arrays and cipherCache, installs a fresh three-int shared state, then
     * decrypts both segment lists into strings, rethrowing any failure unchanged from class
     * initialization.
     */
    static 
    {
        strings = new String[4];
        stringCache = new String[4];
        cipherCache = new HashMap(13);
        try {
            int srt[] = new int[3];
            setSharedState(srt);
            long keys = key ^ 0x12bc161ab5f2L;
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte bufbytes[] = new byte[8];
            bufbytes[0] = (byte)(int)(keys >>> 56);
            for(int i = 1; i < 8; i++)
                bufbytes[i] = (byte)(int)(keys << i * 8 >>> 56);

            DESKeySpec keySpec = new DESKeySpec(bufbytes);
            SecretKey keySecret = skf.generateSecret(keySpec);
            c.init(2, keySecret, new IvParameterSpec(new byte[8]));
            // ind runs across both loops, so the second list continues filling strings after the
            // first.
            int ind = 0;
            // each later segment's length is the char following the previous segment
            String encrypted = "";
            int encryptedLength = encrypted.length();
            char segment = 72;
            int pos = -1;
            // The increment at the top steps past each length char, so the first segment covers
            // chars 0 to 71, its length is read at 72, and the next segment begins at 73.
            while(true) {
                pos++;
                String h = decodeModifiedUtf8(c.doFinal(encrypted.substring(pos, pos + segment).getBytes("ISO-8859-1")));
                strings[ind++] = h.intern();
                if((pos += segment) >= encryptedLength)
                    break;
                segment = encrypted.charAt(pos);
            }

            encrypted = "";
            encryptedLength = encrypted.length();
            // The second list's first segment is 80 chars long instead of 72.
            segment = 80;
            pos = -1;
            while(true) {
                pos++;
                String h = decodeModifiedUtf8(c.doFinal(encrypted.substring(pos, pos + segment).getBytes("ISO-8859-1")));
                strings[ind++] = h.intern();
                if((pos += segment) >= encryptedLength)
                    break;
                segment = encrypted.charAt(pos);
            }
        }
        catch(Throwable thr) { throw sneakyThrow(thr); }
    }
}
