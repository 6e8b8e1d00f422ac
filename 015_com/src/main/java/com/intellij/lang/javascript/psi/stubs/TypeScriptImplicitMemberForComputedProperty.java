package com.intellij.lang.javascript.psi.stubs;

/** The member a computed property name ({@code [key]: value}) makes in its object's type. */
public interface TypeScriptImplicitMemberForComputedProperty extends TypeScriptProxyImplicitElement {
  /** Made while a type was being computed only, and not to be kept as a resolve result. */
  boolean isTemporary();

  boolean isOptional();
}
