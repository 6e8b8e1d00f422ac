/*
 * The stub of an ECMAScript 6 class, declared or written as an expression. One constructor builds
 * it from the PSI, and the other reads it back from serialized data. createPsi then picks the PSI
 * class from the stub's element type, so both kinds of class share this single stub class.
 */
package com.intellij.lang.ecmascript6.psi.stubs.impl;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassExpressionImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassImpl;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.ecmascript6.types.ES6ClassElementType;
import com.intellij.lang.ecmascript6.types.ES6ClassExpressionElementType;
import com.intellij.lang.javascript.psi.stubs.impl.JSClassStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

/** The stub of an ECMAScript 6 class, declared or written as an expression. */
public class ES6ClassStubImpl extends JSClassStubImpl<ES6Class> implements ES6ClassStub {
  public ES6ClassStubImpl(ES6Class psi, StubElement parent, ES6ClassElementType elementType) {
    super(psi, parent, elementType);
  }

  /**
   * The parent constructor reads the fields from the stream.
   */
  public ES6ClassStubImpl(StubInputStream dataStream, StubElement parentStub, ES6ClassElementType elementType) throws IOException {
    super(dataStream, parentStub, elementType);
  }

  @Override
  public ES6Class createPsi() {
    // The cast needs the stub's type to be an ES6ClassElementType. An expression type gives
    // ES6ClassExpressionImpl; any other gives ES6ClassImpl.
    ES6ClassElementType type = (ES6ClassElementType)getStubType();
    return type instanceof ES6ClassExpressionElementType ? new ES6ClassExpressionImpl(this, (ES6ClassExpressionElementType)type)
                                                         : new ES6ClassImpl(this, type);
  }
}
