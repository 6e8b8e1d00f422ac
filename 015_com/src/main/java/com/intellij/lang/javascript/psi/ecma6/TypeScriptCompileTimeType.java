package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/** A declaration that exists only for the type checker (an interface, a type alias), with nothing at run time. */
public interface TypeScriptCompileTimeType extends JSElement {
}
