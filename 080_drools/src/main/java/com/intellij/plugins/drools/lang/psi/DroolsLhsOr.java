/*
 * Element for an or-group, a non-null list of and-groups; the parser test finds a pattern's parse
 * error directly under it.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DroolsLhsOr extends PsiElement {
  @NotNull
  List<DroolsLhsAnd> getLhsAndList();
}
