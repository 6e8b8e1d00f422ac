/*
 * Checks how CssPropertyUtil finds and strips vendor prefixes, and which names count as vendor
 * specific.
 */
package com.intellij.psi.css.impl.util.table;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CssPropertyUtilTest {
  @Test
  void vendorPrefixIsFoundAndStripped() {
    // A found prefix is returned whole and the name keeps the rest; an unprefixed name gives the
    // empty string.
    assertEquals("-moz-", CssPropertyUtil.getVendorPrefix("-moz-appearance"));
    assertEquals("appearance", CssPropertyUtil.getElementNameWithoutVendorPrefix("-moz-appearance"));
    assertEquals("", CssPropertyUtil.getVendorPrefix("color"));
  }

  @Test
  void shortNamesAreNeverPrefixed() {
    // "-o-" alone is a prefix, but names under four characters are never taken as prefixed
    assertEquals("", CssPropertyUtil.getVendorPrefix("-o-"));
    assertEquals("-o-", CssPropertyUtil.getElementNameWithoutVendorPrefix("-o-"));
    assertFalse(CssPropertyUtil.isVendorSpecificElement("-o-"));
  }

  @Test
  void unprefixedIePropertyIsVendorSpecific() {
    // "zoom", one of IE_PROPERTIES, counts as vendor specific without any prefix; "margin" does
    // not.
    assertTrue(CssPropertyUtil.isVendorSpecificElement("zoom"));
    assertTrue(CssPropertyUtil.isVendorSpecificElement("-webkit-transition"));
    assertFalse(CssPropertyUtil.isVendorSpecificElement("margin"));
  }
}
