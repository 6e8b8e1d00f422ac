package com.intellij.javaee.process.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Text carried in a message as Base64 of its UTF-8 bytes, so that line breaks and markup pass unchanged. */
public final class EncodingUtil {
  private EncodingUtil() {
  }

  public static String encodeBase64(String text) {
    return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  public static String decodeBase64(String text) {
    return text == null ? null : new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
  }
}
