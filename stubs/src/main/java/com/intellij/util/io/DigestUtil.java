// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
  public static MessageDigest sha1() {
    try {
      return MessageDigest.getInstance("SHA-1");
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void updateContentHash(MessageDigest digest, Path file) {
    try {
      digest.update(Files.readAllBytes(file));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
