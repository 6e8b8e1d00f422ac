// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named value kept for a file, apart from its content; the stand-in keeps it in memory for the session. */
public class FileAttribute {
  private static final Map<String, byte[]> ourValues = new ConcurrentHashMap<>();
  private final String myId;
  private final int myVersion;
  private final boolean myFixedSize;

  public FileAttribute(String id, int version, boolean fixedSize) {
    myId = id;
    myVersion = version;
    myFixedSize = fixedSize;
  }

  public FileAttribute(String id) {
    this(id, 0, false);
  }

  public String getId() {
    return myId;
  }

  private String key(VirtualFile file) {
    return myId + "#" + myVersion + "@" + file.getPath();
  }

  /** The value written last for the file, or null when none was. */
  public DataInputStream readAttribute(VirtualFile file) {
    byte[] bytes = ourValues.get(key(file));
    return bytes == null ? null : new DataInputStream(new ByteArrayInputStream(bytes));
  }

  /** The value is kept for the file when the stream is closed. */
  public DataOutputStream writeAttribute(VirtualFile file) {
    String key = key(file);
    return new DataOutputStream(new ByteArrayOutputStream() {
      @Override
      public void close() {
        ourValues.put(key, toByteArray());
      }
    });
  }
}
