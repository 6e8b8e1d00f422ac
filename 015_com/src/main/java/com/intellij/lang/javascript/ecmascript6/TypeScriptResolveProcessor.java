package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the TypeScript declarations of a name seen from a place of a file into a {@link ResolveResultSink}; a
 * place outside the file (a place in another file's copy) is seen from the file.
 */
public class TypeScriptResolveProcessor extends SinkResolveProcessor<ResolveResultSink> {
  public TypeScriptResolveProcessor(@NotNull String name, @Nullable PsiFile containingFile, @Nullable PsiElement place) {
    super(name, context(containingFile, place), new ResolveResultSink(context(containingFile, place), name));
  }

  @Nullable
  private static PsiElement context(@Nullable PsiFile containingFile, @Nullable PsiElement place) {
    if (place == null) return containingFile;
    if (containingFile != null && place.getContainingFile() != containingFile) return containingFile;
    return place;
  }
}
