package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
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
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * The DB2 LUW dialect is bound here to the root meta object and the Db2Model interface.
   */
  public final static BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);
  
  final static class LightRoot extends LightBaseRoot implements Db2Root {

    /**
     * These are matched by index with _DEFAULTS: DBMS is DB2_LUW, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * A new root property needs an entry at the same index here.
     */
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};
    /**
     * The root declares no meta references of its own.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      /**
       * Schemas declare no meta references of their own.
       */
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightDefType extends LightBaseRegularNamedElement implements Db2DefType {

        /**
         * This uses the same unset sentinel as the method's object id, and it matches the
         * Long.MIN_VALUE entry in _DEFAULTS below.
         */
        private long myObjectId = Long.MIN_VALUE;
        static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, 0, null, false, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, ModelConsts.NO_DATA_TYPE, null, null, null, false};
        static final BasicMetaReference<Db2DefType, ?>[] _REFERENCES = null;

        static final class LightMethod extends LightBaseRegularNamedElement implements Db2Method {

          /**
           * Long.MIN_VALUE means "no object id". Export skips it and import restores it when the
           * key is missing, so an id that really equals Long.MIN_VALUE cannot be told apart from
           * an unset one.
           */
          private long myObjectId = Long.MIN_VALUE;
          private int mySourceTextLength = 0;
          @NotNull
          private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
          @Nullable
          private String mySpecificName = null;
          private boolean myAutoCreated = false;
          private boolean myExternal = false;
          @Nullable
          private String myLanguage = null;
          private int myDynamicResultSets = 0;
          @Nullable
          private Db2RoutineSqlAccess mySqlAccess = null;
          private boolean myDeterministic = false;
          @Nullable
          private Db2NullInputAction myNullInputAction = null;
          private boolean myFenced = false;
          private boolean myThreadSafe = false;
          /**
           * This is the only flag that starts as true. The check in exportProperties, the fallback
           * in importProperties and entry 6 of _DEFAULTS all rely on it, so changing this default
           * means changing all four places.
           */
          private boolean myExternalAction = true;
          @Nullable
          private Db2ParameterStyle myParameterStyle = null;
          private boolean myWithDbInfo = false;
          @Nullable
          private Db2SavepointLevel mySavepointLevel = null;
          @Nullable
          private String myExternalName = null;
          @Nullable
          private Db2CommitOnReturnPolicy myCommitOnReturn = null;

          @Nullable
          private Db2ProgramType myProgramType = null;
          @Override @Nullable
          public Db2ProgramType getProgramType() {
            return myProgramType;
          }
          @Override
          public void setProgramType(@Nullable final Db2ProgramType value) {
            myProgramType = value;
          }

          private int myScratchpadSize = 0;
          @Override
          public int getScratchpadSize() {
            return myScratchpadSize;
          }
          @Override
          public void setScratchpadSize(final int value) {
            myScratchpadSize = value;
          }

          private boolean myFinalCall = false;
          @Override
          public boolean isFinalCall() {
            return myFinalCall;
          }
          @Override
          public void setFinalCall(final boolean value) {
            myFinalCall = value;
          }

          private boolean myAllowParallel = false;
          @Override
          public boolean isAllowParallel() {
            return myAllowParallel;
          }
          @Override
          public void setAllowParallel(final boolean value) {
            myAllowParallel = value;
          }

          private boolean mySecured = false;
          @Override
          public boolean isSecured() {
            return mySecured;
          }
          @Override
          public void setSecured(final boolean value) {
            mySecured = value;
          }

          private boolean myOverriding = false;
          @Override
          public boolean isOverriding() {
            return myOverriding;
          }
          @Override
          public void setOverriding(final boolean value) {
            myOverriding = value;
          }

          private boolean mySelfAsResult = false;
          @Override
          public boolean isSelfAsResult() {
            return mySelfAsResult;
          }
          @Override
          public void setSelfAsResult(final boolean value) {
            mySelfAsResult = value;
          }

          public boolean hasChildren() {
            return false;
          }
          // Only values that differ from their defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _out_) {
            // The keys written here must match the keys read in importProperties exactly, or a
            // value is lost on the round trip. A method whose properties all equal their defaults
            // produces no output at all.
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) _out_.accept("ObjectId", PropertyConverter.export(objectId));
            String name = getName();
            // A null name and NO_NAME are both skipped. Import turns a missing key into NO_NAME,
            // so a null name comes back as NO_NAME.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) _out_.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) _out_.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) _out_.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) _out_.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) _out_.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = mySourceTextLength;
            // Zero is the default for the int properties, so a length, result set count or
            // scratchpad size of 0 is never written and comes back as 0.
            if (sourceTextLength != 0) _out_.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            DasRoutine.Kind routineKind = myRoutineKind;
            // A null kind is skipped just like NONE, and import turns the missing key into NONE,
            // so null does not survive a round trip.
            if (routineKind != null && !Db2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) _out_.accept("RoutineKind", PropertyConverter.export(routineKind));
            String specificName = mySpecificName;
            // The nullable properties default to null, so any non-null value is exported. This
            // holds even for an empty string, which still differs from null.
            if (specificName != null) _out_.accept("SpecificName", PropertyConverter.export(specificName));
            boolean autoCreated = myAutoCreated;
            if (autoCreated) _out_.accept("AutoCreated", PropertyConverter.export(autoCreated));
            boolean external = myExternal;
            if (external) _out_.accept("External", PropertyConverter.export(external));
            String language = myLanguage;
            if (language != null) _out_.accept("Language", PropertyConverter.export(language));
            int dynamicResultSets = myDynamicResultSets;
            if (dynamicResultSets != 0) _out_.accept("DynamicResultSets", PropertyConverter.export(dynamicResultSets));
            Db2RoutineSqlAccess sqlAccess = mySqlAccess;
            if (sqlAccess != null) _out_.accept("SqlAccess", PropertyConverter.export(sqlAccess));
            boolean deterministic = myDeterministic;
            if (deterministic) _out_.accept("Deterministic", PropertyConverter.export(deterministic));
            Db2NullInputAction nullInputAction = myNullInputAction;
            if (nullInputAction != null) _out_.accept("NullInputAction", PropertyConverter.export(nullInputAction));
            boolean fenced = myFenced;
            if (fenced) _out_.accept("Fenced", PropertyConverter.export(fenced));
            boolean threadSafe = myThreadSafe;
            if (threadSafe) _out_.accept("ThreadSafe", PropertyConverter.export(threadSafe));
            boolean externalAction = myExternalAction;
            // The test is inverted because the default is true. The key is written only when the
            // flag is false, and import restores true when the key is absent. For example, false
            // exports "ExternalAction", while true exports nothing and comes back as true.
            if (!externalAction) _out_.accept("ExternalAction", PropertyConverter.export(externalAction));
            Db2ParameterStyle parameterStyle = myParameterStyle;
            if (parameterStyle != null) _out_.accept("ParameterStyle", PropertyConverter.export(parameterStyle));
            boolean withDbInfo = myWithDbInfo;
            if (withDbInfo) _out_.accept("WithDbInfo", PropertyConverter.export(withDbInfo));
            Db2SavepointLevel savepointLevel = mySavepointLevel;
            if (savepointLevel != null) _out_.accept("SavepointLevel", PropertyConverter.export(savepointLevel));
            String externalName = myExternalName;
            if (externalName != null) _out_.accept("ExternalName", PropertyConverter.export(externalName));
            Db2CommitOnReturnPolicy commitOnReturn = myCommitOnReturn;
            if (commitOnReturn != null) _out_.accept("CommitOnReturn", PropertyConverter.export(commitOnReturn));
            Db2ProgramType programType = myProgramType;
            if (programType != null) _out_.accept("ProgramType", PropertyConverter.export(programType));
            int scratchpadSize = myScratchpadSize;
            if (scratchpadSize != 0) _out_.accept("ScratchpadSize", PropertyConverter.export(scratchpadSize));
            boolean finalCall = myFinalCall;
            if (finalCall) _out_.accept("FinalCall", PropertyConverter.export(finalCall));
            boolean allowParallel = myAllowParallel;
            if (allowParallel) _out_.accept("AllowParallel", PropertyConverter.export(allowParallel));
            boolean secured = mySecured;
            if (secured) _out_.accept("Secured", PropertyConverter.export(secured));
            boolean overriding = myOverriding;
            if (overriding) _out_.accept("Overriding", PropertyConverter.export(overriding));
            boolean selfAsResult = mySelfAsResult;
            if (selfAsResult) _out_.accept("SelfAsResult", PropertyConverter.export(selfAsResult));
          }
          // Missing properties are reset to their defaults
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every property is set below, so an import replaces the whole state instead of
            // merging into it. An empty map returns the method to its defaults, and keys not named
            // here are ignored. If a converter throws partway, the setters already called keep
            // their new values.
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String sourceTextLength = _properties.get("SourceTextLength");
            final String routineKind = _properties.get("RoutineKind");
            final String specificName = _properties.get("SpecificName");
            final String autoCreated = _properties.get("AutoCreated");
            final String external = _properties.get("External");
            final String language = _properties.get("Language");
            final String dynamicResultSets = _properties.get("DynamicResultSets");
            final String sqlAccess = _properties.get("SqlAccess");
            final String deterministic = _properties.get("Deterministic");
            final String nullInputAction = _properties.get("NullInputAction");
            final String fenced = _properties.get("Fenced");
            final String threadSafe = _properties.get("ThreadSafe");
            final String externalAction = _properties.get("ExternalAction");
            final String parameterStyle = _properties.get("ParameterStyle");
            final String withDbInfo = _properties.get("WithDbInfo");
            final String savepointLevel = _properties.get("SavepointLevel");
            final String externalName = _properties.get("ExternalName");
            final String commitOnReturn = _properties.get("CommitOnReturn");
            final String programType = _properties.get("ProgramType");
            final String scratchpadSize = _properties.get("ScratchpadSize");
            final String finalCall = _properties.get("FinalCall");
            final String allowParallel = _properties.get("AllowParallel");
            final String secured = _properties.get("Secured");
            final String overriding = _properties.get("Overriding");
            final String selfAsResult = _properties.get("SelfAsResult");
            // A key that is present is parsed as is, and the sentinel is used only when the key is
            // absent. An exported "ObjectId" therefore never carries Long.MIN_VALUE.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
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
            setOverriding(overriding != null ? PropertyConverter.importBoolean(overriding) : false);
            setSelfAsResult(selfAsResult != null ? PropertyConverter.importBoolean(selfAsResult) : false);
          }
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightMethod.ALLOW_PARALLEL, LightMethod.AUTO_CREATED, LightMethod.COMMIT_ON_RETURN, LightMethod.DETERMINISTIC, LightMethod.DYNAMIC_RESULT_SETS, LightMethod.EXTERNAL, LightMethod.EXTERNAL_ACTION, LightMethod.EXTERNAL_NAME, LightMethod.FENCED, LightMethod.FINAL_CALL, LightMethod.LANGUAGE, LightMethod.NAME, LightMethod.NAME_QUOTED, LightMethod.NAME_SCRIPTED, LightMethod.NAME_SURROGATE, LightMethod.NULL_INPUT_ACTION, LightMethod.OBJECT_ID, LightMethod.OUTDATED, LightMethod.OVERRIDING, LightMethod.PARAMETER_STYLE, LightMethod.PROGRAM_TYPE, LightMethod.ROUTINE_KIND, LightMethod.SAVEPOINT_LEVEL, LightMethod.SCRATCHPAD_SIZE, LightMethod.SECURED, LightMethod.SELF_AS_RESULT, LightMethod.SOURCE_TEXT_LENGTH, LightMethod.SPECIFIC_NAME, LightMethod.SQL_ACCESS, LightMethod.THREAD_SAFE, LightMethod.WITH_DB_INFO};
          /**
           * Each entry is the default for the property at the same index in _PROPERTIES, which is
           * sorted by name rather than by field order. Both arrays hold 31 entries and must be
           * edited together: a value inserted at the wrong index silently gives another property
           * the wrong default. ExternalAction, at index 6, is the only boolean here that defaults
           * to true.
           */
          static final Object[] _DEFAULTS = {false, false, null, false, 0, false, true, null, false, false, null, ModelConsts.NO_NAME, false, false, false, null, Long.MIN_VALUE, false, false, null, null, DasRoutine.Kind.NONE, null, 0, false, false, 0, null, null, false, false};
          static final long _INTERNAL = 536895512L;
          /**
           * Methods declare no meta references of their own.
           */
          static final BasicMetaReference<Db2Method, ?>[] _REFERENCES = null;

          static final class LightArgument extends LightArgumentBase implements Db2Argument {
            /**
             * The last argument is null where the method passes its child kinds, so arguments
             * declare no child kinds.
             */
            static BasicMetaObject<Db2Argument> META = new BasicMetaObject<Db2Argument>(ObjectKind.ARGUMENT, Db2Argument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, null);
            @Override @NotNull
            public BasicMetaObject<Db2Argument> getMetaObject() {
              final BasicMetaObject<Db2Argument> object = META;
              return object;
            }
          }

          /**
           * This is declared after _PROPERTIES, _DEFAULTS and _REFERENCES because static fields
           * are initialized in text order. Moved above them, it would receive null arrays.
           * LightArgument.META is listed as the child kind a method holds.
           */
          static BasicMetaObject<Db2Method> META = new BasicMetaObject<Db2Method>(ObjectKind.METHOD, Db2Method.class, LightMethod::new, LightMethod._PROPERTIES, LightMethod._REFERENCES, LightMethod._DEFAULTS, LightMethod._INTERNAL, new BasicMetaObject[]{LightArgument.META});
          @Override @NotNull
          public BasicMetaObject<Db2Method> getMetaObject() {
            // Every instance returns the same shared static META, not a per-instance object.
            final BasicMetaObject<Db2Method> object = META;
            return object;
          }
        }
      }
    }
  }
}
