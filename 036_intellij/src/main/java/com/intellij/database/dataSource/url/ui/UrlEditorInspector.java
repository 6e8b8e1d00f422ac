package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks the URL a data source's editor holds for its driver and tells of what may be wrong, with fixes; the
 * inspectors are registered under {@code com.intellij.database.urlEditorInspector}.
 */
public interface UrlEditorInspector {
  ExtensionPointName<UrlEditorInspector> EP = ExtensionPointName.create("com.intellij.database.urlEditorInspector");

  /** Whether the inspector checks URLs of the driver. */
  default boolean isApplicable(@Nullable DatabaseDriver driver) {
    return true;
  }

  void runInspection(@Nullable DatabaseDriver driver, @NotNull UrlEditorModel model, @NotNull InspectionConsumer consumer);

  /** The inspectors that check URLs of the driver. */
  static @NotNull Collection<UrlEditorInspector> inspectorsFor(@Nullable DatabaseDriver driver) {
    List<UrlEditorInspector> res = new ArrayList<>();
    for (UrlEditorInspector inspector : EP.getExtensionList()) {
      if (inspector.isApplicable(driver)) res.add(inspector);
    }
    return res;
  }

  /** Hears of the problems found. */
  interface InspectionConsumer {
    void warning(@NotNull String title, @Nullable String more, Pair<String, Consumer<DataInterchange>> @NotNull ... fixes);
  }
}
