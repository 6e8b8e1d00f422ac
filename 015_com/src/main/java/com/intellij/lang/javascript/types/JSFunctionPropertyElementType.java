/*
 * Ties the function-property node type to its PSI and its stub. The construct method makes the PSI
 * from a parsed node, createStub builds a stub from that PSI for the index, and deserialize reads
 * the same stub back from stored data. The stub's createPsi makes a PSI backed by the stub instead
 * of a parsed tree.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSFunctionPropertyImpl;
import com.intellij.lang.javascript.psi.stubs.JSFunctionPropertyStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSFunctionStubBaseImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/**
 * The node type of a function property: its stub keeps the method's or accessor's name, namespace and kind, so the index
 * finds it by name as it finds a property.
 */
public class JSFunctionPropertyElementType extends JSStubElementType<JSFunctionPropertyStub<JSFunctionProperty>, JSFunctionProperty> {
  public JSFunctionPropertyElementType(String debugName) {
    super(debugName);
  }

  @Override
  public JSFunctionPropertyStub<JSFunctionProperty> createStub(JSFunctionProperty psi, StubElement parentStub) {
    // JSFunctionStubBaseImpl takes the stub's fields from the PSI; this type is passed so that the
    // stub records its node type.
    return new Stub(psi, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSFunctionPropertyImpl<>(node);
  }

  @Override
  public JSFunctionPropertyStub<JSFunctionProperty> deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The fields are read back in the order the base stub class wrote them, so the two Stub
    // constructors must stay in step.
    return new Stub(dataStream, parentStub, this);
  }

  private static final class Stub extends JSFunctionStubBaseImpl<JSFunctionProperty> implements JSFunctionPropertyStub<JSFunctionProperty> {
    Stub(JSFunctionProperty psi, StubElement parent, JSFunctionPropertyElementType type) {
      super(psi, parent, type);
    }

    Stub(StubInputStream dataStream, StubElement parent, JSFunctionPropertyElementType type) throws IOException {
      super(dataStream, parent, type);
    }

    @Override
    public JSFunctionProperty createPsi() {
      // This PSI is made from the stub and its type, without a parsed tree.
      return new JSFunctionPropertyImpl<>(this, getStubType());
    }
  }
}
