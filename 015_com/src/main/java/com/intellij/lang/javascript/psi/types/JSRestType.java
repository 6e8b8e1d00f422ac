package com.intellij.lang.javascript.psi.types;

/** The rest of a list of parameters or of a tuple, {@code ...args: T[]}. */
public interface JSRestType extends JSSpreadOrRestType {
}
