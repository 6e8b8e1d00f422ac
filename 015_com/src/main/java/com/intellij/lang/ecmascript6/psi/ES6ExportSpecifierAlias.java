package com.intellij.lang.ecmascript6.psi;

/** {@code as name} in {@code export {a as name}}. */
public interface ES6ExportSpecifierAlias extends ES6ImportExportSpecifierAlias {
}
