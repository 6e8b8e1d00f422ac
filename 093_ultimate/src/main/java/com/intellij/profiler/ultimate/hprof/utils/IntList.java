/*
 * Provides fixed-size int arrays addressed by index, with three backings: a Java int[], a
 * PagedByteBuffer tied to a file path, and a PagedByteBuffer built without one. Both buffer
 * variants store element i as 4 bytes at byte offset i * 4. That offset is widened to long before
 * shifting, so an index like 600,000,000 maps to offset 2,400,000,000 instead of overflowing int.
 * Buffer-backed lists must be closed to release their storage. For the array variant, close
 * inherits the empty default.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.jetbrains.annotations.NotNull;

public interface IntList extends AutoCloseable {
  int limit();
  int get(int index);
  void put(int index, int value);
  void swap(int i, int j);

  @Override
  default void close() {
    // Nothing to do here
  }

  class InMemory implements IntList {
    private final int[] myArray;

    public InMemory(int capacity){
      myArray = new int[capacity];
    }

    @Override
    public int limit() {
      return myArray.length;
    }

    @Override
    public int get(int index) {
      return myArray[index];
    }

    @Override
    public void put(int index, int value) {
      myArray[index] = value;
    }

    @Override
    public void swap(int i, int j) {
      int t = myArray[i];
      myArray[i] = myArray[j];
      myArray[j] = t;
    }
  }

  class FileBuffer implements IntList{
    @NotNull
    private final PagedByteBuffer myBuffer;

    public FileBuffer(int size, @NotNull Path path, StandardOpenOption... options) throws IOException {
      // The byte length is the element count times 4, computed in long so counts above 2^29 don't
      // wrap.
      myBuffer = new PagedByteBuffer((long)size << 2, 4, path, options);
    }

    @Override
    public int limit() {
      // Shifting the byte size right by 2 turns it back into an element count.
      return (int) (myBuffer.getSize() >> 2);
    }

    @Override
    public int get(int index) {
      return myBuffer.getInt((long)index << 2);
    }

    @Override
    public void put(int index, int value) {
      myBuffer.putInt((long)index << 2, value);
    }

    @Override
    public void swap(int i, int j) {
      // Swapping goes through get and put, costing two buffer reads and two writes.
      int t = get(i);
      put(i, get(j));
      put(j, t);
    }

    @Override
    public void close(){myBuffer.close();}
  }

  class OffHeap implements IntList{

    @NotNull
    private final PagedByteBuffer myBuffer;

    /**
     * Uses the same 4-bytes-per-int layout as FileBuffer, but the PagedByteBuffer is given no file
     * path.
     */
    public OffHeap(int size) {
      myBuffer = new PagedByteBuffer((long) size << 2, 4);
    }

    @Override
    public int limit() {
      return (int) (myBuffer.getSize() >> 2);
    }

    @Override
    public int get(int index) {
      return myBuffer.getInt((long) index << 2);
    }

    @Override
    public void put(int index, int value) {
      myBuffer.putInt((long) index << 2, value);
    }

    @Override
    public void swap(int i, int j) {
      int t = get(i);
      put(i, get(j));
      put(j, t);
    }

    @Override
    public void close(){myBuffer.close();}
  }
}
