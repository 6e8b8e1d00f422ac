/*
 * Code-model view of an annotation: its name, plus a raw argument chunk or element-value pairs,
 * either of which may be absent.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DroolsAnnotation extends PsiElement {
  @Nullable
  DroolsChunk getChunk();

  @Nullable
  DroolsElementValuePairs getElementValuePairs();

  @NotNull
  DroolsIdentifier getIdentifier();
}
