package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;

/** Flow's {@code declare export default T;}. */
public interface FlowJSDeclareExportDeclaration extends ES6ExportDefaultAssignment {
}
