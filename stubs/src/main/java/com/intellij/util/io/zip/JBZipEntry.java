// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io.zip;

/** An entry of a {@link JBZipFile}: its name, comment, time and data. */
public class JBZipEntry {
  private final String myName;
  private final JBZipFile myFile;
  private String myComment;
  private long myTime = -1;
  private byte[] myData;

  JBZipEntry(String name, JBZipFile file) {
    myName = name;
    myFile = file;
  }

  public String getName() {
    return myName;
  }

  public boolean isDirectory() {
    return myName.endsWith("/");
  }

  public String getComment() {
    return myComment;
  }

  public void setComment(String comment) {
    if (comment != null && comment.length() > 0xFFFF) throw new IllegalArgumentException("Comment too long");
    myComment = comment;
  }

  public void setData(byte[] data, long time) {
    myData = data;
    myTime = time;
  }

  public byte[] getData() {
    return myData;
  }

  public long getTime() {
    return myTime;
  }

  public long getSize() {
    return myData == null ? -1 : myData.length;
  }

  public void erase() {
    myFile.myEntries.remove(myName);
  }
}
