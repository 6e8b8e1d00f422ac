package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

/** A function's signature without a body, as a member of a type (Flow's object type members). */
public interface JSFunctionSignature extends JSFunction {
}
