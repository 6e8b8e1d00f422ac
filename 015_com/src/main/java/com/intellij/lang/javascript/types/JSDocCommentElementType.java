package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSDocLanguage;
import com.intellij.psi.tree.ILazyParseableElementType;

/** A documentation comment: a token of the code whose text its own parser splits into tags when first asked. */
public class JSDocCommentElementType extends ILazyParseableElementType {
  public JSDocCommentElementType() {
    super("DOC_COMMENT", JSDocLanguage.INSTANCE);
  }
}
