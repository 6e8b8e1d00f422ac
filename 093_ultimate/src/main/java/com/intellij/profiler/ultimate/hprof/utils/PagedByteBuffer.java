/*
 * Presents a long-addressed byte region, either memory-mapped from a file or allocated as direct
 * memory, as ByteBuffer pages of at most Integer.MAX_VALUE bytes, rounded down to a whole number
 * of records. The constructors size and create the pages, then wrap them in a Page: SingePage when
 * one page suffices, MultiplePage otherwise. Every public accessor simply delegates to that Page.
 * MultiplePage turns an absolute position into a page index and in-page offset. Because pages are
 * record-aligned, a value lying within one record never straddles two pages, while bulk get may
 * cross them.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.ByteBufferUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public final class PagedByteBuffer {
  private static final Logger LOG = Logger.getInstance(PagedByteBuffer.class);

  private Path myPath = null;
  private final Page myPage;
  private final long mySize;
  private final int myRecordSize;

  public PagedByteBuffer(long size, int recordSize, Path path, StandardOpenOption ... options) throws IOException {
    mySize = size;
    myRecordSize = recordSize;
    myPath = path;
    // Page size is the total size capped at Integer.MAX_VALUE, then rounded down to a multiple of
    // recordSize. For example, size 5,000,000,000 with recordSize 12 gives 2,147,483,640 bytes per
    // page, then 3 pages below, the last holding 705,032,720 bytes.
    int bufferSize = (int)Math.min(mySize, Integer.MAX_VALUE) / recordSize * recordSize;
    // With size 0 this computes 0/0, which is NaN and casts to 0, so no pages are created and
    // MultiplePage is used with page size 0.
    int pagesCount = (int)Math.ceil(mySize * 1d / bufferSize);
    ByteBuffer[] pages = new ByteBuffer[pagesCount];
    // Mapping is read-only only when READ is the sole option; any other set maps read-write, and
    // an empty set opens the channel with BBUtils.READ_WRITE.
    boolean readOnly = options.length == 1 && options[0] == StandardOpenOption.READ;
    // Closing the channel at the end of the try does not invalidate the mappings already created
    // from it.
    try (FileChannel channel = FileChannel.open(path, options.length == 0 ? BBUtils.READ_WRITE : options)) {
      FileChannel.MapMode mode = readOnly ? FileChannel.MapMode.READ_ONLY : FileChannel.MapMode.READ_WRITE;
      for (int i = 0; i < pagesCount; ++i) {
        // The long casts keep the page offset from overflowing int arithmetic; the last page gets
        // only the leftover bytes.
        pages[i] = channel.map(mode, (long) i * bufferSize, Math.min(bufferSize, mySize - bufferSize * (long) i));
      }
    }
    myPage = pages.length == 1 ? new SingePage(pages[0]) : new MultiplePage(pages, bufferSize);
  }

  public PagedByteBuffer(long size, int recordSize) {
    mySize = size;
    myRecordSize = recordSize;
    int bufferSize = (int)Math.min(mySize, Integer.MAX_VALUE) / recordSize * recordSize;
    int pagesCount = (int)Math.ceil(mySize * 1d / bufferSize);
    ByteBuffer[] pages = new ByteBuffer[pagesCount];
    for (int i = 0; i < pagesCount; ++i) {
      // Same paging as the file-backed constructor, but each page is a zero-filled off-heap direct
      // buffer.
      pages[i] = ByteBuffer.allocateDirect((int)Math.min(bufferSize, mySize - bufferSize * (long) i));
    }
    myPage = pages.length == 1 ? new SingePage(pages[0]) : new MultiplePage(pages, bufferSize);
  }

  @TestOnly
  public PagedByteBuffer(int recordSize, ByteBuffer @NotNull [] pages) {
    // Page size is taken as the largest page limit, so addressing assumes every page but possibly
    // the last has that limit; the total size is the sum of all limits.
    myPage = new MultiplePage(pages, Arrays.stream(pages).mapToInt(Buffer::limit).max().orElse(0));
    myRecordSize = recordSize;
    mySize = Arrays.stream(pages).mapToLong(Buffer::limit).sum();
  }

  public void get(long position, byte[] bytes) {
    myPage.get(position, bytes);
  }

  public int getInt(long position) {
    return myPage.getInt(position);
  }

  public void putInt(long position, int value) {
    myPage.putInt(position, value);
  }

  public long getLong(long position) {
    return myPage.getLong(position);
  }

  public void putLong(long position, long value) {
    myPage.putLong(position, value);
  }

  public long getSize() {
    return mySize;
  }

  public void close() {
    // Failures while releasing pages are logged rather than thrown.
    try {
      myPage.close();
    } catch (Exception e) {
      LOG.error("Cannot close byte buffer for file '" + myPath.toString() + "'", e);
    }
  }

  /**
   * Addressing strategy chosen at construction; positions are absolute byte offsets from the start
   * of the whole region.
   */
  private interface Page extends AutoCloseable {
    void get(long position, byte[] bytes);
    int getInt(long position);
    void putInt(long position, int value);
    long getLong(long position);
    void putLong(long position, long value);
  }

  private static final class SingePage implements Page {
    private final ByteBuffer myBuffer;

    private SingePage(ByteBuffer buffer) {
      myBuffer = buffer;
    }

    @Override
    public void get(long position, byte[] bytes) {
      // Bulk get reads relative to the buffer's position, so the position must be moved first and
      // stays changed afterwards; the int and long accessors index absolutely and leave it alone.
      myBuffer.position((int)position);
      myBuffer.get(bytes);
    }

    @Override
    public int getInt(long position) {
      return myBuffer.getInt((int)position);
    }

    @Override
    public void putInt(long position, int value) {
      myBuffer.putInt((int) position, value);
    }

    @Override
    public long getLong(long position) {
      return myBuffer.getLong((int)position);
    }

    @Override
    public void putLong(long position, long value) {
      myBuffer.putLong((int)position, value);
    }

    @Override
    public void close() {
      ByteBufferUtil.cleanBuffer(myBuffer);
    }
  }

  private static final class MultiplePage implements Page {
    private final ByteBuffer[] myPages;

    private final int myBufferSize;

    private MultiplePage(ByteBuffer[] pages, int bufferSize) {
      myPages = pages;
      myBufferSize = bufferSize;
    }

    @Override
    public void get(long position, byte[] bytes) {
      // A zero page size means an empty region; returning here also avoids dividing by zero.
      if (myBufferSize == 0) return;
      // With page size 100, position 250 gives page 2 at offset 50; the long cast keeps page times
      // size from overflowing.
      int bufferNumber = (int)(position / myBufferSize);
      int bufferPosition = (int)(position - bufferNumber * (long) myBufferSize);
      myPages[bufferNumber].position(bufferPosition);

      // the requested range may span several consecutive pages
      int toGetCounter = bytes.length;
      int offset = 0;
      while (toGetCounter > 0) {
        // Running past the last page with bytes still wanted reports underflow, as reading past a
        // single buffer's limit would.
        if (bufferNumber >= myPages.length) throw new BufferUnderflowException();
        // Each pass takes what is left in the current page: reading 10 bytes at position 95 with
        // page size 100 takes 5 from page 0, rewinds page 1 to 0 and takes the other 5.
        int toReadInCurrentBuffer = Math.min(toGetCounter, myPages[bufferNumber].remaining());
        myPages[bufferNumber].get(bytes, offset, toReadInCurrentBuffer);
        offset += toReadInCurrentBuffer;
        toGetCounter -= toReadInCurrentBuffer;
        ++bufferNumber;
        if (bufferNumber < myPages.length) myPages[bufferNumber].position(0);
      }
    }

    @Override
    public int getInt(long position) {
      int bufferNumber = (int)(position / myBufferSize);
      int bufferPosition = (int)(position - bufferNumber * (long) myBufferSize);
      // Absolute getInt needs all four bytes inside one page; record-aligned positions keep them
      // there.
      return myPages[bufferNumber].getInt(bufferPosition);
    }

    @Override
    public void putInt(long position, int value) {
      int bufferNumber = (int)(position / myBufferSize);
      int bufferPosition = (int)(position - bufferNumber * (long) myBufferSize);
      myPages[bufferNumber].putInt(bufferPosition, value);
    }

    @Override
    public long getLong(long position) {
      int bufferNumber = (int)(position / myBufferSize);
      int bufferPosition = (int)(position - bufferNumber * (long) myBufferSize);
      return myPages[bufferNumber].getLong(bufferPosition);
    }

    @Override
    public void putLong(long position, long value) {
      int bufferNumber = (int)(position / myBufferSize);
      int bufferPosition = (int)(position - bufferNumber * (long) myBufferSize);
      myPages[bufferNumber].putLong(bufferPosition, value);
    }

    @Override
    public void close() {
      // Every page is passed to ByteBufferUtil.cleanBuffer, mapped and direct alike.
      for (ByteBuffer page : myPages) {
        ByteBufferUtil.cleanBuffer(page);
      }
    }
  }

  public int getRecordSize() {
    return myRecordSize;
  }
}
