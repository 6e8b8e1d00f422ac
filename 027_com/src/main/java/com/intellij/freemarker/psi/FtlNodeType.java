package com.intellij.freemarker.psi;

/**
 * A node of an XML document.
 */
public class FtlNodeType extends FtlType {
  public static final FtlNodeType INSTANCE = new FtlNodeType();

  @Override
  public String getPresentableText() {
    return "node";
  }
}
