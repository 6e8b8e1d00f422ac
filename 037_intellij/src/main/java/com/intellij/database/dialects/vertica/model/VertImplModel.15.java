package com.intellij.database.dialects.vertica.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel
extends BaseModel
implements VertModel {

  public static final BasicMetaModel META = new BasicMetaModel<>(Dbms.VERTICA, LightRoot.META, VertModel.class);


  static final class LightRoot
  extends BaseModel.LightBaseRoot
  implements VertRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Index-aligned with _PROPERTIES: DBMS defaults to VERTICA, OUTDATED to false, SERVER_VERSION
     * to null.
     */
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};
    static final BasicMetaReference<VertRoot,?>[] _REFERENCES = null;


    static final class LightDatabase
    extends BaseModel.LightBaseRegularNamedElement
    implements VertDatabase {

      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
      static final BasicMetaReference<VertDatabase,?>[] _REFERENCES = null;


      static final class LightHSchema
      extends BaseModel.LightBaseRegularNamedElement
      implements VertHSchema {

        static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
        static final BasicMetaReference<VertHSchema,?>[] _REFERENCES = null;


        static final class LightForeignTable
        extends BaseModel.LightBaseRegularNamedElement
        implements VertForeignTable {

          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
          static final BasicMetaReference<VertForeignTable,?>[] _REFERENCES = null;


          static final class LightForeignTableColumn
          extends BaseModel.LightBaseRegularNamedElement
          implements VertForeignTableColumn {

            /**
             * Starts at the same value as the POSITION default in _DEFAULTS.
             */
            private short myPosition = 0;
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
            /**
             * Matched to _PROPERTIES by index. Reordering or adding a property in one array
             * without the other pairs a property with the wrong default.
             */
            static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final long _INTERNAL = 3L;
            static final BasicMetaReference<VertForeignTableColumn,?>[] _REFERENCES = null;
            /**
             * Passes no child meta objects, which agrees with hasChildren, getFamilyKinds and
             * getFamilies reporting nothing below a column.
             */
            static BasicMetaObject<VertForeignTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, VertForeignTableColumn.class, LightForeignTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);


            @Override
            @NotNull
            public ObjectKind getKind() {
              // Must agree with the kind given to META.
              return ObjectKind.COLUMN;
            }


            @Override
            @Nullable
            public ForeignTable getParent() {
              return null;
            }


            @Override
            @Nullable
            public ModPositioningNamingFamily<VertForeignTableColumn> getParentFamily () {
              return null;
            }


            @Override
            public BasicDatabase getDatabase() {
              return null;
            }


            @Override
            public VertHSchema getSchema_2() {
              return null;
            }


            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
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
              return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }


            @Override
            @Nullable
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }


            @Override
            @NotNull
            public String identity() {
              // The single-argument form always includes the surrogate part of the identity.
              return identity(true);
            }


            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
            }


            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }


            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }


            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }


            @Nullable
            @Override
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }


            @Override
            public void setComment(@Nullable String _comment) {
              VertGeneratedModelUtil.setComment(this, _comment);
            }


            @Override
            public boolean isNotNull() {
              return VertGeneratedModelUtil.isNotNull(this);
            }


            @Override
            public void setNotNull(boolean isNotNull) {
              VertGeneratedModelUtil.setNotNull(this, isNotNull);
            }


            @Override
            @Nullable
            public String getDefaultExpression() {
              return VertGeneratedModelUtil.getDefaultExpression(this);
            }


            @Override
            public void setDefaultExpression(@Nullable String _defaultExpression) {
              VertGeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
            }


            @Override
            public boolean isComputed() {
              return VertGeneratedModelUtil.isComputed(this);
            }


            @Override
            public void setComputed(boolean isComputed) {
              VertGeneratedModelUtil.setComputed(this, isComputed);
            }


            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }


            @Override
            public short getPosition() {
              return myPosition;
            }


            @Override
            public void setPosition(short _position) {
              myPosition = _position;
            }


            @Override
            @NotNull
            public DataType getDataType() {
              return myDataType;
            }


            @Override
            public void setDataType(@NotNull DataType _dataType) {
              myDataType = _dataType;
            }


            /**
             * Writes only values that differ from the defaults in _DEFAULTS, so a column left at
             * its defaults exports nothing. importProperties restores every missing key to that
             * same default, which lets an export followed by an import reproduce the column.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Position 0 is the default and is not exported. A column really at position 0 is
              // therefore indistinguishable from an unset one after a round trip.
              if (myPosition != 0) {
                consumer.accept("Position", PropertyConverter.export(myPosition));
              }
              String name = getName();
              // An empty NO_NAME placeholder is treated like a missing name and is left out of the
              // export.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              // One local is reused for each boolean flag. Each flag is exported only when true,
              // since false is its default.
              boolean rawValue = isNameSurrogate();
              if (rawValue) {
                consumer.accept("NameSurrogate", PropertyConverter.export(rawValue));
              }
              rawValue = isNameScripted();
              if (rawValue) {
                consumer.accept("NameScripted", PropertyConverter.export(rawValue));
              }
              rawValue = isNameQuoted();
              if (rawValue) {
                consumer.accept("NameQuoted", PropertyConverter.export(rawValue));
              }
              rawValue = isOutdated();
              if (rawValue) {
                consumer.accept("Outdated", PropertyConverter.export(rawValue));
              }
              DataType propObj = myDataType;
              // Also skips the NO_DATA_TYPE placeholder, matching the default that
              // importProperties falls back to.
              if (propObj != null && !eq(propObj, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(propObj));
              }
            }


            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String position_raw = _properties.get("Position");
              String name_raw = _properties.get("Name");
              String nameSurrogate_raw = _properties.get("NameSurrogate");
              String nameScripted_raw = _properties.get("NameScripted");
              String nameQuoted_raw = _properties.get("NameQuoted");
              String outdated_raw = _properties.get("Outdated");
              String dataType_raw = _properties.get("DataType");
              // Parsing goes through PropertyConverter, so a malformed value fails or converts
              // there, not in this class.
              setPosition(position_raw != null ? PropertyConverter.importShort(position_raw) : (short)0);
              setName(name_raw != null ? PropertyConverter.importString(name_raw) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate_raw != null ? PropertyConverter.importBoolean(nameSurrogate_raw) : false);
              setNameScripted(nameScripted_raw != null ? PropertyConverter.importBoolean(nameScripted_raw) : false);
              setNameQuoted(nameQuoted_raw != null ? PropertyConverter.importBoolean(nameQuoted_raw) : false);
              setOutdated(outdated_raw != null ? PropertyConverter.importBoolean(outdated_raw) : false);
              setDataType(dataType_raw != null ? PropertyConverter.importDataType(dataType_raw) : ModelConsts.NO_DATA_TYPE);
            }


            @Override
            @NotNull
            public BasicMetaObject<VertForeignTableColumn> getMetaObject() {
              return META;
            }


            /**
             * A column never has child elements.
             */
            public boolean hasChildren() {
              return false;
            }


            @Override
            public BasicSchema getSchema() {
              // Always returns the same value as getSchema_2.
              return getSchema_2();
            }
          }

          /**
           * Reading LightForeignTableColumn.META here initializes the nested column class first,
           * so the child meta object already exists when the table meta is built.
           */
          static BasicMetaObject<VertForeignTable> META = new BasicMetaObject<>(ObjectKind.FOREIGN_TABLE, VertForeignTable.class, LightForeignTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6L, new BasicMetaObject[]{LightForeignTableColumn.META});


          @Override
          @NotNull
          public BasicMetaObject<VertForeignTable> getMetaObject() {
            return META;
          }
        }

        /**
         * Foreign tables are the only child kind registered under this schema element.
         */
        static BasicMetaObject<VertHSchema> META = new BasicMetaObject<>(ObjectKind.EXTERNAL_SCHEMA, VertHSchema.class, LightHSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 903L, new BasicMetaObject[]{LightForeignTable.META});


        @Override
        @NotNull
        public BasicMetaObject<VertHSchema> getMetaObject() {
          return META;
        }
      }
    }
  }
}
