/*
 * Resolves a name or qualified member through a new FtlQualifiedReference made on each
 * getReference call. The reference takes its name, qualifier and text range from this expression's
 * children, and the expression's type is the reference's type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name, "a", or a member of a qualifier, "q.a": it resolves through its {@link FtlQualifiedReference}.
 */
public class FtlReferenceExpression extends AbstractFtlExpression {
  public FtlReferenceExpression(ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public FtlReferenceQualifier getReferenceQualifier() {
    // Only the first child can be the qualifier: in "q.a" it is "q", and a plain "a" has none.
    PsiElement first = getFirstChild();
    return first instanceof FtlReferenceQualifier ? (FtlReferenceQualifier)first : null;
  }

  /** The name: the last identifier. */
  @Nullable
  public PsiElement getNameElement() {
    PsiElement name = null;
    // Scans direct children only and keeps the last identifier; a qualifier's own identifiers sit
    // inside its node and are not seen.
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == FtlElementTypes.IDENTIFIER) name = child.getPsi();
    }
    return name;
  }

  @Override
  public FtlQualifiedReference getReference() {
    return new FtlQualifiedReference(this) {
      @Override
      public String getReferenceName() {
        PsiElement name = getNameElement();
        if (name == null) return null;
        // a special variable, ".now": its name keeps the dot
        PsiElement before = name.getPrevSibling();
        // The dot counts only when there is no qualifier: in "q.a" the dot before "a" separates it
        // from "q", while ".now" gives ".now".
        boolean special = getReferenceQualifier() == null && before != null && before.getNode().getElementType() == FtlElementTypes.DOT;
        return special ? "." + name.getText() : name.getText();
      }

      @Override
      public FtlReferenceQualifier getReferenceQualifier() {
        return FtlReferenceExpression.this.getReferenceQualifier();
      }

      @NotNull
      @Override
      public TextRange getRangeInElement() {
        PsiElement name = getNameElement();
        // Covers only the name, relative to this element: for "q.abc" starting at offset 100, the
        // name at 102..105 gives range 2..5; with no name, the whole text.
        return name == null ? new TextRange(0, getTextLength()) : name.getTextRange().shiftRight(-getTextRange().getStartOffset());
      }

      /** The name takes the new name; "x_index" and "x_has_next" are named by their loop variable, and are not renamed alone. */
      @Override
      protected PsiElement doHandleElementRename(String newName) throws IncorrectOperationException {
        PsiElement name = getNameElement();
        if (name == null || resolve() instanceof FtlLoopVariable variable && !variable.getSuffix().isEmpty()) throw new IncorrectOperationException("Cannot rename " + getText());
        // The identifier leaf is swapped in place, so the qualifier and the rest of the expression
        // stay.
        getNode().replaceChild(name.getNode(), new LeafPsiElement(FtlElementTypes.IDENTIFIER, newName));
        return FtlReferenceExpression.this;
      }
    };
  }

  @Override
  public FtlType getType() {
    return getReference().getType();
  }
}
