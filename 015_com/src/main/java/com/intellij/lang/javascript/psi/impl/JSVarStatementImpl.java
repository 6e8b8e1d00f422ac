/*
 * Wraps a var, let or const statement's node: it reads the declared variables, modifiers and
 * keyword from direct children, and edits the tree around itself through JSChangeUtil, by
 * inserting siblings into the parent or by replacing the whole statement.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A var, let or const statement over its node: its keyword and the variables it declares.
 */
public class JSVarStatementImpl extends JSElementImpl implements JSVarStatement {
  public JSVarStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSVariable @NotNull [] getDeclarations() {
    // PsiTreeUtil.getChildrenOfType returns null when no child matches, so an empty array is
    // substituted to keep the non-null contract; only direct variable children count, in source
    // order.
    JSVariable[] variables = PsiTreeUtil.getChildrenOfType(this, JSVariable.class);
    return variables != null ? variables : new JSVariable[0];
  }

  /** The modifiers written before the keyword ({@code export}, {@code declare}) or before a class's fields. */
  @Override
  public @Nullable com.intellij.lang.javascript.psi.ecmal4.JSAttributeList getAttributeList() {
    return PsiTreeUtil.getChildOfType(this, com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.class);
  }

  @Override
  public @Nullable VarKeyword getVarKeyword() {
    // Checks const, then let, then var, among direct children only; the first one found wins, and
    // null means none of the three keywords is a child of this node.
    ASTNode node = getNode();
    if (node.findChildByType(JSTokenTypes.CONST_KEYWORD) != null) return VarKeyword.CONST;
    if (node.findChildByType(JSTokenTypes.LET_KEYWORD) != null) return VarKeyword.LET;
    if (node.findChildByType(JSTokenTypes.VAR_KEYWORD) != null) return VarKeyword.VAR;
    return null;
  }

  @Override
  public JSStatement addStatementBefore(JSStatement toAdd) {
    // Inserts toAdd into the parent, using this statement as the anchor, and casts the inserted
    // element back to a statement.
    return (JSStatement)JSChangeUtil.doAddBefore(getParent(), toAdd, this);
  }

  @Override
  public JSStatement addStatementAfter(JSStatement toAdd) {
    // Same as the method above, but places the new statement after this one.
    return (JSStatement)JSChangeUtil.doAddAfter(getParent(), toAdd, this);
  }

  @Override
  public JSStatement replace(JSStatement with) {
    // Returns what JSChangeUtil.replaceStatement gives back for the swap.
    return JSChangeUtil.replaceStatement(this, with);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor gets visitJSVarStatement; any other visitor falls back to visitElement.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSVarStatement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
