// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELLambdaParameters extends ELExpression {
}
