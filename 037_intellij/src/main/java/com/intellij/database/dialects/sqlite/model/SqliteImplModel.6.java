package com.intellij.database.dialects.sqlite.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for SQLite. META registers the dialect with LightRoot's metadata as its root.
 */
public final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION
    };
    /**
     * Positional defaults for _PROPERTIES: DBMS is SQLITE, OUTDATED is false, SERVER_VERSION is
     * null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.SQLITE, false, null
    };
    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {
      static final Object[] _DEFAULTS = {
        false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
      };
      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements SqliteTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.SYSTEM, LightTable.TEMPORARY, LightTable.WITHOUT_ROW_ID
        };
        /**
         * One default per entry of _PROPERTIES, in the same order. NAME starts as NO_NAME and the
         * seven flags start as false.
         */
        static final Object[] _DEFAULTS = {
          ModelConsts.NO_NAME, false, false, false, false, false, false, false
        };
        static final BasicMetaReference<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightForeignKey extends LightBaseRegularNamedElement implements SqliteForeignKey {
          /**
           * Kept in the same order as _DEFAULTS, entry for entry. The meta object pairs the two
           * arrays by index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightForeignKey.COL_NAMES, LightForeignKey.DEFERRABLE, LightForeignKey.INITIALLY_DEFERRED, LightForeignKey.NAME, LightForeignKey.NAME_QUOTED, LightForeignKey.NAME_SCRIPTED, LightForeignKey.NAME_SURROGATE, LightForeignKey.ON_DELETE, LightForeignKey.ON_UPDATE, LightForeignKey.OUTDATED, LightForeignKey.REF_COL_NAMES, LightForeignKey.REF_KEY_NAME, LightForeignKey.REF_SCHEMA_NAME, LightForeignKey.REF_TABLE_NAME
          };
          /**
           * Positional: entry i is the default of _PROPERTIES[i]. For example, index 3 is NAME, so
           * its default is NO_NAME, and indexes 7 and 8 are ON_DELETE and ON_UPDATE with
           * no_action. Reordering either array without the other pairs properties with the wrong
           * defaults.
           */
          static final Object[] _DEFAULTS = {
            Collections.emptyList(), false, false, ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null
          };
          /**
           * Bit flags handed to the meta object as they are.
           */
          static final long _INTERNAL = 0x0000000000000010L;

          /**
           * Built from _PROPERTIES, _REFERENCES and _DEFAULTS when the class initializes, so those
           * arrays must be complete by then. getMetaObject returns this instance.
           */
          static BasicMetaObject<SqliteForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SqliteForeignKey.class,
            LightForeignKey::new, _PROPERTIES, LightForeignKey._REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }

          /** Contain information about SQL on_delete operator  */
          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnDelete() { return myOnDelete; }
          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) { myOnDelete = onDelete; }

          /** Contain information about SQL on_update operator  */
          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnUpdate() { return myOnUpdate; }
          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) { myOnUpdate = onUpdate; }

          /** Corresponds to the DEFERRABLE keyword in the foreign key clause.  */
          private boolean myDeferrable = false;

          @Override
          public boolean isDeferrable() { return myDeferrable; }
          @Override
          public void setDeferrable(boolean deferrable) { myDeferrable = deferrable; }

          /** Corresponds to the INITIALLY DEFERRED keyword in the foreign key clause.  */
          private boolean myInitiallyDeferred = false;

          @Override
          public boolean isInitiallyDeferred() { return myInitiallyDeferred; }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { myInitiallyDeferred = initiallyDeferred; }

          // No children
          public boolean hasChildren() { return false; }

          /**
           * Uses the form that includes the surrogate, so elements whose names are surrogates
           * still get distinct identities.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // Exported properties are sparse: a value equal to its default (NO_NAME, false, an
            // empty list, null, no_action) is skipped, and importProperties puts the same default
            // back for a missing key, so export then import gives back the same state.
            if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames = myColNames;
            // ColNames is written only when the list is non-empty, and an empty list is also what
            // a missing key imports as.
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String refSchemaName = myRefSchemaName;
            if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
            String refTableName = myRefTableName;
            if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
            String refKeyName = myRefKeyName;
            if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
            List<String> refColNames = myRefColNames;
            if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            CascadeRule onDelete = myOnDelete;
            // The null check is defensive. The setter is @NotNull and the field starts at
            // no_action, so only a rule other than no_action is exported.
            if (onDelete != null && !SqliteImplModel.eq(onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
            CascadeRule onUpdate = myOnUpdate;
            if (onUpdate != null && !SqliteImplModel.eq(onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            boolean deferrable = myDeferrable;
            if (deferrable) consumer.accept("Deferrable", PropertyConverter.export(deferrable));
            boolean initiallyDeferred = myInitiallyDeferred;
            if (initiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every key is read before any setter runs. A key absent from the map resets its
            // property to the default instead of leaving the current value, so a partial map still
            // overwrites all fourteen properties.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String refSchemaName = _properties.get("RefSchemaName");
            String refTableName = _properties.get("RefTableName");
            String refKeyName = _properties.get("RefKeyName");
            String refColNames = _properties.get("RefColNames");
            String onDelete = _properties.get("OnDelete");
            String onUpdate = _properties.get("OnUpdate");
            String deferrable = _properties.get("Deferrable");
            String initiallyDeferred = _properties.get("InitiallyDeferred");
            // The fallback values here have to stay equal to the defaults skipped in
            // exportProperties and listed in _DEFAULTS. Otherwise a property left out at export
            // would come back with a different value.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
            setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
            setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          /** Child columns of relation  */
          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() { return myColNames; }
          @Override
          public void setColNames(@Nullable List<String> colNames) { myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList(); }

          public @NotNull String getDisplayName() { return SqliteGeneratedModelUtil.getDisplayName(this); }

          /**
           * Varargs form. It wraps the array and passes it to the List overload, which copies it.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Override
          public @Nullable String getComment() { return SqliteGeneratedModelUtil.getComment(this); }
          @Override
          public void setComment(@Nullable String comment) { SqliteGeneratedModelUtil.setComment(this, comment); }

          @Override
          public boolean isDisabled() { return SqliteGeneratedModelUtil.isDisabled(this); }
          @Override
          public void setDisabled(boolean disabled) { SqliteGeneratedModelUtil.setDisabled(this, disabled); }

          @Override
          public boolean isAutoCreated() { return SqliteGeneratedModelUtil.getAutoCreated(this); }

          /** Schema name of ref'ed table  */
          private @Nullable String myRefSchemaName = null;

          @Override
          public @Nullable String getRefSchemaName() { return myRefSchemaName; }
          @Override
          public void setRefSchemaName(@Nullable String refSchemaName) { myRefSchemaName = StringUtil.nullize(refSchemaName); }

          /** Table name of ref'ed table  */
          private @Nullable String myRefTableName = null;

          @Override
          public @Nullable String getRefTableName() { return myRefTableName; }
          @Override
          public void setRefTableName(@Nullable String refTableName) { myRefTableName = StringUtil.nullize(refTableName); }

          /** Key name of ref'ed table  */
          private @Nullable String myRefKeyName = null;

          @Override
          public @Nullable String getRefKeyName() { return myRefKeyName; }
          @Override
          public void setRefKeyName(@Nullable String refKeyName) { myRefKeyName = StringUtil.nullize(refKeyName); }

          /** Ref'ed (parent) columns of relation  */
          private @NotNull List<String> myRefColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getRefColNames() { return myRefColNames; }
          @Override
          public void setRefColNames(@Nullable List<String> refColNames) { myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList(); }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * This light element keeps no link to a parent, database or schema. All of these return
           * null, and the family lists below are empty.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SqliteForeignKey> getParentFamily() {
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

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          // References
          static final BasicMetaReference<SqliteForeignKey, ?>[] _REFERENCES = null;

          @Override
          public @NotNull BasicMetaObject<SqliteForeignKey> getMetaObject() {
            return META;
          }

        }
      }
    }
  }
}
