/*
 * Immutable value object read by the runner for the interpreter reference and the package; since
 * the fields never change after construction, changed settings need a new instance.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.NodePackage;

import org.jetbrains.annotations.NotNull;

/** Stylelint's settings: the interpreter, the package, and whether JavaScript files are linted too. */
public final class StylelintState {
  private final @NotNull NodeJsInterpreterRef myInterpreterRef;
  private final @NotNull NodePackage myStylelintPackage;
  private final boolean myProcessJS;

  public StylelintState() {
    // Defaults used before any settings are chosen: the project-level interpreter reference, a
    // package built from an empty string, and JavaScript linting off.
    this(NodeJsInterpreterRef.createProjectRef(), new NodePackage(""), false);
  }

  public StylelintState(@NotNull NodeJsInterpreterRef interpreterRef, @NotNull NodePackage stylelintPackage, boolean processJS) {
    myInterpreterRef = interpreterRef;
    myStylelintPackage = stylelintPackage;
    myProcessJS = processJS;
  }

  public @NotNull NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  public @NotNull NodePackage getStylelintPackage() {
    return myStylelintPackage;
  }

  public boolean processJS() {
    return myProcessJS;
  }
}
