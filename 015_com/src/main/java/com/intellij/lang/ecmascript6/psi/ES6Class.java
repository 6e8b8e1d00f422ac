package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

/** A class of ECMAScript 6 (or TypeScript), declared or written as an expression. */
public interface ES6Class extends JSClass {
}
