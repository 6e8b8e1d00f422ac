package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSDocElementType;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;

/** A tag's value in a documentation comment, the type in braces ({@code {number}}): a leaf of the comment's tree. */
public class JSDocTagValueImpl extends LeafPsiElement implements JSDocTagValue {
  public JSDocTagValueImpl(IElementType type, CharSequence text) {
    super(type, text);
  }

  /** The token type of tag values, whose leaves are tag values. */
  public static class TokenType extends JSDocElementType implements ILeafElementType {
    public TokenType(String debugName) {
      super(debugName);
    }

    @Override
    public ASTNode createLeafNode(CharSequence leafText) {
      return new JSDocTagValueImpl(this, leafText);
    }
  }
}
