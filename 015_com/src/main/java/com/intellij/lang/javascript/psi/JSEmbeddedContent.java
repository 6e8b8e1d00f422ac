package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** JavaScript embedded in another language's file, as a script in a page; a scope of its own. */
public interface JSEmbeddedContent extends JSExecutionScope {
  @NotNull IElementType getElementType();

  /** The quote of the host's attribute value the script is written in, null where it is in none. */
  default @org.jetbrains.annotations.Nullable Character getQuoteChar() {
    return null;
  }
}
