package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.javascript.psi.stubs.JSClassStub;

/** The index's copy of an ECMAScript 6 class, declared or written as an expression. */
public interface ES6ClassStub extends JSClassStub<ES6Class> {
}
