package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;

/** {@code export default x}. */
public interface ES6ExportDefaultAssignment extends JSExportAssignment, JSStatement, JSAttributeListOwner {
  /** The named class or function it exports, null where it exports another expression. */
  @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.JSNamedElement getNamedElement();
}
