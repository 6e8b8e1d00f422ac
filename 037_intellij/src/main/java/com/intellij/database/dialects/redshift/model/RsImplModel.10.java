package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {
      private long myObjectId;
      @Nullable
      private String myComment;
      @NotNull
      private List<PgAclItem> myAcl;

      LightDatabase() {
        myObjectId = Long.MIN_VALUE;
        myComment = null;
        myAcl = Collections.emptyList();
      }

      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {
        private long myObjectId;
        @Nullable
        private String myComment;
        @NotNull
        private List<PgAclItem> myAcl;
        private long myStateNumber;

        LightSchema() {
          myObjectId = Long.MIN_VALUE;
          myComment = null;
          myAcl = Collections.emptyList();
          myStateNumber = 0L;
        }

        static final class LightView extends LightBaseRegularNamedElement implements RsView {
          // 0: getKind
          // 1: getFamilyKinds
          // 2: getFamilies
          // 3: getIndices
          // 4: getKeys
          // 5: getForeignKeys
          // 6: getChecks
          // 7: getColumns
          // 8: identity
          // 9: getPredecessors
          // 10: calculateDisplayOrder
          // 11: identity
          // 12: getDisplayName
          // 13: getErrors
          // 14: getAcl
          // 15: exportProperties
          // 16: importProperties
          // 17: getMetaObject
          static private void $$$reportNull$$$0(int index) {
            // Always throws and never returns. Indices 15 and 16 are null parameters and get
            // IllegalArgumentException; every other index is a null return value and gets
            // IllegalStateException.
            String msg;
            switch (index) {
              case 15:
              case 16:
                msg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;

              default:
                msg = "@NotNull method %s.%s must not return null";
                break;
            }
            RuntimeException runtimeException;
            Object[] args;

            // Parameter messages have three placeholders (parameter, class, method) and return
            // messages have two (class, method), so the array size follows the same split as the
            // message.
            switch (index) {
              case 15:
              case 16:
                args = new Object[3];
                break;

              default:
                args = new Object[2];
                break;
            }

            switch (index) {
              case 15:
                args[0] = "consumer";
                break;

              case 16:
                args[0] = "_properties";
                break;

              default:
                args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightView";
                break;
            }

            switch (index) {
              case 1:
                args[1] = "getFamilyKinds";
                break;

              case 2:
                args[1] = "getFamilies";
                break;

              case 3:
                args[1] = "getIndices";
                break;

              case 4:
                args[1] = "getKeys";
                break;

              case 5:
                args[1] = "getForeignKeys";
                break;

              case 6:
                args[1] = "getChecks";
                break;

              case 7:
                args[1] = "getColumns";
                break;

              case 8:
              case 11:
                args[1] = "identity";
                break;

              case 9:
                args[1] = "getPredecessors";
                break;

              case 10:
                args[1] = "calculateDisplayOrder";
                break;

              case 12:
                args[1] = "getDisplayName";
                break;

              case 13:
                args[1] = "getErrors";
                break;

              case 14:
                args[1] = "getAcl";
                break;

              case 15:
              case 16:
                args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightView";
                break;

              case 17:
                args[1] = "getMetaObject";
                break;

              default:
                args[1] = "getKind";
                break;
            }

            // args[2] is only filled for 15 and 16; the two-placeholder return message never reads
            // it.
            switch (index) {
              case 15:
                args[2] = "exportProperties";
                break;

              case 16:
                args[2] = "importProperties";
                break;

              default:
                break;
            }

            // For index 16 this gives "Argument for @NotNull parameter '_properties' of
            // com/intellij/.../LightView.importProperties must not be null"; for index 7 it gives
            // "@NotNull method com/intellij/.../LightView.getColumns must not return null".
            String msg1 = String.format(msg, args);
            switch (index) {
              case 15:
              case 16:
                runtimeException = new IllegalArgumentException(msg1);
                break;

              default:
                runtimeException = new IllegalStateException(msg1);
                break;
            }
            throw runtimeException;
          }
        }

        /**
         * This routine has no parent, parent family, database or schema, and getArguments always
         * returns the shared NullFamily. Code walking up to a schema or down into arguments gets
         * null or nothing.
         */
        static final class LightRoutine extends LightBaseRegularNamedElement implements RsRoutine {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsRoutine> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public RsSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // ARGUMENT is declared as a child kind even though getFamilies is empty and
            // getArguments holds nothing here.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsRoutineArgument> getArguments() {
            // Raw cast lets one NullFamily instance serve as a family of RsRoutineArgument; the
            // conversion is unchecked.
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument form includes the surrogate part of the identity.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return RsGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean _value) {
            RsGeneratedModelUtil.setDeterministic(this, _value);
          }

          @Override
          public boolean isObfuscated() {
            return RsGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean _value) {
            RsGeneratedModelUtil.setObfuscated(this, _value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return RsGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean _value) {
            RsGeneratedModelUtil.setWithDebugInfo(this, _value);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE means no object id. exportProperties skips it and importProperties
           * restores it when "ObjectId" is absent.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long _value) {
            myObjectId = _value;
          }

          @Nullable
          private String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String _value) {
            // An empty string is stored as null, so "" and null export the same way: no "Comment"
            // entry at all.
            myComment = StringUtil.nullize(_value);
          }

          @NotNull
          private List<PgAclItem> myAcl = Collections.emptyList();
          @Override
          public @NotNull List<PgAclItem> getAcl() {
            List<PgAclItem> _value = myAcl;
            // setAcl never stores null, so this only reports a broken @NotNull contract on the
            // field.
            if (_value == null) {

              $$$reportNull$$$0(9);
            }
            return _value;
          }

          @Override
          public void setAcl(@Nullable List<PgAclItem> _value) {
            // Stores an immutable copy, so later changes to the caller's list don't show through.
            // A null list becomes the empty list, and a null element makes ImmutableList.copyOf
            // throw NullPointerException.
            myAcl = _value != null ? ImmutableList.copyOf(_value) : Collections.emptyList();
          }

          @Override
          public void setAcl(PgAclItem... _value) {
            setAcl(Arrays.asList(_value));
          }

          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int _value) {
            mySourceTextLength = _value;
          }

          @NotNull
          private List<SourceError> myErrors = Collections.emptyList();
          @Override
          public @NotNull List<SourceError> getErrors() {
            List<SourceError> _value = myErrors;
            if (_value == null) {

              $$$reportNull$$$0(10);
            }
            return _value;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> _value) {
            // Same rules as setAcl: immutable copy, null list becomes empty, null elements are
            // rejected by copyOf.
            myErrors = _value != null ? ImmutableList.copyOf(_value) : Collections.emptyList();
          }

          public void setErrors(SourceError... _value) {
            setErrors(Arrays.asList(_value));
          }

          private boolean myInvalid = false;
          @Override
          public boolean isInvalid() {
            return myInvalid;
          }

          @Override
          public void setInvalid(boolean _value) {
            myInvalid = _value;
          }

          private long myStateNumber = 0L;
          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long _value) {
            myStateNumber = _value;
          }

          @NotNull
          private PgVolatilityKind myVolatilityKind = PgVolatilityKind.VOLATILE;
          @Override
          public @NotNull PgVolatilityKind getVolatilityKind() {
            PgVolatilityKind _value = myVolatilityKind;
            if (_value == null) {

              $$$reportNull$$$0(11);
            }
            return _value;
          }

          @Override
          public void setVolatilityKind(@NotNull PgVolatilityKind _value) {
            // Null is reported through $$$reportNull$$$0 instead of being stored, which keeps the
            // @NotNull getter honest.
            if (_value == null) {

              $$$reportNull$$$0(12);
            }
            myVolatilityKind = _value;
          }

          @Nullable
          private String myArgumentsDefinition = null;
          @Override
          public @Nullable String getArgumentsDefinition() {
            return myArgumentsDefinition;
          }

          @Override
          public void setArgumentsDefinition(@Nullable String _value) {
            myArgumentsDefinition = StringUtil.nullize(_value);
          }

          @Nullable
          private String myResultsDefinition = null;
          @Override
          public @Nullable String getResultsDefinition() {
            return myResultsDefinition;
          }

          @Override
          public void setResultsDefinition(@Nullable String _value) {
            myResultsDefinition = StringUtil.nullize(_value);
          }

          @Nullable
          private String myLanguageName = null;
          @Override
          public @Nullable String getLanguageName() {
            return myLanguageName;
          }

          @Override
          public void setLanguageName(@Nullable String _value) {
            myLanguageName = StringUtil.nullize(_value);
          }

          @NotNull
          private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            DasRoutine.Kind _value = myRoutineKind;
            if (_value == null) {

              $$$reportNull$$$0(13);
            }
            return _value;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind _value) {
            if (_value == null) {

              $$$reportNull$$$0(14);
            }
            myRoutineKind = _value;
          }

          private boolean myReturnsSet = false;
          @Override
          public boolean isReturnsSet() {
            return myReturnsSet;
          }

          @Override
          public void setReturnsSet(boolean _value) {
            myReturnsSet = _value;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults. Each skipped value is exactly
           * what importProperties substitutes for a missing key, so export followed by import
           * reproduces the state. Adding a property means keeping the field default, the skip test
           * here, the key string and the import fallback in step.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {

              $$$reportNull$$$0(15);
            }
            // The Long.MIN_VALUE sentinel must not be exported, or import would read it back as a
            // real id.
            if (myObjectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(myObjectId));
            }
            var name = getName();
            // The NO_NAME placeholder counts as no name; importProperties puts it back when "Name"
            // is missing.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            if (isNameSurrogate()) {
              consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            }
            if (isNameScripted()) {
              consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            }
            if (isNameQuoted()) {
              consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            }
            if (myComment != null) {
              consumer.accept("Comment", PropertyConverter.export(myComment));
            }
            if (isOutdated()) {
              consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            }
            // An empty ACL or error list is the default and is left out.
            if (!myAcl.isEmpty()) {
              consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(myAcl));
            }
            if (mySourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
            }
            if (!myErrors.isEmpty()) {
              consumer.accept("Errors", PropertyConverter.exportListOfSourceError(myErrors));
            }
            if (myInvalid) {
              consumer.accept("Invalid", PropertyConverter.export(myInvalid));
            }
            if (myStateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(myStateNumber));
            }
            // The null test avoids calling eq on null; the setter already rejects null, so in
            // practice only the VOLATILE comparison decides.
            if (myVolatilityKind != null && !eq(myVolatilityKind, PgVolatilityKind.VOLATILE)) {
              consumer.accept("VolatilityKind", PropertyConverter.export(myVolatilityKind));
            }
            if (myArgumentsDefinition != null) {
              consumer.accept("ArgumentsDefinition", PropertyConverter.export(myArgumentsDefinition));
            }
            if (myResultsDefinition != null) {
              consumer.accept("ResultsDefinition", PropertyConverter.export(myResultsDefinition));
            }
            if (myLanguageName != null) {
              consumer.accept("LanguageName", PropertyConverter.export(myLanguageName));
            }
            if (myRoutineKind != null && !eq(myRoutineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(myRoutineKind));
            }
            if (myReturnsSet) {
              consumer.accept("ReturnsSet", PropertyConverter.export(myReturnsSet));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // When the argument is null, $$$reportNull$$$0 throws, so the map lookups below never
            // see null.
            if (_properties == null) {

              $$$reportNull$$$0(16);
            }
            // Every key is read before any setter runs. Each property is then set either from the
            // map or to its default, so a missing key resets that value instead of keeping the old
            // one. The import replaces the whole state rather than merging into it.
            var _objectId = _properties.get("ObjectId");
            var _name = _properties.get("Name");
            var _nameSurrogate = _properties.get("NameSurrogate");
            var _nameScripted = _properties.get("NameScripted");
            var _nameQuoted = _properties.get("NameQuoted");
            var _comment = _properties.get("Comment");
            var _outdated = _properties.get("Outdated");
            var _acl = _properties.get("Acl");
            var _sourceTextLength = _properties.get("SourceTextLength");
            var _errors = _properties.get("Errors");
            var _invalid = _properties.get("Invalid");
            var _stateNumber = _properties.get("StateNumber");
            var _volatilityKind = _properties.get("VolatilityKind");
            var _argumentsDefinition = _properties.get("ArgumentsDefinition");
            var _resultsDefinition = _properties.get("ResultsDefinition");
            var _languageName = _properties.get("LanguageName");
            var _routineKind = _properties.get("RoutineKind");
            var _returnsSet = _properties.get("ReturnsSet");
            setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
            // A missing name becomes ModelConsts.NO_NAME, matching the value exportProperties
            // skips.
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            // This goes through setComment, so an imported empty string is nullized the same way
            // as a direct call.
            setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // The list passes through setAcl and is stored as an immutable copy.
            setAcl(_acl != null ? PgBasePropertyConverter.importListOfPgAclItem(_acl) : Collections.emptyList());
            setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
            setErrors(_errors != null ? PropertyConverter.importListOfSourceError(_errors) : Collections.emptyList());
            setInvalid(_invalid != null ? PropertyConverter.importBoolean(_invalid) : false);
            setStateNumber(_stateNumber != null ? PropertyConverter.importLong(_stateNumber) : 0L);
            // setVolatilityKind rejects null, so a null result from the converter would throw
            // here.
            setVolatilityKind(_volatilityKind != null ? PgBasePropertyConverter.importPgVolatilityKind(_volatilityKind) : PgVolatilityKind.VOLATILE);
            setArgumentsDefinition(_argumentsDefinition != null ? PropertyConverter.importString(_argumentsDefinition) : null);
            setResultsDefinition(_resultsDefinition != null ? PropertyConverter.importString(_resultsDefinition) : null);
            setLanguageName(_languageName != null ? PropertyConverter.importString(_languageName) : null);
            // Like volatility, a null routine kind from the converter would be rejected by the
            // setter.
            setRoutineKind(_routineKind != null ? PropertyConverter.importDasRoutineKind(_routineKind) : DasRoutine.Kind.NONE);
            setReturnsSet(_returnsSet != null ? PropertyConverter.importBoolean(_returnsSet) : false);
          }
        }
      }
    }
  }
}
