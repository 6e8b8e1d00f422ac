package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** The index's copy of an element that has a type: the type's text and where it came from. */
public interface JSTypeOwnerStub<T extends PsiElement> extends JSStubElement<T> {
  /** The kept type's text, null where none is kept. */
  @Nullable String getTypeString();

  boolean isTypeStrict();

  /** Whether the type was written in a documentation comment. */
  boolean isTypeFromJSDoc();
}
