/*
 * Gives callers the structure builders that test frameworks register under the extension point
 * below, as the list currently registered; the class holds no state and cannot be instantiated.
 */
package com.intellij.javascript.testFramework;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

/** The test frameworks' structure builders of test files. */
public final class JsTestFileIndexingHandler {
  private static final ExtensionPointName<AbstractTestFileStructureBuilder> EP_NAME =
    ExtensionPointName.create("JavaScript.testFileStructureBuilder");

  private JsTestFileIndexingHandler() {
  }

  public static List<AbstractTestFileStructureBuilder> getFileStructureBuilders() {
    return EP_NAME.getExtensionList();
  }
}
