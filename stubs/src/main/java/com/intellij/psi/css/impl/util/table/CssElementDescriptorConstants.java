// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssElementDescriptorConstants {

  public static final java.util.Set<String> GENERIC_FONT_NAMES = java.util.Collections.emptySet();

  public static final String[] VENDOR_SPECIFIC_ELEMENT_PREFIXES = new String[0];

  public static final java.util.Set<String> IE_PROPERTIES = java.util.Collections.emptySet();
}
