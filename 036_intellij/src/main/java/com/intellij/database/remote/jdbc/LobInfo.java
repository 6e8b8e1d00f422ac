package com.intellij.database.remote.jdbc;

import java.io.File;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;

/** A large object's value as read: its length and at most the set number of its first characters or bytes. */
public abstract class LobInfo<T> implements Serializable {
  /** The whole object's length, in characters or bytes. */
  public final long length;
  /** Its first characters or bytes (all of them unless {@link #isTruncated()}); null where none were read. */
  public final T data;

  protected LobInfo(long length, T data) {
    this.length = length;
    this.data = data;
  }

  protected abstract int dataLength();

  /** Whether less than the whole object was read. */
  public boolean isTruncated() {
    return data == null ? length > 0 : dataLength() < length;
  }

  public static final class ClobInfo extends LobInfo<String> {
    public ClobInfo(long length, String data) {
      super(length, data);
    }

    @Override
    protected int dataLength() {
      return data.length();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof ClobInfo c && c.length == length && java.util.Objects.equals(c.data, data);
    }

    @Override
    public int hashCode() {
      return java.util.Objects.hashCode(data);
    }
  }

  public static final class BlobInfo extends LobInfo<byte[]> {
    public BlobInfo(long length, byte[] data) {
      super(length, data);
    }

    @Override
    protected int dataLength() {
      return data.length;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof BlobInfo b && b.length == length && java.util.Arrays.equals(b.data, data);
    }

    @Override
    public int hashCode() {
      return java.util.Arrays.hashCode(data);
    }
  }

  /** A text file to be stored as a character large object, read in the charset given (the default where null). */
  public static final class FileClobInfo extends LobInfo<String> {
    public final File file;
    public final String charset;

    public FileClobInfo(File file, String charset) {
      super(file.length(), null);
      this.file = file;
      this.charset = charset;
    }

    @Override
    protected int dataLength() {
      return 0;
    }
  }

  /** A file to be stored as a binary large object. */
  public static final class FileBlobInfo extends LobInfo<byte[]> {
    public final File file;

    public FileBlobInfo(File file) {
      super(file.length(), null);
      this.file = file;
    }

    @Override
    protected int dataLength() {
      return 0;
    }
  }

  /** The bytes as they are where they fit in {@code maxLength}, else their first {@code maxLength} bytes. */
  public static Object fromByteArray(byte[] bytes, int maxLength) {
    if (bytes.length <= maxLength) return bytes;
    return new BlobInfo(bytes.length, java.util.Arrays.copyOf(bytes, Math.max(maxLength, 0)));
  }

  /** The text as it is where it fits in {@code maxLength}, else its first {@code maxLength} characters. */
  public static Object fromString(String text, int maxLength) {
    if (text.length() <= maxLength) return text;
    return new ClobInfo(text.length(), text.substring(0, Math.max(maxLength, 0)));
  }

  public static ClobInfo fromClob(Clob clob, int maxLength) throws Exception {
    long length = clob.length();
    int read = (int)Math.min(length, Math.max(maxLength, 0));
    return new ClobInfo(length, read > 0 ? clob.getSubString(1, read) : "");
  }

  public static BlobInfo fromBlob(Blob blob, int maxLength) throws Exception {
    long length = blob.length();
    int read = (int)Math.min(length, Math.max(maxLength, 0));
    return new BlobInfo(length, read > 0 ? blob.getBytes(1, read) : new byte[0]);
  }

  /** Gives back what the driver holds for a large object; a failure to do so is of no consequence. */
  public static void freeLob(Object lob) {
    try {
      if (lob instanceof Clob clob) clob.free();
      else if (lob instanceof Blob blob) blob.free();
      else if (lob instanceof RemoteClob clob) clob.free();
      else if (lob instanceof RemoteBlob blob) blob.free();
    }
    catch (Throwable ignored) {
    }
  }
}
