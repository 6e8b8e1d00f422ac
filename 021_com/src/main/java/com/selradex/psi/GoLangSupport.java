package com.selradex.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;

import java.util.Set;

/** Tells the Go plug-in which files may refer to Go code. */
public interface GoLangSupport {
  default boolean mayHaveReferencesToGo(PsiFile psiFile) {
    return false;
  }

  default Set<FileType> getFileTypesWithReferencesToGo() {
    return java.util.Collections.emptySet();
  }
}
