package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** An assignment, as a = b or a.b += c. */
public interface JSAssignmentExpression extends JSBinaryExpression {
  /** The assigned place as a definition, null where the left side is no name or property. */
  @Nullable JSDefinitionExpression getDefinitionExpression();
}
