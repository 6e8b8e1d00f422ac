/*
 * Wraps a parsed Thymeleaf expression file in the language chosen by the caller.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/** A file of Thymeleaf expressions in one of the expression languages. */
public class ThymeleafPsiFile extends PsiFileBase {
  public ThymeleafPsiFile(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider, language);
  }

  @Override
  public @NotNull FileType getFileType() {
    // The file type is EXPRESSIONS for every file, whichever expression language the constructor
    // was given.
    return ThymeleafExpressionsFileType.EXPRESSIONS;
  }
}
