// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

public class CodeStyleSettings {

  public boolean FORMATTER_TAGS_ENABLED;
  public String FORMATTER_ON_TAG = "@formatter:on";
  public String FORMATTER_OFF_TAG = "@formatter:off";

  private final java.util.Map<Class<?>, Object> myCustom = new java.util.HashMap<>();
  private final java.util.Map<com.intellij.lang.Language, CommonCodeStyleSettings> myCommon = new java.util.HashMap<>();

  /** A kept instance of the custom settings class, made on first use. */
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(java.lang.Class<T> type) {
    return type.cast(myCustom.computeIfAbsent(type, c -> {
      // as the host does, the language's registered provider makes its settings
      for (LanguageCodeStyleSettingsProvider provider : host.Registry.<LanguageCodeStyleSettingsProvider>extensions(PROVIDERS)) {
        CustomCodeStyleSettings made = provider.createCustomSettings(this);
        if (made != null && made.getClass() == type) return made;
      }
      try {
        try {
          java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor(CodeStyleSettings.class);
          constructor.setAccessible(true);
          return constructor.newInstance(this);
        }
        catch (NoSuchMethodException e) {
          return type.getDeclaredConstructor().newInstance();
        }
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
    }));
  }

  public int getIndentSize(com.intellij.openapi.fileTypes.FileType fileType) {
    // The file type is ignored and the IndentOptions default of 4 always comes back, unlike the
    // host, which reads that file type's indent options.
    return new CommonCodeStyleSettings.IndentOptions().INDENT_SIZE;
  }

  public synchronized CommonCodeStyleSettings getCommonSettings(com.intellij.lang.Language language) {
    return myCommon.computeIfAbsent(language, l -> {
      CommonCodeStyleSettings common = new CommonCodeStyleSettings();
      common.myRootSettings = this;
      // the language's registered provider sets its defaults
      for (LanguageCodeStyleSettingsProvider provider : host.Registry.<LanguageCodeStyleSettingsProvider>extensions(PROVIDERS)) {
        if (l != null && l.equals(provider.getLanguage())) provider.customizeDefaults(common, common.getIndentOptions());
      }
      return common;
    });
  }

  /** The language's right margin, else the default one (120 columns). */
  public int getRightMargin(com.intellij.lang.Language language) {
    int margin = getCommonSettings(language).RIGHT_MARGIN;
    return margin > 0 ? margin : 120;
  }

  private static final String PROVIDERS = "com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider";

  public enum QuoteStyle {
    Single("'"), Double("\""), None("\"");

    public final String quote;

    QuoteStyle(String quote) {
      this.quote = quote;
    }
  }

  /**
   * Any call with a CSSLanguage argument picks this overload and gets null in this stub, while the
   * host gives that language's common settings.
   */
  public CommonCodeStyleSettings getCommonSettings(com.intellij.lang.css.CSSLanguage p0) {
    return null;
  }
}
