package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;

/**
 * The type of a namespace: a template imported "as ns", or a taglib. Its members are what the namespace declares.
 */
public abstract class FtlNamespaceType extends FtlType {
  @Override
  public String getPresentableText() {
    return "namespace";
  }
}
