// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

public class PsiFormatUtilBase {
  public static final int SHOW_NAME = 0x0001;
  public static final int SHOW_TYPE = 0x0002;
  public static final int TYPE_AFTER = 0x0004;
  public static final int SHOW_PARAMETERS = 0x0100;
}
