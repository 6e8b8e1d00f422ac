/*
 * Builds fourteen public UUID constants once, when the class is initialised. A static block
 * decrypts length-prefixed chunks of two packed strings with DES in CBC mode, turns each result
 * into text through decodeBytes, and parses each text into a UUID field. One counter fills a
 * single fourteen-slot array across both passes, so the second string's chunks continue at the
 * index where the first stopped. Any failure is rethrown unchanged through rethrow, so class
 * initialisation fails.
 */
package com.jetbrains.uuids;

import app.table.LookupEntry;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UuidConstants {

   // Decrypts the packed UUID strings with DES and assigns the constants
   static {
      try {
         // The 64-bit DES key is the value LookupEntry derives, XORed with a fixed constant.
         long key = LookupEntry.of(6141966109550110088L, 626211720895278382L, null).derive(88892088623933L) ^ 0x7e918ebe6699L;
         if (getStrings() == null) {
            setStrings(new String[5]);
         }

         Cipher cipher;
         Cipher desCipher = cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
         byte[] keyBytes = new byte[8];
         // Splits the key into eight bytes, most significant first. For index 1, shifting left by
         // 8 and then right by 56 keeps bits 55 to 48.
         keyBytes[0] = (byte)((int)(key >>> 56));

         for(int index = 1; index < 8; ++index) {
            keyBytes[index] = (byte)((int)(key << index * 8 >>> 56));
         }

         // Mode 2 is Cipher.DECRYPT_MODE. The one initialised cipher is reused for every chunk,
         // because doFinal resets it after each call.
         desCipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
         String[] decoded = new String[14];
         int count = 0;
         String data = "";
         int dataLength = "".length();
         // The first chunk has no length prefix, so its length starts as '(' (40). Offset starts
         // at -1 because each pass first steps over a length character.
         char chunkLength = '(';
         int offset = -1;

         // Each chunk is prefixed by its length character
         while(true) {
            ++offset;
            // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so the chunk's chars become
            // the ciphertext bytes unchanged.
            String value = decodeBytes(cipher.doFinal(data.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
            decoded[count++] = value;
            offset += chunkLength;
            if (offset >= dataLength) {
               break;
            }

            // Example: a 40-char chunk read from offset 0 leaves offset at 40. The char there sets
            // the next chunk's length, and the next pass reads from 41.
            chunkLength = data.charAt(offset);
         }

         String secondData = "";
         int secondLength = "".length();
         char secondChunkLength = '(';
         int secondOffset = -1;

         while(true) {
            ++secondOffset;
            String value = decodeBytes(cipher.doFinal(secondData.substring(secondOffset, secondOffset + secondChunkLength).getBytes("ISO-8859-1"))).intern();
            decoded[count++] = value;
            secondOffset += secondChunkLength;
            if (secondOffset >= secondLength) {
               break;
            }

            secondChunkLength = secondData.charAt(secondOffset);
         }

         String[] values = decoded;
         // Each field takes the decrypted text at the index one below its ordinal.
         twelfthUuid = UUID.fromString(values[11]);
         tenthUuid = UUID.fromString(values[9]);
         fourthUuid = UUID.fromString(values[3]);
         secondUuid = UUID.fromString(values[1]);
         eleventhUuid = UUID.fromString(values[10]);
         ninthUuid = UUID.fromString(values[8]);
         seventhUuid = UUID.fromString(values[6]);
         fifthUuid = UUID.fromString(values[4]);
         thirdUuid = UUID.fromString(values[2]);
         eighthUuid = UUID.fromString(values[7]);
         firstUuid = UUID.fromString(values[0]);
         sixthUuid = UUID.fromString(values[5]);
         fourteenthUuid = UUID.fromString(values[13]);
         thirteenthUuid = UUID.fromString(values[12]);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static UUID twelfthUuid;
   public static UUID tenthUuid;
   public static UUID fourthUuid;
   public static UUID secondUuid;
   public static UUID eleventhUuid;
   public static UUID ninthUuid;
   public static UUID seventhUuid;
   public static UUID fifthUuid;
   public static UUID thirdUuid;
   public static UUID eighthUuid;
   public static UUID firstUuid;
   public static UUID sixthUuid;
   public static UUID fourteenthUuid;
   public static UUID thirteenthUuid;
   private static String[] strings;

   public static void setStrings(String[] newStrings) {
      strings = newStrings;
   }

   public static String[] getStrings() {
      return strings;
   }

   // Decodes modified UTF-8 bytes into a string
   private static String decodeBytes(byte[] bytes) {
      int written = 0;
      int length;
      char[] chars = new char[length = bytes.length];

      for(int position = 0; position < length; ++position) {
         int current;
         // Unsigned values below 192, including 128 to 191, become a char directly.
         if ((current = 255 & bytes[position]) < 192) {
            chars[written++] = (char)current;
         } else {
            char decodedChar;
            if (current < 224) {
               // A two-byte sequence takes 5 bits from the lead byte and 6 bits from the next. For
               // example, 0xC3 0xA9 gives (3 << 6) | 41 = 233.
               decodedChar = (char)((char)(31 & current) << 6);
               chars[written++] = (char)(decodedChar | (char)(63 & bytes[++position]));
            } else if (position < length - 2) {
               decodedChar = (char)((char)(15 & current) << 12);
               decodedChar = (char)(decodedChar | (char)(63 & bytes[++position]) << 6);
               decodedChar = (char)(decodedChar | (char)(63 & bytes[++position]));
               chars[written++] = decodedChar;
            }
         }
      }

      return new String(chars, 0, written);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
