/*
 * Holds a Cassandra index's values outside any model tree: it reports no parent, family, database
 * or schema, and stores only its class name, columns, custom flag and options, with name and
 * outdated handling inherited. Derived values such as real name, identity, column names and
 * comment are computed by CassGeneratedModelUtil from this object. exportProperties writes each
 * non-default value as a name and text pair, and importProperties reads the same keys back,
 * resetting every absent one to its default.
 */
package com.intellij.database.dialects.cassandra.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.IndexColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/** A detached Cassandra index: the values a table's index keeps (its model element delegates to one), as the other light kinds. */
final class LightIndex extends BaseModel.LightBaseRegularNamedElement implements CassIndex {
  /**
   * The property and default arrays are parallel by position: NAME at index 3 defaults to NO_NAME
   * and COLUMNS at index 1 to an empty list, so both arrays must keep the same order.
   */
  static final BasicMetaProperty<?>[] _PROPERTIES = {CLASS_NAME, COLUMNS, CUSTOM, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OPTIONS, OUTDATED};
  static final Object[] _DEFAULTS = {null, Collections.emptyList(), false, ModelConsts.NO_NAME, false, false, false, null, false};
  /**
   * The index declares no references, so null is passed in their place.
   */
  static final BasicMetaReference<CassIndex, ?>[] _REFERENCES = null;
  /**
   * The meta object ties the INDEX kind to CassIndex, uses the constructor reference as its
   * factory, and carries the property, reference and default arrays above.
   */
  static final BasicMetaObject<CassIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, CassIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 1L, null);

  private String myClassName;
  /**
   * Columns start as an empty list and are never null, because the setter replaces null with an
   * empty list.
   */
  private @NotNull List<IndexColumn> myColumns = Collections.emptyList();
  private boolean myCustom;
  private String myOptions;

  @Override public @NotNull BasicMetaObject<CassIndex> getMetaObject() { return META; }
  @Override public @NotNull ObjectKind getKind() { return ObjectKind.INDEX; }
  /**
   * Being detached, it reports no parent, family, database or schema, and no child families, so
   * navigation from it stops here.
   */
  @Override public @Nullable BasicModElement getParent() { return null; }
  @Override public @Nullable ModNamingFamily<CassIndex> getParentFamily() { return null; }
  @Override public BasicDatabase getDatabase() { return null; }
  @Override public CassSchema getSchema() { return null; }
  @Override public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
  @Override public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

  @Override public @Nullable String getRealName() { return CassGeneratedModelUtil.getRealName(this); }
  @Override public @Nullable String getNaturalName() { return CassGeneratedModelUtil.getNaturalName(this); }
  @Override public @NotNull String identity() { return identity(true); }
  @Override public @NotNull String identity(boolean includingSurrogate) { return CassGeneratedModelUtil.identity(this, includingSurrogate); }
  @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return CassGeneratedModelUtil.getPredecessors(this); }
  @Override public boolean isElementSurrogate() { return CassGeneratedModelUtil.isElementSurrogate(this); }
  public @NotNull String calculateDisplayOrder() { return CassGeneratedModelUtil.calculateDisplayOrder(this); }

  @Override public @Nullable String getComment() { return CassGeneratedModelUtil.getComment(this); }
  @Override public void setComment(@Nullable String comment) { CassGeneratedModelUtil.setComment(this, comment); }
  @Override public @NotNull List<String> getColNames() { return CassGeneratedModelUtil.getColNames(this); }
  @Override public void setColNames(@Nullable List<String> colNames) { CassGeneratedModelUtil.setColNames(this, colNames); }
  @Override public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }
  @Override public @NotNull Set<String> getReverseColNames() { return CassGeneratedModelUtil.getReverseColNames(this); }
  @Override public void setReverseColNames(@Nullable Set<String> names) { CassGeneratedModelUtil.setReverseColNames(this, names); }
  @Override public @Nullable String getCondition() { return CassGeneratedModelUtil.getCondition(this); }
  @Override public void setCondition(@Nullable String condition) { CassGeneratedModelUtil.setCondition(this, condition); }
  @Override public boolean isClustering() { return CassGeneratedModelUtil.isClustering(this); }
  @Override public void setClustering(boolean clustering) { CassGeneratedModelUtil.setClustering(this, clustering); }
  @Override public boolean isAutoCreated() { return CassGeneratedModelUtil.getAutoCreated(this); }
  /**
   * Uniqueness is fixed at false: the getter ignores any earlier call, and the setter discards its
   * argument.
   */
  @Override public boolean isUnique() { return false; }
  @Override public void setUnique(boolean unique) { }

  @Override public @Nullable String getClassName() { return myClassName; }
  /**
   * Empty class names are stored as null through nullize, so an empty name and a missing name read
   * back the same and are both left out of export.
   */
  @Override public void setClassName(@Nullable String className) { myClassName = StringUtil.nullize(className); }
  @Override public @NotNull List<IndexColumn> getColumns_2() { return myColumns; }
  /**
   * An immutable copy is stored, so later changes to the caller's list do not reach the index;
   * ImmutableList.copyOf throws NullPointerException on a null element.
   */
  @Override public void setColumns(@Nullable List<IndexColumn> columns) { myColumns = columns != null ? ImmutableList.copyOf(columns) : Collections.emptyList(); }
  @Override public void setColumns(IndexColumn... columns) { setColumns(Arrays.asList(columns)); }
  @Override public boolean isCustom() { return myCustom; }
  @Override public void setCustom(boolean custom) { myCustom = custom; }
  @Override public @Nullable String getOptions() { return myOptions; }
  @Override public void setOptions(@Nullable String options) { myOptions = StringUtil.nullize(options); }

  /**
   * Only values that differ from their defaults are written, in a fixed order: the name unless it
   * is NO_NAME, each boolean only when true, class name and options only when non-null, and
   * columns only when non-empty. An index holding every default writes nothing.
   */
  @Override
  public void exportProperties(@NotNull NameValueConsumer<String> tree) {
    if (!ModelConsts.NO_NAME.equals(getName())) tree.accept("Name", PropertyConverter.export(getName()));
    if (isNameSurrogate()) tree.accept("NameSurrogate", PropertyConverter.export(true));
    if (isNameScripted()) tree.accept("NameScripted", PropertyConverter.export(true));
    if (isNameQuoted()) tree.accept("NameQuoted", PropertyConverter.export(true));
    if (isOutdated()) tree.accept("Outdated", PropertyConverter.export(true));
    if (myClassName != null) tree.accept("ClassName", PropertyConverter.export(myClassName));
    if (!myColumns.isEmpty()) tree.accept("Columns", PropertyConverter.exportListOfIndexColumn(myColumns));
    if (myCustom) tree.accept("Custom", PropertyConverter.export(true));
    if (myOptions != null) tree.accept("Options", PropertyConverter.export(myOptions));
  }

  /**
   * Every property is set, not only the keys present, so a missing Columns key gives an empty list
   * and a missing Custom key gives false. An import therefore overwrites all earlier state.
   */
  @Override
  public void importProperties(@NotNull Map<String, String> p) {
    String v;
    setName((v = p.get("Name")) != null ? PropertyConverter.importString(v) : ModelConsts.NO_NAME);
    setNameSurrogate((v = p.get("NameSurrogate")) != null && PropertyConverter.importBoolean(v));
    setNameScripted((v = p.get("NameScripted")) != null && PropertyConverter.importBoolean(v));
    setNameQuoted((v = p.get("NameQuoted")) != null && PropertyConverter.importBoolean(v));
    setOutdated((v = p.get("Outdated")) != null && PropertyConverter.importBoolean(v));
    // Class name and options pass through their setters, so an imported empty string still ends up
    // null.
    setClassName((v = p.get("ClassName")) != null ? PropertyConverter.importString(v) : null);
    setColumns((v = p.get("Columns")) != null ? PropertyConverter.importListOfIndexColumn(v) : Collections.emptyList());
    setCustom((v = p.get("Custom")) != null && PropertyConverter.importBoolean(v));
    setOptions((v = p.get("Options")) != null ? PropertyConverter.importString(v) : null);
  }
}
