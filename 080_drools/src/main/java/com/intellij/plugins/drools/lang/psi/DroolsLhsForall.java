/*
 * Element for a forall condition, exposing its pattern bindings as a non-null list.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DroolsLhsForall extends PsiElement {
  @NotNull
  List<DroolsLhsPatternBind> getLhsPatternBindList();
}
