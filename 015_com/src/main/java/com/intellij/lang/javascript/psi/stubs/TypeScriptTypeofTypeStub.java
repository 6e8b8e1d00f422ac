package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a `typeof x.y` type: the reference's text. */
public interface TypeScriptTypeofTypeStub extends JSStubElement<TypeScriptTypeofType> {
  @Nullable String getReferenceText();
}
