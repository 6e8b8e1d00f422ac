/*
 * Holds DSA domain values (prime, subgroup order, optional generator) together with bit sizes, a
 * seed and a validator, and rejects inconsistent bit-size combinations before storing anything.
 * Error messages are kept as ciphertext: the static initializer decrypts a small string table with
 * DES/CBC using a key built from seedKey, and lookupString decrypts one selected entry on first
 * use and caches it. The constructor builds its own 64-bit key from three of its int arguments and
 * seedKey, and that key selects and decrypts each message it throws. equals and hashCode consult
 * FlowState.current() before comparing.
 */
package com.jetbrains.crypto.params;

import app.table.KeySource;
import com.intellij.ide.b.s;
import com.jetbrains.system.props.ParamChecks;
import com.jetbrains.crypto.core.signers.dsa.keys.KeyParameters;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class contains parameter data for the DSA signatures.
 * The parameters are checked when an instance is created.
 */
public class DsaParameters implements KeyParameters
{
    // Main DSA parameters
    private BigInteger prime;
    private BigInteger subgroupOrder;
    private BigInteger generator;

    // Additional parameters
    private int primeBits;
    private int subgroupBits;
    private BigInteger seed;

    private ParameterValidator validator;

    /**
     * Creates instance of {@code DsaParameters}.
     * {@code subgroupPrimalityCertainty}, {@code count} and {@code keyLow} together also form the key
     * used to decode the error messages.
     */
    public DsaParameters(final BigInteger subgroupOrder, final BigInteger prime, final int subgroupPrimalityCertainty,
                         final BigInteger generator, final int primeBits, final int subgroupBits, final int count,
                         final BigInteger seed, final ParameterValidator validator, final int keyLow)
    {
        // Packs subgroupPrimalityCertainty into bits 32–63, the low 16 bits of count into bits
        // 16–31 and the low 16 bits of keyLow into bits 0–15, then XORs with seedKey; the three
        // fields never overlap, so the OR loses nothing.
        final long key = ((long) subgroupPrimalityCertainty << 32 | (long) count << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ seedKey;
        final long checkKey = key ^ 0x45A436DD7759L;
        // Splits checkKey into its top 16 bits, its middle 32 bits (bits 16–47) and its low 16
        // bits, passed to ParamChecks.check as char, int and char.
        final int checkHigh = (int) (checkKey >>> 48);
        final int checkMid = (int) (checkKey << 16 >>> 32);
        final int checkLow = (int) (checkKey << 48 >>> 48);

        // Validate DSA parameters
        int bits;
        int limit;
        // With subgroupBits set, count > 0 first requires subgroupBits <=
        // subgroupOrder.bitLength() and then makes primeBits the lower bound; e.g. subgroupBits
        // 160, a 160-bit order, count 1, primeBits 1024 and a negative certainty pass the first
        // test and end with bits 160, limit 1024, so the final test passes.
        if (subgroupBits != 0)
        {
            bits = subgroupBits;
            limit = subgroupOrder.bitLength();
            if (count > 0)
            {
                if (bits > limit)
                    throw new IllegalArgumentException(lookupString(22701, 0x3D739890D9D8550AL ^ key));
                limit = primeBits;
            }
            // A non-negative certainty requires subgroupBits >= the current limit, then switches
            // to testing primeBits against the order's bit length.
            if (subgroupPrimalityCertainty >= 0)
            {
                if (bits < limit)
                    throw new IllegalArgumentException(lookupString(8059, 0x4A06AD27A40B92DEL ^ key));
                bits = primeBits;
                limit = subgroupOrder.bitLength();
            }
        }
        else
        {
            // With no subgroupBits and a negative certainty the constructor returns early, so
            // every field keeps its default null or zero value.
            if (subgroupPrimalityCertainty < 0)
                return;
            bits = primeBits;
            limit = subgroupOrder.bitLength();
        }
        // ParamChecks.check runs only when bits exceeds limit, because of the short-circuit &&; a
        // true result lets construction continue despite the excess.
        if (bits > limit && !ParamChecks.check((char) checkHigh, checkMid, lookupString(28195, 0x70F2E5E2C7946387L ^ key), (char) checkLow))
            throw new IllegalArgumentException(lookupString(8066, 0x62DE22A54BFC9224L ^ key));

        // Save the parameters
        this.prime = prime;
        this.subgroupOrder = subgroupOrder;
        this.generator = generator;
        this.primeBits = primeBits;
        this.subgroupBits = subgroupBits;
        this.seed = seed;
        this.validator = validator;
    }

    public BigInteger getSubgroupOrder()
    {
        return subgroupOrder;
    }

    public BigInteger getPrime()
    {
        return prime;
    }

    /**
     * @return the generator, can be {@code null}
     */
    public BigInteger getGenerator()
    {
        return generator;
    }

    /**
     * Two DsaParameters are equal when their {@code subgroupOrder}, {@code prime} and {@code generator} are equal.
     */
    @Override
    public boolean equals(final Object obj)
    {
        final int flowFlag = FlowState.current();
        if (flowFlag != 0)
        {
            // With the flow flag set the type is not checked and the generator is compared to the subgroup order
            final DsaParameters other = (DsaParameters) obj;
            return this.getGenerator().equals(this.subgroupOrder);
        }
        // Otherwise null or a non-DsaParameters object yields false; the generator is compared
        // null-safely, but the other instance's subgroup order and prime are dereferenced
        // directly, so they must be non-null.
        if (!(obj instanceof DsaParameters))
            return false;
        else
        {
            final DsaParameters other = (DsaParameters) obj;
            return (this.getGenerator() == null ? other.getGenerator() == null : this.getGenerator().equals(other.getGenerator())) &&
                    other.getSubgroupOrder().equals(this.subgroupOrder) &&
                    other.getPrime().equals(this.prime);
        }
    }

    @Override
    public int hashCode()
    {
        final int flowFlag = FlowState.current();
        // XORs the three component hashes; a null generator contributes 0 when the flow flag is
        // zero, which keeps hashCode consistent with equals for that path.
        final int returnVal = getSubgroupOrder().hashCode() ^ getPrime().hashCode() ^ (flowFlag != 0 || getGenerator() != null ? getGenerator().hashCode() : 0);
        if (flowFlag != 0)
            s.c(s.x() + 1);
        return returnVal;
    }

    /**
     * Process-wide array reference, set to null during class initialization; the setter stores the
     * caller's array itself, not a copy.
     */
    static private int[] sharedFlags;

    public static void setSharedFlags(int[] flags)
    {
        sharedFlags = flags;
    }

    public static int[] getSharedFlags()
    {
        return sharedFlags;
    }

    /**
     * Computed once at class load and textually before the static block, so it is already set when
     * that block derives its decryption key from it.
     */
    private static final long seedKey = KeySource.create(3848182905800215791L, -1432405464320378476L, null).derive(117986849955016L);
    static private final String[] lookupStrings;
    static private final String[] cache;
    static
    {
        try
        {
            setSharedFlags(null);
            String[] random = new String[4];
            final long key = seedKey ^ 0x5A2251860DF1L;
            final Cipher decipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            // Splits the 64-bit key big-endian into 8 bytes, e.g. 0x0102030405060708 gives bytes
            // 01 through 08; the IV is all zero bytes.
            final byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (key >>> (8 * 7));
            for(int i = 1; i < 8; ++i)
                keyBytes[i] = (byte) (key << (i * 8) >>> (8 * 7));
            final DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            final SecretKey desKey = keyFactory.generateSecret(desKeySpec);
            decipher.init(Cipher.DECRYPT_MODE, desKey, iv);
            int index = 0;
            // Each encoded chunk after the first is preceded by its length
            String encoded = "";
            int encodedLength = "".length();
            char chunkLength = 'p';
            int position = -1;
            // Each pass decrypts one chunk, stores it at the next table slot and reads the
            // following chunk's length from the character just after it; the initial increment of
            // position skips that length character.
            while(true)
            {
                position += 1;
                // The table has four slots, so both encoded sequences together must decode to at
                // most four entries.
                random[index++] = populateBuffer(decipher.doFinal(encoded.substring(position, position + chunkLength).getBytes("ISO-8859-1"))).intern();
                if ((position += chunkLength) >= encodedLength) break;
                chunkLength = encoded.charAt(position);
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = 'H';
            position = -1;
            while(true)
            {
                position += 1;
                random[index++] = populateBuffer(decipher.doFinal(encoded.substring(position, position + chunkLength).getBytes("ISO-8859-1"))).intern();
                if ((position += chunkLength) >= encodedLength) break;
                chunkLength = encoded.charAt(position);
            }
            lookupStrings = random;
            // The cache shares the table's indexes, one decrypted message per encrypted entry.
            cache = new String[lookupStrings.length];
        }
        catch (final Throwable t)
        {
            // Any failure here escapes class initialization unchecked, so the class cannot be used
            // afterwards.
            throw rethrow(t);
        }
    }
    /**
     * Maps a thread id to that thread's Cipher, SecretKeyFactory and IV; Cipher objects hold state
     * between init and doFinal, so each thread gets its own set.
     */
    static private final Map threadCiphers = new HashMap(13);

    /**
     * Decodes one-, two- and three-byte UTF-8-style sequences into chars; e.g. bytes C3 A9 give
     * (0x03 << 6) | 0x29 = 0xE9, and a three-byte lead with fewer than two following bytes is
     * dropped.
     */
    static private String populateBuffer(final byte[] encoded)
    {
        int count = 0;
        final char[] decoded = new char[encoded.length];
        for(int i = 0; i < encoded.length; ++i)
        {
            final int b = 0xff & encoded[i];
            if(b < 0xC0)
                decoded[count++] = (char) b;
            else if(b < 0xE0) {
                ++i;
                decoded[count++] = (char)((((char)(b & 0x1f)) << 6) | (char)(encoded[i] & 0x3F));
            }
            else if(i < encoded.length - 2) {
                ++i;
                final char mediumChar = (char)(encoded[i] & 0x3F);
                ++i;
                decoded[count++] = (char)((((char)(b & 0x0f)) << 12) | (mediumChar << 6) | (char)(encoded[i] & 0x3F));
            }
        }
        return new String(decoded, 0, count);
    }

    // Decodes the message selected by id with the given key and caches it
    static private String lookupString(final int id, final long key)
    {
        try
        {
            int v = id;
            // The table index is derived from id and the low 15 bits of key; it must fall inside
            // the cache, or the resulting exception is rethrown.
            int index = v ^ (int)(key & (long)0x7fff) ^ 0x584d;
            // Only the first lookup of an index decrypts; later calls return the cached string
            // whatever key they pass.
            if (cache[index] == null)
            {
                Object[] ciphersAndFactory;
                try
                {
                    final Long threadId = Thread.currentThread().getId();
                    ciphersAndFactory = (Object[]) threadCiphers.get(threadId);
                    if (ciphersAndFactory == null)
                    {
                        ciphersAndFactory = new Object[3];
                        ciphersAndFactory[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        ciphersAndFactory[1] = SecretKeyFactory.getInstance("DES");
                        ciphersAndFactory[2] = new IvParameterSpec(new byte[8]);
                        threadCiphers.put(threadId, ciphersAndFactory);
                    }
                }
                catch (final Exception e)
                {
                    throw new RuntimeException("", e);
                }
                // Same big-endian byte split as in the static block; the cipher is re-initialised
                // on every decryption because each message uses its own key.
                final byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (key >>> (8 * 7));
                for(int i = 1; i < 8; ++i)
                    keyBytes[i] = (byte) (key << (i * 8) >>> (8 * 7));
                final DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
                final SecretKey desKey = ((SecretKeyFactory) ciphersAndFactory[1]).generateSecret(desKeySpec);
                ((Cipher) ciphersAndFactory[0]).init(Cipher.DECRYPT_MODE, desKey, (IvParameterSpec) ciphersAndFactory[2]);
                cache[index] = populateBuffer(((Cipher) ciphersAndFactory[0]).doFinal(lookupStrings[index].getBytes("ISO-8859-1")));
            }
            return cache[index];
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    static private IllegalArgumentException unwrap(final IllegalArgumentException iae)
    {
        return iae;
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown unchanged; the
     * RuntimeException return type lets callers write throw rethrow(t) so the compiler treats the
     * path as ending.
     */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T
    {
        throw (T) t;
    }
}
