package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NonNls;

import java.util.Set;

/**
 * Names the CSS tables share: the generic font families, the vendor prefixes of property names and
 * the unprefixed properties only Internet Explorer knows.
 */
public final class CssElementDescriptorConstants {
  @NonNls public static final Set<String> GENERIC_FONT_NAMES = Set.of("serif", "sans-serif", "cursive", "fantasy", "monospace");

  @NonNls public static final String[] VENDOR_SPECIFIC_ELEMENT_PREFIXES = {"-moz-", "-webkit-", "-ms-", "-o-", "-khtml-"};

  @NonNls public static final String[] IE_PROPERTIES = {"behavior", "filter", "zoom"};

  private CssElementDescriptorConstants() {
  }
}
