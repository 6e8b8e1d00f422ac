package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.psi.StubBuilder;

/** Builds the stubs of JavaScript files; a file's element type names it as its builder. */
public class JSFileStubBuilder implements StubBuilder {
}
