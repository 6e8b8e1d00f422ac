package com.intellij.sql.dataFlow.instructions;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** An instruction made for an element of the code (its source). */
public interface SqlInstructionWithSource {
  @Nullable PsiElement getSource();
}
