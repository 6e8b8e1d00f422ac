package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * This is the meta model for the Cassandra dialect, rooted at LightRoot.META and exposed through
   * the CassModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(
    Dbms.CASSANDRA, LightRoot.META,
    CassModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CassRoot {
    /**
     * The root carries only these three properties. _DEFAULTS below follows the same order: the
     * DBMS is CASSANDRA, OUTDATED is false and SERVER_VERSION is null.
     */
    final static BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    final static Object[] _DEFAULTS = {Dbms.CASSANDRA, false, (Object)null};
    final static BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements CassSchema {
      /**
       * Defaults are positional and must stay aligned with the schema's property list, element for
       * element.
       */
      final static Object[] _DEFAULTS = {false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false};
      final static BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

      /**
       * This is a function element of the light model. It always reports the ROUTINE kind with
       * routine kind FUNCTION, and it has no parent, schema or database of its own.
       */
      static final class LightFunction extends LightBaseRegularNamedElement implements CassFunction {
        final static BasicMetaProperty<?>[] _PROPERTIES = {LightFunction.CALLED_ON_NULL_INPUT, LightFunction.LANGUAGE, LightFunction.NAME, LightFunction.NAME_QUOTED, LightFunction.NAME_SCRIPTED, LightFunction.NAME_SURROGATE, LightFunction.OUTDATED, LightFunction.SOURCE_TEXT_LENGTH};
        /**
         * Defaults line up by position with _PROPERTIES: CALLED_ON_NULL_INPUT false, LANGUAGE
         * null, NAME NO_NAME, the three name flags and OUTDATED false, SOURCE_TEXT_LENGTH 0. They
         * must also match the field initialisers and the fallbacks used in importProperties.
         */
        final static Object[] _DEFAULTS = {false, null, ModelConsts.NO_NAME, false, false, false, false, 0};
        final static long _INTERNAL = 3L;
        final static BasicMetaReference<CassFunction, ?>[] _REFERENCES = null;

        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<CassFunction> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CassSchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // This declares ARGUMENT as the only child kind, in line with the argument meta object
          // registered under this function's META.
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        // Functions carry no argument family of their own in the light model
        @NotNull
        @Override
        public ModPositioningNamingFamily<CassArgument> getArguments() {
          // This is the shared empty family, cast raw to the argument type. It matches getFamilies
          // returning an empty list, even though getFamilyKinds still names ARGUMENT.
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public String getRealName() {
          return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          // Surrogate names are part of the identity by default; use identity(false) to leave them
          // out.
          return identity(true);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return CassGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          CassGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return CassGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          CassGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return CassGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          CassGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return CassGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          CassGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return CassGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          CassGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // The array is wrapped as a fixed-size list view and is not copied, so later changes to
          // the array show through.
          setErrors(Arrays.asList(errors));
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return DasRoutine.Kind.FUNCTION;
        }

        // The routine kind of a function is fixed
        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
        }

        @Override
        public boolean isDeterministic() {
          return CassGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          CassGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isAutoCreated() {
          return CassGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * The initial value 0 must match the SOURCE_TEXT_LENGTH default, or unexported zeros would
         * not round-trip.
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
         * The initial value false must match the CALLED_ON_NULL_INPUT default.
         */
        private boolean myCalledOnNullInput = false;

        @Override
        public boolean isCalledOnNullInput() {
          return myCalledOnNullInput;
        }

        @Override
        public void setCalledOnNullInput(boolean calledOnNullInput) {
          myCalledOnNullInput = calledOnNullInput;
        }

        /**
         * The initial value null must match the LANGUAGE default; setLanguage keeps it null for
         * empty input.
         */
        @Nullable
        private String myLanguage = null;

        @Override
        @Nullable
        public String getLanguage() {
          return myLanguage;
        }

        @Override
        public void setLanguage(@Nullable String language) {
          // An empty language is stored as null. An empty string therefore never reaches
          // exportProperties, and a round trip yields null rather than "".
          myLanguage = StringUtil.nullize(language);
        }

        /**
         * A function always reports no children, consistent with getFamilies being empty.
         */
        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from the defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // A null name and NO_NAME are both left out. On import, a missing Name becomes NO_NAME,
          // so both cases come back as NO_NAME.
          if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          int sourceTextLength = mySourceTextLength;
          // Zero is the default length and is omitted, so import restores it as 0.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          // These fields are read directly rather than through their getters, unlike the name
          // flags above.
          boolean calledOnNullInput = myCalledOnNullInput;
          if (calledOnNullInput) {
            consumer.accept("CalledOnNullInput", PropertyConverter.export(calledOnNullInput));
          }
          String language = myLanguage;
          if (language != null) {
            consumer.accept("Language", PropertyConverter.export(language));
          }
        }

        // Missing properties fall back to their defaults
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String calledOnNullInput = _properties.get("CalledOnNullInput");
          String language = _properties.get("Language");
          // Absent keys take the same defaults that exportProperties skips, so export followed by
          // import gives back the same values.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // The stored string is parsed as an int; a missing value means 0.
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setCalledOnNullInput(calledOnNullInput != null ? PropertyConverter.importBoolean(calledOnNullInput) : false);
          setLanguage(language != null ? PropertyConverter.importString(language) : null);
        }

        static final class LightArgument extends LightArgumentBase implements CassArgument {

          @Override
          @NotNull
          public BasicMetaObject<CassArgument> getMetaObject() {
            return META;
          }

          /**
           * This has no child meta objects, so arguments are leaves. The 3L flag value equals the
           * function's _INTERNAL.
           */
          static BasicMetaObject<CassArgument> META = new BasicMetaObject(
              ObjectKind.ARGUMENT, CassArgument.class,
              LightArgument::new,
              (BasicMetaProperty[])LightArgument._PROPERTIES, (BasicMetaReference[])LightArgument._REFERENCES, LightArgument._DEFAULTS,
              3L,
              (BasicMetaObject[])null);
        }

        @Override
        @NotNull
        public BasicMetaObject<CassFunction> getMetaObject() {
          return META;
        }

        /**
         * The child meta array lists LightArgument.META, so the meta model knows arguments can sit
         * under a function. _INTERNAL is passed through unchanged.
         */
        static BasicMetaObject<CassFunction> META = new BasicMetaObject(
            ObjectKind.ROUTINE, CassFunction.class,
            LightFunction::new,
            (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS,
            _INTERNAL,
            new BasicMetaObject[]{LightFunction.LightArgument.META});
      }
    }
  }

}
