/*
 * Connects CSS to the IDE's code style machinery. It names the language and settings group, turns
 * off first-column placement for comments in the defaults, and supplies the preview sample. It
 * also creates the CSS-specific settings object and the settings page. The blank-lines tab gets
 * one standard option plus two custom fields, which are resolved by name on the given settings
 * class. getAccessor maps two integer fields of the CSS settings to symbolic names, so those
 * values are exposed by name rather than by number.
 */
package com.intellij.psi.css.codeStyle;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.application.options.codeStyle.properties.CodeStyleFieldAccessor;
import com.intellij.application.options.codeStyle.properties.MagicIntegerConstAccessor;
import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleGroup;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizableOptions;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.css.CssBundle;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  /**
   * Group under which the stylesheet code style pages are collected; it is public and static, so
   * it is reachable without a provider instance.
   */
  public static final CodeStyleGroup STYLESHEET_GROUP = new CodeStyleGroup("stylesheet.code.style.group",
                                                                           CssBundle.message("css.stylesheets.configurable.title"),
                                                                           CssBundle.message("stylesheet.code.style.group.description"));

  @Override
  @NotNull
  public Language getLanguage() {
    return CSSLanguage.INSTANCE;
  }

  @Override
  public CodeStyleGroup getGroup() {
    return STYLESHEET_GROUP;
  }

  @Override
  protected void customizeDefaults(@NotNull final CommonCodeStyleSettings commonSettings,
                                   @NotNull final CommonCodeStyleSettings.IndentOptions indentOptions) {
    // With both flags false, line and block comments are not placed at the first column of the
    // line.
    commonSettings.LINE_COMMENT_AT_FIRST_COLUMN = false;
    commonSettings.BLOCK_COMMENT_AT_FIRST_COLUMN = false;
  }

  @Override
  public String getCodeSample(@NotNull SettingsType settingsType) {
    // The same sample is returned for every settingsType. The four blank lines before the final
    // comment let the preview show the effect of the keep-blank-lines limit.
    return "body {\n" +
           "    background: black;\n" +
           "    color: #80c0c0\n" +
           "}\n" +
           "p:first-line {\n" +
           "    margin-left: 25px\n" +
           "}\n" +
           "\n\n" +
           "\n\n" +
           "/* after several blank lines */\n";
  }

  @Override
  public IndentOptionsEditor getIndentOptionsEditor() {
    return new SmartIndentOptionsEditor();
  }

  @NotNull
  @Override
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    // The CSS-only fields referenced below, such as the blank-line, brace and alignment fields,
    // live in this object, which is created once per CodeStyleSettings.
    return new CssCodeStyleSettings(settings);
  }

  @Override
  public void customizeSettings(@NotNull final CodeStyleSettingsCustomizable consumer, @NotNull final SettingsType settingsType) {
    // Only the blank-lines tab gets extra options from this method; every other settings type is
    // left unchanged here.
    if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      customizeStyleSheetBlankLinesSettings(consumer, CssCodeStyleSettings.class);
    }
  }

  /**
   * Takes the settings class as a parameter, so a subclass of CssCodeStyleSettings can reuse the
   * same blank-line layout. The field name strings must match fields of that class, because they
   * are looked up by name.
   */
  public static void customizeStyleSheetBlankLinesSettings(@NotNull CodeStyleSettingsCustomizable consumer,
                                                           @NotNull Class<? extends CssCodeStyleSettings> settingsClass) {
    consumer.showStandardOptions("KEEP_BLANK_LINES_IN_CODE");
    // Using the standard blank-lines group name places the two custom options beside the standard
    // blank-line options.
    String groupName = CodeStyleSettingsCustomizableOptions.getInstance().BLANK_LINES;
    consumer.showCustomOption(settingsClass, "BLANK_LINES_BETWEEN_BLOCKS", CssBundle.message("code.style.label.blank.lines.around.top.level.block"), groupName);
    consumer.showCustomOption(settingsClass, "BLANK_LINES_AROUND_NESTED_SELECTOR", CssBundle.message("code.style.label.blank.lines.around.nested.selector"), groupName);
  }

  @NotNull
  @Override
  public CodeStyleConfigurable createConfigurable(@NotNull final CodeStyleSettings baseSettings, @NotNull final CodeStyleSettings modelSettings) {
    return new CodeStyleAbstractConfigurable(baseSettings, modelSettings, getConfigurableDisplayName()) {
      @Override
      protected CodeStyleAbstractPanel createPanel(final CodeStyleSettings settings) {
        // The panel is built from the configurable's current settings and from the settings
        // instance passed to createPanel.
        return new CssCodeStyleMainPanel(getCurrentSettings(), settings);
      }

      @Override
      @NotNull
      @NonNls
      public String getHelpTopic() {
        return "reference.settingsdialog.IDE.csscodestyle";
      }
    };
  }

  @Nullable
  @Override
  public CodeStyleFieldAccessor getAccessor(@NotNull final Object codeStyleObject, @NotNull final Field field) {
    // Only fields of CssCodeStyleSettings or its subclasses get special accessors. Returning null
    // leaves every other field to the default handling.
    if (codeStyleObject instanceof CssCodeStyleSettings) {
      String fieldName = field.getName();
      if ("BRACE_PLACEMENT".equals(fieldName)) {
        // The two arrays are parallel, so index i of one pairs with index i of the other: stored 0
        // is shown as "end_of_line" and 1 as "next_line".
        return new MagicIntegerConstAccessor(codeStyleObject, field, new int[]{0, 1},
                                             new String[]{"end_of_line", "next_line"});
      }
      if ("VALUE_ALIGNMENT".equals(fieldName)) {
        // The same pairing applies with three entries, for example stored 2 is shown as
        // "on_value".
        return new MagicIntegerConstAccessor(codeStyleObject, field, new int[]{0, 1, 2},
                                             new String[]{"do_not_align", "on_colon", "on_value"});
      }
    }
    return null;
  }
}
