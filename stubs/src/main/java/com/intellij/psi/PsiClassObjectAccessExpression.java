// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A class literal such as Foo.class. */
public interface PsiClassObjectAccessExpression extends PsiExpression {
}
