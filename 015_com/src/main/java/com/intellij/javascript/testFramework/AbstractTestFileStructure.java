package com.intellij.javascript.testFramework;

import java.util.ArrayList;
import java.util.List;

/** The top-level suites and tests of a test file. */
@SuppressWarnings("rawtypes")
public class AbstractTestFileStructure {
  private final List<AbstractTestStructureElement> myChildren = new ArrayList<>();

  public List<AbstractTestStructureElement> getChildren() {
    return myChildren;
  }

  public boolean isEmpty() {
    return myChildren.isEmpty();
  }
}
