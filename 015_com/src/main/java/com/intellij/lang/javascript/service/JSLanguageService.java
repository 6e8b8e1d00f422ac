package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A language service that checks files in an outside process and reports their errors. */
public interface JSLanguageService {
  boolean canHighlight(@NotNull PsiFile file);

  @NotNull Condition<VirtualFile> getAcceptableFilesFilter();

  /** The file's errors once the service has checked it, or null where it checks nothing now. */
  @Nullable CompletableFuture<List<JSAnnotationError>> highlight(@NotNull PsiFile file, @Nullable JSFileHighlightingInfo info);
}
