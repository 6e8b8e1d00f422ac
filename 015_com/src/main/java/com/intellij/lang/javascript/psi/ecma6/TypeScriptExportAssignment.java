package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.ecmascript6.psi.JSExportAssignment;

/** TypeScript's {@code export = x}: what a module is as a whole. */
public interface TypeScriptExportAssignment extends JSExportAssignment {
}
