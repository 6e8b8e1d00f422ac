package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.Dbms;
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

@SuppressWarnings("LocalVariableHidesMemberVariable")
public final class CHouseImplModel extends BaseModel implements CHouseModel{
  /**
   * The root meta model is built from LightRoot.META for the CLICKHOUSE dbms.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends LightBaseRoot  implements CHouseRoot {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.CLICKHOUSE, false, null};
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements CHouseSchema{
      /**
       * Nine defaults for the schema; no property array is declared in this class to pair them
       * with.
       */
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<CHouseSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements CHouseTable{
        public @NotNull String calculateDisplayOrder() {
          return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate) {
          return CHouseGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return CHouseGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(final @Nullable String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isSystem() {
          return CHouseGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          CHouseGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Stored on this element directly, unlike comment, system and autoCreated, which go
         * through CHouseGeneratedModelUtil.
         */
        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        private @Nullable String myEngine = null;

        @Override
        public @Nullable String getEngine() {
          return myEngine;
        }

        @Override
        public void setEngine(final @Nullable String engine) {
          myEngine = StringUtil.nullize(engine);
        }

        private @Nullable String myEngineParams = null;

        @Override
        public @Nullable String getEngineParams() {
          return myEngineParams;
        }

        @Override
        public void setEngineParams(final @Nullable String engineParams) {
          myEngineParams = StringUtil.nullize(engineParams);
        }

        /**
         * Tables here report no children, even though LightTableColumn is nested inside this
         * class.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
          // Only non-default values are written: a NO_NAME name, false flags and null engine
          // fields are left out, and importProperties turns every missing key back into that
          // default.
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          boolean temporary = myTemporary;
          if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          String engine = myEngine;
          if (engine != null) consumer.accept("Engine", PropertyConverter.export(engine));
          String engineParams = myEngineParams;
          if (engineParams != null) consumer.accept("EngineParams", PropertyConverter.export(engineParams));
        }

        @Override
        public void importProperties(final @NotNull Map<String, String> _properties) {
          // All keys are read first; any key absent from the map resets its property (name to
          // NO_NAME, flags to false, engine fields to null) instead of keeping the current value.
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String temporary = _properties.get("Temporary");
          String engine = _properties.get("Engine");
          String engineParams = _properties.get("EngineParams");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          // setEngine nullizes again, so an imported empty string ends up stored as null.
          setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          setEngineParams(engineParams != null ? PropertyConverter.importString(engineParams) : null);
        }
        /**
         * Index-matched with _DEFAULTS in alphabetical order: 8 properties, 8 defaults, e.g.
         * ENGINE with null and NAME with NO_NAME.
         */
        @SuppressWarnings("MismatchedReadAndWriteOfArray")
        static final BasicMetaProperty<?>[] _PROPERTIES = {ENGINE, ENGINE_PARAMS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY};
        static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, false};
        static final long _INTERNAL = 2L;
        static final BasicMetaReference<CHouseTable, ?>[] _REFERENCES = null;

        static final class LightTableColumn extends LightBaseRegularNamedElement implements CHouseTableColumn{
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * This light column is not linked into a table; parent, family, database and schema all
           * return null, and the family lists are empty.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<CHouseTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CHouseSchema getSchema() {
            return null;
          }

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
            return CHouseGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity always includes the surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return CHouseGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return CHouseGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return CHouseGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return CHouseGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return CHouseGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(final @Nullable String comment) {
            CHouseGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoInc() {
            return CHouseGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            CHouseGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return CHouseGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(final @Nullable SequenceIdentity sequenceIdentity) {
            CHouseGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isComputed() {
            return CHouseGeneratedModelUtil.isComputed((CHouseTableColumn) this);
          }

          @Override
          public void setComputed(boolean computed) {
            CHouseGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return CHouseGeneratedModelUtil.getAutoCreated(this);
          }

          public boolean hasChildren() {
          return false;
          }

          @Override
          public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
          // Export omits every property still at its default (position 0, NO_NAME, false flags,
          // NO_DATA_TYPE, null strings, ColumnKind.NORMAL), so importProperties must restore
          // exactly those defaults when a key is absent; both methods and _DEFAULTS have to change
          // together.
          short position = myPosition;
          if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          DataType dataType = myDataType;
          if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
          boolean notNull = myNotNull;
          if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
          String defaultExpression = myDefaultExpression;
          if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
          ColumnKind columnKind = myColumnKind;
          if (columnKind != null && !eq(columnKind, ColumnKind.NORMAL)) consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
          }

          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
          // All keys are read before any setter runs, and each missing key resets its property to
          // the default in _DEFAULTS, so importing also clears values left over from earlier state
          // rather than merging into them.
          String position = _properties.get("Position");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String dataType = _properties.get("DataType");
          String notNull = _properties.get("NotNull");
          String defaultExpression = _properties.get("DefaultExpression");
          String columnKind = _properties.get("ColumnKind");
          // Missing Position imports as (short)0, which is also the value export skips, so a
          // column at position 0 round-trips without a "Position" entry.
          setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // NO_DATA_TYPE stands in for "no type" because the field is @NotNull; export skips it by
          // equality, so a missing "DataType" key maps back to the same constant.
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          // ColumnKind.NORMAL is the non-null default, and export leaves it out, so absence here
          // must mean NORMAL.
          setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
          }
          /**
           * The entries in _PROPERTIES and _DEFAULTS are matched by index, both in alphabetical
           * property order; 10 properties pair with 10 defaults, e.g. index 9 is POSITION with
           * (short)0. Reordering one array without the other misassigns defaults.
           */
          @SuppressWarnings("MismatchedReadAndWriteOfArray")
          static final BasicMetaProperty<?>[] _PROPERTIES = {COLUMN_KIND, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          static final Object[] _DEFAULTS = {ColumnKind.NORMAL, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          /**
           * Passed to BasicMetaObject alongside the arrays; the table uses 2L and the column 3L.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<CHouseTableColumn, ?>[] _REFERENCES = null;
          @SuppressWarnings("unchecked")
          static BasicMetaObject<CHouseTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, CHouseTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @Override
          public @NotNull BasicMetaObject<CHouseTableColumn> getMetaObject() {
            return META;
          }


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
          private @Nullable String myDefaultExpression = null;
          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(final @Nullable String defaultExpression) {
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }
          private @NotNull ColumnKind myColumnKind = ColumnKind.NORMAL;
          @Override
          public @NotNull ColumnKind getColumnKind() {
            return myColumnKind;
          }
          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            myColumnKind = columnKind;
          }
        }
      }
    }
  }

}
