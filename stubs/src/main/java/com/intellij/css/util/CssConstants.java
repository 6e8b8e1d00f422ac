// Stand-in for the host platform: only what the parts call.
package com.intellij.css.util;

public class CssConstants {

  public static final java.util.Set<String> COLOR_FUNCTIONS = java.util.Collections.emptySet();

  public static final java.util.Set<String> FUNCTIONS_OVER_COLOR = java.util.Collections.emptySet();

  public static final com.intellij.psi.css.descriptor.CssMediaGroup[] DEFAULT_MEDIA_GROUPS = new com.intellij.psi.css.descriptor.CssMediaGroup[0];
}
