// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

/** The element types of plain text. */
public interface PlainTextTokenTypes {
  IElementType PLAIN_TEXT_FILE = new IElementType("PLAIN_TEXT_FILE", null);
}
