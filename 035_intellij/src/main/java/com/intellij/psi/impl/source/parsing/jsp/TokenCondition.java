package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.psi.tree.IElementType;

/**
 * A yes/no condition driven by a token stream. Its state fits in an int so it can be saved and
 * restored along with lexer snapshots.
 */
public interface TokenCondition {
  /**
   * Condition status at this position
   * @return <code>true</code> if condition is true
   */
  boolean isConditionFulfilled();

  /**
   * Save state before lexer/parser states saving
   * @return state integer representing
   */
  int getState();

  /**
   * Restore lexer/parser saved snapshot and state
   * @param state - state descriptor to be restored
   */
  void setState(int state);

  // return true if condition status changed.

  /**
   * Accepts new token for condition state recalculation
   * @param elementType - tokentype
   * @param buffer - buffer of all compiled file
   * @return true if status was changed after this token
   */
  boolean accept(IElementType elementType, CharSequence buffer);

  /**
   * Implementations define equality so that equivalent conditions compare equal.
   */
  boolean equals(Object obj);

}
