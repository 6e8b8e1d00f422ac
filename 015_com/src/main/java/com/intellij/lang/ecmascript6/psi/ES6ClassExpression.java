package com.intellij.lang.ecmascript6.psi;

/** An ECMAScript 6 class written as an expression ({@code const A = class {}}). */
public interface ES6ClassExpression extends ES6Class, JSClassExpression {
}
