package com.intellij.database.dialects.generic.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UnnecessaryInterfaceModifier", "InstanceofIncompatibleInterface", "CastConflictsWithInstanceof"})
public final class GenericImplModel extends BaseModel implements GenericModel {
  // Meta model for this generic dialect; it reports Dbms.UNKNOWN and is built from the LightRoot
  // metadata.
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {
      /**
       * Defaults for the database's property list, matched by position like the other _DEFAULTS
       * arrays; changing the length or order misaligns every later default.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null, false, ModelConsts.NO_NAME, false, false, false, false, false
      };
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {
        /**
         * Schema defaults by position; the 0 in the fourth slot is an int, so the slot it pairs
         * with must take an Integer.
         */
        static final Object[] _DEFAULTS = new Object[]{
          null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
        };
        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Keys must match the names used on export exactly, or the value is silently replaced
            // by its default below.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String temporary = _properties.get("Temporary");
            // Every missing key resets its property to the default rather than keeping the current
            // value, so a partial map still yields a fully defined table.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A present but empty comment is passed on as an empty string; whether it stays empty
            // depends on setComment.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          /**
           * Properties are kept in alphabetical order, and _DEFAULTS below is read by the same
           * index: COMMENT pairs with null, NAME with NO_NAME, and the five flags with false.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY
          };
          static final Object[] _DEFAULTS = new Object[]{
            null, ModelConsts.NO_NAME, false, false, false, false, false
          };
          /**
           * Bit mask handed to the meta object with the property list; keep it in step with
           * _PROPERTIES when that list changes.
           */
          static final long _INTERNAL = 0x2L;
          static final BasicMetaReference<GenericTable, ?>[] _REFERENCES = null;

          /**
           * A column built from this class stands alone: the parent, database, schema and family
           * lookups all answer null or an empty list. Code that walks up from a column must handle
           * that.
           */
          static final class LightTableColumn extends LightBaseRegularNamedElement implements GenericTableColumn {

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<GenericTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public String identity() {
              // Equal to identity(true), so the default identity includes surrogate naming.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoInc() {
              return GenericGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              GenericGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Override
            public boolean isComputed() {
              return GenericGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              GenericGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Zero means no position was set; export skips it and import falls back to it, so 0
             * never appears in the exported map.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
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
              // Empty strings become null here, so an empty comment is neither kept nor exported;
              // export only emits non-null comments.
              myComment = StringUtil.nullize(comment);
            }

            /**
             * Never null; NO_DATA_TYPE marks the unset state, and export leaves it out.
             */
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            @NotNull
            public DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            private boolean myNotNull = false;

            @Override
            public boolean isNotNull() {
              return myNotNull;
            }

            @Override
            public void setNotNull(boolean notNull) {
              myNotNull = notNull;
            }

            @Nullable
            private SequenceIdentity mySequenceIdentity = null;

            @Override
            @Nullable
            public SequenceIdentity getSequenceIdentity() {
              return mySequenceIdentity;
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              mySequenceIdentity = sequenceIdentity;
            }

            @Nullable
            private String myDefaultExpression = null;

            @Override
            @Nullable
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              // As with the comment, an empty default expression is stored as null.
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }

            /**
             * Columns are leaves in this model.
             */
            public boolean hasChildren() {
              return false;
            }


            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Each property is emitted only when it differs from its default in _DEFAULTS.
              // Import restores those defaults for absent keys, so export followed by import
              // reproduces the column.
              short position = myPosition;
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              String name = getName();
              // NO_NAME is the default name and is left out, like other defaults.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              String comment = myComment;
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              DataType dataType = myDataType;
              // The null check is only a guard; setDataType accepts only non-null values, and
              // NO_DATA_TYPE is treated as unset.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              SequenceIdentity sequenceIdentity = mySequenceIdentity;
              if (sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
              String defaultExpression = myDefaultExpression;
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // Reads the same key set that exportProperties writes. Unknown keys in the map are
              // ignored, and no key for Temporary is read because columns have no such property.
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String dataType = _properties.get("DataType");
              String notNull = _properties.get("NotNull");
              String sequenceIdentity = _properties.get("SequenceIdentity");
              String defaultExpression = _properties.get("DefaultExpression");
              // Position is parsed as a short, so text outside the short range cannot be stored in
              // it. Absence gives 0, the unset marker.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // Comment and default expression pass through their setters, so empty imported text
              // ends up as null, the same state as a missing key.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A missing data type resets to NO_DATA_TYPE, not null, keeping the @NotNull field
              // invariant.
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : null);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            /**
             * Alphabetical property list; _DEFAULTS must follow it index by index: COMMENT null,
             * DATA_TYPE NO_DATA_TYPE, DEFAULT_EXPRESSION null, NAME NO_NAME, four false flags,
             * POSITION (short)0, SEQUENCE_IDENTITY null.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
              COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY
            };
            /**
             * POSITION's default must be a boxed Short, not an Integer, to match the short
             * property; hence the cast.
             */
            static final Object[] _DEFAULTS = new Object[]{
              null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null
            };
            static final long _INTERNAL = 0x6L;

            static final BasicMetaReference<GenericTableColumn, ?>[] _REFERENCES = null;

            /**
             * The meta object creates columns through LightTableColumn::new and reads this class's
             * property, default and internal arrays. It must be initialized after those static
             * fields, which precede it in declaration order.
             */
            static BasicMetaObject<GenericTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, GenericTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<GenericTableColumn> getMetaObject() {
              return META;
            }
          }
        }
      }
    }

    /**
     * Root properties in alphabetical order, paired by index with the defaults below: DBMS is
     * UNKNOWN, casing is UNKNOWN_CASING, OUTDATED is false and SERVER_VERSION is null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION
    };
    static final Object[] _DEFAULTS = new Object[]{
      Dbms.UNKNOWN, UNKNOWN_CASING, false, null
    };
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;
  }
}
