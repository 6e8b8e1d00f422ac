package com.intellij.freemarker.psi;

/**
 * A markup output value, made by ?esc or ?noEsc.
 */
public class FtlMarkupOutputType extends FtlType {
  public static final FtlMarkupOutputType INSTANCE = new FtlMarkupOutputType();

  @Override
  public String getPresentableText() {
    return "markup output";
  }
}
