package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.database.dialects.redshift.model.properties.RsPropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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

public final class RsImplModel extends BaseModel implements RsModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {

    /**
     * Parallel to _DEFAULTS by index and kept in alphabetical order. Add a property to both arrays
     * at the same position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DATE_STYLE,
      DBMS,
      OUTDATED,
      SERVER_VERSION,
      TIME_ZONES
    };

    /**
     * A fresh root reports Dbms.REDSHIFT. TIME_ZONES starts as an empty map rather than null.
     */
    static final Object[] _DEFAULTS = {
      null,
      Dbms.REDSHIFT,
      false,
      null,
      Collections.emptyMap()
    };

    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {

      private long myObjectId = Long.MIN_VALUE;

      /**
       * Positional defaults: each entry belongs to one property slot, so reordering or inserting
       * shifts every later default.
       */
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
        false
      };

      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightExternalSchema extends BaseModel.LightBaseRegularNamedElement implements RsExternalSchema {

        private long myObjectId = Long.MIN_VALUE;

        static final Object[] _DEFAULTS = {
          null,
          false,
          null,
          false,
          null,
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
          null,
          null,
          0,
          0L,
          false,
          null
        };

        static final BasicMetaReference<RsExternalSchema, ?>[] _REFERENCES = null;

        /**
         * Leaf element for an external table. It holds storage metadata (formats, location,
         * storage type, property lists) and never has child objects.
         */
        static final class LightExternalTable extends BaseModel.LightBaseRegularNamedElement implements RsExternalTable {

          /**
           * External tables expose no columns, indices, keys, foreign keys or checks. Each family
           * getter returns the shared NullFamily cast from its raw type, so callers get an empty
           * family, never null.
           */
          @Override
          public @NotNull ModPositioningNamingFamily<RsExternalTableColumn> getColumns() {
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            return (ModFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Includes the surrogate part of the identity. Use identity(false) to leave it out.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return RsGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            RsGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isSystem() {
            return RsGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            RsGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isTemporary() {
            return RsGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean temporary) {
            RsGeneratedModelUtil.setTemporary(this, temporary);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE marks an object id that was never set. exportProperties omits it, and
           * importProperties restores it when "ObjectId" is absent.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }
          @Nullable
          private String mySerializationLib = null;

          @Override
          public @Nullable String getSerializationLib() {
            return mySerializationLib;
          }
          /**
           * nullize stores an empty string as null, so "" and null cannot be told apart afterwards
           * and neither is exported. The InputFormat, OutputFormat and Location setters follow the
           * same rule.
           */
          @Override
          public void setSerializationLib(@Nullable String serializationLib) {
            mySerializationLib = StringUtil.nullize(serializationLib);
          }

          @Nullable
          private String myInputFormat = null;

          @Override
          public @Nullable String getInputFormat() {
            return myInputFormat;
          }
          @Override
          public void setInputFormat(@Nullable String inputFormat) {
            myInputFormat = StringUtil.nullize(inputFormat);
          }

          @Nullable
          private String myOutputFormat = null;

          @Override
          public @Nullable String getOutputFormat() {
            return myOutputFormat;
          }
          @Override
          public void setOutputFormat(@Nullable String outputFormat) {
            myOutputFormat = StringUtil.nullize(outputFormat);
          }

          @Nullable
          private String myLocation = null;

          @Override
          public @Nullable String getLocation() {
            return myLocation;
          }
          @Override
          public void setLocation(@Nullable String location) {
            myLocation = StringUtil.nullize(location);
          }

          /**
           * UNKNOWN is the default: it is not exported, and a missing "StorageType" key brings it
           * back.
           */
          @NotNull
          private RsExternalTableStorageType myStorageType = RsExternalTableStorageType.UNKNOWN;

          @Override
          public @NotNull RsExternalTableStorageType getStorageType() {
            return myStorageType;
          }
          @Override
          public void setStorageType(@NotNull RsExternalTableStorageType storageType) {
            myStorageType = storageType;
          }

          @NotNull
          private List<String> mySerdeProperties = Collections.emptyList();

          @Override
          public @NotNull List<String> getSerdeProperties() {
            return mySerdeProperties;
          }
          /**
           * ImmutableList.copyOf takes a snapshot, so later changes to the caller's list do not
           * show here and the stored list cannot be modified. A null element makes copyOf throw,
           * and a null list becomes the empty list.
           */
          @Override
          public void setSerdeProperties(@Nullable List<String> serdeProperties) {
            mySerdeProperties = serdeProperties != null ? ImmutableList.copyOf(serdeProperties) : Collections.emptyList();
          }
          /**
           * Goes through the List overload so the same copy rule applies.
           */
          @Override
          public void setSerdeProperties(String... serdeProperties) {
            setSerdeProperties(Arrays.asList(serdeProperties));
          }

          @NotNull
          private List<String> myProps = Collections.emptyList();

          @Override
          public @NotNull List<String> getProps() {
            return myProps;
          }
          /**
           * Same snapshot and null handling as setSerdeProperties.
           */
          @Override
          public void setProps(@Nullable List<String> props) {
            myProps = props != null ? ImmutableList.copyOf(props) : Collections.emptyList();
          }
          @Override
          public void setProps(String... props) {
            setProps(Arrays.asList(props));
          }

          /**
           * Always false, in line with the NullFamily getters above.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written, so the output is sparse. For
           * example, a table whose only setting is a name exports just "Name". importProperties
           * reads a missing key as the default, so each skip test here must match the matching
           * _DEFAULTS entry, or a round trip would lose or invent a value.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            final long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            final String name = getName();
            // NO_NAME is the unnamed default and is never written.
            if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            final boolean outdated = isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            final String serializationLib = mySerializationLib;
            if (serializationLib != null) {
              _consumer.accept("SerializationLib", PropertyConverter.export(serializationLib));
            }
            final String inputFormat = myInputFormat;
            if (inputFormat != null) {
              _consumer.accept("InputFormat", PropertyConverter.export(inputFormat));
            }
            final String outputFormat = myOutputFormat;
            if (outputFormat != null) {
              _consumer.accept("OutputFormat", PropertyConverter.export(outputFormat));
            }
            final String location = myLocation;
            if (location != null) {
              _consumer.accept("Location", PropertyConverter.export(location));
            }
            final RsExternalTableStorageType storageType = myStorageType;
            // UNKNOWN is the default and is skipped. Import maps an absent key back to UNKNOWN.
            if (storageType != null && !RsImplModel.eq(storageType, RsExternalTableStorageType.UNKNOWN)) {
              _consumer.accept("StorageType", PropertyConverter.export(storageType));
            }
            final List<String> serdeProperties = mySerdeProperties;
            // Empty lists are the default and are not written, so an empty list and a missing key
            // import the same way.
            if (!serdeProperties.isEmpty()) {
              _consumer.accept("SerdeProperties", PropertyConverter.exportListOfString(serdeProperties));
            }
            final List<String> props = myProps;
            if (!props.isEmpty()) {
              _consumer.accept("Props", PropertyConverter.exportListOfString(props));
            }
          }

          /**
           * Every property is set, not only those in the map. A missing key resets its property to
           * the default, so this replaces the whole state rather than merging into it.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String serializationLib = _properties.get("SerializationLib");
            final String inputFormat = _properties.get("InputFormat");
            final String outputFormat = _properties.get("OutputFormat");
            final String location = _properties.get("Location");
            final String storageType = _properties.get("StorageType");
            final String serdeProperties = _properties.get("SerdeProperties");
            final String props = _properties.get("Props");
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSerializationLib(serializationLib != null ? PropertyConverter.importString(serializationLib) : null);
            setInputFormat(inputFormat != null ? PropertyConverter.importString(inputFormat) : null);
            setOutputFormat(outputFormat != null ? PropertyConverter.importString(outputFormat) : null);
            setLocation(location != null ? PropertyConverter.importString(location) : null);
            setStorageType(storageType != null ? RsPropertyConverter.importRsExternalTableStorageType(storageType) : RsExternalTableStorageType.UNKNOWN);
            setSerdeProperties(serdeProperties != null ? PropertyConverter.importListOfString(serdeProperties) : Collections.emptyList());
            setProps(props != null ? PropertyConverter.importListOfString(props) : Collections.emptyList());
          }

          /**
           * Parallel to _DEFAULTS: entry i there is the default for property i here. Both arrays
           * keep alphabetical property order, so a new property goes in at the same index in both.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            INPUT_FORMAT,
            LOCATION,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            OUTPUT_FORMAT,
            PROPS,
            SERDE_PROPERTIES,
            SERIALIZATION_LIB,
            STORAGE_TYPE
          };

          /**
           * Matches _PROPERTIES by position: index 6 is OBJECT_ID with Long.MIN_VALUE, and index
           * 12 is STORAGE_TYPE with UNKNOWN.
           */
          static final Object[] _DEFAULTS = {
            null,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            null,
            Collections.emptyList(),
            Collections.emptyList(),
            null,
            RsExternalTableStorageType.UNKNOWN
          };

          static final long _INTERNAL = 96;

          /**
           * null: this element declares no meta references.
           */
          static final BasicMetaReference<RsExternalTable, ?>[] _REFERENCES = null;
        }
      }
    }
  }
}
