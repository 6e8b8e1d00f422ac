package com.intellij.database.dialects.hive.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.hivebase.model.properties.HiveBasePropertyConverter;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType;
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
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel
{
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot
  {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION
    };
    /**
     * Positional defaults for _PROPERTIES above: DBMS is HIVE, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.HIVE,
      false,
      null
    };
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements HiveSchema
    {
      static final Object[] _DEFAULTS = {
        null,
        false,
        null,
        0,
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        null,
        Collections.emptyList(),
        false,
      };
      static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements HiveTable {
        static final Object[] _DEFAULTS = {
          0,
          null,
          false,
          null,
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          null,
          null,
          Collections.emptyList(),
          null,
          Collections.emptyList(),
          Collections.emptyList(),
          null,
          false,
          false,
        };
        static final BasicMetaReference<HiveTable, ?>[] _REFERENCES = null;

        static final class LightTableColumn extends LightBaseRegularNamedElement implements HiveTableColumn {
          /**
           * This light column is not linked into a table, schema or database. Its parent, schema
           * and database accessors return null, and its family lists are empty.
           */
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<HiveTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HiveSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() {
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // The no-argument form always includes the surrogate part of the identity.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HiveGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return HiveGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            HiveGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Nullable
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return HiveGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            HiveGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isNotNull() {
            return HiveGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            HiveGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Nullable
          @Override
          public String getDefaultExpression() {
            return HiveGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return HiveGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            HiveGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Stored as a short. Position 0 is the default, so it is neither exported nor expected
           * on import.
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
          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty text is stored as null, so a blank comment counts as no comment. It is then
            // skipped by exportProperties, and an empty Comment value on import also ends up as
            // null.
            myComment = StringUtil.nullize(comment);
          }

          @NotNull
          private HiveTableColumnType myType = HiveTableColumnType.REGULAR;
          @NotNull
          @Override
          public HiveTableColumnType getType() {
            return myType;
          }

          @Override
          public void setType(@NotNull HiveTableColumnType type) {
            myType = type;
          }

          @NotNull
          private HiveTableColumnSortingOrder mySorting = HiveTableColumnSortingOrder.NONE;
          @NotNull
          @Override
          public HiveTableColumnSortingOrder getSorting() {
            return mySorting;
          }

          @Override
          public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
            mySorting = sorting;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @NotNull
          @Override
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          /**
           * A column is a leaf in the model and never reports children.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written, so a fresh column exports
           * nothing. For example, a column at position 0 with type REGULAR, sorting NONE and no
           * comment emits no Position, Type, Sorting or Comment entries, and importProperties
           * restores those values from the missing keys.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              short value_ = myPosition;
              if (value_ != 0) {
                consumer.accept("Position", PropertyConverter.export(value_));
              }
            }
            {
              String value_ = getName();
              // NO_NAME marks an unset name, so it is treated like null and not exported. On
              // import, a missing Name key maps back to NO_NAME.
              if (value_ != null && !HiveImplModel.eq(value_, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isNameSurrogate();
              if (value_) {
                consumer.accept("NameSurrogate", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isNameScripted();
              if (value_) {
                consumer.accept("NameScripted", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isNameQuoted();
              if (value_) {
                consumer.accept("NameQuoted", PropertyConverter.export(value_));
              }
            }
            {
              String value_ = myComment;
              if (value_ != null) {
                consumer.accept("Comment", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isOutdated();
              if (value_) {
                consumer.accept("Outdated", PropertyConverter.export(value_));
              }
            }
            {
              HiveTableColumnType value_ = myType;
              if (value_ != null && !HiveImplModel.eq(value_, HiveTableColumnType.REGULAR)) {
                consumer.accept("Type", PropertyConverter.export(value_));
              }
            }
            {
              HiveTableColumnSortingOrder value_ = mySorting;
              if (value_ != null && !HiveImplModel.eq(value_, HiveTableColumnSortingOrder.NONE)) {
                consumer.accept("Sorting", PropertyConverter.export(value_));
              }
            }
            {
              DataType value_ = myDataType;
              if (value_ != null && !HiveImplModel.eq(value_, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(value_));
              }
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Values are looked up by key, so the order of entries in the map does not matter. The
            // order in which exportProperties emits them has no effect on import.
            final String position = _properties.get("Position");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String type = _properties.get("Type");
            final String sorting = _properties.get("Sorting");
            final String dataType = _properties.get("DataType");

            // Every property is set here, so a key missing from the map resets that property to
            // its default instead of keeping the current value. Importing a partial map therefore
            // replaces the column's state rather than merging into it. Each fallback must equal
            // the default that exportProperties skips, or an export followed by an import would
            // change the column.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setType(type != null ? HiveBasePropertyConverter.importHiveTableColumnType(type) : HiveTableColumnType.REGULAR);
            setSorting(sorting != null ? HiveBasePropertyConverter.importHiveTableColumnSortingOrder(sorting) : HiveTableColumnSortingOrder.NONE);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }

          /**
           * Kept in alphabetical order of the property constants, and _DEFAULTS follows this same
           * order.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COMMENT,
            DATA_TYPE,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            POSITION,
            SORTING,
            TYPE
          };
          /**
           * Index-aligned with _PROPERTIES: entry i is the default of property i, so the two
           * arrays must be reordered together. These values must also match the fallbacks in
           * importProperties and the skip tests in exportProperties.
           */
          static final Object[] _DEFAULTS = {
            null,
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            (short)0,
            HiveTableColumnSortingOrder.NONE,
            HiveTableColumnType.REGULAR
          };
          static final long _INTERNAL = 12L;
          static final BasicMetaReference<HiveTableColumn, ?>[] _REFERENCES = null;

          @NotNull
          @Override
          public BasicMetaObject<HiveTableColumn> getMetaObject() {
            return META;
          }

          /**
           * Static fields are initialized in textual order, so this must stay below _PROPERTIES,
           * _REFERENCES and _DEFAULTS. If it were placed above them, it would receive nulls for
           * the arrays.
           */
          static BasicMetaObject<HiveTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, HiveTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);
        }
      }
    }
  }
}
