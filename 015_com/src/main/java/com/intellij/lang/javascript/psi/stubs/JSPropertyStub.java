package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSProperty;

/** The index's copy of a property of an object literal. */
public interface JSPropertyStub extends JSQualifiedStub<JSProperty> {
  /** Whether the property's value must be evaluated for its type (it is not known from the copy). */
  boolean requiresTypeChecking();

  /** The indexing data it keeps, null where it keeps none. */
  @org.jetbrains.annotations.Nullable JSElementIndexingDataStructure getIndexingDataStructure();
}
