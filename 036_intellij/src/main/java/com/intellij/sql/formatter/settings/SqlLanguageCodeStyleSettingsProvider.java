/*
 * Registers the SQL code style with the platform: it makes one SqlCodeStyleSettings for each
 * container of code style settings, and builds the settings page from SqlCodeStyleMainPanel, set
 * up as the general style, which previews with the generic dialect and shows no dialect selector.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlLanguage;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/** The SQL code style: its settings, and its page, the general SQL style's (every dialect shares it). */
public class SqlLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  @Override
  public Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Override
  public String getConfigurableDisplayName() {
    return "SQL";
  }

  @Override
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    // Each CodeStyleSettings container gets its own instance under the tag that the one-argument
    // constructor sets; SqlCodeStyles reads it back by class.
    return new SqlCodeStyleSettings(settings);
  }

  @Override
  public CodeStyleConfigurable createConfigurable(CodeStyleSettings baseSettings, CodeStyleSettings modelSettings) {
    return new CodeStyleAbstractConfigurable(baseSettings, modelSettings, getConfigurableDisplayName()) {
      @Override
      protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
        // The panel gets the current settings and the settings to edit; its overrides pin the
        // language and the settings class to plain SQL and mark the page as the general one.
        return new SqlCodeStyleMainPanel(SqlLanguage.INSTANCE, getCurrentSettings(), settings) {
          @Override
          protected @NotNull Language getSettingLanguage() {
            return SqlLanguage.INSTANCE;
          }

          @Override
          protected @NotNull SqlLanguageDialect getPreviewDialect() {
            return SqlLanguageDialect.getGenericDialect();
          }

          @Override
          protected @NotNull Class<? extends SqlCodeStyleSettings> getSettingsClass() {
            return SqlCodeStyleSettings.class;
          }

          @Override
          protected boolean isGeneral() {
            return true;
          }

          @Override
          protected JComponent createDialectSelectorStripe(CodeStyleSettings settings) {
            // No stripe is built: the general page edits the settings that every dialect shares.
            return null;
          }
        };
      }
    };
  }
}
