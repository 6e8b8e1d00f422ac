package com.intellij.database.model.basic;

import com.intellij.database.model.DasNamespace;

/** An element that holds schema objects by name (a database, a schema). */
public interface BasicNamespace extends BasicNamedElement, DasNamespace {
  /** Whether it is the namespace that the data source works in now. */
  boolean isCurrent();

  boolean isSubstituted();
}
