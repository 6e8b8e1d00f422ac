package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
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
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public final class MysqlImplModel extends BaseModel implements MysqlModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.DEFAULT_ENGINE, LightRoot.DEFAULT_TMP_ENGINE, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};

    /**
     * Defaults in the same order as _PROPERTIES. Casing starts as UNKNOWN_CASING, and the engine
     * fields and server version start unset.
     */
    static final Object[] _DEFAULTS = {Dbms.MYSQL, LightRoot.UNKNOWN_CASING, null, null, false, null};

    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MysqlSchema {

      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements MysqlTable {

        /**
         * Sorted by property name, and matched position by position by _DEFAULTS below.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {LightTable.COLLATION, LightTable.COMMENT, LightTable.ENGINE, LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.SYSTEM};

        /**
         * Position by position: no collation, comment or engine, the NO_NAME placeholder, and all
         * flags false.
         */
        static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, false};

        static final BasicMetaReference<MysqlTable, ?>[] _REFERENCES = null;

        /**
         * Standalone column that keeps its own field values and has no parent table, schema or
         * database. The naming, identity and flag logic is delegated to MysqlGeneratedModelUtil.
         */
        static final class LightTableColumn extends LightBaseRegularNamedElement implements MysqlTableColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          // A light column is not attached to a parent table, schema or database.
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          /**
           * There is no parent family, so positional ordering among siblings is not available
           * here.
           */
          @Override
          public @Nullable ModPositioningNamingFamily<MysqlTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // A column owns no child families, which matches hasChildren returning false.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return MysqlGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public boolean isComputed() {
            // The cast targets the MySQL-base column type so the shared helper can be used.
            return MysqlGeneratedModelUtil.isComputed((MysqlBaseTableColumn) this);
          }

          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short v) {
            myPosition = v;
          }

          private short myPosition = 0;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String v) {
            // An empty comment is stored as null. A blank value therefore counts as absent, and
            // exportProperties never writes it.
            myComment = StringUtil.nullize(v);
          }

          @Nullable
          private String myComment = null;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType v) {
            myDataType = v;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean v) {
            myNotNull = v;
          }

          private boolean myNotNull = false;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String v) {
            // An empty default expression is stored as null. This keeps "no default" and "" from
            // being told apart, both in memory and in exported properties.
            myDefaultExpression = StringUtil.nullize(v);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity v) {
            mySequenceIdentity = v;
          }

          @Nullable
          private SequenceIdentity mySequenceIdentity = null;

          @Override
          public @NotNull ColumnKind getColumnKind() {
            return myColumnKind;
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind v) {
            myColumnKind = v;
          }

          @NotNull
          private ColumnKind myColumnKind = ColumnKind.NORMAL;

          @Override
          public @Nullable String getOnUpdate_2() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@Nullable String v) {
            // An empty ON UPDATE clause is stored as null, the same as for the comment and the
            // default expression.
            myOnUpdate = StringUtil.nullize(v);
          }

          @Nullable
          private String myOnUpdate = null;

          @Override
          public @Nullable String getCollation() {
            return myCollation;
          }

          @Override
          public void setCollation(@Nullable String v) {
            // An empty collation is stored as null, so it is omitted on export and comes back as
            // null on import.
            myCollation = StringUtil.nullize(v);
          }

          @Nullable
          private String myCollation = null;

          /**
           * Columns are leaves in the model, so this is always false.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              // Position 0 is the default and is never written. A column at position 0 and a
              // column with no position therefore export the same way, and both import back as 0.
              short v = myPosition;
              if (v != 0) {
                consumer.accept("Position", PropertyConverter.export(v));
              }
            }
            {
              String v = getName();
              // Both the null name and the NO_NAME placeholder count as unset. Neither one is
              // written, and on import both come back as NO_NAME.
              if (v != null && !MysqlImplModel.eq(v, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameSurrogate();
              if (v) {
                consumer.accept("NameSurrogate", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameScripted();
              if (v) {
                consumer.accept("NameScripted", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameQuoted();
              if (v) {
                consumer.accept("NameQuoted", PropertyConverter.export(v));
              }
            }
            {
              String v = myComment;
              if (v != null) {
                consumer.accept("Comment", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isOutdated();
              if (v) {
                consumer.accept("Outdated", PropertyConverter.export(v));
              }
            }
            {
              DataType v = myDataType;
              // NO_DATA_TYPE is the placeholder for an unknown type. The null check only guards
              // the comparison, because the field is declared @NotNull and starts as NO_DATA_TYPE.
              if (v != null && !MysqlImplModel.eq(v, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(v));
              }
            }
            {
              boolean v = myNotNull;
              if (v) {
                consumer.accept("NotNull", PropertyConverter.export(v));
              }
            }
            {
              String v = myDefaultExpression;
              if (v != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(v));
              }
            }
            {
              SequenceIdentity v = mySequenceIdentity;
              if (v != null) {
                consumer.accept("SequenceIdentity", PropertyConverter.export(v));
              }
            }
            {
              ColumnKind v = myColumnKind;
              // Only kinds other than NORMAL are written. An imported map with no ColumnKind key
              // gives NORMAL, which matches the field's starting value.
              if (v != null && !MysqlImplModel.eq(v, ColumnKind.NORMAL)) {
                consumer.accept("ColumnKind", PropertyConverter.export(v));
              }
            }
            {
              String v = myOnUpdate;
              if (v != null) {
                consumer.accept("OnUpdate", PropertyConverter.export(v));
              }
            }
            {
              String v = myCollation;
              if (v != null) {
                consumer.accept("Collation", PropertyConverter.export(v));
              }
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String prop_Position = _properties.get("Position");
            String prop_Name = _properties.get("Name");
            String prop_NameSurrogate = _properties.get("NameSurrogate");
            String prop_NameScripted = _properties.get("NameScripted");
            String prop_NameQuoted = _properties.get("NameQuoted");
            String prop_Comment = _properties.get("Comment");
            String prop_Outdated = _properties.get("Outdated");
            String prop_DataType = _properties.get("DataType");
            String prop_NotNull = _properties.get("NotNull");
            String prop_DefaultExpression = _properties.get("DefaultExpression");
            String prop_SequenceIdentity = _properties.get("SequenceIdentity");
            String prop_ColumnKind = _properties.get("ColumnKind");
            String prop_OnUpdate = _properties.get("OnUpdate");
            String prop_Collation = _properties.get("Collation");
            // Each missing key resets its property to the same default that exportProperties
            // skips, so a properties map exported and then imported gives back the same column. A
            // key that is absent always means the default value.
            setPosition(prop_Position != null ? PropertyConverter.importShort(prop_Position) : 0);
            setName(prop_Name != null ? PropertyConverter.importString(prop_Name) : ModelConsts.NO_NAME);
            setNameSurrogate(prop_NameSurrogate != null ? PropertyConverter.importBoolean(prop_NameSurrogate) : false);
            setNameScripted(prop_NameScripted != null ? PropertyConverter.importBoolean(prop_NameScripted) : false);
            setNameQuoted(prop_NameQuoted != null ? PropertyConverter.importBoolean(prop_NameQuoted) : false);
            setComment(prop_Comment != null ? PropertyConverter.importString(prop_Comment) : null);
            setOutdated(prop_Outdated != null ? PropertyConverter.importBoolean(prop_Outdated) : false);
            // A missing DataType falls back to the NO_DATA_TYPE placeholder, never null, which
            // keeps the @NotNull contract of setDataType.
            setDataType(prop_DataType != null ? PropertyConverter.importDataType(prop_DataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(prop_NotNull != null ? PropertyConverter.importBoolean(prop_NotNull) : false);
            setDefaultExpression(prop_DefaultExpression != null ? PropertyConverter.importString(prop_DefaultExpression) : null);
            setSequenceIdentity(prop_SequenceIdentity != null ? PropertyConverter.importSequenceIdentity(prop_SequenceIdentity) : null);
            // A missing ColumnKind falls back to NORMAL, which keeps the @NotNull contract of
            // setColumnKind.
            setColumnKind(prop_ColumnKind != null ? PropertyConverter.importColumnKind(prop_ColumnKind) : ColumnKind.NORMAL);
            setOnUpdate(prop_OnUpdate != null ? PropertyConverter.importString(prop_OnUpdate) : null);
            setCollation(prop_Collation != null ? PropertyConverter.importString(prop_Collation) : null);
          }

          /**
           * The property descriptors are listed in alphabetical order, and _DEFAULTS depends on
           * that order. Add or remove entries in both arrays together.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightTableColumn.COLLATION, LightTableColumn.COLUMN_KIND, LightTableColumn.COMMENT, LightTableColumn.DATA_TYPE, LightTableColumn.DEFAULT_EXPRESSION, LightTableColumn.NAME, LightTableColumn.NAME_QUOTED, LightTableColumn.NAME_SCRIPTED, LightTableColumn.NAME_SURROGATE, LightTableColumn.NOT_NULL, LightTableColumn.ON_UPDATE, LightTableColumn.OUTDATED, LightTableColumn.POSITION, LightTableColumn.SEQUENCE_IDENTITY};

          /**
           * These defaults line up one-to-one with _PROPERTIES above, which is sorted by name. The
           * two arrays must keep the same length and order. Position's default is the short 0,
           * matching the field's type.
           */
          static final Object[] _DEFAULTS = {null, ColumnKind.NORMAL, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, null, false, (short)0, null};

          static final long _INTERNAL = 0x0006L;
          static final BasicMetaReference<MysqlTableColumn, ?>[] _REFERENCES = null;

          /**
           * Meta descriptor used to create light columns through the no-arg constructor, combined
           * with the property, reference and default tables above.
           */
          static
          @NotNull BasicMetaObject<MysqlTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, MysqlTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

          @Override
          public final @NotNull BasicMetaObject<MysqlTableColumn> getMetaObject() {return META;}
        }


      }
    }
  }
}
