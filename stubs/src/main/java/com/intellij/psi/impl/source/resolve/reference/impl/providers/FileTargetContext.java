// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiFileSystemItem;

/** A folder a new file named by a path may be created in. */
public class FileTargetContext {
  private final PsiFileSystemItem myContext;

  public FileTargetContext(PsiFileSystemItem context) {
    myContext = context;
  }

  public PsiFileSystemItem getFileSystemItem() {
    return myContext;
  }

  /** The item as the one target context. */
  public static java.util.Collection<FileTargetContext> toTargetContexts(PsiFileSystemItem item) {
    return java.util.List.of(new FileTargetContext(item));
  }
}
