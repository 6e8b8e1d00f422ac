// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl.id;

import com.intellij.util.indexing.ID;

/** The index of the words of files. */
public class IdIndex {
  public static final ID<IdIndexEntry, Integer> NAME = ID.create("IdIndex");
}
