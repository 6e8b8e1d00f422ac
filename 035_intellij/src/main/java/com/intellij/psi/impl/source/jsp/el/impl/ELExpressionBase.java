package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.jsp.el.ELExpression;

/** An expression whose value is of a known Java class (a literal's, an operation's result), whatever its parts. */
public interface ELExpressionBase extends ELExpression {
  /** The class of the value; null where the parts decide it. */
  Class getTypeClass();
}
