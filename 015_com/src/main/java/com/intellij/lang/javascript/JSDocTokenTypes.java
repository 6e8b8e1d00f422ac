package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/** The tokens of a documentation comment: its marks, spaces and text, its tags ({@code @param}), their values and name paths. */
public interface JSDocTokenTypes {
  IElementType DOC_COMMENT_START = new JSDocElementType("DOC_COMMENT_START");
  IElementType DOC_COMMENT_END = new JSDocElementType("DOC_COMMENT_END");
  IElementType DOC_COMMENT_LEADING_ASTERISK = new JSDocElementType("DOC_COMMENT_LEADING_ASTERISK");
  IElementType DOC_SPACE = new JSDocElementType("DOC_SPACE");
  IElementType DOC_COMMENT_DATA = new JSDocElementType("DOC_COMMENT_DATA");
  /** A tag with what follows it up to the next tag. */
  IElementType DOC_TAG = new JSDocElementType("DOC_TAG");
  IElementType DOC_TAG_NAME = new JSDocElementType("DOC_TAG_NAME");
  IElementType DOC_TAG_VALUE = new com.intellij.lang.javascript.psi.jsdoc.impl.JSDocTagValueImpl.TokenType("DOC_TAG_VALUE");
  IElementType DOC_TAG_NAMEPATH = new JSDocElementType("DOC_TAG_NAMEPATH");
  /** The angle brackets of a generic type in a comment. */
  IElementType DOC_LT = new JSDocElementType("DOC_LT");
  IElementType DOC_GT = new JSDocElementType("DOC_GT");
}
