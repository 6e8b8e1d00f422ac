package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSFunctionProperty;

/** The index's copy of a method written in an object literal ({@code {m() {}}}). */
public interface JSFunctionPropertyStub<T extends JSFunctionProperty> extends JSFunctionStubBase<T> {
}
