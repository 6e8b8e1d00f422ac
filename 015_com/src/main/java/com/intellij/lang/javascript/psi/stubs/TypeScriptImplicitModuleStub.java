package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;

/** The index's copy of a namespace of a dotted namespace name ({@code A} of {@code namespace A.B {}}). */
public interface TypeScriptImplicitModuleStub extends JSQualifiedStub<TypeScriptImplicitModule> {
}
