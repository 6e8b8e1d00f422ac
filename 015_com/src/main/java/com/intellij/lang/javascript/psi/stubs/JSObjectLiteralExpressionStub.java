package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;

/** The index's copy of an object literal. */
public interface JSObjectLiteralExpressionStub extends JSStubElement<JSObjectLiteralExpression> {
}
