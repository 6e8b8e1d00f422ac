// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor;

/**
 * Every default gives an empty string, an empty array or null.
 */
public interface CssElementDescriptor {

  enum CssVersion { UNKNOWN, CSS_1_0, CSS_2_0, CSS_2_1, CSS_3_0, CSS_3_0_MOZILLA, CSS_3_0_SAFARI, CSS_3_0_OPERA, CSS_4_0 }

  default String getElementTypeName() {
    return "";
  }

  default String getPresentableName() {
    return "";
  }

  default CssElementDescriptor.CssVersion getCssVersion() {
    return null;
  }

  default CssContextType[] getAllowedContextTypes() {
    return new CssContextType[0];
  }

  default String getId() {
    return "";
  }
}
