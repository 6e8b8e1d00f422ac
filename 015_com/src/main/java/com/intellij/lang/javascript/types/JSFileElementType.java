package com.intellij.lang.javascript.types;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IFileElementType;

/**
 * The node type of a JavaScript file (or a file of one of its dialects).
 */
public class JSFileElementType extends IFileElementType {
  public JSFileElementType(Language language) {
    super("FILE", language);
  }
}
