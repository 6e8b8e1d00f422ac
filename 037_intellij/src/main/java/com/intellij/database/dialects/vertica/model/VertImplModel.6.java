package com.intellij.database.dialects.vertica.model;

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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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
 * Vertica model: a metamodel plus nested element classes, each described by property, default and
 * reference tables that its metadata object reads.
 */
public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Binds the Vertica dialect to the root element's metadata and to the VertModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements VertRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION,
    };

    /**
     * Defaults line up by index with _PROPERTIES: the DBMS defaults to Vertica, the root is not
     * outdated, and no server version is set.
     */
    static final Object[] _DEFAULTS = {
      Dbms.VERTICA,
      false,
      null,
    };

    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements VertDatabase {

      static final Object[] _DEFAULTS = {
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Long.MIN_VALUE,
        false,
        false,
      };

      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements VertSchema {

        static final Object[] _DEFAULTS = {
          null,
          false,
          false,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          null,
          false,
          false,
        };

        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements VertTable {

          static final Object[] _DEFAULTS = {
            null,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            false,
          };

          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;

          /**
           * Foreign key element that stores its identity and target fields in its own fields.
           * Cascade rules, the disabled flag and the deferral flags go through
           * VertGeneratedModelUtil instead.
           */
          static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements VertForeignKey {

            /**
             * Long.MIN_VALUE marks an object id that is not set; exportProperties skips it and
             * importProperties falls back to it.
             */
            private long myObjectId = Long.MIN_VALUE;

            private @Nullable String myComment = null;

            private @NotNull List<String> myColNames = Collections.emptyList();

            private @Nullable String myRefSchemaName = null;

            private @Nullable String myRefTableName = null;

            /**
             * Zero, not Long.MIN_VALUE, marks an unset target table id; export and import both
             * depend on this exact value.
             */
            private long myRefTableId = 0L;

            private @Nullable String myRefKeyName = null;

            private @NotNull List<String> myRefColNames = Collections.emptyList();

            /**
             * _DEFAULTS below pairs with this array by index, so adding or moving a property means
             * editing both arrays at the same position.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              COL_NAMES,
              COMMENT,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OBJECT_ID,
              OUTDATED,
              REF_COL_NAMES,
              REF_KEY_NAME,
              REF_SCHEMA_NAME,
              REF_TABLE_ID,
              REF_TABLE_NAME,
            };

            /**
             * Each entry must equal the matching field initializer and the fallback in
             * importProperties, or a new key and a reimported key would disagree. For example,
             * index 6 is OBJECT_ID and holds Long.MIN_VALUE, and index 11 is REF_TABLE_ID and
             * holds 0L.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(),
              null,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              Long.MIN_VALUE,
              false,
              Collections.emptyList(),
              null,
              null,
              0L,
              null,
            };

            static final long _INTERNAL = 98L;
            static final BasicMetaReference<VertForeignKey, ?>[] _REFERENCES = null;

            /**
             * The constructor reference lets the metadata create new keys, which start from the
             * field initializers above.
             */
            static BasicMetaObject<VertForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, VertForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<VertForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public VertSchema getSchema() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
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

            @Override
            public @Nullable String getRealName() {
              return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            /**
             * The no-argument identity includes the surrogate part.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return VertGeneratedModelUtil.getOnUpdate(this);
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              VertGeneratedModelUtil.setOnUpdate(this, onUpdate);
            }

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return VertGeneratedModelUtil.getOnDelete(this);
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              VertGeneratedModelUtil.setOnDelete(this, onDelete);
            }

            @Override
            public boolean isDisabled() {
              return VertGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              VertGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return VertGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              VertGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return VertGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Empty text is stored as null, so an empty comment is never exported and cannot be
              // told apart from a missing one. The reference name setters below behave the same
              // way.
              myComment = StringUtil.nullize(comment);
            }

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach the model, and the list returned by the getter cannot be modified. A
              // null argument resets to the empty default, while a null element makes Guava throw
              // NullPointerException.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(String... colNames) {
              // Varargs form. A call with no arguments clears the columns to an empty list.
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public @Nullable String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) {
              myRefSchemaName = StringUtil.nullize(refSchemaName);
            }

            @Override
            public @Nullable String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String refTableName) {
              myRefTableName = StringUtil.nullize(refTableName);
            }

            @Override
            public long getRefTableId() {
              return myRefTableId;
            }

            @Override
            public void setRefTableId(long refTableId) {
              myRefTableId = refTableId;
            }

            @Override
            public @Nullable String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String refKeyName) {
              myRefKeyName = StringUtil.nullize(refKeyName);
            }

            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              // Uses the same copying and null handling as setColNames.
              myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
            }

            public void setRefColNames(String... refColNames) {
              setRefColNames(Arrays.asList(refColNames));
            }

            /**
             * A foreign key holds no child elements, which matches the empty family lists above.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only properties that differ from their defaults, using the same keys that
             * importProperties reads. Renaming a key on only one side breaks the round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId; // Long.MIN_VALUE
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }

              String name = getName();
              // An unnamed key carries NO_NAME, which counts as the default and is skipped.
              if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameSurrogate = isNameSurrogate(); // false
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean nameScripted = isNameScripted(); // false
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameQuoted = isNameQuoted(); // false
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }

              String comment = myComment; // null
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }

              boolean outdated = isOutdated(); // false
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }

              List<String> colNames = myColNames; // Collections.emptyList()
              // An empty list is the default and is left out.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }

              String refSchemaName = myRefSchemaName; // null
              if (refSchemaName != null) {
                consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
              }

              String refTableName = myRefTableName; // null
              if (refTableName != null) {
                consumer.accept("RefTableName", PropertyConverter.export(refTableName));
              }

              long refTableId = myRefTableId; // 0L
              // Compares with 0L, not Long.MIN_VALUE, to match the refTableId default.
              if (refTableId != 0L) {
                consumer.accept("RefTableId", PropertyConverter.export(refTableId));
              }

              String refKeyName = myRefKeyName; // null
              if (refKeyName != null) {
                consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
              }

              List<String> refColNames = myRefColNames; // Collections.emptyList()
              if (!refColNames.isEmpty()) {
                consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
              }
            }

            /**
             * Replaces the whole state rather than merging into it: any key missing from the map
             * resets its property to the default. A map from exportProperties, which omits default
             * values, therefore brings every property back.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String refSchemaName = _properties.get("RefSchemaName");
              String refTableName = _properties.get("RefTableName");
              String refTableId = _properties.get("RefTableId");
              String refKeyName = _properties.get("RefKeyName");
              String refColNames = _properties.get("RefColNames");

              // Every lookup is done before any setter runs. Each value goes through its normal
              // setter, so strings are nullized and lists are copied again.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE); // Long.MIN_VALUE
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false); // false
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false); // false
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false); // false
              setComment(comment != null ? PropertyConverter.importString(comment) : null); // null
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false); // false
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList()); // Collections.emptyList()
              setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null); // null
              setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null); // null
              setRefTableId(refTableId != null ? PropertyConverter.importLong(refTableId) : 0L); // 0L
              setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null); // null
              setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList()); // Collections.emptyList()
            }

            @Override
            public @NotNull BasicMetaObject<VertForeignKey> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}
