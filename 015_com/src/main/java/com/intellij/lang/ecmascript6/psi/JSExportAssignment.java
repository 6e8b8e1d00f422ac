package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import org.jetbrains.annotations.Nullable;

/** What a module exports as a whole: {@code export default x} or TypeScript's {@code export = x}. */
public interface JSExportAssignment extends JSElement, JSTypeOwner {
  @Nullable JSExpression getExpression();

  /** The exported expression's text where it is a plain reference (so the index can keep it), else null. */
  @Nullable String getInitializerReference();

  /** The exported element as the index keeps it, without parsing the file. */
  @Nullable JSElement getStubSafeElement();
}
