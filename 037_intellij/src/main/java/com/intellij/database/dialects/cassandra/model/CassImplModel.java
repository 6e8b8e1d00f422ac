package com.intellij.database.dialects.cassandra.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.cassandra.model.properties.CassKeyColumn;
import com.intellij.database.dialects.cassandra.model.properties.CassPropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    BasicMetaModel model = META;
    return model;
  }

  private final Root myRoot = new Root(this);

  @Override
  public @NotNull CassRoot getRoot() {
    Root myRoot = this.myRoot;
    return myRoot;
  }

  /**
   * Base for detached key elements; most accessors delegate to {@link CassGeneratedModelUtil}.
   */
  abstract static class LightKeyBase extends BaseModel.LightBaseRegularNamedElement implements CassKey {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.KEY;
      return kind;
    }

    /**
     * A detached key has no table, family, database or schema, so callers walking up from it stop
     * here with null.
     */
    @Override
    public @Nullable CassLikeTable getParent() {
      return null;
    }

    @Override
    public @Nullable ModNamingFamily<CassKey> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child families exist, which is consistent with hasChildren returning false.
      List list = Collections.emptyList();
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      return list;
    }

    @Override
    public @Nullable String getRealName() {
      // Real and natural names are computed from this element alone, because it has no parent to
      // consult.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity passes surrogate as true.
      String result = identity(true);
      return result;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = CassGeneratedModelUtil.getPredecessors((BasicColumniation) this);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String result = CassGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
      return result;
    }

    public @NotNull String identity(boolean surrogate) {
      String result = CassGeneratedModelUtil.identity((BasicElement) this, surrogate);
      return result;
    }

    public @NotNull String getDisplayName() {
      String displayName = CassGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public @Nullable String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return CassGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      CassGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      List colNames = CassGeneratedModelUtil.getColNames((CassKey) this);
      return colNames;
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      CassGeneratedModelUtil.setColNames((CassKey) this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form forwards to the List overload, so both routes go through the same storage
      // path.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDeferrable() {
      return CassGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      CassGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return CassGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean deferred) {
      CassGeneratedModelUtil.setInitiallyDeferred(this, deferred);
    }

    /**
     * A key in this model always reports itself as primary, whatever was passed to setPrimary.
     */
    @Override
    public boolean isPrimary() {
      return true;
    }

    /**
     * Writes are dropped so that isPrimary stays constant at true.
     */
    @Override
    public void setPrimary(boolean primary) {
      // ignored
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return CassGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String indexName) {
      CassGeneratedModelUtil.setUnderlyingIndexName(this, indexName);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Starts empty rather than null, which lets exportProperties call isEmpty without a null
     * check.
     */
    private @NotNull List<CassKeyColumn> myColumns = Collections.emptyList();

    @Override
    public @NotNull List<CassKeyColumn> getColumns_2() {
      List myColumns = this.myColumns;
      return myColumns;
    }

    @Override
    public void setColumns(@Nullable List<CassKeyColumn> columns) {
      // Null becomes the shared empty list, and any other input is copied into an immutable list,
      // so later changes to the caller's list never reach this key and getColumns_2 never returns
      // null.
      myColumns = columns != null ? ImmutableList.copyOf(columns) : Collections.emptyList();
    }

    @Override
    public void setColumns(CassKeyColumn... columns) {
      // Same for columns: the array view goes through the copying setter, so later writes to the
      // caller's array do not affect the stored list.
      setColumns(Arrays.asList(columns));
    }

    /**
     * There is never a resolved index object here, even when an underlying index name has been
     * set.
     */
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return null;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      // A missing name and the NO_NAME placeholder are both left out, since importProperties puts
      // NO_NAME back whenever "Name" is absent.
      if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      // Flags are written only when true; a missing entry reads back as false on import.
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      List<CassKeyColumn> columns = myColumns;
      // An empty column list is not written, because import already defaults it to empty.
      if (!columns.isEmpty()) {
        consumer.accept("Columns", CassPropertyConverter.exportListOfCassKeyColumn(columns));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Every value is read before any setter runs. Each property is then set whether or not its
      // key is present, so stale state from an earlier import is always overwritten with the
      // default.
      String name = _properties.get("Name");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nameScripted = _properties.get("NameScripted");
      String nameQuoted = _properties.get("NameQuoted");
      String outdated = _properties.get("Outdated");
      String columns = _properties.get("Columns");
      // A missing key yields the same value that export would have omitted, and keys other than
      // these six are ignored.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setColumns(columns != null ? CassPropertyConverter.importListOfCassKeyColumn(columns) : Collections.emptyList());
    }

    /**
     * Entries line up by index with _DEFAULTS below, so COLUMNS pairs with an empty list, NAME
     * with NO_NAME and the four flags with false; reordering one array without the other
     * mismatches every default after that point.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COLUMNS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
    /**
     * These match the fallbacks importProperties uses when a key is absent, and the values
     * exportProperties leaves out, so an export followed by an import round-trips to the same
     * state.
     */
    static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false};
    static final long _INTERNAL = 1;
    static final BasicMetaReference<CassKey, ?>[] _REFERENCES = new BasicMetaReference[]{UNDERLYING_INDEX_REF};
  }
}
