package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.ecmascript6.psi.ES6ClassExpression;

/** A class written as an expression in Flow code ({@code const A = class {}}). */
public interface FlowJSClassExpression extends ES6ClassExpression {
}
