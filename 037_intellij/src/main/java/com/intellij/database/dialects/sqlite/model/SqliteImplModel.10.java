package com.intellij.database.dialects.sqlite.model;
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

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * LightRoot.META is the root of the meta tree, so every kind registered under it becomes part of
   * the SQLite model.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Defaults line up with DBMS, OUTDATED and SERVER_VERSION in that order.
     */
    static final Object[] _DEFAULTS = {Dbms.SQLITE, false, null};
    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {
      /**
       * Schema defaults must line up one to one with LightSchema._PROPERTIES, which is inherited
       * and used by META below.
       */
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularNamedElement implements SqliteView {
        static final BasicMetaProperty<?>[] _PROPERTIES = {INVALID, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
        /**
         * Defaults line up with the eight view properties above, with zero as the source text
         * length.
         */
        static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final BasicMetaReference<SqliteView, ?>[] _REFERENCES = null;

        static final class LightViewColumn extends LightBaseRegularNamedElement implements SqliteViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * A view column built by the light model reports no parent, database or schema, so
           * callers walking upward from it stop here with null.
           */
          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SqliteViewColumn> getParentFamily() {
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
           * A view column owns no child families, which matches hasChildren returning false.
           */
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
            return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Display order, identity and display name all come from shared helpers, so columns of
           * every kind sort and identify the same way.
           */
          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          /**
           * The no-argument identity() passes true, so the surrogate flag is included unless a
           * caller asks otherwise.
           */
          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return SqliteGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed((SqliteLikeColumn) this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Position, data type and not-null are held as fields here, while comment, default
           * expression and computed go through the shared helpers.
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

          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are emitted, which keeps the output
           * minimal; importProperties restores the omitted ones from the same defaults, so the two
           * methods must agree on every default.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              short position = myPosition;
              // A position of zero is the default and is left out, so a column truly at position
              // zero round-trips as zero on import.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            }
            {
              String name = getName();
              // The null check sits beside NO_NAME because getName is not shown to be non-null
              // here, and an unnamed column should write no Name key.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              DataType dataType = myDataType;
              // myDataType is declared non-null, yet the null check still keeps a null set through
              // the setter from reaching the converter.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            {
              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String,String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            // Every key is written back, so a key missing from the map resets that property to the
            // same default exportProperties skips; an import fully replaces prior state rather
            // than merging.
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Property order here must match _DEFAULTS below index for index, so DATA_TYPE pairs
           * with NO_DATA_TYPE and POSITION with (short)0; reordering one array without the other
           * gives a property the wrong default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          /**
           * The position default is a short literal because the field is a short; a plain 0 would
           * box to Integer and not equal the stored value.
           */
          static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<SqliteViewColumn, ?>[] _REFERENCES = null;
          /**
           * _INTERNAL of 3L is handed to the meta object with no child kinds, since a view column
           * has none.
           */
          static BasicMetaObject<SqliteViewColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN,
            SqliteViewColumn.class,
            LightViewColumn::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            null
          );

          @Override
          public @NotNull BasicMetaObject<SqliteViewColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * The mask 135L and the child list tie view triggers and view columns into the meta tree;
         * adding a child kind to the view means listing its META here too.
         */
        static BasicMetaObject<SqliteView> META = new BasicMetaObject<>(
          ObjectKind.VIEW,
          SqliteView.class,
          LightView::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          135L,
          new BasicMetaObject[]{LightTrigger.META, LightViewColumn.META}
        );

        @Override
        public @NotNull BasicMetaObject<SqliteView> getMetaObject() {
          return META;
        }
      }

      /**
       * Schemas own tables, virtual tables and views through this child list; a kind not listed
       * here is not reachable under a schema in the meta model.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA,
        SqliteSchema.class,
        LightSchema::new,
        LightSchema._PROPERTIES,
        _REFERENCES,
        _DEFAULTS,
        451L,
        new BasicMetaObject[]{LightTable.META, LightVirtualTable.META, LightView.META}
      );

      @Override
      public @NotNull BasicMetaObject<SqliteSchema> getMetaObject() {
        return META;
      }
    }
  }
}
