package com.intellij.lang.ecmascript6.psi;

/** {@code as name} in {@code export {a as name}}: one of the module's exports under its own name (a member of its record). */
public interface ES6ExportSpecifierAlias extends ES6ImportExportSpecifierAlias, com.intellij.lang.javascript.psi.JSPsiNamedElementBase {
}
