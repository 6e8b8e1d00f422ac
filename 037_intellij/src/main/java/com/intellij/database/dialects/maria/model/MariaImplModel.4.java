package com.intellij.database.dialects.maria.model;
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
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.*;

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {

    /**
     * The root's property list and its _DEFAULTS are matched by position; DBMS defaults to MARIA
     * and DEFAULT_CASING to UNKNOWN_CASING.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.MARIA, UNKNOWN_CASING, null, null, false, null};
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MariaSchema {
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements MariaTable {

        static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, COMMENT, ENGINE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM};
        static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<MariaTable, ?>[] _REFERENCES = null;

        static final class LightTableColumn extends LightBaseRegularNamedElement implements MariaTableColumn {

          @Override public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * This light element keeps no parent, schema, database or families, so navigation from
           * it always yields null or an empty list.
           */
          @Override public @Nullable Table getParent() { return null; }
          @Override public @Nullable ModPositioningNamingFamily<MariaTableColumn> getParentFamily() { return null; }
          @Override public BasicDatabase getDatabase() { return null; }
          @Override public MariaSchema getSchema() { return null; }
          /**
           * Returned lists are shared immutable empties; callers cannot add to them.
           */
          @Override public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @Override public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Override public @Nullable String getRealName() { return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override public @Nullable String getNaturalName() { return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          @Override public @NotNull String identity() { return identity(true); }
          @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MariaGeneratedModelUtil.getPredecessors((BasicElement) this); }

          public @NotNull String calculateDisplayOrder() { return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this); }
          public @NotNull String identity(boolean includingSurrogate) { return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          public @NotNull String getDisplayName() { return MariaGeneratedModelUtil.getDisplayName(this); }
          @Override public @NotNull boolean isElementSurrogate() { return MariaGeneratedModelUtil.isElementSurrogate(this); }

          @Override public boolean isAutoInc() { return MariaGeneratedModelUtil.isAutoInc(this); }
          @Override public void setAutoInc(boolean autoInc) { MariaGeneratedModelUtil.setAutoInc(this, autoInc); }
          @Override public boolean isComputed() { return MariaGeneratedModelUtil.isComputed((MysqlBaseTableColumn) this); }
          @Override public void setComputed(boolean computed) { MariaGeneratedModelUtil.setComputed(this, computed); }
          @Override public boolean isAutoCreated() { return MariaGeneratedModelUtil.getAutoCreated(this); }

          private short myPosition = 0;

          @Override
          public short getPosition() { return myPosition; }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() { return myComment; }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments are stored as null, so export skips them and an
            // exported-then-imported empty comment comes back as null, not "".
            myComment = StringUtil.nullize(comment);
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
          public boolean isNotNull() { return myNotNull; }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }

          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() { return myDefaultExpression; }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // Like the comment, an empty default expression becomes null and is therefore never
            // exported.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          private @Nullable SequenceIdentity mySequenceIdentity = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }

          /**
           * NORMAL is the default kind, so it is never exported and is restored when the key is
           * missing.
           */
          private @NotNull ColumnKind myColumnKind = ColumnKind.NORMAL;

          @Override
          public @NotNull ColumnKind getColumnKind() {
            return myColumnKind;
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            myColumnKind = columnKind;
          }

          private @Nullable String myOnUpdate = null;

          @Override
          public @Nullable String getOnUpdate_2() { return myOnUpdate; }

          @Override
          public void setOnUpdate(@Nullable String onUpdate) {
            // An empty ON UPDATE clause is stored as null and so is omitted from export.
            myOnUpdate = StringUtil.nullize(onUpdate);
          }

          private @Nullable String myCollation = null;

          @Override
          public @Nullable String getCollation() { return myCollation; }

          @Override
          public void setCollation(@Nullable String collation) {
            // An empty collation is normalized to null, matching the null default and the null
            // check in export.
            myCollation = StringUtil.nullize(collation);
          }



          /**
           * Columns never have child elements in this model.
           */
          public boolean hasChildren() { return false; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Export writes only fields that differ from their defaults, so an element left at
            // defaults exports nothing, and importProperties restores those defaults for any
            // missing key.
            short position = myPosition;
            // Zero is the default position and is omitted; importProperties maps a missing key
            // back to 0.
            if (position != 0) consumer.accept("Position", export(position));

            String name = getName();
            // NO_NAME is the unnamed sentinel and is not exported; importing restores it when the
            // key is absent.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", export(name));

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));

            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", export(nameScripted));

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));

            String comment = myComment;
            if (comment != null) consumer.accept("Comment", export(comment));

            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", export(outdated));

            DataType dataType = myDataType;
            // The null check cannot fire for the field itself, since its setter takes @NotNull,
            // but NO_DATA_TYPE is still filtered as the default.
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", export(dataType));

            boolean notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", export(notNull));

            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) consumer.accept("DefaultExpression", export(defaultExpression));

            SequenceIdentity sequenceIdentity = mySequenceIdentity;
            if (sequenceIdentity != null) consumer.accept("SequenceIdentity", export(sequenceIdentity));

            ColumnKind columnKind = myColumnKind;
            // Only non-NORMAL kinds are written, matching the NORMAL default in _DEFAULTS.
            if (columnKind != null && !eq(columnKind, ColumnKind.NORMAL)) consumer.accept("ColumnKind", export(columnKind));

            String onUpdate = myOnUpdate;
            if (onUpdate != null) consumer.accept("OnUpdate", export(onUpdate));

            String collation = myCollation;
            if (collation != null) consumer.accept("Collation", export(collation));

          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String position = _properties.get("Position");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String dataType = _properties.get("DataType");
            final String notNull = _properties.get("NotNull");
            final String defaultExpression = _properties.get("DefaultExpression");
            final String sequenceIdentity = _properties.get("SequenceIdentity");
            final String columnKind = _properties.get("ColumnKind");
            final String onUpdate = _properties.get("OnUpdate");
            final String collation = _properties.get("Collation");

            // Every field is assigned, even when its key is absent, so importing resets the column
            // to defaults rather than merging onto current values; a key removed from the map must
            // map back to the same default used in _DEFAULTS.
            setPosition(position != null ? importShort(position) : 0);
            // The name defaults to NO_NAME, not null, mirroring the filter in exportProperties.
            setName(name != null ? importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? importBoolean(nameQuoted) : false);
            setComment(comment != null ? importString(comment) : null);
            setOutdated(outdated != null ? importBoolean(outdated) : false);
            setDataType(dataType != null ? importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? importBoolean(notNull) : false);
            setDefaultExpression(defaultExpression != null ? importString(defaultExpression) : null);
            setSequenceIdentity(sequenceIdentity != null ? importSequenceIdentity(sequenceIdentity) : null);
            setColumnKind(columnKind != null ? importColumnKind(columnKind) : ColumnKind.NORMAL);
            setOnUpdate(onUpdate != null ? importString(onUpdate) : null);
            setCollation(collation != null ? importString(collation) : null);

          }

          /**
           * The order of _PROPERTIES must match _DEFAULTS entry by entry; for example COLLATION
           * pairs with null and POSITION with (short)0, and shifting one array without the other
           * gives properties the wrong defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, COLUMN_KIND, COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, ON_UPDATE, OUTDATED, POSITION, SEQUENCE_IDENTITY};
          /**
           * These defaults must equal the initial field values and the fallbacks in
           * importProperties, or a property at its default would be exported or restored
           * inconsistently.
           */
          static final Object[] _DEFAULTS = {null, ColumnKind.NORMAL, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, null, false, (short)0, null};
          static final long _INTERNAL = 6;

          static final BasicMetaReference<MariaTableColumn, ?>[] _REFERENCES = null;

          /**
           * Ties the column kind, interface, constructor, property list, defaults and internal
           * flags together; LightTableColumn::new makes every instance this meta object creates a
           * light column.
           */
          static BasicMetaObject<MariaTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MariaTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null
          );

          @Override
          public @NotNull BasicMetaObject<MariaTableColumn> getMetaObject() { return META; }
        }

      }

    }

  }

}
