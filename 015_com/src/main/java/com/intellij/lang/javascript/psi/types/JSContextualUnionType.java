package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

/**
 * The type a value gets from several contexts at once (the parameter of a callback passed where overloads expect
 * different callbacks): it is checked as a union where it is assigned, and its members are read as from each.
 */
public interface JSContextualUnionType extends JSType {
}
