/*
 * Keeps the qualified name data of a namespace named by one part of a dotted namespace name. The
 * data is read from PSI or from the stub stream through JSQualifiedObjectStubBase, and a
 * TypeScriptImplicitModuleImpl is built back from it. Both symbol-index hooks answer false here,
 * for global and non-global symbols alike.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitModuleImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/**
 * The stub of a namespace of a dotted namespace name ({@code Org} of {@code namespace Org.Tools {}}): its name and
 * namespace, which the symbol index keeps as a namespace's.
 */
public class TypeScriptImplicitModuleStubImpl extends JSQualifiedObjectStubBase<TypeScriptImplicitModule> implements TypeScriptImplicitModuleStub {
  public TypeScriptImplicitModuleStubImpl(TypeScriptImplicitModule psi, StubElement parent, @NotNull JSStubElementType<?, TypeScriptImplicitModule> elementType) {
    super(psi, parent, elementType);
  }

  public TypeScriptImplicitModuleStubImpl(StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
  }

  @Override
  public TypeScriptImplicitModule createPsi() {
    // The PSI is built from the stub alone, with no element type passed, unlike the class and
    // module stubs in the document.
    return new TypeScriptImplicitModuleImpl(this);
  }

  @Override
  protected boolean doIndexGlobalSymbol() {
    return false;
  }

  @Override
  protected boolean doIndexNonGlobalSymbol() {
    return false;
  }
}
