package com.intellij.lang.javascript.psi;

/** A pipeline {@code x |> f}: a call of the function on its right with the value on its left as the argument. */
public interface JSPipeExpression extends JSCallLikeExpression {
}
