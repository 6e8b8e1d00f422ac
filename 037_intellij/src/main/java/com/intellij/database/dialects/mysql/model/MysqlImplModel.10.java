package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * This meta model ties the MySQL dialect to the light root's meta object.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);
  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION};
    /**
     * These defaults pair by index with _PROPERTIES: DBMS gets Dbms.MYSQL, DEFAULT_CASING gets
     * UNKNOWN_CASING, the two engine properties get null, OUTDATED gets false, and SERVER_VERSION
     * gets null.
     */
    static final Object[] _DEFAULTS = new Object[] {Dbms.MYSQL, UNKNOWN_CASING, null, null, false, null};
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MysqlSchema {
      /**
       * This array holds ten defaults, but no _PROPERTIES array is declared in this class to pair
       * them with.
       */
      static final Object[] _DEFAULTS = new Object[] {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements MysqlRoutine {

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * This varargs overload wraps the given errors with Arrays.asList and passes them to the
         * List version. Calling it with no arguments sets an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize maps both "" and null to null, so an empty comment is stored as
          // null. That null value is also what stops the comment from being exported.
          myComment = StringUtil.nullize(comment);
        }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @Nullable
        private String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          // As with the comment, an empty definer is stored as null, so it is left out of export
          // and restored as null on import.
          myDefiner = StringUtil.nullize(definer);
        }

        @NotNull
        private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

        @Override
        public @NotNull DasRoutine.Kind getRoutineKind() {
          return myRoutineKind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          myRoutineKind = routineKind;
        }

        /**
         * Routines in this light model report no children, even though LightArgument is nested
         * inside the routine class.
         */
        public boolean hasChildren() {
          return false;
        }

        // only values that differ from the defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // NO_NAME is the default name, so it is skipped here in the same way as any other
          // default value.
          if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          String definer = myDefiner;
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
          DasRoutine.Kind routineKind = myRoutineKind;
          // myRoutineKind is declared non-null, so the null check here only guards against
          // assignments that bypass the annotation. NONE is the default and is therefore never
          // written out.
          if (routineKind != null && !MysqlImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
            consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }
        }

        // missing properties are reset to their defaults
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String definer = _properties.get("Definer");
          String routineKind = _properties.get("RoutineKind");
          // Every key is read before any setter runs, so each property is reset at the same time.
          // A missing key restores the same default that export leaves out, which means an export
          // followed by an import gives back the same values.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // Passing an empty string through setComment turns it into null. Because of that,
          // importing an empty comment gives the same result as having no Comment key at all.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // Both exportProperties and importProperties use 0 as the unset length. A stored length
          // of 0 is therefore never exported and comes back as 0 on import.
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COMMENT, DEFINER, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
        /**
         * Each default sits at the same index as its property in _PROPERTIES, and both arrays are
         * ordered alphabetically by property name. A new property has to go into both arrays at
         * the same alphabetical slot, or every later default shifts onto the wrong property.
         */
        static final Object[] _DEFAULTS = new Object[] {null, null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
        /**
         * The routine's internal mask is 5, while LightArgument uses 3.
         */
        static final long _INTERNAL = 5L;
        static final BasicMetaReference<MysqlRoutine, ?>[] _REFERENCES = null;

        static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements MysqlArgument {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ARGUMENT;
          }

          /**
           * In this light model an argument has no parent routine, family, database or schema. All
           * of these lookups return null or an empty list.
           */
          @Override
          public @Nullable Routine getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<MysqlArgument> getParentFamily() {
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
            // The identity always includes the surrogate part.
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
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return MysqlGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            MysqlGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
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

          @NotNull
          private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

          @Override
          public @NotNull ArgumentDirection getArgumentDirection() {
            return myArgumentDirection;
          }

          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            myArgumentDirection = argumentDirection;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // An empty default expression becomes null here. That value is treated as "no default"
            // by both export and import.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            return false;
          }

          // only values that differ from the defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Position is exported first here, while the routine's export starts with Name. Export
            // order follows this code, not the alphabetical order of _PROPERTIES.
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            ArgumentDirection argumentDirection = myArgumentDirection;
            // IN is the default direction. Only OUT and other non-default directions are exported.
            if (argumentDirection != null && !MysqlImplModel.eq(argumentDirection, ArgumentDirection.IN)) {
              consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
            }
            DataType dataType = myDataType;
            // NO_DATA_TYPE stands for an unset type and is exported only when it has been
            // replaced.
            if (dataType != null && !MysqlImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          // missing properties are reset to their defaults
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String argumentDirection = _properties.get("ArgumentDirection");
            String dataType = _properties.get("DataType");
            String defaultExpression = _properties.get("DefaultExpression");
            // A missing Position key resets the position to zero, which matches the default in
            // _DEFAULTS.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // A missing key restores IN, the same value that exportProperties leaves out.
            setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          /**
           * These defaults follow the same alphabetical order as _PROPERTIES above. For example,
           * POSITION is ninth in the property array, so its default (short)0 is ninth here.
           */
          static final Object[] _DEFAULTS = new Object[] {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<MysqlArgument, ?>[] _REFERENCES = null;
          /**
           * Argument instances are created through LightArgument::new, and the meta object carries
           * properties, defaults and references as parallel arrays. The raw casts are needed
           * because the generic array types cannot be passed directly.
           */
          static BasicMetaObject<MysqlArgument> META = new BasicMetaObject(ObjectKind.ARGUMENT, MysqlArgument.class, LightArgument::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<MysqlArgument> getMetaObject() {
            return META;
          }
        }

      }

    }

  }

}
