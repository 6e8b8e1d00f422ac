/*
 * Maps int keys to arrays of ints kept in two PagedByteBuffers, whose paths come from
 * fileGenerator given "head" and "body". The header holds one 12-byte record per key: an 8-byte
 * byte offset into the body, then a 4-byte value count. The body stores each key's values
 * contiguously as 4-byte ints. The writable constructor needs the total value count and a per-key
 * capacity function up front; add reserves a key's whole block on its first value and then appends
 * into it. The other constructor reopens an existing header, sizes the body from the summed
 * counts, and allows only reads.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntUnaryOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntMultimap implements AutoCloseable {
  @NotNull
  private final PagedByteBuffer myHeader;
  @NotNull
  private final PagedByteBuffer myBody;
  /**
   * One header record per key: a long body offset followed by an int length. Key k's record starts
   * at byte k * 12.
   */
  private static final int HEADER_RECORD_SIZE = 3 * Integer.BYTES;
  private int mySize;
  /**
   * Next free byte offset in the body, where the next new key's block is reserved.
   */
  private long myFileEnd;
  @Nullable
  private IntUnaryOperator myCollectionSize;

  public IntMultimap(int keySize, @NotNull Function<? super String, ? extends Path> fileGenerator) throws IOException {
    mySize = 0;
    myFileEnd = 0;
    myHeader = new PagedByteBuffer((long) keySize * HEADER_RECORD_SIZE, HEADER_RECORD_SIZE, fileGenerator.apply("head"));
    long totalValues = 0;
    ByteBuffer header = ByteBuffer.allocate(HEADER_RECORD_SIZE);
    // Sums the length field of every header record. The record is copied into a scratch buffer and
    // read at byte 8, just past the offset, so the body gets exactly totalValues * 4 bytes.
    for (long i = 0; i < myHeader.getSize(); i+= HEADER_RECORD_SIZE) {
      header.clear();
      myHeader.get(i, header.array());
      header.position(Long.BYTES);
      totalValues += header.getInt();
    }
    myBody = new PagedByteBuffer(totalValues * Integer.BYTES, Integer.BYTES, fileGenerator.apply("body"));
  }

  public IntMultimap(int keySize, long totalValues, @NotNull IntUnaryOperator collectionSize, @NotNull Function<? super String, ? extends Path> fileGenerator) throws IOException {
    mySize = 0;
    myFileEnd = 0;
    myHeader = new PagedByteBuffer((long) keySize * HEADER_RECORD_SIZE, HEADER_RECORD_SIZE, fileGenerator.apply("head"));
    myBody = new PagedByteBuffer(totalValues * Integer.BYTES, Integer.BYTES, fileGenerator.apply("body"));
    myCollectionSize = collectionSize;
  }

  public int[] get(int key){
    long headerPos = (long) key * HEADER_RECORD_SIZE;
    long pointer = myHeader.getLong(headerPos);
    // A negative offset yields an empty array. A key with offset 0 and length 0 also yields an
    // empty array, since length is 0.
    if (pointer >= 0) {
      int length = myHeader.getInt(headerPos + Long.BYTES);
      int[] result = new int[length];
      byte[] bytes = new byte[length * Integer.BYTES];
      myBody.get(pointer, bytes);
      ByteBuffer intWrapper = ByteBuffer.wrap(bytes);
      for (int i = 0; i < length; i++) {
        result[i] = intWrapper.getInt();
      }
      return result;
    }
    return new int[0];
  }

  public void get(int key, IntConsumer consumer){
    long headerPos = (long) key * HEADER_RECORD_SIZE;
    long pointer = myHeader.getLong(headerPos);
    if (pointer >= 0) {
      long length = myHeader.getInt(headerPos + Long.BYTES);
      // Streams the values straight from the body buffer, with no intermediate array.
      for (long i = 0; i < length * Integer.BYTES; i += Integer.BYTES)
        consumer.accept(myBody.getInt(pointer + i));
    }
  }

  public boolean isReadOnly() {
    return myCollectionSize == null;
  }

  public void add(int key, int value) {
    if (myCollectionSize == null)
      throw new UnsupportedOperationException("Read only multimap");
    long headerPos = (long) key * HEADER_RECORD_SIZE;
    assert headerPos < myHeader.getSize() : (headerPos + " >= " + myHeader.getSize());
    long pointer = myHeader.getLong(headerPos);
    int length = myHeader.getInt(headerPos + Long.BYTES);
    // An all-zero record is taken as a key with no values yet.
    if (pointer == 0 && length == 0) {
      // new key!
      pointer = myFileEnd;
      myHeader.putLong(headerPos, pointer);
      // Example: if this is the first key and its capacity is 3, its block starts at offset 0 and
      // myFileEnd moves to 12.
      long capacity = myCollectionSize.applyAsInt(key);
      myFileEnd += capacity * Integer.BYTES;
      mySize++;
      // With zero capacity nothing is written, and the length stays 0.
      if (capacity == 0) {
        return;
      }
    }
    // Appends at offset + length * 4. For key 5 with offset 12 and length 1, the value lands at
    // byte 16, and the length field at header byte 68 becomes 2.
    myBody.putInt(pointer + (long) length * Integer.BYTES, value);
    myHeader.putInt(headerPos + Long.BYTES, ++length);
    // The assertion only catches writes past the reserved block after they have happened. The
    // write itself is not prevented.
    int capacity = myCollectionSize.applyAsInt(key);
    assert capacity >= length : String.format("" +
            "expected size %d, actual is %d" +
            " for key %d", capacity, length, key);
  }

  public int size() { return mySize; }

  @Override
  public void close() {
    // Clearing the capacity function makes isReadOnly true and makes later add calls throw.
    myCollectionSize = null;
    myHeader.close();
    myBody.close();
  }
}
