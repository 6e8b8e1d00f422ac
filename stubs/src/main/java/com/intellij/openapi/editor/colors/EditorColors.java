// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public interface EditorColors {
  ColorKey GUTTER_BACKGROUND = ColorKey.createColorKey("GUTTER_BACKGROUND");
  ColorKey NOTIFICATION_BACKGROUND = ColorKey.createColorKey("NOTIFICATION_BACKGROUND");
  ColorKey RIGHT_MARGIN_COLOR = ColorKey.createColorKey("RIGHT_MARGIN_COLOR");
  /** The background of a language's code injected into another's. */
  static TextAttributesKey createInjectedLanguageFragmentKey(com.intellij.lang.Language language) {
    return TextAttributesKey.createTextAttributesKey(language.getID() + "_INJECTED_LANGUAGE_FRAGMENT");
  }

  TextAttributesKey SEARCH_RESULT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("SEARCH_RESULT_ATTRIBUTES");
  TextAttributesKey LIVE_TEMPLATE_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("LIVE_TEMPLATE_ATTRIBUTES");
}
