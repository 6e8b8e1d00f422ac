package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.Db2CommitOnReturnPolicy;
import com.intellij.database.dialects.db2.model.properties.Db2NullInputAction;
import com.intellij.database.dialects.db2.model.properties.Db2ParameterStyle;
import com.intellij.database.dialects.db2.model.properties.Db2ProgramType;
import com.intellij.database.dialects.db2.model.properties.Db2PropertyConverter;
import com.intellij.database.dialects.db2.model.properties.Db2RoutineSqlAccess;
import com.intellij.database.dialects.db2.model.properties.Db2SavepointLevel;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Root element of the light model. Its nested classes are the schema, the module and the module
   * routine, each with its own property table.
   */
  static final class LightRoot extends LightBaseRoot implements Db2Root {

    /**
     * Property descriptors the root exposes, kept in alphabetical order like the other tables in
     * this file.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      static final class LightModule extends LightBaseRegularNamedElement implements Db2Module {
        /**
         * Long.MIN_VALUE is the "no object id" marker, the same one the routine class uses.
         */
        private long myObjectId = Long.MIN_VALUE;

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED
        };

        /**
         * Leaf routine element of a module. Every field has a fixed default. exportProperties
         * writes only values that differ from it, and importProperties puts it back for any
         * missing key. When changing a default, change the field initializer, the export condition
         * and the import fallback together, or a save-and-load round trip will change the value.
         */
        static final class LightModuleRoutine extends LightBaseRegularNamedElement implements Db2ModuleRoutine {
          /**
           * Long.MIN_VALUE means no object id is known. exportProperties skips it, and
           * importProperties restores it when "ObjectId" is absent. A real id equal to
           * Long.MIN_VALUE therefore cannot survive a round trip.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          /**
           * Zero means unset. It is not exported, so an explicit length of 0 and a missing one
           * read back the same.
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

          @NotNull
          private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @Override
          @NotNull
          public DasRoutine.Kind getRoutineKind() {
            var myRoutineKind = this.myRoutineKind;
            if (myRoutineKind == null) {
              $$$reportNull$$$0(11);
            }
            return myRoutineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            if (routineKind == null) {
              $$$reportNull$$$0(12);
            }
            myRoutineKind = routineKind;
          }

          @Nullable
          private String mySpecificName = null;

          @Override
          @Nullable
          public String getSpecificName() {
            return mySpecificName;
          }

          @Override
          public void setSpecificName(@Nullable String specificName) {
            // Empty text is stored as null, so "" is never exported and reads back as null.
            mySpecificName = StringUtil.nullize(specificName);
          }

          /**
           * Debug info is kept through Db2GeneratedModelUtil rather than in a field of this class.
           * exportProperties does not write it, and importProperties leaves it unchanged.
           */
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          /**
           * Errors are held by Db2GeneratedModelUtil, not by this class. Like debug info, they
           * take no part in export or import.
           */
          @Override
          @NotNull
          public List<SourceError> getErrors() {
            var errors = Db2GeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(9);
            }
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) {
              $$$reportNull$$$0(10);
            }
            Db2GeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience. Arrays.asList wraps the given array as a fixed-size list, so
           * later writes to that array show through the list.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          private boolean myAutoCreated = false;

          @Override
          public boolean isAutoCreated() {
            return myAutoCreated;
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            myAutoCreated = autoCreated;
          }

          private boolean myExternal = false;

          @Override
          public boolean isExternal() {
            return myExternal;
          }

          @Override
          public void setExternal(boolean external) {
            myExternal = external;
          }

          @Nullable
          private String myLanguage = null;

          @Override
          @Nullable
          public String getLanguage() {
            return myLanguage;
          }

          @Override
          public void setLanguage(@Nullable String language) {
            // Like the other string setters here, this turns an empty language into null.
            myLanguage = StringUtil.nullize(language);
          }

          /**
           * Zero is the default and is not exported. An explicit 0 cannot be told apart from an
           * absent value.
           */
          private int myDynamicResultSets = 0;

          @Override
          public int getDynamicResultSets() {
            return myDynamicResultSets;
          }

          @Override
          public void setDynamicResultSets(int dynamicResultSets) {
            myDynamicResultSets = dynamicResultSets;
          }

          @Nullable
          private Db2RoutineSqlAccess mySqlAccess = null;

          @Override
          @Nullable
          public Db2RoutineSqlAccess getSqlAccess() {
            return mySqlAccess;
          }

          @Override
          public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
            mySqlAccess = sqlAccess;
          }

          private boolean myDeterministic = false;

          @Override
          public boolean isDeterministic() {
            return myDeterministic;
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            myDeterministic = deterministic;
          }

          @Nullable
          private Db2NullInputAction myNullInputAction = null;

          @Override
          @Nullable
          public Db2NullInputAction getNullInputAction() {
            return myNullInputAction;
          }

          @Override
          public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
            myNullInputAction = nullInputAction;
          }

          private boolean myFenced = false;

          @Override
          public boolean isFenced() {
            return myFenced;
          }

          @Override
          public void setFenced(boolean fenced) {
            myFenced = fenced;
          }

          private boolean myThreadSafe = false;

          @Override
          public boolean isThreadSafe() {
            return myThreadSafe;
          }

          @Override
          public void setThreadSafe(boolean threadSafe) {
            myThreadSafe = threadSafe;
          }

          /**
           * This is the only field that defaults to true. So "ExternalAction" is exported only
           * when it is false, and an absent key imports as true.
           */
          private boolean myExternalAction = true;

          @Override
          public boolean isExternalAction() {
            return myExternalAction;
          }

          @Override
          public void setExternalAction(boolean externalAction) {
            myExternalAction = externalAction;
          }

          @Nullable
          private Db2ParameterStyle myParameterStyle = null;

          @Override
          @Nullable
          public Db2ParameterStyle getParameterStyle() {
            return myParameterStyle;
          }

          @Override
          public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
            myParameterStyle = parameterStyle;
          }

          private boolean myWithDbInfo = false;

          @Override
          public boolean isWithDbInfo() {
            return myWithDbInfo;
          }

          @Override
          public void setWithDbInfo(boolean withDbInfo) {
            myWithDbInfo = withDbInfo;
          }

          @Nullable
          private Db2SavepointLevel mySavepointLevel = null;

          @Override
          @Nullable
          public Db2SavepointLevel getSavepointLevel() {
            return mySavepointLevel;
          }

          @Override
          public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
            mySavepointLevel = savepointLevel;
          }

          @Nullable
          private String myExternalName = null;

          @Override
          @Nullable
          public String getExternalName() {
            return myExternalName;
          }

          @Override
          public void setExternalName(@Nullable String externalName) {
            // Empty text becomes null here, the same as specific name and language.
            myExternalName = StringUtil.nullize(externalName);
          }

          @Nullable
          private Db2CommitOnReturnPolicy myCommitOnReturn = null;

          @Override
          @Nullable
          public Db2CommitOnReturnPolicy getCommitOnReturn() {
            return myCommitOnReturn;
          }

          @Override
          public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
            myCommitOnReturn = commitOnReturn;
          }

          @Nullable
          private Db2ProgramType myProgramType = null;

          @Override
          @Nullable
          public Db2ProgramType getProgramType() {
            return myProgramType;
          }

          @Override
          public void setProgramType(@Nullable Db2ProgramType programType) {
            myProgramType = programType;
          }

          /**
           * Zero is the default and is not exported.
           */
          private int myScratchpadSize = 0;

          @Override
          public int getScratchpadSize() {
            return myScratchpadSize;
          }

          @Override
          public void setScratchpadSize(int scratchpadSize) {
            myScratchpadSize = scratchpadSize;
          }

          private boolean myFinalCall = false;

          @Override
          public boolean isFinalCall() {
            return myFinalCall;
          }

          @Override
          public void setFinalCall(boolean finalCall) {
            myFinalCall = finalCall;
          }

          private boolean myAllowParallel = false;

          @Override
          public boolean isAllowParallel() {
            return myAllowParallel;
          }

          @Override
          public void setAllowParallel(boolean allowParallel) {
            myAllowParallel = allowParallel;
          }

          private boolean mySecured = false;

          @Override
          public boolean isSecured() {
            return mySecured;
          }

          @Override
          public void setSecured(boolean secured) {
            mySecured = secured;
          }

          private boolean myPublished = false;

          @Override
          public boolean isPublished() {
            return myPublished;
          }

          @Override
          public void setPublished(boolean published) {
            myPublished = published;
          }

          /**
           * A module routine is always a leaf in this model.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Property descriptors for this element, sorted alphabetically by constant name. The 30
           * entries match the 30 keys handled in exportProperties and importProperties. A new
           * property needs an entry here and in both methods.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            Db2ModuleRoutine.ALLOW_PARALLEL, Db2ModuleRoutine.AUTO_CREATED, Db2ModuleRoutine.COMMIT_ON_RETURN,
            Db2ModuleRoutine.DETERMINISTIC, Db2ModuleRoutine.DYNAMIC_RESULT_SETS, Db2ModuleRoutine.EXTERNAL,
            Db2ModuleRoutine.EXTERNAL_ACTION, Db2ModuleRoutine.EXTERNAL_NAME, Db2ModuleRoutine.FENCED,
            Db2ModuleRoutine.FINAL_CALL, Db2ModuleRoutine.LANGUAGE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
            Db2ModuleRoutine.NULL_INPUT_ACTION, Db2ModuleRoutine.OBJECT_ID, OUTDATED,
            Db2ModuleRoutine.PARAMETER_STYLE, Db2ModuleRoutine.PROGRAM_TYPE, Db2ModuleRoutine.PUBLISHED,
            Db2ModuleRoutine.ROUTINE_KIND, Db2ModuleRoutine.SAVEPOINT_LEVEL, Db2ModuleRoutine.SCRATCHPAD_SIZE,
            Db2ModuleRoutine.SECURED, Db2ModuleRoutine.SOURCE_TEXT_LENGTH, Db2ModuleRoutine.SPECIFIC_NAME,
            Db2ModuleRoutine.SQL_ACCESS, Db2ModuleRoutine.THREAD_SAFE, Db2ModuleRoutine.WITH_DB_INFO
          };

          /**
           * Writes only non-default values, as key/value strings, in a fixed order. Key spellings
           * must match the ones read in importProperties exactly, or a value is silently lost on
           * reload. For example, a routine with only fenced = true and externalAction = false
           * produces just "Fenced" and "ExternalAction", plus any name flags that are set.
           */
          @SuppressWarnings("DuplicatedCode")
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(13);
            }

            var objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

            var name = getName();
            // A null name or the ModelConsts.NO_NAME placeholder is not written. importProperties
            // turns a missing "Name" back into NO_NAME.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

            var nameSurrogate = isNameSurrogate();
            // The name flags and the outdated flag come from inherited getters rather than fields
            // of this class. They are exported only when true.
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

            var nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

            var nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

            var outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

            var sourceTextLength = mySourceTextLength;
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));

            var routineKind = myRoutineKind;
            // The null test is defensive. The field is initialised to NONE, and the setter takes
            // only non-null values.
            if (routineKind != null && !Db2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));

            var specificName = mySpecificName;
            if (specificName != null) consumer.accept("SpecificName", PropertyConverter.export(specificName));

            var autoCreated = myAutoCreated;
            if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));

            var external = myExternal;
            if (external) consumer.accept("External", PropertyConverter.export(external));

            var language = myLanguage;
            if (language != null) consumer.accept("Language", PropertyConverter.export(language));

            var dynamicResultSets = myDynamicResultSets;
            if (dynamicResultSets != 0) consumer.accept("DynamicResultSets", PropertyConverter.export(dynamicResultSets));

            var sqlAccess = mySqlAccess;
            if (sqlAccess != null) consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));

            var deterministic = myDeterministic;
            if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));

            var nullInputAction = myNullInputAction;
            if (nullInputAction != null) consumer.accept("NullInputAction", PropertyConverter.export(nullInputAction));

            var fenced = myFenced;
            if (fenced) consumer.accept("Fenced", PropertyConverter.export(fenced));

            var threadSafe = myThreadSafe;
            if (threadSafe) consumer.accept("ThreadSafe", PropertyConverter.export(threadSafe));

            var externalAction = myExternalAction;
            // Inverted test: the default for this flag is true, so only false is written.
            if (!externalAction) consumer.accept("ExternalAction", PropertyConverter.export(externalAction));

            var parameterStyle = myParameterStyle;
            if (parameterStyle != null) consumer.accept("ParameterStyle", PropertyConverter.export(parameterStyle));

            var withDbInfo = myWithDbInfo;
            if (withDbInfo) consumer.accept("WithDbInfo", PropertyConverter.export(withDbInfo));

            var savepointLevel = mySavepointLevel;
            if (savepointLevel != null) consumer.accept("SavepointLevel", PropertyConverter.export(savepointLevel));

            var externalName = myExternalName;
            if (externalName != null) consumer.accept("ExternalName", PropertyConverter.export(externalName));

            var commitOnReturn = myCommitOnReturn;
            if (commitOnReturn != null) consumer.accept("CommitOnReturn", PropertyConverter.export(commitOnReturn));

            var programType = myProgramType;
            if (programType != null) consumer.accept("ProgramType", PropertyConverter.export(programType));

            var scratchpadSize = myScratchpadSize;
            if (scratchpadSize != 0) consumer.accept("ScratchpadSize", PropertyConverter.export(scratchpadSize));

            var finalCall = myFinalCall;
            if (finalCall) consumer.accept("FinalCall", PropertyConverter.export(finalCall));

            var allowParallel = myAllowParallel;
            if (allowParallel) consumer.accept("AllowParallel", PropertyConverter.export(allowParallel));

            var secured = mySecured;
            if (secured) consumer.accept("Secured", PropertyConverter.export(secured));

            var published = myPublished;
            if (published) consumer.accept("Published", PropertyConverter.export(published));
          }

          /**
           * Replaces every property, not just those present in the map. Any key that is missing
           * resets its property to the default, so this cannot be used for a partial update.
           * Values that are present are parsed by PropertyConverter or Db2PropertyConverter
           * according to their type.
           */
          @SuppressWarnings("DuplicatedCode")
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14);
            }

            // All values are read from the map before any setter runs.
            var objectId = _properties.get("ObjectId");
            var name = _properties.get("Name");
            var nameSurrogate = _properties.get("NameSurrogate");
            var nameScripted = _properties.get("NameScripted");
            var nameQuoted = _properties.get("NameQuoted");
            var outdated = _properties.get("Outdated");
            var sourceTextLength = _properties.get("SourceTextLength");
            var routineKind = _properties.get("RoutineKind");
            var specificName = _properties.get("SpecificName");
            var autoCreated = _properties.get("AutoCreated");
            var external = _properties.get("External");
            var language = _properties.get("Language");
            var dynamicResultSets = _properties.get("DynamicResultSets");
            var sqlAccess = _properties.get("SqlAccess");
            var deterministic = _properties.get("Deterministic");
            var nullInputAction = _properties.get("NullInputAction");
            var fenced = _properties.get("Fenced");
            var threadSafe = _properties.get("ThreadSafe");
            var externalAction = _properties.get("ExternalAction");
            var parameterStyle = _properties.get("ParameterStyle");
            var withDbInfo = _properties.get("WithDbInfo");
            var savepointLevel = _properties.get("SavepointLevel");
            var externalName = _properties.get("ExternalName");
            var commitOnReturn = _properties.get("CommitOnReturn");
            var programType = _properties.get("ProgramType");
            var scratchpadSize = _properties.get("ScratchpadSize");
            var finalCall = _properties.get("FinalCall");
            var allowParallel = _properties.get("AllowParallel");
            var secured = _properties.get("Secured");
            var published = _properties.get("Published");

            // Each fallback must equal the default that exportProperties skips. Otherwise a
            // property that was left out on export would load as a different value.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            // A missing name becomes the NO_NAME placeholder rather than null.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            // String values also go through the setter's nullize, so an empty string in the map
            // loads as null.
            setSpecificName(specificName != null ? PropertyConverter.importString(specificName) : null);
            setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            setExternal(external != null ? PropertyConverter.importBoolean(external) : false);
            setLanguage(language != null ? PropertyConverter.importString(language) : null);
            setDynamicResultSets(dynamicResultSets != null ? PropertyConverter.importInt(dynamicResultSets) : 0);
            setSqlAccess(sqlAccess != null ? Db2PropertyConverter.importDb2RoutineSqlAccess(sqlAccess) : null);
            setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
            setNullInputAction(nullInputAction != null ? Db2PropertyConverter.importDb2NullInputAction(nullInputAction) : null);
            setFenced(fenced != null ? PropertyConverter.importBoolean(fenced) : false);
            setThreadSafe(threadSafe != null ? PropertyConverter.importBoolean(threadSafe) : false);
            // Missing "ExternalAction" means true, matching the field initializer and the inverted
            // export test.
            setExternalAction(externalAction != null ? PropertyConverter.importBoolean(externalAction) : true);
            setParameterStyle(parameterStyle != null ? Db2PropertyConverter.importDb2ParameterStyle(parameterStyle) : null);
            setWithDbInfo(withDbInfo != null ? PropertyConverter.importBoolean(withDbInfo) : false);
            setSavepointLevel(savepointLevel != null ? Db2PropertyConverter.importDb2SavepointLevel(savepointLevel) : null);
            setExternalName(externalName != null ? PropertyConverter.importString(externalName) : null);
            setCommitOnReturn(commitOnReturn != null ? Db2PropertyConverter.importDb2CommitOnReturnPolicy(commitOnReturn) : null);
            setProgramType(programType != null ? Db2PropertyConverter.importDb2ProgramType(programType) : null);
            setScratchpadSize(scratchpadSize != null ? PropertyConverter.importInt(scratchpadSize) : 0);
            setFinalCall(finalCall != null ? PropertyConverter.importBoolean(finalCall) : false);
            setAllowParallel(allowParallel != null ? PropertyConverter.importBoolean(allowParallel) : false);
            setSecured(secured != null ? PropertyConverter.importBoolean(secured) : false);
            setPublished(published != null ? PropertyConverter.importBoolean(published) : false);
          }
        }
      }
    }
  }
}
