package com.intellij.freemarker.psi;

/**
 * A date, time or date-time value.
 */
public class FtlDateType extends FtlType {
  public static final FtlDateType INSTANCE = new FtlDateType();

  @Override
  public String getPresentableText() {
    return "date";
  }
}
