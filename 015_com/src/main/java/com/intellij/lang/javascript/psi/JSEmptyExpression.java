package com.intellij.lang.javascript.psi;

/** The place of an expression that is left empty, as in {@code for (;;)} or an array hole. */
public interface JSEmptyExpression extends JSExpression {
}
