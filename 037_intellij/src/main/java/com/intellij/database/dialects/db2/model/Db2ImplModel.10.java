package com.intellij.database.dialects.db2.model;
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
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for the DB2 LUW dialect; each light element below pairs a property table with a defaults
 * table of the same order.
 */
public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);
  static final class LightRoot extends BaseModel.LightBaseRoot implements Db2Root {
    /**
     * Root property list; each entry lines up with the value at the same index of _DEFAULTS below.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES =
      {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * Positional defaults for _PROPERTIES: DBMS is DB2_LUW, OUTDATED is false and SERVER_VERSION
     * is null.
     */
    static final Object[] _DEFAULTS =
      {Dbms.DB2_LUW, false, null};
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES =
      null;
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements Db2Schema {
      private @Nullable String myComment = null;
      static final Object[] _DEFAULTS =
        {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES =
        null;
      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements Db2View {
        @Override
        public void setInvalid(boolean invalid) { Db2GeneratedModelUtil.setInvalid(this, invalid);}

        @Override
        public boolean isObfuscated() {return Db2GeneratedModelUtil.isObfuscated(this);}

        @Override
        public void setObfuscated(boolean obfuscated) { Db2GeneratedModelUtil.setObfuscated(this, obfuscated);}

        @Override
        public boolean isWithDebugInfo() {return Db2GeneratedModelUtil.isWithDebugInfo(this);}

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) { Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);}

        @Override
        public @NotNull List<SourceError> getErrors() {return Db2GeneratedModelUtil.getErrors(this);}

        @Override
        public void setErrors(@NotNull List<SourceError> errors) { Db2GeneratedModelUtil.setErrors(this, errors);}

        /**
         * The list from Arrays.asList is fixed-size and backed by the given array, so later writes
         * to that array show through the list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {return Db2GeneratedModelUtil.isTemporary(this);}

        @Override
        public void setTemporary(boolean temporary) { Db2GeneratedModelUtil.setTemporary(this, temporary);}

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {return myComment;}

        /**
         * An empty comment is stored as null, so export leaves it out and import brings it back as
         * null.
         */
        @Override
        public void setComment(@Nullable String comment) {myComment = StringUtil.nullize(comment);}

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {return mySourceTextLength;}

        @Override
        public void setSourceTextLength(int sourceTextLength) {mySourceTextLength = sourceTextLength;}

        private boolean mySystem = false;

        @Override
        public boolean isSystem() {return mySystem;}

        @Override
        public void setSystem(boolean system) {mySystem = system;}

        private boolean myAutoCreated = false;

        @Override
        public boolean isAutoCreated() {return myAutoCreated;}

        @Override
        public void setAutoCreated(boolean autoCreated) {myAutoCreated = autoCreated;}

        public boolean hasChildren() {return false;}

        /**
         * Writes only values that differ from the defaults in _DEFAULTS, so a view left at its
         * defaults exports nothing.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // NO_NAME is the default, so it is never written; import restores it when "Name" is
          // absent.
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
          int sourceTextLength = mySourceTextLength;
          // A length of 0 is the default and is not exported.
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          boolean system = mySystem;
          if (system) consumer.accept("System", PropertyConverter.export(system));
          boolean autoCreated = myAutoCreated;
          if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
        }

        /**
         * Every key missing from the map resets its property to the default export would have
         * skipped, so an export then import round trip keeps all values. A new property needs
         * matching changes here, in export, in _PROPERTIES and in _DEFAULTS.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          String autoCreated = _properties.get("AutoCreated");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
        }

        /**
         * Kept in alphabetical order of property name. _DEFAULTS is matched by index, so both
         * arrays must change together.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES =
          {LightView.AUTO_CREATED, LightView.COMMENT, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH, LightView.SYSTEM};
        /**
         * Index by index: AUTO_CREATED false, COMMENT null, NAME NO_NAME, three name flags false,
         * OUTDATED false, SOURCE_TEXT_LENGTH 0, SYSTEM false.
         */
        static final Object[] _DEFAULTS =
          {false, null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        /**
         * Same value that META passes to BasicMetaObject; keep the two equal.
         */
        static final long _INTERNAL = 263;
        static final BasicMetaReference<Db2View, ?>[] _REFERENCES =
          null;

        /**
         * Trigger under a view. Only its meta object is defined here; 10 is the value passed to
         * BasicMetaObject and there are no child meta objects.
         */
        static final class LightTrigger extends LightTriggerBase implements Db2Trigger {
          static BasicMetaObject<Db2Trigger> META =
            new BasicMetaObject(ObjectKind.TRIGGER, Db2Trigger.class, LightTrigger::new, LightTrigger._PROPERTIES, LightTrigger._REFERENCES,
                                LightTrigger._DEFAULTS, 10, null);

          @Override
          public @NotNull BasicMetaObject<Db2Trigger> getMetaObject() {return META;}

        }

        /**
         * View column. Parent, database, schema and families are all null or empty here, so
         * callers must allow for a column with no parent link.
         */
        static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements Db2ViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {return ObjectKind.COLUMN;}

          @Override
          public @Nullable View getParent() {return null;}

          @Override
          public @Nullable ModPositioningNamingFamily<Db2ViewColumn> getParentFamily() {return null;}

          @Override
          public BasicDatabase getDatabase() {return null;}

          @Override
          public Db2Schema getSchema() {return null;}

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {return Collections.emptyList();}

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {return Collections.emptyList();}

          @Override
          public @Nullable String getRealName() {return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);}

          @Override
          public @Nullable String getNaturalName() {return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);}

          @Override
          public @NotNull String identity() {return identity(true);}

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);}

          @Override
          public @NotNull boolean isElementSurrogate() {return Db2GeneratedModelUtil.isElementSurrogate(this);}

          public @NotNull String calculateDisplayOrder() {return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);}

          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}

          public @NotNull String getDisplayName() {return Db2GeneratedModelUtil.getDisplayName(this);}

          @Override
          public @Nullable String getDefaultExpression() {return Db2GeneratedModelUtil.getDefaultExpression(this);}

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) { Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);}

          @Override
          public boolean isComputed() {return Db2GeneratedModelUtil.isComputed(this);}

          @Override
          public void setComputed(boolean computed) { Db2GeneratedModelUtil.setComputed(this, computed);}

          /**
           * Read through Db2GeneratedModelUtil rather than a field, so there is no matching setter
           * and it is neither exported nor imported.
           */
          @Override
          public boolean isAutoCreated() {return Db2GeneratedModelUtil.getAutoCreated(this);}

          /**
           * Position is a short. 0 is the default and is left out of the export.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {return myPosition;}

          @Override
          public void setPosition(short position) {myPosition = position;}

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {return myComment;}

          /**
           * An empty comment becomes null, matching the null default used by export and import.
           */
          @Override
          public void setComment(@Nullable String comment) {myComment = StringUtil.nullize(comment);}

          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {return myDataType;}

          @Override
          public void setDataType(@NotNull DataType dataType) {myDataType = dataType;}

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {return myNotNull;}

          @Override
          public void setNotNull(boolean notNull) {myNotNull = notNull;}

          public boolean hasChildren() {return false;}

          /**
           * Same scheme as the view: only non-default values are written. Position goes first,
           * ahead of the alphabetical order used by _PROPERTIES.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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
            String comment = myComment;
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            DataType dataType = myDataType;
            // NO_DATA_TYPE counts as unset, so it is not written.
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            boolean notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
          }

          /**
           * Missing keys fall back to the defaults skipped on export, for example no "Position"
           * gives (short)0 and no "DataType" gives NO_DATA_TYPE.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            // The cast keeps the conditional's type as short to match setPosition.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Alphabetical by property name. POSITION is last here although export writes it first.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES =
            {LightViewColumn.COMMENT, LightViewColumn.DATA_TYPE, LightViewColumn.NAME, LightViewColumn.NAME_QUOTED, LightViewColumn.NAME_SCRIPTED, LightViewColumn.NAME_SURROGATE, LightViewColumn.NOT_NULL, LightViewColumn.OUTDATED, LightViewColumn.POSITION};
          /**
           * Index by index: COMMENT null, DATA_TYPE NO_DATA_TYPE, NAME NO_NAME, NAME_QUOTED,
           * NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL and OUTDATED false, POSITION (short)0.
           */
          static final Object[] _DEFAULTS =
            {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          /**
           * Same value that META passes below; keep them equal.
           */
          static final long _INTERNAL = 3;
          static final BasicMetaReference<Db2ViewColumn, ?>[] _REFERENCES =
            null;
          /**
           * Must stay after _PROPERTIES, _DEFAULTS and _REFERENCES. Static fields are set in
           * source order, so moving this line up would give BasicMetaObject null arrays.
           */
          static BasicMetaObject<Db2ViewColumn> META =
            new BasicMetaObject(ObjectKind.COLUMN, Db2ViewColumn.class, LightViewColumn::new, LightViewColumn._PROPERTIES, LightViewColumn._REFERENCES,
                                LightViewColumn._DEFAULTS, 3, null);

          @Override
          public @NotNull BasicMetaObject<Db2ViewColumn> getMetaObject() {return META;}

        }

        /**
         * Declared after the view's property arrays for the same static-order reason. The trailing
         * array names triggers and columns as the child kinds of a view.
         */
        static BasicMetaObject<Db2View> META =
          new BasicMetaObject(ObjectKind.VIEW, Db2View.class, LightView::new, LightView._PROPERTIES, LightView._REFERENCES,
                              LightView._DEFAULTS, 263, new BasicMetaObject[] {LightTrigger.META, LightViewColumn.META});

        @Override
        public @NotNull BasicMetaObject<Db2View> getMetaObject() {return META;}

      }

    }

  }

}
