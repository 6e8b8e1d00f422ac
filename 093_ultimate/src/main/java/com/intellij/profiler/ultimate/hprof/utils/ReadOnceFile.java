/*
 * Reads a file strictly front to back as big-endian ints and longs through a buffered
 * DataInputStream, counting down the bytes not yet consumed from the file's size at open time.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ReadOnceFile implements Closeable {
  private final DataInputStream myStream;

  private long remaining;

  public ReadOnceFile(Path dataFilePath) throws IOException {
    // Default read buffer is 1 MiB.
    this(dataFilePath, 1024 * 1024);
  }

  public ReadOnceFile(Path dataFilePath, int bufferSize) throws IOException {
    myStream = new DataInputStream(new BufferedInputStream(Files.newInputStream(dataFilePath), bufferSize));
    remaining = Files.size(dataFilePath);
  }

  public long getLong() throws IOException {
    long l = myStream.readLong();
    // Decremented only after a successful read, so a failed read leaves the count unchanged.
    remaining -= 8;
    return l;
  }

  public int getInt() throws IOException {
    int i = myStream.readInt();
    remaining -= 4;
    return i;
  }

  public long remaining() {
    return remaining;
  }

  @Override
  public void close() throws IOException {
    myStream.close();
  }
}
