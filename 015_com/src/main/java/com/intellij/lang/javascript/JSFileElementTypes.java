/*
 * One file node type each for JavaScript and for its TypeScript, TypeScript JSX and Flow dialects,
 * each built from its language; FLOW_FILE uses the same FLOW_JS language that FlowJSFileType is
 * built on.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * The node types of JavaScript files.
 */
public interface JSFileElementTypes {
  IFileElementType FILE = new JSFileElementType(JavascriptLanguage.INSTANCE);
  IFileElementType TYPESCRIPT_FILE = new JSFileElementType(JavaScriptSupportLoader.TYPESCRIPT);
  IFileElementType TYPESCRIPT_JSX_FILE = new JSFileElementType(JavaScriptSupportLoader.TYPESCRIPT_JSX);
  IFileElementType FLOW_FILE = new JSFileElementType(JavaScriptSupportLoader.FLOW_JS);
}
