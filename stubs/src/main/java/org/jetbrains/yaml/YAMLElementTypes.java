// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml;

import com.intellij.psi.tree.TokenSet;

/** The host's YAML element types: the stand-in parser's scalar types. */
public interface YAMLElementTypes {
  TokenSet SCALAR_VALUES = TokenSet.create(YAMLParserDefinition.SCALAR, YAMLParserDefinition.TEXT, YAMLParserDefinition.QUOTED);
}
