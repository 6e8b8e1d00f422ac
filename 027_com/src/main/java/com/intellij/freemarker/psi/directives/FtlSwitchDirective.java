package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.Nullable;

/**
 * "#switch value": its "#case" branches compare with the value.
 */
public class FtlSwitchDirective extends FtlDirective {
  public FtlSwitchDirective(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getSwitchExpression() {
    return findChildByClass(FtlExpression.class);
  }
}
