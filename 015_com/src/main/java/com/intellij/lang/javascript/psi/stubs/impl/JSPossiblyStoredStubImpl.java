package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.BooleanStructureElement;

/** The flag of stubs that may keep indexing data: set where they keep some. */
public final class JSPossiblyStoredStubImpl {
  public static final BooleanStructureElement HAS_INDEXING_DATA_FLAG = new BooleanStructureElement();

  private JSPossiblyStoredStubImpl() {
  }
}
