package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** A statement that may name a label: {@code break label;}, {@code continue label;}. */
public interface JSStatementWithLabelReference extends JSStatement {
  /** The label's name token, null where none is written. */
  default @Nullable PsiElement getLabelIdentifier() {
    ASTNode label = getNode().findChildByType(JSTokenTypes.IDENTIFIER);
    return label == null ? null : label.getPsi();
  }
}
