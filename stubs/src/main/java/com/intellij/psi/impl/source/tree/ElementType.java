// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.JavaTokenType;
import com.intellij.psi.tree.TokenSet;

public interface ElementType {
  TokenSet MODIFIER_BIT_SET = TokenSet.create(
    JavaTokenType.PUBLIC_KEYWORD, JavaTokenType.PROTECTED_KEYWORD, JavaTokenType.PRIVATE_KEYWORD, JavaTokenType.STATIC_KEYWORD,
    JavaTokenType.FINAL_KEYWORD, JavaTokenType.ABSTRACT_KEYWORD, JavaTokenType.NATIVE_KEYWORD, JavaTokenType.SYNCHRONIZED_KEYWORD,
    JavaTokenType.TRANSIENT_KEYWORD, JavaTokenType.VOLATILE_KEYWORD, JavaTokenType.STRICTFP_KEYWORD, JavaTokenType.DEFAULT_KEYWORD);

  TokenSet PRIMITIVE_TYPE_BIT_SET = TokenSet.create(
    JavaTokenType.BOOLEAN_KEYWORD, JavaTokenType.BYTE_KEYWORD, JavaTokenType.CHAR_KEYWORD, JavaTokenType.SHORT_KEYWORD,
    JavaTokenType.INT_KEYWORD, JavaTokenType.LONG_KEYWORD, JavaTokenType.FLOAT_KEYWORD, JavaTokenType.DOUBLE_KEYWORD,
    JavaTokenType.VOID_KEYWORD);

  /**
   * Doc comments are left out of this set, unlike the platform's set, which also holds
   * DOC_COMMENT.
   */
  TokenSet JAVA_COMMENT_BIT_SET = TokenSet.create(JavaTokenType.END_OF_LINE_COMMENT, JavaTokenType.C_STYLE_COMMENT);
}
