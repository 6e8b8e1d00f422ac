/*
 * Provides the settings table that maps directories to JavaScript language levels, stored as level
 * id strings in JSDialectsMappings. The PerFileConfigurableBase base class drives the table, and
 * this class supplies captions and options through getParameter: directories only, no project-wide
 * row, and values left unsorted. Each id is rendered through JSLanguageLevel. After the base class
 * applies the mappings, the owning root panel refreshes its language-dependent views.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectsMappings;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ui.tree.PerFileConfigurableBase;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class JSDialectMappingsConfigurable extends PerFileConfigurableBase<String> {

  @NotNull
  private final JSRootConfigurationPanel myPanel;

  JSDialectMappingsConfigurable(@NotNull JSRootConfigurationPanel panel, @NotNull Project project) {
    super(project, JSDialectsMappings.getInstance(project));
    myPanel = panel;
  }


  /**
   * Returns null for any key not listed.
   */
  @Override
  protected @Nullable <S> Object getParameter(@NotNull Key<S> key) {
    if (key == DESCRIPTION) return JavaScriptBundle.message("js.dialect.settings.caption");
    if (key == MAPPING_TITLE) return JavaScriptBundle.message("js.dialect.settings.tableTitle");
    if (key == OVERRIDE_QUESTION) return JavaScriptBundle.message("js.dialect.settings.override.question");
    if (key == OVERRIDE_TITLE) return JavaScriptBundle.message("js.dialect.settings.override.title");
    if (key == EMPTY_TEXT) return JavaScriptBundle.message("js.dialect.settings.empty.text");
    if (key == ONLY_DIRECTORIES) return Boolean.TRUE;
    if (key == ADD_PROJECT_MAPPING) return Boolean.FALSE;
    if (key == SORT_VALUES) return Boolean.FALSE;
    return null;
  }

  @Override
  protected void renderValue(@Nullable Object target, @NotNull String levelId, @NotNull ColoredTextContainer renderer) {
    // The stored value is a level id. JSLanguageLevel.ofId turns it back into a level whose
    // toString is shown.
    renderer.append(JSLanguageLevel.ofId(levelId).toString(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  @Override
  public void apply() throws ConfigurationException {
    // The mappings are saved first, so the views refreshed next see the new language levels.
    super.apply();
    myPanel.updateLanguageDependentViews(myProject);
  }

  @Nls
  @Override
  public String getDisplayName() {
    return JavaScriptBundle.message("js.dialect.settings.dialog.title");
  }
}
