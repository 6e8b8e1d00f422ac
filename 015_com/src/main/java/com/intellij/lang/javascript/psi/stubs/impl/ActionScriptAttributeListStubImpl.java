/*
 * Extends the attribute-list stub without adding any data of its own. Both constructors and the
 * serialized modifier bits stay exactly the parent's, so the two stub kinds have the same stored
 * layout.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.impl.ActionScriptAttributeListImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/** The index's copy of an ActionScript attribute list: its modifiers, giving back the ActionScript element. */
public class ActionScriptAttributeListStubImpl extends JSAttributeListStubImpl {
  public ActionScriptAttributeListStubImpl(JSAttributeList psi, StubElement parent, @NotNull IStubElementType elementType) {
    super(psi, parent, elementType);
  }

  public ActionScriptAttributeListStubImpl(StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType)
    throws IOException {
    super(dataStream, parent, elementType);
  }

  @Override
  public JSAttributeList createPsi() {
    // Rebuilding from this stub yields ActionScriptAttributeListImpl rather than
    // JSAttributeListImpl, so ActionScript code gets its own element class over the same modifier
    // bits.
    return new ActionScriptAttributeListImpl(this, getStubType());
  }
}
