package com.intellij.lang.javascript.flow.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassImpl;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.ecmascript6.types.ES6ClassElementType;

/** A class declared in Flow code: an ECMAScript 6 class whose type annotations the Flow type parser reads. */
public class FlowJSClassImpl extends ES6ClassImpl {
  public FlowJSClassImpl(ASTNode node) {
    super(node);
  }

  public FlowJSClassImpl(ES6ClassStub stub, ES6ClassElementType type) {
    super(stub, type);
  }
}
