// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class PsiSearchHelper {
  private static final PsiSearchHelper instance = new PsiSearchHelper();

  public static PsiSearchHelper getInstance(Project project) {
    return instance;
  }

  public boolean processElementsWithWord(TextOccurenceProcessor processor, SearchScope searchScope, String text, short searchContext,
                                         boolean caseSensitively) {
    return true;
  }

  /** The files that may hold the text; the stand-in has no word index and offers none. */
  public boolean processCandidateFilesForText(GlobalSearchScope scope, short searchContext, boolean caseSensitively, String text,
                                              com.intellij.util.Processor<? super com.intellij.openapi.vfs.VirtualFile> processor) {
    return true;
  }
}
