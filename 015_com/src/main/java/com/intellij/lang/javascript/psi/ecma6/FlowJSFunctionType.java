package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

/** Flow's function type, {@code <T>(a: T) => R}: a function written as a type. */
public interface FlowJSFunctionType extends JSFunction, TypeScriptType, TypeScriptTypeParameterListOwner {
  /** Whether it is marked optional. */
  boolean isOptional();
}
