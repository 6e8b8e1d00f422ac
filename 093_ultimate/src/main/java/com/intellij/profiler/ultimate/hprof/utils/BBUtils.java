/*
 * Memory-maps a region of a file into a ByteBuffer, choosing the open options and the mapping
 * mode. The channel is closed as soon as the mapping is made, and the returned buffer stays valid
 * without it. The option arrays are shared constants, so callers must not modify them.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("SameParameterValue")
public final class BBUtils {
  public static final StandardOpenOption[] READ_ONLY = new StandardOpenOption[]{StandardOpenOption.READ};
  public static final StandardOpenOption[] READ_WRITE = {StandardOpenOption.READ, StandardOpenOption.WRITE, StandardOpenOption.CREATE};
  /**
   * Meant for scratch files: any existing content is truncated away, and the file is deleted when
   * its channel closes.
   */
  public static final StandardOpenOption[] REWRITE_TEMP = {
      StandardOpenOption.READ,
      StandardOpenOption.WRITE,
      StandardOpenOption.CREATE,
      StandardOpenOption.TRUNCATE_EXISTING,
      StandardOpenOption.DELETE_ON_CLOSE
  };
  public static ByteBuffer map(@NotNull Path path, long position, long size) throws IOException {
    // An existing file is opened read-only. A missing one is created and mapped read-write, which
    // grows it to position + size.
    return map(path, position, size, Files.exists(path) ? READ_ONLY : READ_WRITE);
  }

  public static ByteBuffer map(@NotNull Path path, long position, long size, StandardOpenOption... openOptions) throws IOException {
    try (FileChannel file = FileChannel.open(path, openOptions)) {
      // Read-only mapping is used only when READ is the sole option. READ_ONLY therefore maps
      // read-only, while READ_WRITE, REWRITE_TEMP and any other set map read-write, which needs a
      // channel opened for writing.
      return file.map(openOptions.length == 1 && openOptions[0] == StandardOpenOption.READ ? FileChannel.MapMode.READ_ONLY : FileChannel.MapMode.READ_WRITE, position, size);
    }
  }

  private BBUtils() {
  }
}
