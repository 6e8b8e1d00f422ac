/*
 * Stub for ActionScript variables, tied to the ACTIONSCRIPT_VARIABLE element type. One constructor
 * builds it from a PSI element while indexing, and the other reads it back from a stub stream.
 * createPsi turns it into a variable element backed by the stub.
 */
package com.intellij.lang.actionscript.psi.stubs.impl;

import com.intellij.lang.actionscript.psi.impl.ActionScriptVariableImpl;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.impl.JSQualifiedObjectStubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/** The stub of an ActionScript variable or field: its qualified name, as the other declarations' stubs keep it. */
public class ActionScriptVariableStubImpl extends JSQualifiedObjectStubBase<ActionScriptVariableImpl> {
  @SuppressWarnings("unchecked")
  public ActionScriptVariableStubImpl(ActionScriptVariableImpl psi, StubElement parent) {
    // The casts only adapt the shared element type constant to the generic parameters the base
    // class constructors expect.
    super(psi, parent, (JSStubElementType<?, ActionScriptVariableImpl>)JSStubElementTypes.ACTIONSCRIPT_VARIABLE);
  }

  public ActionScriptVariableStubImpl(StubInputStream dataStream, StubElement parent) throws IOException {
    super(dataStream, parent, (JSStubElementType<?, ?>)JSStubElementTypes.ACTIONSCRIPT_VARIABLE);
  }

  @Override
  public ActionScriptVariableImpl createPsi() {
    return new ActionScriptVariableImpl(this, JSStubElementTypes.ACTIONSCRIPT_VARIABLE);
  }
}
