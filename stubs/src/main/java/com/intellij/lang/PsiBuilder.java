// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiBuilder extends com.intellij.openapi.util.UserDataHolder {

  default com.intellij.psi.tree.IElementType getTokenType() {
    return null;
  }

  default IElementType rawLookup(int p0) {
    return null;
  }

  default IElementType lookAhead(int p0) {
    return null;
  }

  default String getTokenText() {
    return "";
  }

  default void advanceLexer() {
  }

  default ASTNode getTreeBuilt() {
    return null;
  }

  default PsiBuilder.Marker mark() {
    return null;
  }

  default void error(java.lang.String p0) {
  }

  default int getCurrentOffset() {
    return 0;
  }

  /** The light tree of what was parsed (the stand-in builds none). */
  default com.intellij.util.diff.FlyweightCapableTreeStructure<LighterASTNode> getLightTree() {
    return null;
  }

  default LighterASTNode getLatestDoneMarker() {
    return null;
  }

  default int rawTokenTypeStart(int p0) {
    return 0;
  }

  /** The index of the current raw token (white space and comments counted). */
  default int rawTokenIndex() {
    return 0;
  }

  interface Marker {
    default void done(com.intellij.psi.tree.IElementType type) {
    }

    default void error(String message) {
    }

    default void collapse(com.intellij.psi.tree.IElementType type) {
    }

    default void rollbackTo() {
    }

    default void drop() {
    }

    /** An error element over the tokens from this marker's start up to the start of the other marker. */
    default void errorBefore(String message, Marker before) {
    }

    default Marker precede() {
      return this;
    }

    default void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
    }
  }

  default CharSequence getOriginalText() {
    return "";
  }

  /** True at the end of the tokens. */
  default boolean eof() {
    return getTokenType() == null;
  }

  /** The value the parser keeps under the key while it parses. */
  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return null;
  }

  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
  }

  /** The tokens of the set are comments to this builder (they are skipped like white space). */
  default void enforceCommentTokens(com.intellij.psi.tree.TokenSet tokens) {
  }

  /** Gives the current token another type. */
  default void remapCurrentToken(IElementType type) {
  }
}
