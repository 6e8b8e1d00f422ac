// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** The shared token types; an interface, since token holders extend it. */
public interface TokenType {

  com.intellij.psi.tree.IElementType BAD_CHARACTER = new com.intellij.psi.tree.IElementType("BAD_CHARACTER", null);

  com.intellij.psi.tree.IElementType ERROR_ELEMENT = new com.intellij.psi.tree.IElementType("ERROR_ELEMENT", null);

  com.intellij.psi.tree.IElementType WHITE_SPACE = new com.intellij.psi.tree.IElementType("WHITE_SPACE", null);
}
