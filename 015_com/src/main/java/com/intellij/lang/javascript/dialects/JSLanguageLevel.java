/*
 * Defines the JavaScript language levels, each tied to a dialect and to a label and description
 * that are read lazily from the message bundle. A level can be found from a stored id, from a
 * dialect, or from a PSI element. For an element, the detected dialect is weighed against the
 * configured level. Old ids map to current levels, and unknown ids fall back to DEFAULT. isAtLeast
 * forms a small hierarchy: ES5 at the bottom, JS_1_8_5 and ES6 above it, and NASHORN and FLOW
 * above ES6.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public enum JSLanguageLevel {
  ES5(JavascriptLanguage.INSTANCE, "js.language.version.combo.es5", null),
  JS_1_8_5(JavaScriptSupportLoader.JAVASCRIPT_1_8, "js.language.version.combo.js185", "js.language.version.combo.js185.description"),
  ES6(JavaScriptSupportLoader.ECMA_SCRIPT_6, "js.language.version.combo.es6", "js.language.version.combo.es6.description"),
  NASHORN(JavaScriptSupportLoader.NASHORN_JS, "js.language.version.combo.nashorn", "js.language.version.combo.nashorn.description"),
  FLOW(JavaScriptSupportLoader.FLOW_JS, "js.language.version.combo.flow", "js.language.version.combo.flow.description");

  /**
   * Ids that are no longer declared as constants; ofId maps them to a current level, so a stored
   * "JS_1_7" resolves to JS_1_8_5.
   */
  private static final Map<String, JSLanguageLevel> OBSOLETE_LEVELS = ContainerUtil.<String, JSLanguageLevel>immutableMapBuilder()
    .put("JS_1_5", ES5)
    .put("JS_1_6", JS_1_8_5)
    .put("JS_1_7", JS_1_8_5)
    .put("JS_1_8", JS_1_8_5)
    .put("E4X", ES6)
    .put("JSX", ES6)
    .build();

  public static final JSLanguageLevel DEFAULT = ES6;

  @NotNull
  private final Supplier<@Nls String> myLabel;
  @NotNull
  private final Supplier<@Nls String> myDescription;
  private final JSLanguageDialect myDialect;

  JSLanguageLevel(@NotNull JSLanguageDialect dialect,
                  @PropertyKey(resourceBundle = "messages.JavaScriptBundle") String resourceId,
                  @PropertyKey(resourceBundle = "messages.JavaScriptBundle") @Nullable String descriptionId) {
    myLabel = JavaScriptBundle.messagePointer(resourceId);
    // ES5 passes no description key, so its description is an empty string rather than null.
    myDescription = descriptionId != null ? JavaScriptBundle.messagePointer(descriptionId) : () -> "";
    myDialect = dialect;
  }

  @Override
  @Nls
  public String toString() {
    // Returns the localized label for display, so persistence code must use getId instead.
    return myLabel.get();
  }

  public String getId() {
    // Enum.toString gives the constant name, such as "ES6"; this is the id that is persisted and
    // that ofId parses.
    return super.toString();
  }

  @NotNull
  public JSLanguageDialect getDialect() {
    return myDialect;
  }

  @Nls
  public String getDescription() {
    return myDescription.get();
  }

  @Nullable
  public static JSLanguageLevel ofElement(@NotNull PsiElement element) {
    // A null dialect, or one whose options do not report plain JavaScript, yields null.
    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(element);
    if (dialect != null && dialect.getOptionHolder().isJavaScript()) {
      JSLanguageLevel level = DialectDetector.getConfiguredJSLevel(element.getContainingFile(), element.getProject());
      // The configured level wins when its dialect is at least the detected one; otherwise the
      // level whose dialect matches exactly is used, and null if none matches.
      if (level.getDialect().isAtLeast(dialect)) return level;
      JSLanguageLevel value = ofDialect(dialect);
      if (value != null) return value;
    }
    return null;
  }

  @Nullable
  public static JSLanguageLevel ofDialect(@Nullable JSLanguageDialect dialect) {
    // Compares by identity and returns the first match in declaration order.
    for (JSLanguageLevel value : values()) if (value.getDialect() == dialect) return value;
    return null;
  }

  public boolean isAtLeast(@NotNull JSLanguageLevel level) {
    if (level == this) {
      return true;
    }

    // Each case delegates to the level directly below it. FLOW.isAtLeast(ES5) goes to
    // ES6.isAtLeast(ES5), then ES5.isAtLeast(ES5), which is true. JS_1_8_5.isAtLeast(ES6) goes to
    // ES5.isAtLeast(ES6), which is false, so sibling branches never include each other.
    switch (this) {
      case ES5:
        return false;
      case JS_1_8_5:
        return ES5.isAtLeast(level);
      case ES6:
        return ES5.isAtLeast(level);
      case NASHORN:
        return ES6.isAtLeast(level);
      case FLOW:
        return ES6.isAtLeast(level);
    }

    // Reached only if a constant has no case above.
    assert false : this +" JSLanguageLevel case is missed";
    return false;
  }

  public boolean isES5Compatible() {
    return isAtLeast(ES5);
  }

  public boolean isES6Compatible() {
    return isAtLeast(ES6);
  }

  public boolean isXmlEnabled() {
    return getDialect().getOptionHolder().hasFeature(JSLanguageFeature.E4X);
  }

  @NotNull
  public static JSLanguageLevel ofId(@Nullable String id) {
    for (JSLanguageLevel level : values()) {
      if (level.getId().equals(id)) return level;
    }
    // Current ids are checked first, then the obsolete table; any other id gives DEFAULT, so the
    // result is never null.
    return OBSOLETE_LEVELS.getOrDefault(id, DEFAULT);
  }

  @NotNull
  public static List<JSLanguageLevel> getVisibleLevels() {
    List<JSLanguageLevel> result = new ArrayList<>(values().length);
    for (JSLanguageLevel value : values()) {
      // JS_1_8_5 is never offered, and NASHORN is listed only when PlatformUtils.isIntelliJ() is
      // true.
      if (value == JS_1_8_5) continue;
      if (!PlatformUtils.isIntelliJ() && value == NASHORN) continue;
      result.add(value);
    }
    return result;
  }

  @NotNull
  public static JSLanguageLevel getLevelForJSX() {
    return ES6;
  }
}
