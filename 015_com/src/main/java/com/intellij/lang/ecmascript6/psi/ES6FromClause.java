package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** {@code from "module"} of an import or export statement. */
public interface ES6FromClause extends JSElement {
  /** The modules (files, declared modules) the clause's text refers to. */
  @NotNull Collection<PsiElement> resolveReferencedElements();

  /** The module's name as written, with its quotes; null where the clause names none. */
  @Nullable String getReferenceText();
}
