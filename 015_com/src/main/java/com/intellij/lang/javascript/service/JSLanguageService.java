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

  /** Whether the service takes the file. */
  default boolean isAcceptable(@NotNull VirtualFile file) {
    return getAcceptableFilesFilter().value(file);
  }

  /** Tells the service that the file was opened in an editor. */
  default void openEditor(@NotNull VirtualFile file) {
  }

  /** Tells the service that the file's last editor was closed. */
  default void closeLastEditor(@NotNull VirtualFile file) {
  }

  /** The service's fixes of one of its errors. */
  default @NotNull java.util.Collection<? extends com.intellij.codeInsight.intention.IntentionAction> getServiceFixes(
    @NotNull PsiFile file, @Nullable com.intellij.psi.PsiElement context, @NotNull JSAnnotationError error) {
    return List.of();
  }
}
