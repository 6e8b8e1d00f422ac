// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.completion;

public class TimeUserLookup extends CssUserLookupBase {

  public static boolean isTimeSuffix(java.lang.String p0) {
    return false;
  }
}
