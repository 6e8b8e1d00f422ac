package com.intellij.database.dataSource.srcStorage;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;

public final class DbSrcUtils {
  private DbSrcUtils() {
  }

  /** The hash of a source text, as the storage hashes the text's stored (UTF-8) content. */
  public static int hashCode(@NotNull CharSequence text) {
    return StringHashBuilder.hashStep(0, text.toString().getBytes(StandardCharsets.UTF_8));
  }

  public static final class StringHashBuilder {
    private StringHashBuilder() {
    }

    /** The hash {@code h} continued over the bytes. */
    public static int hashStep(int h, byte @NotNull [] bytes) {
      for (byte b : bytes) {
        h = 31 * h + b;
      }
      return h;
    }
  }
}
