package com.intellij.lang.javascript;

import java.util.Locale;

/** The token type of a keyword; its debug name is the keyword's, upper-case, with {@code _KEYWORD}. */
public class JSKeywordElementType extends JSElementType {
  public JSKeywordElementType(String debugName) {
    super(debugName);
  }

  /** The keyword as written. */
  public String getKeyword() {
    return toString().replaceFirst("_KEYWORD$", "").toLowerCase(Locale.ROOT);
  }
}
