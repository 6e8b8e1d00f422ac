package com.intellij.lang.javascript.buildTools.base;

/** The order of the tasks in a build tool's tree: as the build file defines them, or by name. */
public enum JsbtSortingMode {
  DEFINITION_ORDER, NAME
}
