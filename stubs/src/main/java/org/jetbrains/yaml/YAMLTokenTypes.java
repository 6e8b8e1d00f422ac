// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml;

import com.intellij.psi.tree.IElementType;

/** The host's YAML lexer tokens; COLON is the stand-in parser's own colon token. */
public interface YAMLTokenTypes {
  IElementType SCALAR_KEY = new IElementType("SCALAR_KEY", YAMLLanguage.INSTANCE);
  IElementType INDENT = new IElementType("INDENT", YAMLLanguage.INSTANCE);
  IElementType COLON = YAMLParserDefinition.COLON;
}
