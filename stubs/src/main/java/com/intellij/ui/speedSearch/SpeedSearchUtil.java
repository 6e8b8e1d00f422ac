// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.speedSearch;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.text.Matcher;

import javax.swing.JComponent;
import java.awt.Color;

public class SpeedSearchUtil {
  public static void applySpeedSearchHighlighting(JComponent speedSearchEnabledComponent, SimpleColoredComponent coloredComponent,
                                                  boolean mainTextOnly, boolean selected) {
  }

  public static void appendColoredFragmentForMatcher(String text, SimpleColoredComponent component, SimpleTextAttributes attributes,
                                                     Matcher matcher, Color selectedBg, boolean selected) {
    component.append(text, attributes);
  }

  /** Appends the text; the stand-in has no speed search to highlight its matches. */
  public static void appendFragmentsForSpeedSearch(JComponent speedSearchEnabledComponent, String text, SimpleTextAttributes attributes,
                                                   boolean selected, SimpleColoredComponent simpleColoredComponent) {
    simpleColoredComponent.append(text, attributes);
  }

  /** Appends the text; the stand-in draws the matched ranges like the rest. */
  public static void appendSpeedSearchColoredFragments(SimpleColoredComponent simpleColoredComponent, String text,
                                                       Iterable<com.intellij.openapi.util.TextRange> colored,
                                                       SimpleTextAttributes plain, boolean selected) {
    simpleColoredComponent.append(text, plain);
  }
}
