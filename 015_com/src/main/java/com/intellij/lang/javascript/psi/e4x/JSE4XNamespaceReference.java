package com.intellij.lang.javascript.psi.e4x;

import com.intellij.lang.javascript.psi.JSElement;

/** ActionScript's namespace qualifier of a name, {@code ns::name}. */
public interface JSE4XNamespaceReference extends JSElement {
}
