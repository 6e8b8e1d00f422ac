// Stand-in for the host platform: only what the parts call.
package org.openjdk.jmc.flightrecorder.parser;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A byte buffer (a mapped recording) read as the chunk parser's DataInput. The DataInput reads go through the
 * get methods, so a subclass that overrides them sees every byte read.
 */
public class ByteBufferWrapper implements DataInput {
  private final ByteBuffer buffer;

  public ByteBufferWrapper(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  public ByteBuffer getBuffer() {
    return buffer;
  }

  public ByteBufferWrapper view(int size) {
    return new ByteBufferWrapper(buffer);
  }

  public ByteBufferWrapper slice() {
    return new ByteBufferWrapper(buffer.slice());
  }

  public ByteBuffer get(byte[] bytes) {
    return buffer.get(bytes);
  }

  public void get(byte[] dst, int off, int len) {
    buffer.get(dst, off, len);
  }

  public byte get() {
    return buffer.get();
  }

  public byte get(int index) {
    return buffer.get(index);
  }

  public short getShort() {
    return buffer.getShort();
  }

  public short getShort(int index) {
    return buffer.getShort(index);
  }

  public int getInt() {
    return buffer.getInt();
  }

  public int getInt(int index) {
    return buffer.getInt(index);
  }

  public long getLong() {
    return buffer.getLong();
  }

  public long getLong(int index) {
    return buffer.getLong(index);
  }

  public float getFloat() {
    return buffer.getFloat();
  }

  public float getFloat(int index) {
    return buffer.getFloat(index);
  }

  public double getDouble() {
    return buffer.getDouble();
  }

  public double getDouble(int index) {
    return buffer.getDouble(index);
  }

  @Override
  public void readFully(byte[] b) {
    get(b, 0, b.length);
  }

  @Override
  public void readFully(byte[] b, int off, int len) {
    get(b, off, len);
  }

  @Override
  public int skipBytes(int n) {
    int skipped = Math.max(0, Math.min(n, buffer.remaining()));
    buffer.position(buffer.position() + skipped);
    return skipped;
  }

  @Override
  public boolean readBoolean() {
    return get() != 0;
  }

  @Override
  public byte readByte() {
    return get();
  }

  @Override
  public int readUnsignedByte() {
    return get() & 0xFF;
  }

  @Override
  public short readShort() {
    return getShort();
  }

  @Override
  public int readUnsignedShort() {
    return getShort() & 0xFFFF;
  }

  @Override
  public char readChar() {
    return (char) getShort();
  }

  @Override
  public int readInt() {
    return getInt();
  }

  @Override
  public long readLong() {
    return getLong();
  }

  @Override
  public float readFloat() {
    return getFloat();
  }

  @Override
  public double readDouble() {
    return getDouble();
  }

  @Override
  public String readLine() {
    StringBuilder line = new StringBuilder();
    while (buffer.hasRemaining()) {
      char c = (char) readUnsignedByte();
      if (c == '\n') return line.toString();
      if (c != '\r') line.append(c);
    }
    return line.length() == 0 ? null : line.toString();
  }

  @Override
  public String readUTF() throws IOException {
    return DataInputStream.readUTF(this);
  }
}
