package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

/** A type that stands for another one, found when the type is evaluated. */
public interface JSEvaluableType extends JSType {
}
