package com.intellij.database.dialects.snowflake.model;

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
 * This is the Snowflake model. Its meta model is built from the root's meta object, and the nested
 * meta objects tie each element kind to its properties, defaults and child kinds.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class  LightRoot extends BaseModel.LightBaseRoot implements SFlakeRoot {

    static final class  LightDatabase extends BaseModel.LightBaseRegularNamedElement implements SFlakeDatabase {
      /**
       * This defaults array is positional as well, and must stay in step with the property list
       * for databases.
       */
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class  LightSchema extends BaseModel.LightBaseRegularNamedElement implements SFlakeSchema {
        /**
         * This defaults array is positional and must match the schema property list entry for
         * entry.
         */
        static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        static final class  LightTable extends BaseModel.LightBaseRegularNamedElement implements SFlakeTable {
          /**
           * This defaults array is positional and must match the table property list. Its
           * list-typed slots default to empty lists rather than null.
           */
          static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, -1, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null};
          static final BasicMetaReference<SFlakeTable, ?>[] _REFERENCES = null;

          static final class  LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements SFlakeForeignKey {
            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<SFlakeForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
              return null;
            }

            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              // A foreign key has no child families. This agrees with hasChildren returning false
              // and with the null child list in META.
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() {
              return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              // The plain identity always includes the surrogate part. Callers that need it left
              // out use the overload directly.
              return identity(true);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
            }

            public @NotNull String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
            }
            public @NotNull String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }


            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return SFlakeGeneratedModelUtil.getOnUpdate(this);
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              SFlakeGeneratedModelUtil.setOnUpdate(this, onUpdate);
            }

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return SFlakeGeneratedModelUtil.getOnDelete(this);
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              SFlakeGeneratedModelUtil.setOnDelete(this, onDelete);
            }

            @Override
            public boolean isDisabled() {
              return SFlakeGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              SFlakeGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return SFlakeGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              SFlakeGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              SFlakeGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            /**
             * The auto-created flag has no setter and no entry in _PROPERTIES, so it is neither
             * exported nor imported.
             */
            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            @Nullable
            private String myComment = null;
            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // nullize stores an empty comment as null, so an empty string is never exported and
              // reads back as null.
              myComment = StringUtil.nullize(comment);
            }
            @NotNull
            private List<String> myColNames = Collections.emptyList();
            @Override
            @NotNull
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // copyOf takes a snapshot, so later changes to the caller's list do not reach this
              // key, and the list handed out by the getter cannot be modified. Null disables
              // nothing here; it resets to the empty default. Guava's ImmutableList rejects null
              // elements, so a list containing null throws instead of being stored.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(String... colNames) {
              // Arrays.asList only wraps the array, but the list overload copies it, so changing
              // the array after the call has no effect.
              setColNames(Arrays.asList(colNames));
            }
            @Nullable
            private String myRefSchemaName = null;
            @Override
            @Nullable
            public String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) {
              // Like the comment, an empty schema name becomes null and is then omitted from
              // export.
              myRefSchemaName = StringUtil.nullize(refSchemaName);
            }
            @Nullable
            private String myRefTableName = null;
            @Override
            @Nullable
            public String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String refTableName) {
              myRefTableName = StringUtil.nullize(refTableName);
            }
            @Nullable
            private String myRefKeyName = null;
            @Override
            @Nullable
            public String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String refKeyName) {
              myRefKeyName = StringUtil.nullize(refKeyName);
            }
            @NotNull
            private List<String> myRefColNames = Collections.emptyList();
            @Override
            @NotNull
            public List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              // Same rule as column names: an immutable snapshot, with null meaning the empty
              // default.
              myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
            }

            public void setRefColNames(String... refColNames) {
              setRefColNames(Arrays.asList(refColNames));
            }

            /**
             * Foreign keys are leaves of the model tree. If child kinds are ever added, this,
             * getFamilies and the META child array have to change together.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * A property is written only when it differs from its default: booleans only when
             * true, strings only when non-null, lists only when non-empty. Together with
             * importProperties falling back to the same defaults, this keeps an export followed by
             * an import lossless.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // NO_NAME is the name default, so it is left out just like null, and import restores
              // it when the key is absent.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
                if (isNameSurrogate()) {
                consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
                }
                if (isNameScripted()) {
                consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
                }
                if (isNameQuoted()) {
                consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
                }
                String comment = myComment;
                if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
                }
                if (isOutdated()) {
                consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
                }
                List<String> colNames = myColNames;
                if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                }
                String refSchemaName = myRefSchemaName;
                if (refSchemaName != null) {
                consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
                }
                String refTableName = myRefTableName;
                if (refTableName != null) {
                consumer.accept("RefTableName", PropertyConverter.export(refTableName));
                }
                String refKeyName = myRefKeyName;
                if (refKeyName != null) {
                consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
                }
                List<String> refColNames = myRefColNames;
                if (!refColNames.isEmpty()) {
                consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
                }
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String refSchemaName = _properties.get("RefSchemaName");
              String refTableName = _properties.get("RefTableName");
              String refKeyName = _properties.get("RefKeyName");
              String refColNames = _properties.get("RefColNames");
              // Every property is assigned even when its key is missing, so an import fully
              // replaces the prior state instead of merging into it. The fallbacks here match
              // _DEFAULTS, so a key that export left out comes back as the same default.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
              setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
              setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
              setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            }

            /**
             * Properties are kept in alphabetical order of their constant names, and _DEFAULTS
             * follows that order rather than the order used in exportProperties.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME};
            /**
             * Each entry is the default for the property at the same position in _PROPERTIES, so
             * the two arrays must stay the same length and in the same order. Here that is 11
             * entries, with ColNames taking an empty list and Name taking NO_NAME. Adding or
             * reordering a property without moving its default shifts every later default onto the
             * wrong property.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), null, null, null};
            static final long _INTERNAL = 16L;
            static final BasicMetaReference<SFlakeForeignKey, ?>[] _REFERENCES = null;
            /**
             * No child meta objects are passed because a foreign key holds no nested elements.
             */
            static BasicMetaObject<SFlakeForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SFlakeForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

            @NotNull
            @Override
            public BasicMetaObject<SFlakeForeignKey> getMetaObject() {
              return META;
            }

          }

          /**
           * The child meta objects list the element kinds a table can hold: columns, keys and
           * foreign keys.
           */
          static BasicMetaObject<SFlakeTable> META = new BasicMetaObject<>(ObjectKind.TABLE, SFlakeTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 32L, new BasicMetaObject[]{
            LightTableColumn.META, LightKey.META, LightForeignKey.META
          });

          @NotNull
          @Override
          public BasicMetaObject<SFlakeTable> getMetaObject() {
            return META;
          }

        }


      }


    }


    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Matched by position with the property list above: the DBMS defaults to Snowflake, Outdated
     * to false and the server version to null.
     */
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;
  }
}
