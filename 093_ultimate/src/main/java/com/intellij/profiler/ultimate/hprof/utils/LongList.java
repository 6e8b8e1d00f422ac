/*
 * Provides fixed-size arrays of longs addressed by index: a plain long[] variant and a file-backed
 * PagedByteBuffer variant that stores element i as 8 bytes at byte offset i * 8. wrap adapts an
 * existing array without copying it. LongBufferUtils sorts and searches through this interface,
 * and close here may throw a checked Exception.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.jetbrains.annotations.NotNull;

public interface LongList extends AutoCloseable {
  int limit();
  long get(int index);
  void put(int index, long value);
  void swap(int i, int j);

  interface Sequence extends LongList {
    long get();
    void put(long value);
    int position();
    void position(int value);
  }

  static LongList wrap(long @NotNull [] values){
    return new InMemory(values);
  }

  class InMemory implements LongList {
    private final long[] myArray;

    public InMemory(int capacity){
      myArray = new long[capacity];
    }

    public InMemory(long @NotNull [] values){
      // The given array itself is kept, so writes through the list change the caller's array, and
      // the reverse.
      myArray = values;
    }

    @Override
    public int limit() {
      return myArray.length;
    }

    @Override
    public long get(int index) {
      return myArray[index];
    }

    @Override
    public void put(int index, long value) {
      myArray[index] = value;
    }

    @Override
    public void swap(int i, int j) {
      long t = myArray[i];
      myArray[i] = myArray[j];
      myArray[j] = t;
    }

    @Override
    public void close() throws Exception {
    }
  }

  class FileBuffer implements LongList {
    @NotNull
    private final PagedByteBuffer myBuffer;

    public FileBuffer(int size, @NotNull Path pathToPrefixAreFile, StandardOpenOption... options) throws IOException {
      // The byte length is the element count times 8, widened to long before the shift so large
      // counts don't wrap.
      myBuffer = new PagedByteBuffer((long)size << 3, 8, pathToPrefixAreFile, options);
    }

    @Override
    public int limit() {
      // Shifting the byte size right by 3 turns it back into an element count.
      return (int) (myBuffer.getSize() >> 3);
    }

    @Override
    public long get(int index) {
      return myBuffer.getLong((long) index << 3);
    }

    @Override
    public void put(int index, long value) {
      myBuffer.putLong((long) index << 3, value);
    }

    @Override
    public void swap(int i, int j) {
      // Swapping goes through get and put, costing two buffer reads and two writes.
      long t = get(i);
      put(i, get(j));
      put(j, t);
    }

    @Override
    public void close() throws Exception {
      myBuffer.close();
    }
  }
}
