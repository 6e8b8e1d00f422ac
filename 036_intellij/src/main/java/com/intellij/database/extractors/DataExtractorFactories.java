/*
 * Lists the extractor factories, the built-in HTML table first and then those registered at the
 * extension point, and looks one up by id in that same order.
 */
package com.intellij.database.extractors;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** The extractor factories: the built-in HTML table and those registered under {@link #EP}. */
public final class DataExtractorFactories {
  public static final ExtensionPointName<DataExtractorFactory> EP = ExtensionPointName.create("com.intellij.database.dataExtractorFactory");

  /** The HTML table ({@link HtmlValuesExtractor}). */
  public static final DataExtractorFactory.Text HTML_TABLE = () -> "HTML-Table.html";

  private DataExtractorFactories() {
  }

  /**
   * Builds a new list on every call, so callers may change it freely.
   */
  public static @NotNull List<DataExtractorFactory> getAll() {
    List<DataExtractorFactory> result = new ArrayList<>();
    result.add(HTML_TABLE);
    result.addAll(EP.getExtensionList());
    return result;
  }

  public static @Nullable DataExtractorFactory findById(@Nullable String id) {
    for (DataExtractorFactory factory : getAll()) {
      // The first match wins, so the built-in HTML table shadows any extension with the same id; a
      // null id matches none.
      if (factory.getId().equals(id)) return factory;
    }
    return null;
  }
}
