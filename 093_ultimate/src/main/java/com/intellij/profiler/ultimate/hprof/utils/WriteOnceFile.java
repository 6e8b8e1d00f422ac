/*
 * Writes ints and longs sequentially into a fresh file through a heap buffer that is flushed to a
 * FileChannel when full and on close. ByteBuffer's default big-endian order matches what
 * DataInputStream, as used in ReadOnceFile, reads back.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.ByteBufferUtil;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public final class WriteOnceFile implements Closeable {
  private static final Logger LOG = Logger.getInstance(WriteOnceFile.class);

  private final FileChannel myStream;
  private final ByteBuffer myBuffer;

  public WriteOnceFile(Path dataFilePath) throws IOException {
    this(dataFilePath, 1024 * 1024);
  }

  public WriteOnceFile(Path dataFilePath, int bufferSize) throws IOException {
    // Any existing file is removed first because CREATE_NEW below fails when the file already
    // exists.
    if (Files.deleteIfExists(dataFilePath)) {
      LOG.info("Deleted old file '" + dataFilePath.toAbsolutePath() + "' to be able to write a new one");
    }
    myStream = FileChannel.open(dataFilePath, StandardOpenOption.WRITE, StandardOpenOption.CREATE_NEW);
    myBuffer = ByteBuffer.allocate(bufferSize);
  }

  public void putLong(long l) throws IOException {
    // The buffer is flushed when fewer than 8 bytes are left, so a putLong always has room.
    if (myBuffer.remaining() < Long.BYTES) {
      flush();
    }
    myBuffer.putLong(l);
  }

  public void putInt(int i) throws IOException {
    if (!myBuffer.hasRemaining()) {
      flush();
    }
    myBuffer.putInt(i);
  }

  public void flush() throws IOException {
    // Flipping limits the write to the bytes put so far, and clearing makes the whole buffer
    // writable again.
    myBuffer.flip();
    myStream.write(myBuffer);
    myBuffer.clear();
  }

  @Override
  public void close() throws IOException {
    // The channel is closed and the buffer cleaned even if the final flush throws.
    try {
      flush();
    }
    finally {
      myStream.close();
      ByteBufferUtil.cleanBuffer(myBuffer);
    }
  }

}
