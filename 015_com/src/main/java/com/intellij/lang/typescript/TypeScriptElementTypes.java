package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types of TypeScript.
 */
public interface TypeScriptElementTypes {
  IElementType IMPORT_STATEMENT = new JSElementType("IMPORT_STATEMENT");
  IElementType NAMED_GENERIC_ARGUMENT_TYPE = new JSElementType("NAMED_GENERIC_ARGUMENT_TYPE");
  IElementType PARENTHESIZED_TYPE = new JSElementType("PARENTHESIZED_TYPE");
  IElementType TYPE_OPERATOR_TYPE = new JSElementType("TYPE_OPERATOR_TYPE");
}
