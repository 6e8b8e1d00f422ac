/*
 * Generates Oracle SQL for bulk import: a single-row INSERT with an append hint, and the statement
 * lists that turn a fast mode on and off around the load. Turning fast mode on disables all
 * triggers on the target table, sets the session to skip unusable indexes, marks each index
 * UNUSABLE and then locks the table in exclusive mode. Turning it off enables the triggers, sets
 * the skip setting to false and rebuilds each index. getQueries builds both lists, so the on and
 * off sequences cover the same table and index set.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.TypeMerger;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraImportManager extends ImportManager {
  public OraImportManager() {
    super(Dbms.ORACLE, "CLOB", 1, true, true, false, true,
          new TypeMerger.IntegerMerger("INTEGER"), new TypeMerger.DoubleMerger("NUMBER")
    );
  }

  @NotNull
  @Override
  public List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
    List<String> result = getQueries(info.getContext(), info.cache().getBasicTable(), true, "UNUSABLE");
    // The exclusive lock is added last, after every index has been made unusable.
    result.add(getLockQuery(info));
    return result;
  }

  @NotNull
  @Override
  public List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
    // Mirrors the on list without a lock statement: triggers are enabled, skipping is turned off
    // and every index is rebuilt.
    return getQueries(info.getContext(), info.cache().getBasicTable(), false, "REBUILD");
  }

  @NotNull
  private List<String> getQueries(@NotNull DatabaseEditorContext context,
                                  @NotNull DasTable basicTable,
                                  boolean disable,
                                  @NotNull String alterIndexSuffix) {
    List<String> result = new ArrayList<>();
    // The trigger keyword is the inverse of disable, so disable=true produces DISABLE ALL TRIGGERS
    // after the ALTER TABLE prefix.
    result.add(triggers(alter(createBuilder(context), "TABLE", basicTable).space(), !disable).getStatement());
    // skip_unusable_indexes follows disable. It is true while the indexes are marked UNUSABLE, so
    // inserts are not blocked by them, and false once they are rebuilt.
    result.add(skipUnusable(context, disable));
    alterIndices(context, basicTable, result, alterIndexSuffix);
    return result;
  }

  @NotNull
  protected DdlBuilder triggers(@NotNull DdlBuilder builder, boolean enable) {
    return builder.keyword(enable ? "ENABLE" : "DISABLE").space().keyword("ALL").space().keyword("TRIGGERS");
  }

  @NotNull
  @Override
  public String getInsertStatement(@NotNull ImportInfo info, int linesCount) {
    // Only one VALUES row per statement is built, so any count above 1 is rejected.
    if (linesCount > 1) {
      throw new IllegalArgumentException("Lines count bigger than 1 not supported by oracle");
    }

    List<List<Consumer<DdlBuilder>>> placeholders =
      getPlaceholders(Dbms.ORACLE, info.getConsumersForInsert(), linesCount);

    DdlBuilder builder = createBuilder(info.getContext()).keyword("INSERT").space()
      .literal("/*+append*/").space().keyword("INTO").space().qualifiedRef(info.cache().getBasicTable()).space();
    builder.literal("(");
    DialectUtils.appendStringList(builder, JdbcEngine.getColumnNamesForInsert(info.getConsumersForInsert(), Dbms.ORACLE));
    builder.literal(")").space().keyword("VALUES").literal("(");
    // Only the first row of placeholders is used, which matches the single-row limit above.
    DialectUtils.appendCommaSeparated(builder, ContainerUtil.getFirstItem(placeholders));
    builder.literal(")");

    return builder.getStatement();
  }

  @Nullable
  @Override
  public String getLockQuery(@NotNull ImportInfo info) {
    return createBuilder(info.getContext()).
      space().keyword("LOCK").space().keyword("TABLE").space().qualifiedRef(info.cache().getBasicTable()).space().keyword("IN")
      .space()
      .keyword("EXCLUSIVE").space().keyword("MODE").getStatement();
  }

  private String skipUnusable(@NotNull DatabaseEditorContext context, boolean value) {
    return createBuilder(context).keyword("ALTER").space().keyword("SESSION").space().keyword("SET").space()
      .literal("skip_unusable_indexes=").space().literal(StringUtil.toLowerCase(String.valueOf(value))).getStatement();
  }

  private void alterIndices(@NotNull DatabaseEditorContext context,
                             @NotNull DasTable tableObject,
                             @NotNull List<String> result,
                             @NotNull String alterIndexSuffix) {
    // Only children of kind INDEX that are DasIndex instances are altered, so a table with no
    // indexes adds no index statements.
    for (DasIndex index : tableObject.getDasChildren(ObjectKind.INDEX).filter(DasIndex.class)) {
      result.add(alterIndex(context, index, alterIndexSuffix));
    }
  }

  private String alterIndex(@NotNull DatabaseEditorContext context, @NotNull DasIndex index, @NotNull String alterIndexSuffix) {
    return alter(createBuilder(context), "INDEX", index).space().keyword(alterIndexSuffix).getStatement();
  }
}
