// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

/** A file's state against its version control base. */
public final class FileStatus {
  public static final FileStatus NOT_CHANGED = new FileStatus("NOT_CHANGED");
  public static final FileStatus MODIFIED = new FileStatus("MODIFIED");
  public static final FileStatus ADDED = new FileStatus("ADDED");
  public static final FileStatus DELETED = new FileStatus("DELETED");
  public static final FileStatus UNKNOWN = new FileStatus("UNKNOWN");
  public static final FileStatus MERGED_WITH_CONFLICTS = new FileStatus("MERGED_WITH_CONFLICTS");
  public static final FileStatus MERGED_WITH_PROPERTY_CONFLICTS = new FileStatus("MERGED_WITH_PROPERTY_CONFLICTS");

  private final String myId;

  private FileStatus(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  @Override
  public String toString() {
    return myId;
  }

  public java.awt.Color getColor() {
    return null;
  }
}
