package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * An interpolation, "${expr}", "[=expr]" or the numeric "#{expr; format}".
 */
public class FtlInterpolation extends FtlCompositeElement {
  public FtlInterpolation(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getExpression() {
    return findChildByClass(FtlExpression.class);
  }

  /** True for the numeric form, "#{...}". */
  public boolean isNumeric() {
    return findChildByType(FtlElementTypes.NUM_EL_START) != null;
  }

  /** The format after ";" of the numeric form, or null. */
  @Nullable
  public PsiElement getFormatSpecifier() {
    return findChildByType(FtlElementTypes.FORMAT_LITERAL);
  }
}
