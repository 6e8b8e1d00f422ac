package com.intellij.lang.javascript.index;

import com.intellij.util.indexing.ID;

/** The index of single values that frameworks' indexing handlers keep per file under a key of their own (as RequireJS's data-main). */
public final class JSCustomSingleEntriesIndex {
  public static final ID<String, String> INDEX_ID = ID.create("js.custom.single.entries");

  private JSCustomSingleEntriesIndex() {
  }
}
