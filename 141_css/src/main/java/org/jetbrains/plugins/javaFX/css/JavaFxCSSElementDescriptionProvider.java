package org.jetbrains.plugins.javaFX.css;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JavaFX color names that plain CSS colors do not cover, each with its color value.
 */
public class JavaFxCSSElementDescriptionProvider {
  static final Map<String, String> ourAdditionalColors;

  static {
    final Map<String, String> colors = new LinkedHashMap<>();
    colors.put("transparent", "#00000000");
    ourAdditionalColors = Collections.unmodifiableMap(colors);
  }
}
