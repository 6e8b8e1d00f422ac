/*
 * Token sets of the whitespace type and the line comment token, for handling each group together.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

public interface HttpRequestTokenTypeSets {
  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);
  TokenSet COMMENTS = TokenSet.create(HttpRequestElementTypes.LINE_COMMENT);
}
