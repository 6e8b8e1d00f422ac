package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

/** A type of the language itself (a primitive, a function, an array), not one that a declaration names. */
public interface JSUtilType extends JSType {
}
