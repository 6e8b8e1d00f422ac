package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;

/** A class written as an expression: {@code const A = class extends B {}}. */
public interface JSClassExpression extends JSClass, JSExpression {
}
