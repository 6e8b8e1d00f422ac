/*
 * Builds a variable's stub, either from its PSI element or from a stub stream, and adds to the
 * qualified object stub the text of an initializer that is a literal or a reference. That text is
 * written after the base stub's data and read back in the same order. createPsi makes either a
 * field element or an ordinary variable element, depending on the stub's element type.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSVariableImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

/** The stub of a variable of a var, let or const statement: its qualified name and export, and a plain initializer's text. */
public class JSVariableStubImpl extends JSQualifiedObjectStubBase<JSVariable> implements JSVariableStub<JSVariable> {
  private final @Nullable String myInitializerText;

  public JSVariableStubImpl(JSVariable psi, StubElement parent, JSStubElementType<?, JSVariable> elementType) {
    super(psi, parent, elementType);
    JSExpression initializer = psi.getInitializer();
    // Only a literal or a reference keeps its text, for example 42 in let x = 42, or foo in let x
    // = foo. A call, any other initializer, or no initializer at all leaves null.
    myInitializerText = initializer instanceof JSLiteralExpression || initializer instanceof JSReferenceExpression ? initializer.getText() : null;
  }

  public JSVariableStubImpl(StubInputStream dataStream, StubElement parentStub, JSStubElementType<?, JSVariable> elementType) throws IOException {
    super(dataStream, parentStub, elementType);
    myInitializerText = dataStream.readNameString();
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    dataStream.writeName(myInitializerText);
  }

  @Override
  public @Nullable String getLiteralOrReferenceInitializerText() {
    return myInitializerText;
  }

  @Override
  public JSVariable createPsi() {
    // A stub whose type is the ES6 field type becomes a field element; any other stub becomes a
    // plain variable element.
    return getStubType() == com.intellij.lang.ecmascript6.ES6ElementTypes.FIELD ? new com.intellij.lang.ecmascript6.psi.impl.ES6FieldImpl(this, getStubType())
                                                                         : new JSVariableImpl(this, getStubType());
  }
}
