// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** Big-endian reads at a position of an hprof file, through a window over its channel. */
public class HProfDataBuffer {
  private static final int WINDOW = 1 << 20;
  private final FileChannel myChannel;
  private final long mySize;
  private ByteBuffer myWindow = ByteBuffer.allocate(0);
  private long myWindowStart;
  private long myPosition;
  int idSize = 8;

  public HProfDataBuffer(FileChannel channel) throws IOException {
    myChannel = channel;
    mySize = channel.size();
  }

  public long size() { return mySize; }

  public int getIdSize() { return idSize; }

  public long position() { return myPosition; }

  public void position(long position) { myPosition = position; }

  public void skip(int count) { myPosition += count; }

  public void skip(long count) { myPosition += count; }

  public boolean hasRemaining() { return myPosition < mySize; }

  private ByteBuffer window(int count) {
    if (myPosition < myWindowStart || myPosition + count > myWindowStart + myWindow.limit()) {
      if (myPosition + count > mySize) {
        throw new UncheckedIOException(new EOFException("The hprof file ends at " + mySize + ", within a record read at " + myPosition));
      }
      ByteBuffer window = ByteBuffer.allocate(Math.max(WINDOW, count));
      try {
        long at = myPosition;
        while (window.hasRemaining() && at < mySize) {
          int read = myChannel.read(window, at);
          if (read < 0) break;
          at += read;
        }
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      window.flip();
      myWindow = window;
      myWindowStart = myPosition;
    }
    myWindow.position((int)(myPosition - myWindowStart));
    myPosition += count;
    return myWindow;
  }

  public byte get() { return window(1).get(); }

  public int getUnsignedByte() { return window(1).get() & 0xFF; }

  public short getShort() { return window(2).getShort(); }

  public int getUnsignedShort() { return window(2).getShort() & 0xFFFF; }

  public int getInt() { return window(4).getInt(); }

  public long getUnsignedInt() { return window(4).getInt() & 0xFFFFFFFFL; }

  public long getLong() { return window(8).getLong(); }

  /** An object id, of the file's id size. */
  public long getId() {
    switch (idSize) {
      case 1: return get();
      case 2: return getShort();
      case 4: return getInt();
      default: return getLong();
    }
  }

  /** The value of a field or constant of the given type, as a long (an object id, or the bits of a primitive). */
  public long getValue(Type type) {
    switch (type) {
      case OBJECT: return getId();
      case BOOLEAN:
      case BYTE: return get();
      case CHAR:
      case SHORT: return getShort();
      case FLOAT:
      case INT: return getInt();
      default: return getLong();
    }
  }

  public void get(byte[] bytes) {
    window(bytes.length).get(bytes);
  }

  /** The next count bytes, copied into a buffer of their own. */
  public ByteBuffer getByteBuffer(int count) {
    byte[] bytes = new byte[count];
    get(bytes);
    return ByteBuffer.wrap(bytes);
  }
}
