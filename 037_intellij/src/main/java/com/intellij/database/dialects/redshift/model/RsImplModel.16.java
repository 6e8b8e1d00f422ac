package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Contains implementation classes for the model defined in {@link RsModel}.</p>
 */
public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Binds the Redshift dialect to its root meta object and to the RsModel interface. Everything
   * below LightRoot is reached through this entry point.
   */
  public static final BasicMetaModel META = new BasicMetaModel(
    Dbms.REDSHIFT,
    LightRoot.META,
    RsModel.class
  );

  /**
   * Root element of a Redshift model. Its meta tables follow the same shape as the nested element
   * classes.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    /**
     * Listed in alphabetical order by property name. _DEFAULTS pairs with this array by position,
     * so the two must be reordered together.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DATE_STYLE,
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
      LightRoot.TIME_ZONES
    };

    /**
     * One default per entry in _PROPERTIES, in the same order. For example, DBMS defaults to
     * REDSHIFT and TIME_ZONES to an empty map.
     */
    static final Object[] _DEFAULTS = {
      null,
      Dbms.REDSHIFT,
      false,
      null,
      Collections.emptyMap()
    };

    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    /**
     * Database element. It holds the external schemas further down this nesting.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {

      /**
       * Element order must match the property list this meta object pairs it with. Each value is
       * the state a freshly created database starts in.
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

      /**
       * External schema element. Its meta object lists external tables as its only child kind.
       */
      static final class LightExternalSchema extends BaseModel.LightBaseRegularNamedElement implements RsExternalSchema {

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
         * External table element. Its meta object lists columns as its only child kind.
         */
        static final class LightExternalTable extends BaseModel.LightBaseRegularNamedElement implements RsExternalTable {

          /**
           * Column of an external table. It is a leaf, so it reports no child families, and
           * hasChildren is always false. Position, data type and partition key order live in
           * fields here. All other state goes through RsGeneratedModelUtil or the base class.
           */
          static final class LightExternalTableColumn extends BaseModel.LightBaseRegularNamedElement implements RsExternalTableColumn {

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Override
            @Nullable
            public ExternalTable getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<RsExternalTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public RsExternalSchema getSchema() {
              return null;
            }


            /**
             * A column has no child families, so both family accessors return fixed empty lists.
             */
            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
              final List<ObjectKind> list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(1);
              }
              return list;
            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(2);
              }
              return list;
            }


            @Override
            @Nullable
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }


            /**
             * The no-argument form always includes surrogate information in the identity.
             */
            @Override
            @NotNull
            public String identity() {
              String identity = identity(true);
              if (identity == null) {
                $$$reportNull$$$0(3);
              }
              return identity;
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement) this);
              if (predecessors == null) {
                $$$reportNull$$$0(4);
              }
              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }


            @NotNull
            public String calculateDisplayOrder() {
              String s = RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
              if (s == null) {
                $$$reportNull$$$0(5);
              }
              return s;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String s = RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
              if (s == null) {
                $$$reportNull$$$0(6);
              }
              return s;
            }

            @NotNull
            public String getDisplayName() {
              String s = RsGeneratedModelUtil.getDisplayName(this);
              if (s == null) {
                $$$reportNull$$$0(7);
              }
              return s;
            }

            @Override
            @Nullable
            public String getComment() {
              return RsGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              RsGeneratedModelUtil.setComment(this, comment);
            }


            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              RsGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return RsGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              RsGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoInc() {
              return RsGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoIncrement) {
              RsGeneratedModelUtil.setAutoInc(this, autoIncrement);
            }

            @Override
            @Nullable
            public SequenceIdentity getSequenceIdentity() {
              return RsGeneratedModelUtil.getSequenceIdentity(this);
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * 0 is the default and is never exported. Any non-zero position is written as
             * "Position".
             */
            private short myPosition = (short) 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            /**
             * Starts as NO_DATA_TYPE rather than null. The setter rejects null, so this field is
             * never null once constructed.
             */
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            @NotNull
            public DataType getDataType() {
              DataType dataType = myDataType;
              if (dataType == null) {
                $$$reportNull$$$0(8);
              }
              return dataType;
            }

            /**
             * A null argument throws IllegalArgumentException before the field changes, so the
             * previous type is kept.
             */
            @Override
            public void setDataType(@NotNull DataType type) {
              if (type == null) {
                $$$reportNull$$$0(9);
              }
              myDataType = type;
            }

            /**
             * 0 is the default and is never exported. For example, order 2 is exported as
             * "PartitionKeyOrder" = "2".
             */
            private int myPartitionKeyOrder = 0;

            @Override
            public int getPartitionKeyOrder() {
              return myPartitionKeyOrder;
            }

            @Override
            public void setPartitionKeyOrder(int order) {
              myPartitionKeyOrder = order;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only the properties that differ from their defaults. A column with all
             * defaults therefore produces no entries. The key names must stay identical to those
             * read in importProperties.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(10);
              }
              // Position is written first, and the rest follow in a fixed sequence. A short
              // position of 3 becomes the pair ("Position", exported 3).
              if (myPosition != 0) _properties.accept("Position", PropertyConverter.export(myPosition));
              final String _name = getName();
              // Omitted both when there is no name and when it equals the NO_NAME placeholder.
              // Import restores NO_NAME for a missing key, so the round trip is lossless.
              if (_name != null && !RsImplModel.eq(_name, ModelConsts.NO_NAME)) {
                _properties.accept("Name", PropertyConverter.export(_name));
              }
              final boolean _isNameSurrogate = isNameSurrogate();
              if (_isNameSurrogate) _properties.accept("NameSurrogate", PropertyConverter.export(_isNameSurrogate));
              final boolean _isNameScripted = isNameScripted();
              if (_isNameScripted) _properties.accept("NameScripted", PropertyConverter.export(_isNameScripted));
              final boolean _isNameQuoted = isNameQuoted();
              if (_isNameQuoted) _properties.accept("NameQuoted", PropertyConverter.export(_isNameQuoted));
              final boolean _isOutdated = isOutdated();
              if (_isOutdated) _properties.accept("Outdated", PropertyConverter.export(_isOutdated));
              final DataType _DataType = myDataType;
              // NO_DATA_TYPE is skipped the same way as NO_NAME, and import maps a missing
              // "DataType" back to it.
              if (_DataType != null && !RsImplModel.eq(_DataType, ModelConsts.NO_DATA_TYPE)) {
                _properties.accept("DataType", PropertyConverter.export(_DataType));
              }
              final int _partitionKeyOrder = myPartitionKeyOrder;
              if (_partitionKeyOrder != 0) {
                _properties.accept("PartitionKeyOrder", PropertyConverter.export(_partitionKeyOrder));
              }
            }

            /**
             * Replaces the column state instead of merging into it. Every property is set: an
             * absent key resets that property to its default. An empty map therefore returns the
             * column to position 0, NO_NAME, NO_DATA_TYPE, all flags false, and partition key
             * order 0.
             */
            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(11);
              }
              // All keys are read before any setter runs, so the setters see only values from the
              // map.
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String DataType = _properties.get("DataType");
              final String partitionKeyOrder = _properties.get("PartitionKeyOrder");
              // Each fallback here must equal the matching entry in _DEFAULTS and the condition
              // that suppresses export. Otherwise an exported-then-imported column would differ
              // from the original.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              setPartitionKeyOrder(partitionKeyOrder != null ? PropertyConverter.importInt(partitionKeyOrder) : 0);
            }


            /**
             * Alphabetical by property name. _DEFAULTS pairs with this list by index: DATA_TYPE
             * with NO_DATA_TYPE, and so on through POSITION with (short) 0.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              DATA_TYPE,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              RsExternalTableColumn.PARTITION_KEY_ORDER,
              POSITION
            };

            /**
             * The types must match the property at the same index. Position's default is a short
             * and partition key order's is an int.
             */
            static final Object[] _DEFAULTS = {
              ModelConsts.NO_DATA_TYPE,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              false,
              0,
              (short) 0
            };

            static final long _INTERNAL = 0x0005L;

            static final BasicMetaReference<RsExternalTableColumn, ?>[] _REFERENCES = null;

            /**
             * The child meta array is null because a column has no child kinds. The constructor
             * reference creates empty columns that start from these defaults.
             */
            static BasicMetaObject<RsExternalTableColumn> META = new BasicMetaObject<RsExternalTableColumn>(
              ObjectKind.COLUMN,
              RsExternalTableColumn.class,
              LightExternalTableColumn::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject<?>[]) null
            );

            @Override
            @NotNull
            public BasicMetaObject<RsExternalTableColumn> getMetaObject() {
              BasicMetaObject<RsExternalTableColumn> meta = META;
              if (meta == null) {
                $$$reportNull$$$0(12);
              }
              return meta;
            }

            /**
             * Builds and throws the null-check failure for the given check index; it never
             * returns. Indices 9, 10 and 11 report a null argument with three format values:
             * parameter, class and method. Every other index reports a null return with two: class
             * and method.
             */
            private static void $$$reportNull$$$0(int index) {
              String message;
              // The index groups here must match the groups in the argCount, args and exception
              // switches. If they do not, String.format receives the wrong number of values.
              switch (index) {
                case 9:
                case 10:
                case 11:
                  message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
                default:
                  message = "@NotNull method %s.%s must not return null";
                  break;
              }
              int argCount;
              switch (index) {
                case 9:
                case 10:
                case 11:
                  argCount = 3;
                  break;
                default:
                  argCount = 2;
                  break;
              }
              // Sized to the placeholder count of the chosen message. Argument messages have three
              // %s and return messages have two.
              Object[] args = new Object[argCount];
              switch (index) {
                case 9:
                  args[0] = "dataType";
                  break;
                case 10:
                  args[0] = "consumer";
                  break;
                case 11:
                  args[0] = "_properties";
                  break;
                default:
                  args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable$LightExternalTableColumn";
                  break;
              }
              switch (index) {
                case 1:
                  args[1] = "getFamilyKinds";
                  break;
                case 2:
                  args[1] = "getFamilies";
                  break;
                case 3:
                case 6:
                  args[1] = "identity";
                  break;
                case 4:
                  args[1] = "getPredecessors";
                  break;
                case 5:
                  args[1] = "calculateDisplayOrder";
                  break;
                case 7:
                  args[1] = "getDisplayName";
                  break;
                case 8:
                  args[1] = "getDataType";
                  break;
                case 9:
                case 10:
                case 11:
                  args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable$LightExternalTableColumn";
                  break;
                case 12:
                  args[1] = "getMetaObject";
                  break;
                default:
                  args[1] = "getKind";
                  break;
              }
              switch (index) {
                case 9:
                  args[2] = "setDataType";
                  break;
                case 10:
                  args[2] = "exportProperties";
                  break;
                case 11:
                  args[2] = "importProperties";
                  break;
                default:
                  break;
              }
              // For index 9 this yields "Argument for @NotNull parameter 'dataType' of
              // …LightExternalTableColumn.setDataType must not be null".
              String formatted = String.format(message, args);
              RuntimeException exception;
              // A null argument is the caller's error, so it raises IllegalArgumentException. A
              // null return raises IllegalStateException.
              switch (index) {
                case 9:
                case 10:
                case 11:
                  exception = new IllegalArgumentException(formatted);
                  break;
                default:
                  exception = new IllegalStateException(formatted);
                  break;
              }
              throw exception;
            }
          }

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

          static final BasicMetaReference<RsExternalTable, ?>[] _REFERENCES = null;

          /**
           * External tables are of kind FOREIGN_TABLE and have columns as their single child meta
           * object.
           */
          static BasicMetaObject<RsExternalTable> META = new BasicMetaObject<RsExternalTable>(
            ObjectKind.FOREIGN_TABLE,
            RsExternalTable.class,
            LightExternalTable::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            96L,
            LightExternalTableColumn.META
          );

          @Override
          @NotNull
          public BasicMetaObject<RsExternalTable> getMetaObject() {
            BasicMetaObject<RsExternalTable> meta = META;
            if (meta == null) {
              $$$reportNull$$$0(19);
            }
            return meta;
          }

          /**
           * Same scheme as the column's check reporter. Indices 14, 17 and 18 are argument checks;
           * all others are return checks. Index 19 is used by getMetaObject.
           */
          private static void $$$reportNull$$$0(int index) {
            String message;
            switch (index) {
              case 14:
              case 17:
              case 18:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              default:
                message = "@NotNull method %s.%s must not return null";
                break;
            }
            int argCount;
            switch (index) {
              case 14:
              case 17:
              case 18:
                argCount = 3;
                break;
              default:
                argCount = 2;
                break;
            }
            Object[] args = new Object[argCount];
            switch (index) {
              case 14:
                args[0] = "storageType";
                break;
              case 17:
                args[0] = "consumer";
                break;
              case 18:
                args[0] = "_properties";
                break;
              default:
                args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable";
                break;
            }
            switch (index) {
              case 1:
                args[1] = "getFamilyKinds";
                break;
              case 2:
                args[1] = "getFamilies";
                break;
              case 3:
                args[1] = "getColumns";
                break;
              case 4:
                args[1] = "getIndices";
                break;
              case 5:
                args[1] = "getKeys";
                break;
              case 6:
                args[1] = "getForeignKeys";
                break;
              case 7:
                args[1] = "getChecks";
                break;
              case 8:
              case 11:
                args[1] = "identity";
                break;
              case 9:
                args[1] = "getPredecessors";
                break;
              case 10:
                args[1] = "calculateDisplayOrder";
                break;
              case 12:
                args[1] = "getDisplayName";
                break;
              case 13:
                args[1] = "getStorageType";
                break;
              case 14:
              case 17:
              case 18:
                args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable";
                break;
              case 15:
                args[1] = "getSerdeProperties";
                break;
              case 16:
                args[1] = "getProps";
                break;
              case 19:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "getKind";
                break;
            }
            switch (index) {
              case 14:
                args[2] = "setStorageType";
                break;
              case 17:
                args[2] = "exportProperties";
                break;
              case 18:
                args[2] = "importProperties";
                break;
              default:
                break;
            }
            String formatted = String.format(message, args);
            RuntimeException exception;
            switch (index) {
              case 14:
              case 17:
              case 18:
                exception = new IllegalArgumentException(formatted);
                break;
              default:
                exception = new IllegalStateException(formatted);
                break;
            }
            throw exception;
          }
        }

        /**
         * Registers tables as the child meta object of an external schema. Together with the
         * table's own META, this fixes the nesting order: schema, then table, then column.
         */
        static BasicMetaObject<RsExternalSchema> META = new BasicMetaObject<RsExternalSchema>(
          ObjectKind.EXTERNAL_SCHEMA,
          RsExternalSchema.class,
          LightExternalSchema::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          713094L,
          LightExternalTable.META
        );

        @Override
        @NotNull
        public BasicMetaObject<RsExternalSchema> getMetaObject() {
          BasicMetaObject<RsExternalSchema> meta = META;
          if (meta == null) {
            $$$reportNull$$$0(11);
          }
          return meta;
        }


      }

    }

  }


}
