package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;

/** The index's copy of a union or intersection type. */
public interface TypeScriptUnionOrIntersectionTypeStub extends JSStubElement<TypeScriptUnionOrIntersectionType> {
  /** A union ({@code A | B}), else an intersection. */
  boolean isUnion();
}
