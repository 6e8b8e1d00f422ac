/*
 * Resolves a FreeMarker string literal to a Java enum constant by inferring the enum from context.
 * The enum comes either from the other operand of an equality or inequality comparison, or, when
 * the literal sits in a case directive, from the expression of the enclosing switch. For example,
 * with color typed as an enum Color, the literal in color = "RED" resolves to Color.RED, and
 * completion offers every constant of Color.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.directives.FtlSwitchDirective;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlEnumReference extends PsiReferenceBase<FtlStringLiteral> {

  public FtlEnumReference(FtlStringLiteral literal) {
    super(literal);
  }

  @Nullable
  private FtlType getExpectedType() {
    final PsiElement parent = myElement.getParent();

    // Only equality and inequality count; for any other operator, or when the other operand is
    // missing, the literal falls through to the case check.
    if (parent instanceof FtlBinaryExpression) {
      FtlBinaryExpression binary = (FtlBinaryExpression)parent;
      FtlTokenType op = binary.getOperationSign();
      if (op == FtlElementTypes.EQ || op == FtlElementTypes.NEQ) {
        FtlExpression other = myElement == binary.getLeftOperand() ? binary.getRightOperand() : binary.getLeftOperand();
        if (other != null) {
          return other.getType();
        }
      }
    }

    // The case directive must be a direct child of the switch directive for the switch
    // expression's type to be used.
    if (FtlDirectiveType.isDirective(parent, "case")) {
      final PsiElement grandParent = parent.getParent();
      if (grandParent instanceof FtlSwitchDirective) {
        FtlExpression switchExpression = ((FtlSwitchDirective)grandParent).getSwitchExpression();
        if (switchExpression != null) {
          return switchExpression.getType();
        }
      }
    }

    return null;
  }

  @Nullable
  public PsiClass getEnumClass() {
    // Gives null for anything but a resolvable class type, and any class that is not an enum is
    // rejected as well.
    final PsiClass psiClass = PsiUtil.resolveClassInClassTypeOnly(FtlPsiUtil.extractPsiType(getExpectedType()));
    if (psiClass != null && psiClass.isEnum()) {
      return psiClass;
    }
    return null;
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    final PsiClass enumClass = getEnumClass();
    if (enumClass != null) {
      // The false flag limits the lookup to fields declared in the enum itself, and a match counts
      // only if it is an enum constant rather than an ordinary field.
      final PsiField field = enumClass.findFieldByName(getValue(), false);
      if (field instanceof PsiEnumConstant) {
        return field;
      }
    }
    return null;
  }

  @Override
  @NotNull
  public PsiEnumConstant[] getVariants() {
    List<PsiEnumConstant> variants = new ArrayList<PsiEnumConstant>();
    final PsiClass enumClass = getEnumClass();
    if (enumClass != null) {
      // Plain fields of the enum are skipped so completion lists only its constants; with no enum,
      // the result is an empty array.
      for (PsiField field : enumClass.getFields()) {
        if (field instanceof PsiEnumConstant) {
          variants.add((PsiEnumConstant) field);
        }
      }
    }
    return variants.toArray(new PsiEnumConstant[variants.size()]);
  }
}
