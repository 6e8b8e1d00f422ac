// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiFileSystemItem;

/** A processor of files and folders that may pass over some by name and kind before it sees them. */
public interface PsiFileSystemItemProcessor extends PsiElementProcessor<PsiFileSystemItem> {
  default boolean acceptItem(String name, boolean isDirectory) {
    return true;
  }
}
