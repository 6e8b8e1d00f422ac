// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.actionscript;

import com.intellij.psi.tree.IElementType;

public interface ActionScriptElementTypes {
  IElementType CONDITIONAL_COMPILE_BLOCK_STATEMENT = new IElementType("CONDITIONAL_COMPILE_BLOCK_STATEMENT", null);
  IElementType FUNCTION_DECLARATION = new IElementType("ACTIONSCRIPT_FUNCTION_DECLARATION", null);
}
