package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSParameterList;

/** The index's copy of a function's parameter list. */
public interface JSParameterListStub extends JSStubElement<JSParameterList> {
}
