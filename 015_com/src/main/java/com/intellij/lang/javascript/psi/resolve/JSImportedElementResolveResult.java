package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A name resolved through an import: the qualified name it stands for, the element found and the import used. */
public class JSImportedElementResolveResult {
  public final @NotNull String qualifiedName;
  public final @Nullable PsiElement resolvedElement;
  public final @Nullable JSImportStatement importStatement;

  public JSImportedElementResolveResult(@NotNull String qualifiedName) {
    this(qualifiedName, null, null);
  }

  public JSImportedElementResolveResult(@NotNull String qualifiedName, @Nullable PsiElement resolvedElement,
                                        @Nullable JSImportStatement importStatement) {
    this.qualifiedName = qualifiedName;
    this.resolvedElement = resolvedElement;
    this.importStatement = importStatement;
  }
}
