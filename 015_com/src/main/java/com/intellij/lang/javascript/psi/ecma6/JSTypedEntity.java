package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSTypeOwner;

/** A declaration whose type is known from its declaration alone. */
public interface JSTypedEntity extends JSTypeOwner {
}
