package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** {@code * as ns} in {@code export * as ns from "m"}. */
public interface ES6NamespaceExport extends ES6ImportExportDeclarationPart, com.intellij.lang.javascript.psi.JSNamedElement {
  /** The modules the namespace stands for. */
  @NotNull Collection<PsiElement> findReferencedElements();
}
