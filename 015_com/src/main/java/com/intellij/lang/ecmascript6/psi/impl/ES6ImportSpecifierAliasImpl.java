package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;

/** {@code as b} in {@code import {a as b}}: the name the imported element is seen under. */
public class ES6ImportSpecifierAliasImpl extends ES6ImportExportSpecifierAliasBase<StubElement<?>> implements ES6ImportSpecifierAlias {
  public ES6ImportSpecifierAliasImpl(@NotNull ASTNode node) {
    super(node);
  }
}
