package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * A directive ("&lt;#name ...&gt;"); its node type is the directive's {@link FtlDirectiveType}.
 */
public class FtlDirective extends FtlXmlTag {
  public FtlDirective(ASTNode node) {
    super(node);
  }

  /** The directive's name as registered ("elseIf" also for "elseif"). */
  @NonNls
  public String getDirectiveName() {
    IElementType type = getNode().getElementType();
    return type instanceof FtlDirectiveType ? ((FtlDirectiveType)type).getDirectiveName() : null;
  }

  @Override
  public String getDirectiveTagName() {
    return getDirectiveName();
  }

  /** The directive token after the start ("&lt;#"). */
  @Override
  @Nullable
  public PsiElement getStartTagNameElement() {
    PsiElement first = getFirstChild();
    return first == null ? null : first.getNextSibling();
  }

  @Override
  public boolean needsClosing() {
    IElementType type = getNode().getElementType();
    return type instanceof FtlDirectiveType && ((FtlDirectiveType)type).isExpectsClosing() && super.needsClosing();
  }

}
