package com.intellij.freemarker.psi;

import com.intellij.lang.pratt.PrattTokenType;

import org.jetbrains.annotations.NonNls;

/**
 * A token of the FreeMarker language. The debug name is what parser "expected" messages show.
 */
public class FtlTokenType extends PrattTokenType {
  public FtlTokenType(@NonNls String debugName) {
    super(debugName, FtlLanguage.INSTANCE);
  }
}
