/*
 * Describes a SQL Server index as typed properties. Each property has a getter/setter pair and a
 * BasicMetaProperty constant that names those accessors by string against this interface. The last
 * three constants reuse the base index and constraint properties instead of declaring new ones.
 * MsKey finds its underlying index by looking its name up in the owning table's indices, so the
 * index name is what links an index to a key.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An index of a table or table type. */
public interface MsIndex extends BasicModIndex, BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  /**
   * Each descriptor's string arguments must spell the accessor methods declared right after it, so
   * renaming a method without its string leaves the descriptor naming a method the interface no
   * longer has.
   */
  BasicMetaProperty<Boolean> CLUSTERING =
    BasicMetaProperty.of("clustering", MsIndex.class, "isClustering", MsIndex.class, "setClustering", boolean.class);
  boolean isClustering();
  void setClustering(boolean clustering);
  BasicMetaProperty<Boolean> FULLTEXT =
    BasicMetaProperty.of("fulltext", MsIndex.class, "isFulltext", MsIndex.class, "setFulltext", boolean.class);
  boolean isFulltext();
  void setFulltext(boolean fulltext);
  BasicMetaProperty<String> CONDITION =
    BasicMetaProperty.of("condition", MsIndex.class, "getCondition", MsIndex.class, "setCondition", String.class);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  /**
   * The list type is passed as raw List.class, so the String element type exists only in the
   * generic declaration.
   */
  BasicMetaProperty<List<String>> INCLUDE_COL_NAMES =
    BasicMetaProperty.of("includeColNames", MsIndex.class, "getIncludeColNames", MsIndex.class, "setIncludeColNames", List.class);
  @NotNull List<String> getIncludeColNames();
  void setIncludeColNames(@NotNull List<String> includeColNames);
  BasicMetaProperty<Integer> FULLTEXT_UNIQUE_INDEX_ID =
    BasicMetaProperty.of("fulltextUniqueIndexId", MsIndex.class, "getFulltextUniqueIndexId", MsIndex.class, "setFulltextUniqueIndexId", int.class);
  int getFulltextUniqueIndexId();
  void setFulltextUniqueIndexId(int fulltextUniqueIndexId);
  BasicMetaProperty<Boolean> OPTION_ALLOW_ROW_LOCKS =
    BasicMetaProperty.of("optionAllowRowLocks", MsIndex.class, "isOptionAllowRowLocks", MsIndex.class, "setOptionAllowRowLocks", boolean.class);
  boolean isOptionAllowRowLocks();
  void setOptionAllowRowLocks(boolean optionAllowRowLocks);
  BasicMetaProperty<Boolean> OPTION_ALLOW_PAGE_LOCKS =
    BasicMetaProperty.of("optionAllowPageLocks", MsIndex.class, "isOptionAllowPageLocks", MsIndex.class, "setOptionAllowPageLocks", boolean.class);
  boolean isOptionAllowPageLocks();
  void setOptionAllowPageLocks(boolean optionAllowPageLocks);
  /**
   * These are the very same objects as the base constants, so identity comparison sees one
   * property whichever interface it is reached through.
   */
  BasicMetaProperty<Boolean> UNIQUE = BasicModIndex.UNIQUE;
  BasicMetaProperty<List<String>> COL_NAMES = BasicModConstraint.COL_NAMES;
  BasicMetaProperty<Set<String>> REVERSE_COL_NAMES = BasicModIndex.REVERSE_COL_NAMES;
}
