package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/** The tokens of a documentation comment's tags: {@code @param}, its value and a name path. */
public interface JSDocTokenTypes {
  IElementType DOC_TAG_NAME = new JSDocElementType("DOC_TAG_NAME");
  IElementType DOC_TAG_VALUE = new JSDocElementType("DOC_TAG_VALUE");
  IElementType DOC_TAG_NAMEPATH = new JSDocElementType("DOC_TAG_NAMEPATH");
}
