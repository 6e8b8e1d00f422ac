package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSTypeOwner;

/** An element that keeps its evaluated type until the file changes. */
public interface JSCachingTypeOwner extends JSTypeOwner {
}
