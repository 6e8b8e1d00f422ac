package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

/** A type worked out from code, so that it may change when the code does. */
public interface JSCodeBasedType extends JSType {
}
