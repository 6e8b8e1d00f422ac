/*
 * Element type that ties ActionScript variable nodes to their PSI and stub classes. It builds PSI
 * from AST nodes, builds stubs from PSI, rebuilds stubs from the stub input stream, and leaves the
 * choice of which variables get a stub to the shared JavaScript variable rule.
 */
package com.intellij.lang.actionscript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.actionscript.psi.impl.ActionScriptVariableImpl;
import com.intellij.lang.actionscript.psi.stubs.impl.ActionScriptVariableStubImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.types.JSVariableElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionScriptVariableElementType extends JSStubElementType<ActionScriptVariableStubImpl, ActionScriptVariableImpl> {
  public ActionScriptVariableElementType() {
    // The debug name that identifies this element type.
    super("ACTIONSCRIPT_VARIABLE");
  }

  @Override
  @NotNull
  public ActionScriptVariableStubImpl createStub(@NotNull final ActionScriptVariableImpl psi, final StubElement parentStub) {
    return new ActionScriptVariableStubImpl(psi, parentStub);
  }

  @Override
  @Nullable
  public PsiElement construct(final ASTNode node) {
    return new ActionScriptVariableImpl(node);
  }

  @Override
  @NotNull
  public ActionScriptVariableStubImpl deserialize(@NotNull final StubInputStream dataStream,
                                                  final StubElement parentStub) throws IOException {
    // Stub fields are read back by the stub constructor, so they must match the order in which
    // that stub class writes them.
    return new ActionScriptVariableStubImpl(dataStream, parentStub);
  }

  @Override
  public boolean shouldCreateStub(final ASTNode node) {
    // When this returns false no stub is created and the variable exists only in the AST.
    return JSVariableElementType.shouldCreateStubForVariable(node);
  }
}
