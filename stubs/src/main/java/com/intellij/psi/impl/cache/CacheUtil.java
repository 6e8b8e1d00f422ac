// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.tree.IElementType;

public class CacheUtil {
  /** Whether the token is a comment of its language (by the language's registered parser definition). */
  public static boolean isInComments(IElementType tokenType) {
    if (tokenType == null || tokenType.getLanguage() == null) return false;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(tokenType.getLanguage());
    return definition != null && definition.getCommentTokens().contains(tokenType);
  }
}
