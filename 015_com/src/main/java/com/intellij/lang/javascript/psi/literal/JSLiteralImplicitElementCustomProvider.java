package com.intellij.lang.javascript.psi.literal;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import org.jetbrains.annotations.NotNull;

/** A framework's maker of implicit elements for string literals found anywhere, not only as call arguments. */
public interface JSLiteralImplicitElementCustomProvider {
  /** Whether the literal's node may declare something, checked before its code is looked at. */
  boolean checkIfCandidate(@NotNull ASTNode literalNode);

  void fillIndexingDataForCandidate(@NotNull JSLiteralExpression literal, @NotNull JSElementIndexingData outIndexingData);
}
