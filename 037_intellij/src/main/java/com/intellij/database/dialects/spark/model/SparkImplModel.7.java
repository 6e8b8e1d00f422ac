package com.intellij.database.dialects.spark.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {
  /**
   * The root meta object is the entry point from which the schema, function and argument meta
   * objects are reached.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

static final class LightRoot extends LightBaseRoot implements SparkRoot {

  static final class LightSchema extends LightBaseRegularNamedElement implements SparkSchema {

    static final class LightFunction extends LightBaseRegularNamedElement implements SparkFunction {

      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        SparkGeneratedModelUtil.setErrors(this, errors);
      }

      /**
       * Varargs convenience form; the array is wrapped by Arrays.asList, so the list handed on is
       * fixed-size and backed by the caller's array.
       */
      public void setErrors(SourceError... errors) {
        setErrors(Arrays.asList(errors));
      }

      @Override
      public @NotNull DasRoutine.Kind getRoutineKind() {
        return SparkGeneratedModelUtil.getRoutineKind(this);
      }

      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind kind) {
        SparkGeneratedModelUtil.setRoutineKind(this, kind);
      }

      @Override
      public boolean isDeterministic() {
        return SparkGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean deterministic) {
        SparkGeneratedModelUtil.setDeterministic(this, deterministic);
      }

      @Override
      public boolean isAutoCreated() {
        return SparkGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Zero doubles as the stored default, so a length of 0 is never exported and reads back as
       * 0.
       */
      private int mySourceTextLength = 0;

      @Override
      public int getSourceTextLength() {
        return mySourceTextLength;
      }

      @Override
      public void setSourceTextLength(int sourceTextLength) {
        mySourceTextLength = sourceTextLength;
      }

      /**
       * Functions report no children of their own even though LightArgument.META is registered as
       * the child meta object below.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Each property is written only when it differs from its default, and importProperties
        // restores absent keys to that same default, so an export/import round trip reproduces the
        // element.
        String NAME = getName();
        if (NAME != null && !eq(NAME, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(NAME));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int sourceTextLength = mySourceTextLength;
        if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> properties) {
        String importedNAME = properties.get("Name");
        String importedNameSurrogate = properties.get("NameSurrogate");
        String importedNameScripted = properties.get("NameScripted");
        String importedNameQuoted = properties.get("NameQuoted");
        String importedOutdated = properties.get("Outdated");
        String importedSourceTextLength = properties.get("SourceTextLength");

        // Every key is reset, not only those present: a missing key sets the default (NO_NAME,
        // false or 0), which overwrites any value the element held before import.
        setName(importedNAME != null ? PropertyConverter.importString(importedNAME): ModelConsts.NO_NAME);
        setNameSurrogate(importedNameSurrogate != null ? PropertyConverter.importBoolean(importedNameSurrogate): false);
        setNameScripted(importedNameScripted != null ? PropertyConverter.importBoolean(importedNameScripted): false);
        setNameQuoted(importedNameQuoted != null ? PropertyConverter.importBoolean(importedNameQuoted): false);
        setOutdated(importedOutdated != null ? PropertyConverter.importBoolean(importedOutdated): false);
        setSourceTextLength(importedSourceTextLength != null ? PropertyConverter.importInt(importedSourceTextLength): 0);
      }

      /**
       * Order must match _DEFAULTS entry for entry; adding a property means inserting its default
       * at the same index in both arrays.
       */
      static final BasicMetaProperty<?> _PROPERTIES[] = { LightFunction.NAME, LightFunction.NAME_QUOTED, LightFunction.NAME_SCRIPTED, LightFunction.NAME_SURROGATE, LightFunction.OUTDATED, LightFunction.SOURCE_TEXT_LENGTH, };
      /**
       * Defaults are positional and must line up one-to-one with _PROPERTIES above, which is in
       * alphabetical order, not the order used by export and import.
       */
      static final Object _DEFAULTS[] = { ModelConsts.NO_NAME, false, false, false, false, 0, };
      static final long _INTERNAL = 0b11;
      static final BasicMetaReference<SparkFunction, ?> _REFERENCES[] = null;

      /**
       * Argument element is detached from any hierarchy: parent, parent family, database and
       * schema all return null and it owns no families.
       */
      static final class LightArgument extends LightBaseRegularNamedElement implements SparkArgument {

        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ARGUMENT;
        }

        @Override
        public @Nullable Function getParent() {
          return null;
        }

        @Override
        public @Nullable ModPositioningNamingFamily<SparkArgument> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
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
          return SparkGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SparkGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SparkGeneratedModelUtil.calculateDisplayOrder(this);
        }

        /**
         * identity() delegates here with true, so surrogate parts are included unless a caller
         * asks otherwise.
         */
        public @NotNull String identity(boolean includingSurrogate) {
          return SparkGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SparkGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SparkGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String v) {
          SparkGeneratedModelUtil.setComment(this, v);
        }

        @Override
        public boolean isNotNull() {
          return SparkGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean v) {
          SparkGeneratedModelUtil.setNotNull(this, v);
        }

        @Override
        public @Nullable String getDefaultExpression() {
          return SparkGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String v) {
          SparkGeneratedModelUtil.setDefaultExpression(this, v);
        }

        @Override
        public boolean isAutoCreated() {
          return SparkGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Position 0 is both the initial value and the omitted-export default, so an argument at
         * position 0 leaves no "Position" key.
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

        private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

        @Override
        public @NotNull ArgumentDirection getArgumentDirection() {
          return myArgumentDirection;
        }

        @Override
        public void setArgumentDirection(@NotNull ArgumentDirection direction) {
          myArgumentDirection = direction;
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

        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Position is exported first, ahead of the name, yet import handles keys by name, so key
          // order in the consumer output carries no meaning on read.
          short position = myPosition;
          if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
          String NAME = getName();
          if (NAME != null && !eq(NAME, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(NAME));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          ArgumentDirection argumentDirection = myArgumentDirection;
          // Direction IN is the default and is left out of the export; import turns a missing key
          // back into IN.
          if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
          DataType dataType = myDataType;
          // NO_DATA_TYPE marks "no type" and is skipped on export the same way an unset name is.
          if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> properties) {
          String importedPosition = properties.get("Position");
          String importedNAME = properties.get("Name");
          String importedNameSurrogate = properties.get("NameSurrogate");
          String importedNameScripted = properties.get("NameScripted");
          String importedNameQuoted = properties.get("NameQuoted");
          String importedOutdated = properties.get("Outdated");
          String importedArgumentDirection = properties.get("ArgumentDirection");
          String importedDataType = properties.get("DataType");

          // The cast keeps the ternary typed as short, matching setPosition(short); an
          // out-of-range text is left for PropertyConverter.importShort to deal with.
          setPosition(importedPosition != null ? PropertyConverter.importShort(importedPosition): (short)0);
          setName(importedNAME != null ? PropertyConverter.importString(importedNAME): ModelConsts.NO_NAME);
          setNameSurrogate(importedNameSurrogate != null ? PropertyConverter.importBoolean(importedNameSurrogate): false);
          setNameScripted(importedNameScripted != null ? PropertyConverter.importBoolean(importedNameScripted): false);
          setNameQuoted(importedNameQuoted != null ? PropertyConverter.importBoolean(importedNameQuoted): false);
          setOutdated(importedOutdated != null ? PropertyConverter.importBoolean(importedOutdated): false);
          setArgumentDirection(importedArgumentDirection != null ? PropertyConverter.importArgumentDirection(importedArgumentDirection): ArgumentDirection.IN);
          setDataType(importedDataType != null ? PropertyConverter.importDataType(importedDataType): ModelConsts.NO_DATA_TYPE);
        }

        /**
         * Eight properties in alphabetical order, with _DEFAULTS below holding their defaults at
         * the same indexes; POSITION is last, so its default is (short)0.
         */
        static final BasicMetaProperty<?> _PROPERTIES[] = { LightArgument.ARGUMENT_DIRECTION, LightArgument.DATA_TYPE, LightArgument.NAME, LightArgument.NAME_QUOTED, LightArgument.NAME_SCRIPTED, LightArgument.NAME_SURROGATE, LightArgument.OUTDATED, LightArgument.POSITION, };
        /**
         * The (short) cast stores a Short rather than an Integer, so the boxed default has the
         * same type as the POSITION property.
         */
        static final Object _DEFAULTS[] = { ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0, };
        static final long _INTERNAL = 0b11;
        static final BasicMetaReference<SparkArgument, ?> _REFERENCES[] = null;
        /**
         * Built with no child meta objects (last argument null): arguments cannot contain further
         * elements.
         */
        static BasicMetaObject<SparkArgument> META =
          new BasicMetaObject<>(
            ObjectKind.ARGUMENT, SparkArgument.class,
            LightArgument::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS, _INTERNAL, null);

        @Override
        public @NotNull BasicMetaObject<SparkArgument> getMetaObject() {
          return META;
        }
      } // LightArgument

      /**
       * Functions are registered under ObjectKind.ROUTINE with arguments as their only child kind.
       */
      static BasicMetaObject<SparkFunction> META =
        new BasicMetaObject<>(
          ObjectKind.ROUTINE, SparkFunction.class,
          LightFunction::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS, _INTERNAL, new BasicMetaObject[] { LightArgument.META });

      @Override
      public @NotNull BasicMetaObject<SparkFunction> getMetaObject() {
        return META;
      }
    } // LightFunction

    /**
     * Twelve schema defaults are given while no schema _PROPERTIES array appears in this class;
     * the entry count has to agree with whatever property list they are matched to.
     */
    static final Object _DEFAULTS[] = { false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false, };
    static final BasicMetaReference<SparkSchema, ?> _REFERENCES[] = null;

  } // LightSchema

  /**
   * Root defaults pair up by index: DBMS to Dbms.SPARK, OUTDATED to false, SERVER_VERSION to null.
   */
  static final BasicMetaProperty<?> _PROPERTIES[] = { LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION, };
  static final Object _DEFAULTS[] = { Dbms.SPARK, false, null, };
  static final BasicMetaReference<SparkRoot, ?> _REFERENCES[] = null;

} // LightRoot
}
