package com.intellij.database.dialects.derby.model;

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

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements DerbyRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Each default sits at the same index as its property in _PROPERTIES: DBMS defaults to DERBY,
     * OUTDATED to false and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements DerbySchema {
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements DerbyView {

      }

      /**
       * A routine held directly under the light root model: it reports no parent, database or
       * schema, and it has no child elements.
       */
      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements DerbyRoutine {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<DerbyRoutine> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // ARGUMENT is still declared as a child kind, even though getArguments and getFamilies
          // return nothing.
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<DerbyArgument> getArguments() {
          // The shared empty family is returned through a raw cast, so the routine never holds
          // arguments of its own.
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        // region generated methods
        @Override
        @Nullable
        public String getRealName() {
          return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          // The default identity includes surrogate names.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return DerbyGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String value) {
          DerbyGeneratedModelUtil.setComment(this, value);
        }

        @Override
        public boolean isDeterministic() {
          return DerbyGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean value) {
          DerbyGeneratedModelUtil.setDeterministic(this, value);
        }

        @Override
        public boolean isInvalid() {
          return DerbyGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean value) {
          DerbyGeneratedModelUtil.setInvalid(this, value);
        }

        @Override
        public boolean isObfuscated() {
          return DerbyGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean value) {
          DerbyGeneratedModelUtil.setObfuscated(this, value);
        }

        @Override
        public boolean isWithDebugInfo() {
          return DerbyGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean value) {
          DerbyGeneratedModelUtil.setWithDebugInfo(this, value);
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          return DerbyGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> value) {
          DerbyGeneratedModelUtil.setErrors(this, value);
        }

        /**
         * A varargs convenience overload that wraps the array in a fixed-size list and sends it to
         * the List overload.
         */
        public void setErrors(SourceError... value) {
          setErrors(Arrays.asList(value));
        }

        @Override
        public boolean isAutoCreated() {
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }


        // endregion

        private int mySourceTextLength;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int value) {
          mySourceTextLength = value;
        }

        /**
         * Starts out as NONE and is never null; the setter accepts only non-null kinds.
         */
        @NotNull
        private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return myRoutineKind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind value) {
          myRoutineKind = value;
        }

        @Nullable
        private String myExternalName;

        @Override
        @Nullable
        public String getExternalName() {
          return myExternalName;
        }

        @Override
        public void setExternalName(@Nullable String value) {
          // Empty strings are stored as null so that the export check against null alone is enough
          // to omit an unset external name.
          myExternalName = StringUtil.nullize(value);
        }


        /**
         * Matches getFamilies returning an empty list: there is never anything to descend into.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are emitted, so a routine with all defaults
         * exports nothing; importProperties relies on this by treating a missing key as the
         * default.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // region Export
          {
            String value = getName();
            // The NO_NAME placeholder counts as the default name and is left out, just like a null
            // name.
            if (value != null && !DerbyImplModel.eq(value, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(value));
          }
          {
            boolean value = isNameSurrogate();
            if (value)
              consumer.accept("NameSurrogate", PropertyConverter.export(value));
          }
          {
            boolean value = isNameScripted();
            if (value)
              consumer.accept("NameScripted", PropertyConverter.export(value));
          }
          {
            boolean value = isNameQuoted();
            if (value)
              consumer.accept("NameQuoted", PropertyConverter.export(value));
          }
          {
            boolean value = isOutdated();
            if (value)
              consumer.accept("Outdated", PropertyConverter.export(value));
          }
          {
            // Zero is the default length and is omitted; negative values are still exported.
            int value = mySourceTextLength;
            if (value != 0)
              consumer.accept("SourceTextLength", PropertyConverter.export(value));
          }
          {
            DasRoutine.Kind value = myRoutineKind;
            // NONE is the default kind, so only a concrete routine kind is written.
            if (value != null && !DerbyImplModel.eq(value, DasRoutine.Kind.NONE))
              consumer.accept("RoutineKind", PropertyConverter.export(value));
          }
          {
            String value = myExternalName;
            if (value != null)
              consumer.accept("ExternalName", PropertyConverter.export(value));
          }
          // endregion
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          // region Import
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          String _routineKind = _properties.get("RoutineKind");
          String _externalName = _properties.get("ExternalName");

          // Every property is reset, not merged: a key absent from the map restores the same
          // default that exportProperties skips, so export followed by import round-trips even
          // though defaults are never written.
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          setRoutineKind(_routineKind != null ? PropertyConverter.importDasRoutineKind(_routineKind) : DasRoutine.Kind.NONE);
          setExternalName(_externalName != null ? PropertyConverter.importString(_externalName) : null);
          // endregion
        }

        /**
         * Entries are kept in alphabetical order by property name, unlike the order used in export
         * and import.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {EXTERNAL_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
        /**
         * Positions must line up one to one with _PROPERTIES above; for example index 6 pairs
         * ROUTINE_KIND with DasRoutine.Kind.NONE and index 7 pairs SOURCE_TEXT_LENGTH with 0.
         * These values must also match the fallbacks used in importProperties.
         */
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
        static final long _INTERNAL = 5L;

        static final BasicMetaReference<DerbyRoutine, ?>[] _REFERENCES = null;
      }
    }
  }
}
