/*
 * Reads the full-text search's last options from the application-wide properties. Each option has
 * its own key under a shared prefix and a default where none is stored: empty text, case ignored,
 * text columns, contains, and 1000 rows.
 */
package com.intellij.database.fulltextsearch;

import com.intellij.ide.util.PropertiesComponent;
import org.jetbrains.annotations.NotNull;

/** The full-text search's last options, kept in the application's properties. */
public final class FullTextSearchOptionsStorage {
  private static final String PREFIX = "database.full.text.search.";

  private FullTextSearchOptionsStorage() {
  }

  public static @NotNull String getText() {
    return PropertiesComponent.getInstance().getValue(PREFIX + "text", "");
  }

  public static boolean getMatchCase() {
    return PropertiesComponent.getInstance().getBoolean(PREFIX + "match.case", false);
  }

  public static @NotNull FullTextSearchOptions.SearchScope getSearchTarget() {
    String value = PropertiesComponent.getInstance().getValue(PREFIX + "target", FullTextSearchOptions.SearchScope.TEXT_COLUMNS.name());
    // valueOf throws IllegalArgumentException where the stored text names no constant, so the
    // stored value must be a constant's exact name.
    return FullTextSearchOptions.SearchScope.valueOf(value);
  }

  public static @NotNull FullTextSearchOptions.Location getLocation() {
    String value = PropertiesComponent.getInstance().getValue(PREFIX + "location", FullTextSearchOptions.Location.CONTAINS.name());
    // The same holds here: the stored text must be a Location constant's name.
    return FullTextSearchOptions.Location.valueOf(value);
  }

  public static int getMaxNumOfFetchedRows() {
    return PropertiesComponent.getInstance().getInt(PREFIX + "max.rows", 1000);
  }
}
