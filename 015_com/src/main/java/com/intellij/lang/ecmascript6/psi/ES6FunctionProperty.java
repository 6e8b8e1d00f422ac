package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSFunctionProperty;

/** A method written in an object literal, {@code {m() {}}}. */
public interface ES6FunctionProperty extends JSFunctionProperty, com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner,
                                             com.intellij.lang.javascript.psi.JSImplicitElementProvider {
}
