// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public class WhitespacesBinders {

  public static WhitespacesAndCommentsBinder leadingCommentsBinder(com.intellij.psi.tree.TokenSet p0) {
    return null;
  }

  /**
   * Both greedy binders are null in this stub, while the platform gives real binders.
   */
  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = null;

  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = null;

  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = new WhitespacesAndCommentsBinder() {};

  public static WhitespacesAndCommentsBinder trailingCommentsBinder(com.intellij.psi.tree.TokenSet comments) {
    return DEFAULT_RIGHT_BINDER;
  }
}
