package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

/** A decorator declared with {@code decorator @name(...) {}}. */
public interface ES6DecoratorDeclaration extends JSFunction {
}
