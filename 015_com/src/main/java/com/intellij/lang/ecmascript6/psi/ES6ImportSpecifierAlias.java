package com.intellij.lang.ecmascript6.psi;

/** {@code as name} in {@code import {a as name}}. */
public interface ES6ImportSpecifierAlias extends ES6ImportExportSpecifierAlias {
}
