package com.intellij.lang.typescript.psi;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** Finds the files outside the project that a TypeScript file's {@code /// <reference path="..."/>} comments include. */
public interface TypeScriptReferencePathValidator {
  boolean hasOutOfProjectReferences(@NotNull JSFile file);

  @NotNull Collection<VirtualFile> getOutOfProjectReferences(@NotNull JSFile file);

  /** Reports a reference comment that includes files outside the project, an error where {@code error}. */
  void checkReferences(@NotNull PsiComment comment, @NotNull AnnotationHolder holder, boolean error);
}
