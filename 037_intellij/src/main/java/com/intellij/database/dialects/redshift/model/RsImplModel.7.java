package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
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
 * Redshift model with nested light element classes for root, database, schema, table and table
 * foreign key. Each class carries static tables that describe its properties, their defaults and
 * its references.
 */
public final class RsImplModel extends BaseModel implements RsModel {
  static final class LightRoot extends LightBaseRoot implements RsRoot {
    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {
      static final Object[] _DEFAULTS = {
        Collections.emptyList(),
        null,
        false,
        false,
        0L,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Long.MIN_VALUE,
        false,
        null,
        false,
      };
      /**
       * A null array here means the element declares no meta references.
       */
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {
        static final Object[] _DEFAULTS = {
          Collections.emptyList(),
          null,
          false,
          false,
          0L,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          null,
          0L,
          false,
        };
        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements RsTable {
          static final Object[] _DEFAULTS = {
            Collections.emptyList(),
            RsTableBackupMode.ON,
            null,
            RsTableDistStyle.EVEN,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            null,
            0L,
            false,
            false,
          };
          static final BasicMetaReference<RsTable, ?>[] _REFERENCES = null;

          static final class LightForeignKey extends LightBaseRegularNamedElement implements RsForeignKey {
            /**
             * This light element holds no link to an owner. Parent, parent family, database and
             * schema are always null, so callers must handle null here.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<RsForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }

            @Override
            public
            @NotNull ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            @Override
            public
            @NotNull List<ObjectKind> getFamilyKinds() {
              // A foreign key has no child families, so both the family kinds and the families are
              // empty.
              return Collections.emptyList();
            }

            @Override
            public
            @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }

            @Override
            public @Nullable String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

            /**
             * The no-argument form always includes the surrogate part in the identity.
             */
            @Override
            public
            @NotNull String identity() { return identity(true); }

            @Override
            public
            @NotNull Iterable<? extends BasicElement> getPredecessors() { return RsGeneratedModelUtil.getPredecessors((BasicForeignKey)this); }

            @Override
            public
            @NotNull boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

            public
            @NotNull String calculateDisplayOrder() { return RsGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this); }

            public
            @NotNull String identity(boolean includingSurrogate) { return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

            public
            @NotNull String getDisplayName() { return RsGeneratedModelUtil.getDisplayName(this); }

            @Override
            public
            @NotNull CascadeRule getOnUpdate() { return RsGeneratedModelUtil.getOnUpdate(this); }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) { RsGeneratedModelUtil.setOnUpdate(this, onUpdate); }

            @Override
            public
            @NotNull CascadeRule getOnDelete() { return RsGeneratedModelUtil.getOnDelete(this); }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) { RsGeneratedModelUtil.setOnDelete(this, onDelete); }

            @Override
            public boolean isDisabled() { return RsGeneratedModelUtil.isDisabled(this); }

            @Override
            public void setDisabled(boolean disabled) { RsGeneratedModelUtil.setDisabled(this, disabled); }

            @Override
            public boolean isDeferrable() { return RsGeneratedModelUtil.isDeferrable(this); }

            @Override
            public void setDeferrable(boolean deferrable) { RsGeneratedModelUtil.setDeferrable(this, deferrable); }

            @Override
            public boolean isInitiallyDeferred() { return RsGeneratedModelUtil.isInitiallyDeferred(this); }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) { RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

            @Override
            public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }


            /**
             * Field initial values repeat the entries in _DEFAULTS, and a change to one must be
             * made in the other.
             */
            private long myObjectId = Long.MIN_VALUE;
            @Override
            public long getObjectId() { return myObjectId; }
            @Override
            public void setObjectId(long objectId) { myObjectId = objectId; }

            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() { return myComment; }
            /**
             * nullize stores an empty comment as null, so "" and null are the same state and
             * neither is exported.
             */
            @Override
            public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

            private long myStateNumber = 0L;
            @Override
            public long getStateNumber() { return myStateNumber; }
            @Override
            public void setStateNumber(long stateNumber) { myStateNumber = stateNumber; }

            private @NotNull List<String> myColNames = Collections.emptyList();
            @Override
            public @NotNull List<String> getColNames() { return myColNames; }
            @Override
            public void setColNames(@Nullable List<String> colNames) { myColNames = colNames != null? ImmutableList.copyOf(colNames) : Collections.emptyList(); }
            /**
             * Goes through the list setter so that the same copy and empty-list handling apply. A
             * null array fails in Arrays.asList.
             */
            public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

            private long myRefTableId = 0L;
            @Override
            public long getRefTableId() { return myRefTableId; }
            @Override
            public void setRefTableId(long refTableId) { myRefTableId = refTableId; }

            private @NotNull List<Short> myRefColPositions = Collections.emptyList();
            @Override
            public @NotNull List<Short> getRefColPositions() { return myRefColPositions; }
            @Override
            public void setRefColPositions(@Nullable List<Short> refColPositions) { myRefColPositions = refColPositions != null? ImmutableList.copyOf(refColPositions) : Collections.emptyList(); }
            @Override
            public void setRefColPositions(Short... refColPositions) { setRefColPositions(Arrays.asList(refColPositions)); }

            private @Nullable String myRefSchemaName = null;
            @Override
            public @Nullable String getRefSchemaName() { return myRefSchemaName; }
            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) { myRefSchemaName = StringUtil.nullize(refSchemaName); }

            private @Nullable String myRefTableName = null;
            @Override
            public @Nullable String getRefTableName() { return myRefTableName; }
            @Override
            public void setRefTableName(@Nullable String refTableName) { myRefTableName = StringUtil.nullize(refTableName); }

            private @Nullable String myRefKeyName = null;
            @Override
            public @Nullable String getRefKeyName() { return myRefKeyName; }
            @Override
            public void setRefKeyName(@Nullable String refKeyName) { myRefKeyName = StringUtil.nullize(refKeyName); }

            private @NotNull List<String> myRefColNames = Collections.emptyList();
            @Override
            public @NotNull List<String> getRefColNames() { return myRefColNames; }
            @Override
            public void setRefColNames(@Nullable List<String> refColNames) { myRefColNames = refColNames != null? ImmutableList.copyOf(refColNames) : Collections.emptyList(); }
            public void setRefColNames(String... refColNames) { setRefColNames(Arrays.asList(refColNames)); }

            /**
             * Always a leaf, in line with the empty family lists.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from the defaults are written. importProperties restores any
             * missing key to the same default, so an export followed by an import gives back the
             * same state. These checks must stay in step with _DEFAULTS and the field
             * initializers.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              // Long.MIN_VALUE marks an unset object id, so an id of 0 is still exported.
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // An element left at ModelConsts.NO_NAME is written with no Name key at all.
              if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameSurrogate = isNameSurrogate();
              // Flags are written only when true, and a missing flag imports as false.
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
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              long stateNumber = myStateNumber;
              // StateNumber and RefTableId treat 0L as unset, unlike ObjectId, which uses
              // Long.MIN_VALUE.
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
              List<String> colNames = myColNames;
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              long refTableId = myRefTableId;
              if (refTableId != 0L) {
                consumer.accept("RefTableId", PropertyConverter.export(refTableId));
              }
              List<Short> refColPositions = myRefColPositions;
              if (!refColPositions.isEmpty()) {
                consumer.accept("RefColPositions", PropertyConverter.exportListOfShort(refColPositions));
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

            /**
             * Every property is assigned, including those absent from the map. A partial map
             * therefore resets the missing properties to their defaults rather than keeping the
             * current values.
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
              String stateNumber = _properties.get("StateNumber");
              String colNames = _properties.get("ColNames");
              String refTableId = _properties.get("RefTableId");
              String refColPositions = _properties.get("RefColPositions");
              String refSchemaName = _properties.get("RefSchemaName");
              String refTableName = _properties.get("RefTableName");
              String refKeyName = _properties.get("RefKeyName");
              String refColNames = _properties.get("RefColNames");

              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setRefTableId(refTableId != null ? PropertyConverter.importLong(refTableId) : 0L);
              setRefColPositions(refColPositions != null ? PropertyConverter.importListOfShort(refColPositions) : Collections.emptyList());
              setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
              setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
              setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
              setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            }

            /**
             * Properties are listed alphabetically, and _DEFAULTS follows this exact order.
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
              REF_COL_POSITIONS,
              REF_KEY_NAME,
              REF_SCHEMA_NAME,
              REF_TABLE_ID,
              REF_TABLE_NAME,
              STATE_NUMBER,
            };
            /**
             * Defaults sit at the same index as their property in _PROPERTIES, so both arrays must
             * be edited together. For example, index 6 is OBJECT_ID with Long.MIN_VALUE and index
             * 12 is REF_TABLE_ID with 0L. A property added to one array without the other shifts
             * every later default onto the wrong property.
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
              Collections.emptyList(),
              null,
              null,
              0L,
              null,
              0L,
            };
            static final long _INTERNAL = 421L;
            static final BasicMetaReference<RsForeignKey, ?>[] _REFERENCES = null;
            /**
             * The constructor reference is the factory for new instances. Every instance returns
             * this one shared META from getMetaObject.
             */
            static BasicMetaObject<RsForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, RsForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            @Override
            public @NotNull BasicMetaObject<RsForeignKey> getMetaObject() { return META; }
          }
        }
      }
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DATE_STYLE,
      DBMS,
      OUTDATED,
      SERVER_VERSION,
      TIME_ZONES,
    };
    /**
     * Defaults line up index by index with _PROPERTIES above: DATE_STYLE null, DBMS Dbms.REDSHIFT,
     * OUTDATED false, SERVER_VERSION null, TIME_ZONES empty map.
     */
    static final Object[] _DEFAULTS = {
      null,
      Dbms.REDSHIFT,
      false,
      null,
      Collections.emptyMap(),
    };
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;
  }

  /**
   * Model-level metadata binding the Redshift dialect to the root element's metadata and the
   * RsModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);
}
