/*
 * PSI view of a module spec: a required identifier, an optional module version, and references
 * typed as file references.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoModuleSpec extends PsiElement {

  @NotNull
  PsiElement getIdentifier();

  @Nullable
  PsiElement getModuleVersion();

  @Override
  FileReference @NotNull [] getReferences();
}
