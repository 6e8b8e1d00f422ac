// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/** Which file ids an index lookup may return. */
public abstract class IdFilter {
  public abstract boolean containsFileId(int id);
}
