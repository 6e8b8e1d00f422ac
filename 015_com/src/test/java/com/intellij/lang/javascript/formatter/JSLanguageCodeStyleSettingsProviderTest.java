/*
 * Checks the code style providers registered for JavaScript and TypeScript and the predefined
 * style registered for JavaScript, all read from host.Registry after the launcher load. The first
 * test checks defaults of fresh common settings, that looking up JSCodeStyleSettings for a
 * TypeScript file gives the project's TypeScriptCodeStyleSettings object, that every custom option
 * the providers show on any settings page names a public field, and that the indent preview parses
 * as ECMAScript 6. The second applies the predefined style to fresh settings and reads back some
 * of the values it wrote.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.typescript.formatter.TypeScriptCodeStyleSettings;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSLanguageCodeStyleSettingsProviderTest {
  /**
   * The job: the registered providers make JavaScript's and TypeScript's code style settings and defaults, TypeScript
   * code reads TypeScript's, every option their pages show names a field of the settings, and the preview text parses
   * in its dialect.
   */
  @Test
  void providersMakeTheSettingsAndTheirPages() throws Exception {
    // The load is asserted inside each test, so a failed load fails that test with the report's
    // text.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    List<LanguageCodeStyleSettingsProvider> providers =
      host.Registry.extensions(LanguageCodeStyleSettingsProvider.class.getName());
    // Providers are told apart by the Language object they return, compared by identity;
    // orElseThrow fails the test when either one is missing.
    LanguageCodeStyleSettingsProvider js = providers.stream()
      .filter(p -> p.getLanguage() == JavascriptLanguage.INSTANCE).findFirst().orElseThrow();
    LanguageCodeStyleSettingsProvider ts = providers.stream()
      .filter(p -> p.getLanguage() == JavaScriptSupportLoader.TYPESCRIPT).findFirst().orElseThrow();

    // Fresh CodeStyleSettings carry the provider's JavaScript defaults: a space after line comment
    // markers and a continuation indent of 4.
    CommonCodeStyleSettings common = new CodeStyleSettings().getCommonSettings(JavascriptLanguage.INSTANCE);
    assertTrue(common.LINE_COMMENT_ADD_SPACE);
    assertEquals(4, common.getIndentOptions().CONTINUATION_INDENT_SIZE);
    CodeStyleSettings settings = CodeStyle.getSettings(host.Registry.project());
    // TypeScript code reads the values its own page writes
    PsiFile tsFile = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, "let a = 1;");
    // assertSame checks it is the very object, not equal values, so an edit made on the TypeScript
    // page reaches code reading settings for a .ts file.
    assertSame(settings.getCustomSettings(TypeScriptCodeStyleSettings.class), JSCodeStyleSettings.getSettings(tsFile));

    // Gathers Class.field names that the pages show but that are not public fields; Class.getField
    // finds public fields only.
    List<String> unknown = new ArrayList<>();
    // Page that only checks the options shown; the two shorter overloads pass on to the varargs
    // one, so each way a provider can show an option goes through the same check.
    CodeStyleSettingsCustomizable page = new CodeStyleSettingsCustomizable() {
      @Override
      public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title,
                                   String groupName, Object... options) {
        try {
          settingsClass.getField(fieldName);
        }
        catch (NoSuchFieldException e) {
          unknown.add(settingsClass.getSimpleName() + "." + fieldName);
        }
      }

      @Override
      public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title,
                                   String groupName) {
        showCustomOption(settingsClass, fieldName, title, groupName, new Object[0]);
      }

      @Override
      public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title,
                                   String groupName, OptionAnchor anchor, String anchorFieldName, Object... options) {
        showCustomOption(settingsClass, fieldName, title, groupName, options);
      }
    };
    // Both providers are asked for every settings type, so options on any tab are checked.
    for (LanguageCodeStyleSettingsProvider.SettingsType type : LanguageCodeStyleSettingsProvider.SettingsType.values()) {
      js.customizeSettings(page, type);
      ts.customizeSettings(page, type);
    }
    // Comparing with an empty list prints every unknown name when it fails.
    assertEquals(List.of(), unknown);

    // The indent page's sample is parsed through the provider's own createFileFromText, which must
    // give a JS file in the ECMAScript 6 dialect.
    PsiFile preview = js.createFileFromText(host.Registry.project(), js.getCodeSample(LanguageCodeStyleSettingsProvider.SettingsType.INDENT_SETTINGS));
    assertInstanceOf(JSFile.class, preview);
    assertEquals(JavaScriptSupportLoader.ECMA_SCRIPT_6, preview.getLanguage());
    assertTrue(preview.getText().startsWith("foo("));
  }

  /** The job: setting JavaScript's code style from the registered Google style writes its values. */
  @Test
  void googleStyleSetsTheSettings() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Picks the first predefined style whose language is JavaScript.
    PredefinedCodeStyle google = host.Registry.<PredefinedCodeStyle>extensions(PredefinedCodeStyle.class.getName()).stream()
      .filter(style -> style.getLanguage() == JavascriptLanguage.INSTANCE).findFirst().orElseThrow();
    CodeStyleSettings settings = new CodeStyleSettings();
    // apply writes into the settings object it is given, so the values are read back from that
    // same object.
    google.apply(settings);

    CommonCodeStyleSettings common = settings.getCommonSettings(JavascriptLanguage.INSTANCE);
    // The style's values checked: an indent of 2, a right margin of 80, single quotes, and
    // trailing commas when multiline.
    assertEquals(2, common.getIndentOptions().INDENT_SIZE);
    assertEquals(80, common.RIGHT_MARGIN);
    JSCodeStyleSettings js = settings.getCustomSettings(JSCodeStyleSettings.class);
    assertFalse(js.USE_DOUBLE_QUOTES);
    assertEquals(JSCodeStyleSettings.TrailingCommaOption.WhenMultiline, js.ENFORCE_TRAILING_COMMA);
  }
}
