// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;

public class CharsetToolkit {
  /** What bytes of text say of their encoding. */
  public enum GuessedEncoding { SEVEN_BIT, VALID_UTF8, INVALID_UTF8, BINARY }

  private final byte[] myBuffer;

  /** The stream past its byte order mark (UTF-8, UTF-16 big or little endian), if it starts with one. */
  public static java.io.InputStream inputStreamSkippingBOM(java.io.InputStream stream) throws java.io.IOException {
    java.io.BufferedInputStream in = new java.io.BufferedInputStream(stream);
    in.mark(3);
    byte[] head = in.readNBytes(3);
    in.reset();
    Charset bom = new CharsetToolkit(head).guessFromBOM();
    if (bom != null) in.skipNBytes(bom == java.nio.charset.StandardCharsets.UTF_8 ? 3 : 2);
    return in;
  }

  /** A guesser of the encoding of the bytes. */
  public CharsetToolkit(byte[] buffer) {
    myBuffer = buffer;
  }

  /** The charset that the bytes' byte order mark names (UTF-8, UTF-16 big or little endian); null for none. */
  public Charset guessFromBOM() {
    byte[] b = myBuffer;
    if (b.length >= 3 && (b[0] & 0xff) == 0xEF && (b[1] & 0xff) == 0xBB && (b[2] & 0xff) == 0xBF) return java.nio.charset.StandardCharsets.UTF_8;
    if (b.length >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF) return java.nio.charset.StandardCharsets.UTF_16BE;
    if (b.length >= 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xFE) return java.nio.charset.StandardCharsets.UTF_16LE;
    return null;
  }

  /** Whether the first bytes (up to the length) are 7-bit text, valid UTF-8, other text, or binary (a zero byte). */
  public GuessedEncoding guessFromContent(int length) {
    int end = Math.min(length, myBuffer.length);
    boolean sevenBit = true;
    for (int i = 0; i < end; i++) {
      if (myBuffer[i] == 0) return GuessedEncoding.BINARY;
      if (myBuffer[i] < 0) sevenBit = false;
    }
    if (sevenBit) return GuessedEncoding.SEVEN_BIT;
    try {
      java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(myBuffer, 0, end));
      return GuessedEncoding.VALID_UTF8;
    }
    catch (java.nio.charset.CharacterCodingException e) {
      return GuessedEncoding.INVALID_UTF8;
    }
  }

  /** The charset of that name, or null where there is no such charset. */
  public static Charset forName(String name) {
    try {
      return name == null ? null : Charset.forName(name);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  public static final String UTF8 = "UTF-8";
  public static final Charset UTF8_CHARSET = java.nio.charset.StandardCharsets.UTF_8;

  /** The bytes as text in the charset; null where they are no valid text in it. */
  public static String tryDecodeString(byte[] bytes, java.nio.charset.Charset charset) {
    try {
      return charset.newDecoder().onMalformedInput(java.nio.charset.CodingErrorAction.REPORT)
        .onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPORT).decode(java.nio.ByteBuffer.wrap(bytes)).toString();
    }
    catch (java.nio.charset.CharacterCodingException e) {
      return null;
    }
  }
}
