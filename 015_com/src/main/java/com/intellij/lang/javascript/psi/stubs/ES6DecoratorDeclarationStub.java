package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.ES6DecoratorDeclaration;

/** The index's copy of a decorator declaration. */
public interface ES6DecoratorDeclarationStub extends JSQualifiedStub<ES6DecoratorDeclaration> {
}
