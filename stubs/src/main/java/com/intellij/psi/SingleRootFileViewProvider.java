// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

/** A file view with the file of one language. */
public class SingleRootFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider {
  public SingleRootFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean eventSystemEnabled) {
    super(manager, virtualFile, eventSystemEnabled);
  }

  /** The stand-in has no size limit: every file is parsed. */
  public static void doNotCheckFileSizeLimit(VirtualFile file) {
  }

  public static boolean isTooLargeForContentLoading(VirtualFile file) {
    return false;
  }

  public static boolean isTooLargeForIntelligence(VirtualFile file) {
    return false;
  }
}
