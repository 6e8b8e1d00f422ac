package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.ecmascript6.psi.JSClassExpression;

/** A TypeScript class written as an expression. */
public interface TypeScriptClassExpression extends TypeScriptClass, JSClassExpression {
}
