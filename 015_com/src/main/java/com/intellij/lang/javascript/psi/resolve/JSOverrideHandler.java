package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Told of the members of one supertype that a member overrides, with the supertype and its qualified name; false stops the walk. */
public interface JSOverrideHandler {
  boolean process(@NotNull List<? extends JSPsiElementBase> elements, PsiElement scope, @Nullable String className);
}
