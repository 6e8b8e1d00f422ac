/*
 * Makes the stub of a TypeScript class either from its PSI or from the stub stream, in both cases
 * through the JS class stub base. It turns the stub back into PSI by choosing the PSI class from
 * the stub's element type.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;
import com.intellij.lang.javascript.types.TypeScriptClassElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/** The stub of a TypeScript class, declared or written as an expression. */
public class TypeScriptClassStubImpl extends JSClassStubImpl<TypeScriptClass> implements TypeScriptClassStub {
  public TypeScriptClassStubImpl(TypeScriptClass psi, StubElement parent, TypeScriptClassElementType elementType) {
    super(psi, parent, elementType);
  }

  public TypeScriptClassStubImpl(StubInputStream dataStream, StubElement parentStub, TypeScriptClassElementType elementType) throws IOException {
    super(dataStream, parentStub, elementType);
  }

  @Override
  public TypeScriptClass createPsi() {
    // The cast holds because both constructors accept only a TypeScriptClassElementType as the
    // stub's type.
    TypeScriptClassElementType type = (TypeScriptClassElementType)getStubType();
    // Only the class-expression element type gives an expression PSI; any other TypeScript class
    // element type, such as that of a declared class, gives a TypeScriptClassImpl.
    return type == JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION ? new TypeScriptClassExpressionImpl(this, type) : new TypeScriptClassImpl(this, type);
  }
}
