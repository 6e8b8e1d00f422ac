/*
 * Creates stubs for class nodes whose PSI is an ES6Class, either building them from that PSI or
 * reading them back from a stub stream, and passes this element type to each stub it makes.
 */
package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.ecmascript6.psi.stubs.impl.ES6ClassStubImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.types.JSClassElementTypeBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/** The node type of an ES6 class, declared or written as an expression: its stub keeps its name, export and supers. */
public class ES6ClassElementType extends JSClassElementTypeBase {
  public ES6ClassElementType(@NotNull String debugName) {
    super(debugName);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Other class PSI of the shared base type gets no stub from this type, so the ES6Class cast in
    // createStub is only reached for ES6 classes.
    return node.getPsi() instanceof ES6Class;
  }

  @Override
  public ES6ClassStub createStub(JSClass psi, StubElement parentStub) {
    return new ES6ClassStubImpl((ES6Class)psi, parentStub, this);
  }

  @Override
  public ES6ClassStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Rebuilds a stored stub from the stream, tied to this same element type.
    return new ES6ClassStubImpl(dataStream, parentStub, this);
  }
}
