package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSSourceElement;

/**
 * A class.
 */
public interface JSClass extends JSSourceElement {
}
