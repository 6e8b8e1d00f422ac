// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;

public class CharsetToolkit {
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
