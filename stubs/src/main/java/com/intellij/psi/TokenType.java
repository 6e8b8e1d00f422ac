// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class TokenType {

  public static final com.intellij.psi.tree.IElementType BAD_CHARACTER = new com.intellij.psi.tree.IElementType("BAD_CHARACTER", null);

  public static final com.intellij.psi.tree.IElementType ERROR_ELEMENT = new com.intellij.psi.tree.IElementType("ERROR_ELEMENT", null);

  public static final com.intellij.psi.tree.IElementType WHITE_SPACE = new com.intellij.psi.tree.IElementType("WHITE_SPACE", null);
}
