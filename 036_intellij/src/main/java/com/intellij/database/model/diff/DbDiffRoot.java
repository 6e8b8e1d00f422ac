/*
 * Holds one side of a schema comparison and derives from it what the diff and script generation
 * need: model, project, SQL dialect, object filter and scripting options. Only the alternate model
 * is decided up front, in the constructor, by comparing the other side's DBMS with this root
 * element's. Every other value is computed on each call from the stored data source, element and
 * settings. createOptions maps the diff's custom settings onto scripting options through put,
 * which copies only the keys that hold a value.
 */
package com.intellij.database.model.diff;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.generator.CustomScriptingOptions;
import com.intellij.database.script.generator.ScriptingOption;
import com.intellij.database.script.generator.ScriptingOptionStatic;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One side of a schema diff: its data source and the element compared, the diff's settings, and, where the other
 * side's DBMS differs, a model of that DBMS that this side's elements are copied into to be compared in its terms.
 */
public class DbDiffRoot {
  private final DbDataSource myDataSource;
  private final DirDiffSettings mySettings;
  private final BasicElement myRootElement;
  private final @Nullable BasicModModel myAltModel;

  public DbDiffRoot(@NotNull DbDataSource dataSource, @NotNull DirDiffSettings settings, @NotNull Dbms otherDbms, @NotNull BasicElement rootElement) {
    myDataSource = dataSource;
    mySettings = settings;
    myRootElement = rootElement;
    // With the same DBMS on both sides no conversion is needed, so there is no alternate model.
    // Otherwise each root gets its own new, empty in-memory model of the other DBMS.
    myAltModel = otherDbms == DbImplUtil.getDbms(rootElement) ? null : new ModelFactory(new MemoryTextStorage()).createModel(otherDbms);
  }

  public @NotNull DbDataSource getDataSource() {
    return myDataSource;
  }

  public @NotNull DirDiffSettings getSettings() {
    return mySettings;
  }

  public @NotNull BasicElement getRootElement() {
    return myRootElement;
  }

  public @Nullable BasicModModel getAltModel() {
    return myAltModel;
  }

  public @NotNull BasicModel getModel() {
    // The root element must belong to a model; requireNonNull makes a detached element fail here
    // with a NullPointerException rather than later.
    return Objects.requireNonNull(myRootElement.getModel());
  }

  public @NotNull Project getProject() {
    return myDataSource.getProject();
  }

  public @NotNull Language getLanguage() {
    // The dialect follows this root element's own DBMS, not the other side's, even when an
    // alternate model exists.
    return DbSqlUtil.getSqlDialect(DbImplUtil.getDbms(myRootElement));
  }

  /** The objects shown: those of the data source's object filter, as in the database view. */
  public @NotNull Condition<DasObject> getFilter() {
    Condition<DasObject> filter = DatabaseStructure.buildFilter(myDataSource);
    // A data source without a filter shows every object.
    return filter == null ? Conditions.alwaysTrue() : filter;
  }

  /** The scripting options of the diff's settings. */
  public @NotNull ScriptingOptions createOptions() {
    Map<ScriptingOption<?>, Object> values = new HashMap<>();
    put(values, DbDiffElement.IGNORE_ORDER, ScriptingOptionStatic.IGNORE_ORDER);
    put(values, DbDiffElement.IGNORE_CASE, ScriptingOptionStatic.IGNORE_CASE_CHANGES);
    put(values, DbDiffElement.PG_IGNORE_OWNER, ScriptingOptionStatic.IGNORE_OWNER);
    put(values, DbDiffElement.MYSQL_IGNORE_DEFINER, ScriptingOptionStatic.IGNORE_DEFINER);
    return new CustomScriptingOptions(values);
  }

  private void put(Map<ScriptingOption<?>, Object> values, String key, ScriptingOption<Boolean> option) {
    // A missing key adds no entry, so that option stays unset rather than being forced to false. A
    // present value is put as it is, with no check that it is a Boolean.
    Object value = mySettings.customSettings.get(key);
    if (value != null) values.put(option, value);
  }
}
