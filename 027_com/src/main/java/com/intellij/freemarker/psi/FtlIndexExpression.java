package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.Nullable;

/**
 * "q[i]": an item of a sequence, or, where the index is a string, the member of that name.
 */
public class FtlIndexExpression extends AbstractFtlExpression {
  public FtlIndexExpression(ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public FtlReferenceQualifier getReferenceQualifier() {
    FtlExpression qualifier = getExpression(0);
    return qualifier instanceof FtlReferenceQualifier ? (FtlReferenceQualifier)qualifier : null;
  }

  /** The member reference of a string index ("q['a']"), or null. */
  @Nullable
  public FtlQualifiedReference getQualifiedReference() {
    FtlExpression index = getExpression(1);
    if (index == null) return null;
    for (PsiReference reference : index.getReferences()) {
      if (reference instanceof FtlQualifiedReference) return (FtlQualifiedReference)reference;
    }
    return null;
  }

  @Override
  public FtlType getType() {
    FtlQualifiedReference reference = getQualifiedReference();
    return reference != null ? reference.getType() : FtlListDirective.getComponentType(getExpressionType(0));
  }
}
