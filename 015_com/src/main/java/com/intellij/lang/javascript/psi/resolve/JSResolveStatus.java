package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** How a resolved element was reached: the import it came through, the problem that makes it a wrong match, its generics. */
public class JSResolveStatus {
  private final @Nullable PsiElement myImportUsed;
  private final @Nullable String myResolveProblem;
  private final @Nullable JSTypeSubstitutor myTypeSubstitutor;

  public JSResolveStatus(@Nullable PsiElement importUsed, @Nullable String resolveProblem, @Nullable JSTypeSubstitutor typeSubstitutor) {
    myImportUsed = importUsed;
    myResolveProblem = resolveProblem;
    myTypeSubstitutor = typeSubstitutor;
  }

  public @Nullable PsiElement getImportUsed() {
    return myImportUsed;
  }

  /** The message key of the problem, or null for a good match. */
  public @Nullable String getResolveProblem() {
    return myResolveProblem;
  }

  public @Nullable JSTypeSubstitutor getTypeSubstitutor() {
    return myTypeSubstitutor;
  }
}
