package com.intellij.freemarker.psi;

import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.FtlBuiltIns;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A built-in, "q?name": its type comes from the built-in's descriptor for the qualifier.
 */
public class FtlBuiltIn extends AbstractFtlExpression {
  public FtlBuiltIn(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getQualifier() {
    return getExpression(0);
  }

  @Override
  @Nullable
  public FtlReferenceQualifier getReferenceQualifier() {
    FtlExpression qualifier = getQualifier();
    return qualifier instanceof FtlReferenceQualifier ? (FtlReferenceQualifier)qualifier : null;
  }

  @Nullable
  public FtlType getQualifierType() {
    FtlExpression qualifier = getQualifier();
    return qualifier == null ? null : qualifier.getType();
  }

  /** The built-in's name, the identifier after "?". */
  @Nullable
  public String getBuiltInName() {
    PsiElement name = findChildByType(FtlElementTypes.IDENTIFIER);
    return name == null ? null : name.getText();
  }

  /**
   * The first built-in of this name that takes the qualifier, or null. Where several take it (a qualifier of unknown type),
   * the first that allows the member that follows: one its type has ("currency" in "x?string.currency"), or, after a
   * string index ("x?string['0.00']"), any key of a hash.
   */
  @Nullable
  public FtlBuiltInDescriptor getBuiltInDescriptor() {
    String name = getBuiltInName();
    if (name == null) return null;
    List<FtlBuiltInDescriptor> descriptors = FtlBuiltIns.getBuiltIns(getQualifier(), name);
    PsiElement parent = getParent();
    FtlQualifiedReference reference =
      parent instanceof FtlReferenceExpression && ((FtlReferenceExpression)parent).getReferenceQualifier() == this ? ((FtlReferenceExpression)parent).getReference()
      : parent instanceof FtlIndexExpression && ((FtlIndexExpression)parent).getReferenceQualifier() == this ? ((FtlIndexExpression)parent).getQualifiedReference()
      : null;
    String member = reference == null ? null : reference.getReferenceName();
    if (descriptors.size() > 1 && member != null) {
      for (FtlBuiltInDescriptor descriptor : descriptors) {
        FtlType type = descriptor.getType(this);
        if (type != null && (parent instanceof FtlIndexExpression ? FtlBuiltInDescriptor.HashBuiltIn.isHash(type) : !type.processDeclarations(
          (element, state) -> !(element instanceof PsiNamedElement && member.equals(((PsiNamedElement)element).getName())), this, ResolveState.initial()))) {
          return descriptor;
        }
      }
    }
    return descriptors.isEmpty() ? null : descriptors.get(0);
  }

  @Override
  public FtlType getType() {
    FtlBuiltInDescriptor descriptor = getBuiltInDescriptor();
    return descriptor == null ? null : descriptor.getType(this);
  }

  /** "eval", whose result has no known type. */
  public boolean isEval() {
    return "eval".equals(getBuiltInName());
  }

  /** The callable forms of the built-in's type. */
  public FtlCallableType[] getCallableCandidates() {
    return FtlPsiUtil.getAllTypeComponents(getType(), FtlCallableType.class).toArray(FtlCallableType.EMPTY_ARRAY);
  }

  /** True where the built-in's type is only callable: it must be called. */
  public boolean isCallableOnly() {
    FtlType type = getType();
    return type != null && FtlPsiUtil.getAllTypeComponents(type, FtlType.class).size() == getCallableCandidates().length;
  }
}
