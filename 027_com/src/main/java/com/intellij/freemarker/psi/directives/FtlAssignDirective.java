package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlAssignmentNamespace;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.Nullable;

/**
 * "#assign", "#global" or "#local": each of its name-value pairs declares a variable (a lone name captures the body).
 */
public class FtlAssignDirective extends FtlDirective {
  public FtlAssignDirective(ASTNode node) {
    super(node);
  }

  /** The kind of assignment, by the directive's name. */
  public FtlAssignmentType getType() {
    String name = getDirectiveName();
    return "global".equals(name) ? FtlAssignmentType.GLOBAL : "local".equals(name) ? FtlAssignmentType.LOCAL : FtlAssignmentType.ASSIGN;
  }

  /** Only the capture form, a lone name with no value ("&lt;#assign x&gt;...&lt;/#assign&gt;"), takes an end tag. */
  @Override
  public boolean needsClosing() {
    FtlNameValuePair[] pairs = findChildrenByClass(FtlNameValuePair.class);
    return pairs.length == 1 && pairs[0].getOperationToken() == null && super.needsClosing();
  }

  /** The namespace of "in ns", or null. */
  @Nullable
  public FtlExpression getNamespaceExpression() {
    FtlAssignmentNamespace namespace = findChildByClass(FtlAssignmentNamespace.class);
    if (namespace == null) return null;
    for (PsiElement child = namespace.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof FtlExpression) return (FtlExpression)child;
    }
    return null;
  }

  /** The variable the pair declares. */
  public FtlAssignmentDeclaration getDeclarationFor(FtlNameValuePair pair) {
    return new FtlAssignmentDeclaration(this, pair);
  }

  /**
   * Outside code sees the variables this directive declares, where assignments count (a "#local" counts in its
   * macro's body too) and the walk takes this kind.
   */
  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    if (lastParent != null || !honorAssigns && getType() != FtlAssignmentType.LOCAL || getNamespaceExpression() != null || !FtlAssignmentType.isAssignmentAllowed(state, getType())) {
      return true;
    }
    for (FtlNameValuePair pair : findChildrenByClass(FtlNameValuePair.class)) {
      if (pair.getNameElement() != null && !processor.execute(getDeclarationFor(pair), state)) return false;
    }
    return true;
  }
}
