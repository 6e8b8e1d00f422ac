package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** A name an import or export statement binds directly ({@code import a from "m"}, {@code export a from "m"}). */
public interface ES6ImportedExportedDefaultBinding extends ES6ImportExportDeclarationPart, JSNamedElement {
  /** The elements of the module the binding stands for. */
  @NotNull Collection<PsiElement> findReferencedElements();
}
