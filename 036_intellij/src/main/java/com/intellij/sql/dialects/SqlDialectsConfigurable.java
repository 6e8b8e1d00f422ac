/*
 * Settings page for choosing SQL dialects per file or directory, backed by the project's
 * SqlDialectMappings. Besides the per-file rows, it adds one global row whose getter and setter
 * read and write the application-wide default dialect, and it reports that row as global. Dialog
 * texts come from the bundle through getParameter. Both static open methods show the page and
 * select the given files in the callback passed to editConfigurable.
 */
package com.intellij.sql.dialects;

import com.intellij.database.util.SqlDialects;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.SqlBundle;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.Consumer;
import com.intellij.util.ui.tree.PerFileConfigurableBase;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectsConfigurable extends PerFileConfigurableBase<SqlLanguageDialect> {
  /**
   * Label, getter and setter for the global row. The getter returns null when no default is
   * configured, and passing null to the setter clears the stored default.
   */
  private final Trinity<String, Supplier<SqlLanguageDialect>, Consumer<SqlLanguageDialect>>

    myGlobalMapping = Trinity.create(SqlBundle.message("global.sql.dialect.setting.text"),
                                     () -> SqlDialectMappings.getConfiguredDefaultSqlDialect(),
                                     d -> SqlDialectMappings.setDefaultSqlDialect(d));

  public SqlDialectsConfigurable(@NotNull Project myProject) {
    super(myProject, SqlDialectMappings.getInstance(myProject));
  }

  @Override
  protected boolean isGlobalMapping(Trinity<@NlsContexts.Label String, Supplier<SqlLanguageDialect>, Consumer<SqlLanguageDialect>> prop) {
    // Identity comparison: this exact instance counts as global, along with anything the base
    // class treats as global.
    return prop == myGlobalMapping || super.isGlobalMapping(prop);
  }

  @Override
  @Nls
  public String getDisplayName() {
    return SqlBundle.message("sql.dialects.configurable");
  }

  @Override
  public @Nullable @NonNls String getHelpTopic() {
    return "reference.settings.project.sql.dialects";
  }

  @Override
  protected void renderValue(@Nullable Object target,
                             @NotNull SqlLanguageDialect value,
                             @NotNull ColoredTextContainer renderer) {
    // Explicit values are drawn in regular style, unlike the gray italic used for defaults in
    // renderDefaultValue.
    renderer.append(value.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  @Override
  protected <S> Object getParameter(@NotNull Key<S> key) {
    if (key == DESCRIPTION) {
      // The description includes the product name and the generic dialect's display name. That
      // name is XML-escaped before it is inserted into the message.
      return SqlBundle.message("dialog.sql.dialects.caption", ApplicationNamesInfo.getInstance().getProductName(), StringUtil.escapeXmlEntities(SqlDialects.getGenericDialect().getDisplayName()));
    } else if (key == MAPPING_TITLE) {
      return SqlBundle.message("dialog.sql.dialects.value.title");
    } else if (key == OVERRIDE_QUESTION) {
      return SqlBundle.message("dialog.sql.dialects.override.question");
    } else if (key == OVERRIDE_TITLE) {
      return SqlBundle.message("dialog.sql.dialects.override.title");
    } else {
      // Keys not handled here yield null.
      return null;
    }
  }

  @Override
  protected @NotNull List<Trinity<String, Supplier<SqlLanguageDialect>, Consumer<SqlLanguageDialect>>> getDefaultMappings() {
    // A single default row, the global one, so the same object is later recognised by
    // isGlobalMapping.
    return Collections.singletonList(myGlobalMapping);
  }

  @Override
  protected void renderDefaultValue(Object context, @NotNull ColoredTextContainer renderer) {
    // Context is cast to VirtualFile. Whatever getNewMapping yields for it is shown in gray
    // italic, and nothing is drawn when it is null.
    SqlLanguageDialect value = getNewMapping((VirtualFile)context);
    if (value == null) return;

    renderer.append(value.getDisplayName(), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
  }

  public static void openDialectsConfigurable(@NotNull Project project, @Nullable VirtualFile root) {
    final SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);
    // Selection is done in the callback handed to editConfigurable rather than before showing the
    // page.
    ShowSettingsUtil.getInstance().editConfigurable(project, configurable, () -> {
      // A null root opens the page with no selection.
      if (root != null) {
        configurable.selectFile(root);
      }
    });
  }

  public static void openDialectsConfigurable(@NotNull Project project, final @NotNull List<VirtualFile> files) {
    final SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);
    ShowSettingsUtil.getInstance().editConfigurable(project, configurable, () -> {
      // Each listed file is passed to selectFile in list order; an empty list selects nothing.
      for (VirtualFile root : files) {
        configurable.selectFile(root);
      }
    });
  }
}
