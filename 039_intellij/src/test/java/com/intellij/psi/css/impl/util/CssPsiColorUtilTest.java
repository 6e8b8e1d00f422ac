/*
 * Checks CssPsiColorUtil's conversions between hex text, Color, HSL and RGB, and how it reads
 * numeric term text.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.psi.css.browse.ColorDeclarationType;
import org.junit.jupiter.api.Test;

import java.awt.Color;

import static org.junit.jupiter.api.Assertions.*;

class CssPsiColorUtilTest {
  @Test
  void hexNotationsShortenAndExpand() {
    // Shortens only when both digits of each channel match, so "#aabbcd" stays as it is; a missing
    // '#' is added.
    assertEquals("#abc", CssPsiColorUtil.toShortHexColor("#aabbcc"));
    assertEquals("#abc", CssPsiColorUtil.toShortHexColor("aabbcc"));
    assertEquals("#aabbcd", CssPsiColorUtil.toShortHexColor("#aabbcd"));
    assertEquals("#aabbcc", CssPsiColorUtil.normalizeHexColor("#abc"));
    // Short input repeats its digits until six are filled: "ab" becomes "ababab", "1234" becomes
    // "123412"; "#" alone gives the empty string.
    assertEquals("#ababab", CssPsiColorUtil.normalizeHexColor("ab"));
    assertEquals("#123412", CssPsiColorUtil.normalizeHexColor("1234"));
    assertEquals("", CssPsiColorUtil.normalizeHexColor("#"));
    assertEquals("#0aff00", CssPsiColorUtil.toHexColor(new Color(10, 255, 0)));
  }

  @Test
  void hslAndRgbConvertBothWays() {
    // Hue is a fraction of a full turn, so 0 is red and 2/3 is blue; zero lightness gives black
    // whatever the hue.
    assertArrayEquals(new double[]{1, 0, 0}, CssPsiColorUtil.getRgbByHsl(0, 1, 0.5), 1e-9);
    assertArrayEquals(new double[]{0, 0, 1}, CssPsiColorUtil.getRgbByHsl(2 / 3., 1, 0.5), 1e-9);
    assertArrayEquals(new double[]{0, 0, 0}, CssPsiColorUtil.getRgbByHsl(0.3, 1, 0), 1e-9);
    double[] hsl = CssPsiColorUtil.getHslByRgb(0, 0, 255);
    assertEquals(2 / 3., hsl[0], 1e-9);
    assertEquals(1, hsl[1], 1e-9);
    assertEquals(0.5, hsl[2], 1e-9);
  }

  @Test
  void colorIsWrittenInTheDeclarationsNotation() {
    // The declaration type selects the notation.
    assertEquals("hsl(0,100%,50%)", CssPsiColorUtil.convertTo(ColorDeclarationType.HSL, Color.RED));
    assertEquals("rgb(1,2,3)", CssPsiColorUtil.convertTo(ColorDeclarationType.RGB, new Color(1, 2, 3)));
    // hex can hold no alpha, so a translucent color falls back to rgba
    assertEquals("rgba(1,2,3,0.5)", CssPsiColorUtil.convertTo(ColorDeclarationType.COLOR, new Color(1, 2, 3, 128)));
    assertEquals("#010203", CssPsiColorUtil.convertTo(ColorDeclarationType.COLOR, new Color(1, 2, 3)));
  }

  @Test
  void termValuesParseClampAndWrap() {
    // Percentages are clamped to [0, 1], and text without '%' gives -1; the signed variant clamps
    // to [-1, 1] and gives NaN for text that is not a number.
    assertEquals(1, CssPsiColorUtil.getPercentageValue("150%"));
    assertEquals(0.25, CssPsiColorUtil.getPercentageValue("25%"));
    assertEquals(-1, CssPsiColorUtil.getPercentageValue("25"));
    assertEquals(-1, CssPsiColorUtil.getPercentageValueWithSign("-150%"));
    assertTrue(Double.isNaN(CssPsiColorUtil.getPercentageValueWithSign("x%")));
    // A bare degree value is trimmed and wrapped into one turn: -90 becomes 270/360 = 0.75. A unit
    // such as "deg" gives -1, and a proportion of 3 is clamped to 1.
    assertEquals(0.75, CssPsiColorUtil.getHueValue(" -90 "));
    assertEquals(-1, CssPsiColorUtil.getHueValue("90deg"));
    assertEquals(1, CssPsiColorUtil.getProportionValue("3"));
  }
}
