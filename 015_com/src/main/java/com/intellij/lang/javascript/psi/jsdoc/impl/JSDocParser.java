package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.psi.tree.IElementType;

/** Makes a documentation comment's tree: a tag node from each tag's name up to the next tag or the closing mark. */
public class JSDocParser implements PsiParser {
  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker comment = builder.mark();
    PsiBuilder.Marker tag = null;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (tag != null && (type == JSDocTokenTypes.DOC_TAG_NAME || type == JSDocTokenTypes.DOC_COMMENT_END)) {
        tag.done(JSDocTokenTypes.DOC_TAG);
        tag = null;
      }
      if (type == JSDocTokenTypes.DOC_TAG_NAME) tag = builder.mark();
      builder.advanceLexer();
    }
    if (tag != null) tag.done(JSDocTokenTypes.DOC_TAG);
    comment.done(root);
    return builder.getTreeBuilt();
  }
}
