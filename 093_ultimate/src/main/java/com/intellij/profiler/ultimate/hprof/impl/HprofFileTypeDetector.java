/*
 * Recognizes hprof dumps by requiring the hprof extension in any case and a header made of a fixed
 * ASCII prefix followed by one accepted version byte. It returns the hprof file type on a match
 * and null otherwise.
 */
package com.intellij.profiler.ultimate.hprof.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HprofFileTypeDetector implements FileTypeRegistry.FileTypeDetector {

  private final static byte[] PREFIX = "JAVA PROFILE 1.0.".getBytes(StandardCharsets.US_ASCII);
  private final static byte[] VERSIONS = new byte[]{'2', '1'};

  @Override
  public @Nullable FileType detect(@NotNull VirtualFile file, @NotNull ByteSequence firstBytes, @Nullable CharSequence firstCharsIfText) {
    // Fewer bytes than the prefix plus the version byte cannot match.
    if (firstBytes.length() < getDesiredContentPrefixLength()) {
      return null;
    }

    if (!HprofFileType.EXTENSION.equalsIgnoreCase(file.getExtension())) {
      return null;
    }

    for (int i = 0; i < PREFIX.length; i++) {
      if (PREFIX[i] != firstBytes.byteAt(i)) {
        return null;
      }
    }

    // The byte right after the prefix picks the version, for example '2' for a header ending in
    // 1.0.2.
    byte version = firstBytes.byteAt(PREFIX.length);
    for (byte b : VERSIONS) {
      if (version == b) {
        return HprofFileType.INSTANCE;
      }
    }

    return null;
  }

  @Override
  public int getDesiredContentPrefixLength() {
    // Asks for one byte beyond the prefix so the version byte is available.
    return PREFIX.length + 1;
  }
}
