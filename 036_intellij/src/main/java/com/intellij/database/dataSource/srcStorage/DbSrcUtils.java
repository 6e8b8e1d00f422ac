package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;

public final class DbSrcUtils {
  private DbSrcUtils() {
  }

  /** The kind whose code a stored source's folder names ({@link ObjectKind#code()}), if there is one. */
  public static @Nullable ObjectKind findKind(@NotNull String code) {
    return ObjectKind.ourKinds.get(code);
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
