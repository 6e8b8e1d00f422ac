/*
 * PSI class for ActionScript variables, built either from a parsed syntax node or from a stub read
 * back from the index; all behaviour comes from the base variable implementation.
 */
package com.intellij.lang.actionscript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import org.jetbrains.annotations.NotNull;

/**
 * An ActionScript variable or field over its node.
 */
public class ActionScriptVariableImpl extends JSVariableBaseImpl<JSQualifiedStub<?>, JSVariable> {
  public ActionScriptVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  public ActionScriptVariableImpl(@NotNull JSQualifiedStub<?> stub, @NotNull com.intellij.psi.tree.IElementType type) {
    super(stub, type);
  }
}
