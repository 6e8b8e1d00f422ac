/*
 * Represents an ActionScript conditional-compilation block as a block statement. Both statement
 * accessors delegate to the static helpers in JSBlockStatementImpl, so the block exposes its
 * contents exactly like an ordinary braced block. A null result from either helper is turned into
 * an IllegalStateException that names the accessor.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.impl.JSBlockStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSStatementImpl;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class ActionScriptConditionalCompileBlockImpl extends JSStatementImpl implements JSBlockStatement {
  public ActionScriptConditionalCompileBlockImpl(final ASTNode node) {
    super(node);
  }

  public JSStatement @NotNull [] getStatements() {
    JSStatement[] statements = JSBlockStatementImpl.getStatements(this);
    if (statements == null) {
      $$$reportNull$$$0(0);
    }
    return statements;
  }

  @Override
  public JSSourceElement @NotNull [] getStatementListItems() {
    JSSourceElement[] elements = JSBlockStatementImpl.getInnerStatements(this);
    if (elements == null) {
      $$$reportNull$$$0(1);
    }
    return elements;
  }

  /**
   * Index 1 names getStatementListItems; any other index names getStatements.
   */
  private static void $$$reportNull$$$0(int index) {
    String message =
      String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/ecmal4/impl/ActionScriptConditionalCompileBlockImpl", switch (index) {
        case 1 -> "getStatementListItems";
        default ->  "getStatements";
      });
    throw new IllegalStateException(message);
  }
}
