package com.intellij.javascript.jest.scope;

/** What a Jest run covers: every test, one test file, a suite or a single test. */
public enum JestScopeKind {
  ALL, TEST_FILE, SUITE, TEST
}
