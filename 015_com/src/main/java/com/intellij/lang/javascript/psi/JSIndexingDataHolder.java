package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import org.jetbrains.annotations.Nullable;

/** An element whose indexing data is worked out from its code when the index is built. */
public interface JSIndexingDataHolder extends JSElement {
  @Nullable JSElementIndexingData calculateIndexingData();

  /** The data the index keeps of it. */
  default @Nullable JSElementIndexingData getIndexingData() {
    return calculateIndexingData();
  }
}
