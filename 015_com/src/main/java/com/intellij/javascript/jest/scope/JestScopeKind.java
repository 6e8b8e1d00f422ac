package com.intellij.javascript.jest.scope;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** What a Jest run covers: every test, one test file, a suite or a single test. */
public enum JestScopeKind {
  ALL("jest.rc.scope.all.name"), TEST_FILE("jest.rc.scope.test.file.name"), SUITE("jest.rc.scope.suite.name"), TEST("jest.rc.scope.test.name");

  private final String myNameKey;

  JestScopeKind(@NotNull String nameKey) {
    myNameKey = nameKey;
  }

  /** The name shown on its radio button, with its mnemonic. */
  public @NotNull String getName() {
    return JavaScriptBundle.message(myNameKey);
  }

  public @NotNull JestScopeView createView(@NotNull Project project) {
    return new JestScopeView(project, this);
  }
}
