// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class UsageSearchContext {

  public static final short ANY = 255;
  public static final short IN_CODE = 0x1;
  public static final short IN_STRINGS = 0x4;
  public static final short IN_FOREIGN_LANGUAGES = 0x8;
}
