/*
 * Tells the Go language support which files may refer to Go code. A file qualifies when any of its
 * view-provider languages is Go template. The file-type set has exactly two entries, the Go
 * template type and the standard HTML type.
 */
package com.selradex.template;

import com.selradex.psi.GoLangSupport;
import com.selradex.template.file.GoTemplateFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTemplateGoLangSupport implements GoLangSupport {
  // Holder so the set is only built on first use
  private interface Lazy {
    Set<FileType> fileTypesWithGoReferences = ContainerUtil.newHashSet(GoTemplateFileType.INSTANCE,
                                                                      FileTypeManager.getInstance().getStdFileType("HTML"));
  }

  @Override
  public boolean mayHaveReferencesToGo(@Nullable PsiFile psiFile) {
    // A null file is answered false, and mixed-language files count if Go template is one of their
    // languages.
    return psiFile != null && psiFile.getViewProvider().getLanguages().contains(GoTemplateLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public Set<FileType> getFileTypesWithReferencesToGo() {
    return Lazy.fileTypesWithGoReferences;
  }
}
