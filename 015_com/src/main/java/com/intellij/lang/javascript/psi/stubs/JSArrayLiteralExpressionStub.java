package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;

/**
 * The index's copy of an array literal (kept only where a framework asks for it).
 */
public interface JSArrayLiteralExpressionStub extends JSStubElement<JSArrayLiteralExpression> {
}
