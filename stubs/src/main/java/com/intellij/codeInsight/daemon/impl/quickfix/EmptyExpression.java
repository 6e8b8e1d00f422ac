// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.quickfix;

/** A template expression with no value of its own. */
public class EmptyExpression extends com.intellij.codeInsight.template.Expression {
}
