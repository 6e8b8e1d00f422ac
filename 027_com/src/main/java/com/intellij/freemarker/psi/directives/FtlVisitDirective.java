package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * "#visit node using ns" or "#recurse node using ns".
 */
public class FtlVisitDirective extends FtlDirective {
  public FtlVisitDirective(ASTNode node) {
    super(node);
  }

  /** The node expression, the one before "using" (none in a bare "#recurse"). */
  @Nullable
  public FtlExpression getNodeExpression() {
    FtlExpression first = findChildByClass(FtlExpression.class);
    PsiElement using = findChildByType(FtlElementTypes.USING);
    return first == null || using != null && first.getTextRange().getStartOffset() > using.getTextRange().getStartOffset() ? null : first;
  }

  /** The namespace expression after "using", or null. */
  @Nullable
  public FtlExpression getNamespaceExpression() {
    PsiElement using = findChildByType(FtlElementTypes.USING);
    for (PsiElement child = using == null ? null : using.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child instanceof FtlExpression) return (FtlExpression)child;
    }
    return null;
  }
}
