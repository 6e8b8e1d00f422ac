package com.intellij.database.dialects.sqlite.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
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
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION
    };

    static final Object[] _DEFAULTS = {
      Dbms.SQLITE, false, null
    };

    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {
      /**
       * Schema defaults hold nine values; each one must line up by position with the schema's
       * property list, so adding a property means inserting its default at the same index.
       */
      static final Object[] _DEFAULTS = {
        false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
      };

      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements SqliteTable {
        /**
         * Properties are listed in alphabetical order, and _DEFAULTS below is matched to them by
         * index, so NAME pairs with ModelConsts.NO_NAME and every flag pairs with false.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY, WITHOUT_ROW_ID};
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, false, false, false};
        static final BasicMetaReference<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightKey extends LightBaseRegularNamedElement implements SqliteKey {
          @Override
          public final @NotNull BasicMetaObject<SqliteKey> getMetaObject() {
            return META;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.KEY;
          }

          @Override
          public @Nullable Table getParent() {
            // A light key has no parent, database or schema; each of these accessors always
            // returns null.
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SqliteKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          /**
           * The key has no child families, so its family kinds and families are always empty,
           * which agrees with hasChildren returning false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          public @NotNull String identity() {
            // Calling identity with no argument counts the surrogate part, the same as passing
            // true.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors((BasicColumniation)this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }


          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return SqliteGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getColNames() { return myColNames; }
          @Override
          public void setColNames(@Nullable List<String> colNames) { myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList(); }
          /**
           * With varargs, a call with no arguments clears the column list, the same as passing
           * null.
           */
          @Override
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

          private @Nullable SqliteOnConflictAlgorithm myOnConflict = null;
          @Override
          public @Nullable SqliteOnConflictAlgorithm getOnConflict() { return myOnConflict; }
          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) { myOnConflict = onConflict; }

          private boolean myPrimary = false;
          @Override
          public boolean isPrimary() { return myPrimary; }
          @Override
          public void setPrimary(boolean primary) { myPrimary = primary; }

          private @Nullable String myUnderlyingIndexName = null;
          @Override
          public @Nullable String getUnderlyingIndexName() { return myUnderlyingIndexName; }
          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) { myUnderlyingIndexName = StringUtil.nullize(underlyingIndexName); }

          @Override
          public @Nullable BasicModIndex getUnderlyingIndex() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }


          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name;
            // Each property is exported only when it differs from its default, so an unnamed key
            // with no flags set and no columns exports nothing.
            if ((name = getName()) != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate;
            if ((nameSurrogate = isNameSurrogate())) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted;
            if ((nameScripted = isNameScripted())) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted;
            if ((nameQuoted = isNameQuoted())) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated;
            if ((outdated = isOutdated())) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames;
            // An empty column list is the default and is skipped, which agrees with
            // importProperties turning a missing "ColNames" back into an empty list.
            if (!(colNames = myColNames).isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            SqliteOnConflictAlgorithm onConflict;
            if ((onConflict = myOnConflict) != null) consumer.accept("OnConflict", PropertyConverter.export(onConflict));
            boolean primary;
            if ((primary = myPrimary)) consumer.accept("Primary", PropertyConverter.export(primary));
            String underlyingIndexName;
            if ((underlyingIndexName = myUnderlyingIndexName) != null) consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // All values are read first and applied afterwards; any key missing from the map
            // resets that property to its default rather than keeping the current value, so a
            // partial map clears the rest.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String onConflict = _properties.get("OnConflict");
            String primary = _properties.get("Primary");
            String underlyingIndexName = _properties.get("UnderlyingIndexName");
            // A missing "Name" becomes ModelConsts.NO_NAME, the same value export skips, so an
            // export followed by an import gives back the same name.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            // OnConflict goes through the SQLite-specific converter because its value is the
            // SqliteOnConflictAlgorithm enum, not a plain string or boolean.
            setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            setUnderlyingIndexName(underlyingIndexName != null ? PropertyConverter.importString(underlyingIndexName) : null);
          }

          /**
           * These nine properties are in alphabetical order and match _DEFAULTS by position:
           * COL_NAMES gets the empty list, ON_CONFLICT and UNDERLYING_INDEX_NAME get null, and
           * every boolean gets false.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_CONFLICT, OUTDATED, PRIMARY, UNDERLYING_INDEX_NAME};
          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, null, false, false, null};
          static final BasicMetaReference<SqliteKey, ?>[] _REFERENCES = {UNDERLYING_INDEX_REF};
          static final long _INTERNAL = 4L;

          /**
           * LightKey::new is the factory this meta object uses to create keys, and the property,
           * reference and default arrays must already be set up before this initializer runs.
           */
          static BasicMetaObject<SqliteKey>
            META = new BasicMetaObject<>(
            ObjectKind.KEY, SqliteKey.class, LightKey::new,
            _PROPERTIES, _REFERENCES,
            _DEFAULTS, _INTERNAL, null
          );


        }
      }
    }
  }

  /**
   * The root meta object is the entry point for the whole SQLite model; schemas, tables and keys
   * are nested inside it.
   */
  public static final BasicMetaModel
    META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);
}
