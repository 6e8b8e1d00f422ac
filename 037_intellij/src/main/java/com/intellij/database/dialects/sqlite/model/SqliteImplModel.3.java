package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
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

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * The model-level metadata for SQLite is built on the LightRoot meta object, which anchors the
   * element hierarchy nested below.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {

    final static class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {
      static final class LightTable extends LightBaseRegularNamedElement implements SqliteTable {
        final static class LightTrigger extends LightTriggerBase implements SqliteTrigger {
          /**
           * The trigger reuses the column-level _PROPERTIES, _REFERENCES and _DEFAULTS visible
           * from this scope, so its metadata follows any change to those arrays.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, SqliteTrigger.class,
            LightTrigger::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 0x6L,
            (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SqliteTrigger> getMetaObject() {
            return META;
          }
        }

        final static class LightTableColumn extends LightBaseRegularNamedElement implements SqliteTableColumn {

          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * This light column keeps no parent link, so this method and the database, schema and
           * family lookups below all return null or empty. Callers cannot walk up from a column of
           * this class.
           */
          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<SqliteTableColumn> getParentFamily() {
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

          /**
           * This element has no child families, which agrees with hasChildren returning false.
           */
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
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          /**
           * The default identity includes the surrogate part, the same as identity(true).
           */
          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String value) {
            SqliteGeneratedModelUtil.setComment(this, value);
          }

          @Override
          public boolean isAutoInc() {
            return SqliteGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean value) {
            SqliteGeneratedModelUtil.setAutoInc(this, value);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean value) {
            SqliteGeneratedModelUtil.setComputed(this, value);
          }

          /**
           * Read-only here: the auto-created flag is worked out by the utility and has no field or
           * setter in this class.
           */
          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero is the default position. exportProperties omits it, and importProperties restores
           * 0 when the key is absent.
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

          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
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

          private @Nullable String myCollation = null;

          @Override
          public @Nullable String getCollation() {
            return myCollation;
          }

          /**
           * Blank input is stored as null through nullize, so an empty collation is never
           * exported; exportProperties only writes it when it is non-null.
           */
          @Override
          public void setCollation(@Nullable String value) {
            myCollation = StringUtil.nullize(value);
          }

          private @Nullable SequenceIdentity mySequenceIdentity = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity value) {
            mySequenceIdentity = value;
          }

          public boolean hasChildren() {return false;}

          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          /**
           * Normalised in the same way as the collation: an empty expression becomes null and is
           * left out of the export.
           */
          @Override
          public void setDefaultExpression(@Nullable String value) {
            myDefaultExpression = StringUtil.nullize(value);
          }

          private @Nullable SqliteOnConflictAlgorithm myOnNullConflict = null;

          @Override
          public @Nullable SqliteOnConflictAlgorithm getOnNullConflict() {
            return myOnNullConflict;
          }

          @Override
          public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm value) {
            myOnNullConflict = value;
          }

          /**
           * Only properties that differ from their defaults are written, which keeps exported
           * output small. importProperties restores every missing key to the same default, so an
           * export followed by an import gives back the same state.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> _consumer) {
            if (myPosition != 0) _consumer.accept("Position", PropertyConverter.export(myPosition));
            final String _optname = getName();
            // A name equal to NO_NAME counts as unset and is left out. On import, the missing key
            // turns back into NO_NAME.
            if (_optname != null && !eq(_optname, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_optname));
            if (isNameSurrogate()) _consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            if (isNameScripted()) _consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            if (isNameQuoted()) _consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            if (isOutdated()) _consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            // NO_DATA_TYPE is the default, so it is skipped here just as the name sentinel is
            // skipped above.
            if (myDataType != null && !eq(myDataType, ModelConsts.NO_DATA_TYPE)) _consumer.accept("DataType", PropertyConverter.export(myDataType));
            if (myNotNull) _consumer.accept("NotNull", PropertyConverter.export(myNotNull));
            if (myCollation != null) _consumer.accept("Collation", PropertyConverter.export(myCollation));
            if (mySequenceIdentity != null) _consumer.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
            if (myDefaultExpression != null) _consumer.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
            if (myOnNullConflict != null) _consumer.accept("OnNullConflict", PropertyConverter.export(myOnNullConflict));
          }

          /**
           * Every property is set on each call, including ones absent from the map. Missing keys
           * reset the field to its default instead of keeping the current value, so a partial map
           * also clears the fields it does not mention.
           */
          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            final String propPosition = _properties.get("Position");
            final String propName = _properties.get("Name");
            final String propNameSurrogate = _properties.get("NameSurrogate");
            final String propNameScripted = _properties.get("NameScripted");
            final String propNameQuoted = _properties.get("NameQuoted");
            final String propOutdated = _properties.get("Outdated");
            final String propDataType = _properties.get("DataType");
            final String propNotNull = _properties.get("NotNull");
            final String propCollation = _properties.get("Collation");
            final String propSequenceIdentity = _properties.get("SequenceIdentity");
            final String propDefaultExpression = _properties.get("DefaultExpression");
            final String propOnNullConflict = _properties.get("OnNullConflict");
            // The position is parsed as a short, so a stored value outside the short range depends
            // on how PropertyConverter.importShort handles it.
            setPosition(propPosition != null ? PropertyConverter.importShort(propPosition) : 0);
            setName(propName != null ? PropertyConverter.importString(propName) : ModelConsts.NO_NAME);
            setNameSurrogate(propNameSurrogate != null ? PropertyConverter.importBoolean(propNameSurrogate) : false);
            setNameScripted(propNameScripted != null ? PropertyConverter.importBoolean(propNameScripted) : false);
            setNameQuoted(propNameQuoted != null ? PropertyConverter.importBoolean(propNameQuoted) : false);
            setOutdated(propOutdated != null ? PropertyConverter.importBoolean(propOutdated) : false);
            setDataType(propDataType != null ? PropertyConverter.importDataType(propDataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(propNotNull != null ? PropertyConverter.importBoolean(propNotNull) : false);
            setCollation(propCollation != null ? PropertyConverter.importString(propCollation) : null);
            setSequenceIdentity(propSequenceIdentity != null ? PropertyConverter.importSequenceIdentity(propSequenceIdentity) : null);
            setDefaultExpression(propDefaultExpression != null ? PropertyConverter.importString(propDefaultExpression) : null);
            setOnNullConflict(propOnNullConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(propOnNullConflict) : null);
          }

          /**
           * Each entry in _DEFAULTS matches the property at the same index here, so both arrays
           * must be reordered together. For example, index 1 pairs DATA_TYPE with NO_DATA_TYPE and
           * index 10 pairs POSITION with (short) 0.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, ON_NULL_CONFLICT, OUTDATED, POSITION, SEQUENCE_IDENTITY};
          /**
           * These values must equal the fallbacks used by importProperties and the skip conditions
           * in exportProperties. If they drift apart, a value left out on export will come back
           * different on import.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, null, false, (short) 0, null};
          static final long _INTERNAL = 0x6L;
          static final BasicMetaReference<SqliteTableColumn, ?>[] _REFERENCES = null;
          /**
           * The column kind, factory, property table and defaults are registered here. The
           * internal mask 0x6L is passed as a literal and matches _INTERNAL above.
           */
          static BasicMetaObject<SqliteTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, SqliteTableColumn.class,
            LightTableColumn::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 0x6L,
            (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SqliteTableColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * The table defaults are matched by index to this property list: NAME has NO_NAME, and
         * each boolean flag defaults to false.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY, WITHOUT_ROW_ID};
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, false, false, false};
        static final BasicMetaReference<SqliteTable, ?>[] _REFERENCES = null;
      }

      /**
       * Matched by index to the schema property list, whose order must stay aligned with these
       * values.
       */
      static final Object[] _DEFAULTS = {false, null, (int) 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;
    }

    /**
     * DBMS defaults to SQLITE, OUTDATED to false and SERVER_VERSION to null, in this order.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SQLITE, false, null};
    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;
  }
}
