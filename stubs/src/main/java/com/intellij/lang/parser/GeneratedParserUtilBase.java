// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parser;

public class GeneratedParserUtilBase {
  public static final com.intellij.psi.tree.IElementType DUMMY_BLOCK = new com.intellij.psi.tree.IElementType("DUMMY_BLOCK", null);
}
