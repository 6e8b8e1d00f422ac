// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

/** A stub index, registered as {@code com.intellij.stubIndex}: the stand-in's {@link StubIndex} keeps the keys of the registered ones. */
public interface StubIndexExtension<K, Psi extends PsiElement> {
  StubIndexKey<K, Psi> getKey();
}
