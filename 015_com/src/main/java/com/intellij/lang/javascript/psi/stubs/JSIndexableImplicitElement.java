package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSPsiElementBase;

/** An implicit element that the index keeps, written out and read back with its file's stub. */
public interface JSIndexableImplicitElement extends JSImplicitElement, JSPsiElementBase {
}
