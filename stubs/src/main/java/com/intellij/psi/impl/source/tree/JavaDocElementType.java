// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.tree.IElementType;

public interface JavaDocElementType {
  /** A documentation comment; the stand-in's Java lexer gives it as one token. */
  IElementType DOC_COMMENT = new IElementType("DOC_COMMENT", JavaLanguage.INSTANCE);
}
