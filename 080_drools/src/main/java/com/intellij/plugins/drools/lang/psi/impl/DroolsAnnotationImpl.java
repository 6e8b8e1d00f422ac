/*
 * Parse-tree element for an annotation in Drools rules. It exposes a required identifier and two
 * optional parts, an element-value-pair list and a chunk, each looked up among its direct children
 * on request.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsAnnotation;
import com.intellij.plugins.drools.lang.psi.DroolsChunk;
import com.intellij.plugins.drools.lang.psi.DroolsElementValuePairs;
import com.intellij.plugins.drools.lang.psi.DroolsIdentifier;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsAnnotationImpl extends DroolsPsiCompositeElementImpl implements DroolsAnnotation {
  public DroolsAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DroolsVisitor visitor) {
    visitor.visitAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) {
      accept((DroolsVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public DroolsChunk getChunk() {
    // Returns the first matching direct child, or null when the annotation has no such part, so
    // callers must check.
    return findChildByClass(DroolsChunk.class);
  }

  @Override
  @Nullable
  public DroolsElementValuePairs getElementValuePairs() {
    return findChildByClass(DroolsElementValuePairs.class);
  }

  @Override
  @NotNull
  public DroolsIdentifier getIdentifier() {
    // Unlike the other getters, this one expects the parser to have produced an identifier child.
    return findNotNullChildByClass(DroolsIdentifier.class);
  }
}
