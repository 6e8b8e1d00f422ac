// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.parsing;

import com.intellij.psi.tree.IElementType;

/**
 * Defaults return null, false or nothing; the platform's parser reads real tokens.
 */
public interface CssParser {

  default IElementType getTokenType() {
    return null;
  }

  default IElementType rawLookup(int steps) {
    return null;
  }

  default IElementType lookAhead(int steps) {
    return null;
  }

  default void addToken() {
  }

  default void addSingleToken() {
  }

  default com.intellij.lang.PsiBuilder.Marker createCompositeElement() {
    return null;
  }

  default boolean isIdent() {
    return false;
  }

  default boolean addIdentOrError() {
    return false;
  }

  default void advanceUntil(IElementType... stopElements) {
  }

  default boolean hasWhitespaceBefore() {
    return false;
  }

  default boolean parseFunction(boolean strict) {
    return false;
  }
}
