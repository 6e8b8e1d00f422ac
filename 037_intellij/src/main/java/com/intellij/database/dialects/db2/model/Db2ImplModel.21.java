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
import com.intellij.openapi.util.text.StringUtil;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for a DB2 LUW database. A root holds schemas, schemas hold routines, and routines hold
 * arguments, each as a nested light class.
 */
public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * Binds the model to DB2 LUW and to the root's meta object, so every object created through it
   * belongs to that dialect.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {
    /**
     * The root's defaults line up with this array by position: DBMS is DB2_LUW, OUTDATED is false
     * and SERVER_VERSION is null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Null means the root declares no references of its own.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
      /**
       * One default per schema property, matched by position. A reordered or inserted property
       * must move its default in step.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      @Nullable
      private String myComment;

      static final class LightRoutine extends LightBaseRegularNamedElement implements Db2Routine {
        static final BasicMetaProperty<?>[] _PROPERTIES = {ALLOW_PARALLEL, AUTO_CREATED, COMMENT, COMMIT_ON_RETURN, DETERMINISTIC, DYNAMIC_RESULT_SETS, EXTERNAL, EXTERNAL_ACTION, EXTERNAL_NAME, FENCED, FINAL_CALL, LANGUAGE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NULL_INPUT_ACTION, OBJECT_ID, OUTDATED, PARAMETER_STYLE, PROGRAM_TYPE, ROUTINE_KIND, SAVEPOINT_LEVEL, SCRATCHPAD_SIZE, SECURED, SOURCE_TEXT_LENGTH, SPECIFIC_NAME, SQL_ACCESS, THREAD_SAFE, WITH_DB_INFO};
        static final long _INTERNAL = 268441624L;
        static final BasicMetaReference<Db2Routine, ?>[] _REFERENCES = null;
        /**
         * Defaults line up by position with _PROPERTIES, which is sorted by name. For example,
         * index 7 (EXTERNAL_ACTION) is true, index 17 (OBJECT_ID) is Long.MIN_VALUE and index 21
         * (ROUTINE_KIND) is NONE. These values must also match the field initializer, the omit
         * checks in exportProperties and the fallbacks in importProperties, or a default value
         * would be written out or read back wrongly.
         */
        static final Object[] _DEFAULTS = {false, false, null, null, false, 0, false, true, null, false, false, null, ModelConsts.NO_NAME, false, false, false, null, Long.MIN_VALUE, false, null, null, DasRoutine.Kind.NONE, null, 0, false, 0, null, null, false, false};
        @Nullable
        private String myComment;
        private int mySourceTextLength;
        @NotNull
        private DasRoutine.Kind myRoutineKind;
        @Nullable
        private String mySpecificName;
        private boolean myAutoCreated;
        private boolean myExternal;
        @Nullable
        private String myLanguage;
        private int myDynamicResultSets;
        @Nullable
        private Db2RoutineSqlAccess mySqlAccess;
        private boolean myDeterministic;
        @Nullable
        private Db2NullInputAction myNullInputAction;
        private boolean myFenced;
        private boolean myThreadSafe;
        private boolean myExternalAction;
        @Nullable
        private Db2ParameterStyle myParameterStyle;
        private boolean myWithDbInfo;
        @Nullable
        private Db2SavepointLevel mySavepointLevel;
        @Nullable
        private String myExternalName;
        @Nullable
        private Db2CommitOnReturnPolicy myCommitOnReturn;
        @Nullable
        private Db2ProgramType myProgramType;
        private int myScratchpadSize;
        private boolean myFinalCall;
        private boolean myAllowParallel;
        private boolean mySecured;
        private long myObjectId;

        {
          // These starting values repeat _DEFAULTS. A new routine therefore exports nothing until
          // a property is set away from its default.
          myComment = null;
          mySourceTextLength = 0;
          myRoutineKind = DasRoutine.Kind.NONE;
          mySpecificName = null;
          myAutoCreated = false;
          myExternal = false;
          myLanguage = null;
          myDynamicResultSets = 0;
          mySqlAccess = null;
          myDeterministic = false;
          myNullInputAction = null;
          myFenced = false;
          myThreadSafe = false;
          // External action is the only boolean whose default is true. Export and import treat it
          // the other way round from the other flags.
          myExternalAction = true;
          myParameterStyle = null;
          myWithDbInfo = false;
          mySavepointLevel = null;
          myExternalName = null;
          myCommitOnReturn = null;
          myProgramType = null;
          myScratchpadSize = 0;
          myFinalCall = false;
          myAllowParallel = false;
          mySecured = false;
          // Long.MIN_VALUE marks an object id that was never set. Export skips it and import uses
          // it when "ObjectId" is absent.
          myObjectId = Long.MIN_VALUE;
        }

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Empty strings are stored as null, so "" and null cannot be told apart. An empty
          // comment is not exported and reads back as null. The specific name, language and
          // external name setters follow the same rule.
          myComment = StringUtil.nullize(comment);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          // Never null in practice, because the field starts as NONE and import falls back to NONE
          // when the key is absent.
          DasRoutine.Kind kind = myRoutineKind;
          return kind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          myRoutineKind = routineKind;
        }

        @Override
        @Nullable
        public String getSpecificName() {
          return mySpecificName;
        }

        @Override
        public void setSpecificName(@Nullable String specificName) {
          mySpecificName = StringUtil.nullize(specificName);
        }

        @Override
        public boolean isAutoCreated() {
          return myAutoCreated;
        }

        @Override
        public void setAutoCreated(boolean autoCreated) {
          myAutoCreated = autoCreated;
        }

        @Override
        public boolean isExternal() {
          return myExternal;
        }

        @Override
        public void setExternal(boolean external) {
          myExternal = external;
        }

        @Override
        @Nullable
        public String getLanguage() {
          return myLanguage;
        }

        @Override
        public void setLanguage(@Nullable String language) {
          myLanguage = StringUtil.nullize(language);
        }

        @Override
        public int getDynamicResultSets() {
          return myDynamicResultSets;
        }

        @Override
        public void setDynamicResultSets(int dynamicResultSets) {
          myDynamicResultSets = dynamicResultSets;
        }

        @Override
        @Nullable
        public Db2RoutineSqlAccess getSqlAccess() {
          return mySqlAccess;
        }

        @Override
        public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
          mySqlAccess = sqlAccess;
        }

        @Override
        public boolean isDeterministic() {
          return myDeterministic;
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          myDeterministic = deterministic;
        }

        @Override
        @Nullable
        public Db2NullInputAction getNullInputAction() {
          return myNullInputAction;
        }

        @Override
        public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
          myNullInputAction = nullInputAction;
        }

        @Override
        public boolean isFenced() {
          return myFenced;
        }

        @Override
        public void setFenced(boolean fenced) {
          myFenced = fenced;
        }

        @Override
        public boolean isThreadSafe() {
          return myThreadSafe;
        }

        @Override
        public void setThreadSafe(boolean threadSafe) {
          myThreadSafe = threadSafe;
        }

        @Override
        public boolean isExternalAction() {
          return myExternalAction;
        }

        @Override
        public void setExternalAction(boolean externalAction) {
          myExternalAction = externalAction;
        }

        @Override
        @Nullable
        public Db2ParameterStyle getParameterStyle() {
          return myParameterStyle;
        }

        @Override
        public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
          myParameterStyle = parameterStyle;
        }

        @Override
        public boolean isWithDbInfo() {
          return myWithDbInfo;
        }

        @Override
        public void setWithDbInfo(boolean withDbInfo) {
          myWithDbInfo = withDbInfo;
        }

        @Override
        @Nullable
        public Db2SavepointLevel getSavepointLevel() {
          return mySavepointLevel;
        }

        @Override
        public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
          mySavepointLevel = savepointLevel;
        }

        @Override
        @Nullable
        public String getExternalName() {
          return myExternalName;
        }

        @Override
        public void setExternalName(@Nullable String externalName) {
          myExternalName = StringUtil.nullize(externalName);
        }

        @Override
        @Nullable
        public Db2CommitOnReturnPolicy getCommitOnReturn() {
          return myCommitOnReturn;
        }

        @Override
        public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
          myCommitOnReturn = commitOnReturn;
        }

        @Override
        @Nullable
        public Db2ProgramType getProgramType() {
          return myProgramType;
        }

        @Override
        public void setProgramType(@Nullable Db2ProgramType programType) {
          myProgramType = programType;
        }

        @Override
        public int getScratchpadSize() {
          return myScratchpadSize;
        }

        @Override
        public void setScratchpadSize(int scratchpadSize) {
          myScratchpadSize = scratchpadSize;
        }

        @Override
        public boolean isFinalCall() {
          return myFinalCall;
        }

        @Override
        public void setFinalCall(boolean finalCall) {
          myFinalCall = finalCall;
        }

        @Override
        public boolean isAllowParallel() {
          return myAllowParallel;
        }

        @Override
        public void setAllowParallel(boolean allowParallel) {
          myAllowParallel = allowParallel;
        }

        @Override
        public boolean isSecured() {
          return mySecured;
        }

        @Override
        public void setSecured(boolean secured) {
          mySecured = secured;
        }

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        /**
         * Reports no children for a routine.
         */
        public boolean hasChildren() {
          return false;
        }

        static final class LightArgument extends LightArgumentBase implements Db2Argument {
          /**
           * Meta object for routine arguments. It reuses LightArgument's property, reference and
           * default arrays, and LightArgument::new is used to create instances.
           */
          static BasicMetaObject<Db2Argument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, Db2Argument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<Db2Argument> getMetaObject() {
            // Every argument shares the one static meta object.
            BasicMetaObject<Db2Argument> object = META;
            return object;
          }
        }

        /**
         * Writes only the properties that differ from their defaults, under keys that
         * importProperties reads back by the same spelling. Renaming a key here without changing
         * it there loses that property on a round trip. Properties at their default leave no
         * entry, so an untouched routine produces no output at all.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          // The unset sentinel is left out instead of being exported as a number.
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          String name = getName();
          // The NO_NAME placeholder is the default name and is not written.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          // Outdated is written only when true, like the other false-default flags.
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          DasRoutine.Kind routineKind = myRoutineKind;
          // The null check guards against a missing kind even though the field is declared
          // non-null. NONE is the default and is omitted.
          if (routineKind != null && !Db2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          String specificName = mySpecificName;
          if (specificName != null) consumer.accept("SpecificName", PropertyConverter.export(specificName));
          boolean autoCreated = myAutoCreated;
          if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
          boolean external = myExternal;
          if (external) consumer.accept("External", PropertyConverter.export(external));
          String language = myLanguage;
          if (language != null) consumer.accept("Language", PropertyConverter.export(language));
          int dynamicResultSets = myDynamicResultSets;
          if (dynamicResultSets != 0) consumer.accept("DynamicResultSets", PropertyConverter.export(dynamicResultSets));
          // Enum-valued properties are exported only when set. Null is their default.
          com.intellij.database.dialects.db2.model.properties.Db2RoutineSqlAccess sqlAccess = mySqlAccess;
          if (sqlAccess != null) consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));
          boolean deterministic = myDeterministic;
          if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));
          com.intellij.database.dialects.db2.model.properties.Db2NullInputAction nullInputAction = myNullInputAction;
          if (nullInputAction != null) consumer.accept("NullInputAction", PropertyConverter.export(nullInputAction));
          boolean fenced = myFenced;
          if (fenced) consumer.accept("Fenced", PropertyConverter.export(fenced));
          boolean threadSafe = myThreadSafe;
          if (threadSafe) consumer.accept("ThreadSafe", PropertyConverter.export(threadSafe));
          boolean externalAction = myExternalAction;
          // Written only when false, because true is the default. Importing a missing key gives
          // back true.
          if (!externalAction) consumer.accept("ExternalAction", PropertyConverter.export(externalAction));
          com.intellij.database.dialects.db2.model.properties.Db2ParameterStyle parameterStyle = myParameterStyle;
          if (parameterStyle != null) consumer.accept("ParameterStyle", PropertyConverter.export(parameterStyle));
          boolean withDbInfo = myWithDbInfo;
          if (withDbInfo) consumer.accept("WithDbInfo", PropertyConverter.export(withDbInfo));
          com.intellij.database.dialects.db2.model.properties.Db2SavepointLevel savepointLevel = mySavepointLevel;
          if (savepointLevel != null) consumer.accept("SavepointLevel", PropertyConverter.export(savepointLevel));
          String externalName = myExternalName;
          if (externalName != null) consumer.accept("ExternalName", PropertyConverter.export(externalName));
          com.intellij.database.dialects.db2.model.properties.Db2CommitOnReturnPolicy commitOnReturn = myCommitOnReturn;
          if (commitOnReturn != null) consumer.accept("CommitOnReturn", PropertyConverter.export(commitOnReturn));
          com.intellij.database.dialects.db2.model.properties.Db2ProgramType programType = myProgramType;
          if (programType != null) consumer.accept("ProgramType", PropertyConverter.export(programType));
          int scratchpadSize = myScratchpadSize;
          if (scratchpadSize != 0) consumer.accept("ScratchpadSize", PropertyConverter.export(scratchpadSize));
          boolean finalCall = myFinalCall;
          if (finalCall) consumer.accept("FinalCall", PropertyConverter.export(finalCall));
          boolean allowParallel = myAllowParallel;
          if (allowParallel) consumer.accept("AllowParallel", PropertyConverter.export(allowParallel));
          boolean secured = mySecured;
          if (secured) consumer.accept("Secured", PropertyConverter.export(secured));
        }

        /**
         * Replaces every property, not just the ones present in the map. A missing key resets its
         * property to the default, so importing an empty map returns the routine to its initial
         * state. Every key is read before any setter runs.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String routineKind = _properties.get("RoutineKind");
          String specificName = _properties.get("SpecificName");
          String autoCreated = _properties.get("AutoCreated");
          String external = _properties.get("External");
          String language = _properties.get("Language");
          String dynamicResultSets = _properties.get("DynamicResultSets");
          String sqlAccess = _properties.get("SqlAccess");
          String deterministic = _properties.get("Deterministic");
          String nullInputAction = _properties.get("NullInputAction");
          String fenced = _properties.get("Fenced");
          String threadSafe = _properties.get("ThreadSafe");
          String externalAction = _properties.get("ExternalAction");
          String parameterStyle = _properties.get("ParameterStyle");
          String withDbInfo = _properties.get("WithDbInfo");
          String savepointLevel = _properties.get("SavepointLevel");
          String externalName = _properties.get("ExternalName");
          String commitOnReturn = _properties.get("CommitOnReturn");
          String programType = _properties.get("ProgramType");
          String scratchpadSize = _properties.get("ScratchpadSize");
          String finalCall = _properties.get("FinalCall");
          String allowParallel = _properties.get("AllowParallel");
          String secured = _properties.get("Secured");
          // A missing "ObjectId" restores the Long.MIN_VALUE sentinel, which matches the omit rule
          // in exportProperties.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          // A missing "Name" becomes NO_NAME, the same placeholder that exportProperties leaves
          // out.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // String values go through setters that turn "" into null, so an empty stored comment
          // reads back as null.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          // Routine kind falls back to NONE, never to null, which keeps the field's non-null rule.
          setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          setSpecificName(specificName != null ? PropertyConverter.importString(specificName) : null);
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
          setExternal(external != null ? PropertyConverter.importBoolean(external) : false);
          setLanguage(language != null ? PropertyConverter.importString(language) : null);
          setDynamicResultSets(dynamicResultSets != null ? PropertyConverter.importInt(dynamicResultSets) : 0);
          // DB2-specific enums are parsed by Db2PropertyConverter. Shared types such as booleans,
          // ints, longs, strings and routine kind use PropertyConverter.
          setSqlAccess(sqlAccess != null ? Db2PropertyConverter.importDb2RoutineSqlAccess(sqlAccess) : null);
          setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
          setNullInputAction(nullInputAction != null ? Db2PropertyConverter.importDb2NullInputAction(nullInputAction) : null);
          setFenced(fenced != null ? PropertyConverter.importBoolean(fenced) : false);
          setThreadSafe(threadSafe != null ? PropertyConverter.importBoolean(threadSafe) : false);
          // The fallback here is true, not false, to match the field initializer and the inverted
          // export check.
          setExternalAction(externalAction != null ? PropertyConverter.importBoolean(externalAction) : true);
          setParameterStyle(parameterStyle != null ? Db2PropertyConverter.importDb2ParameterStyle(parameterStyle) : null);
          setWithDbInfo(withDbInfo != null ? PropertyConverter.importBoolean(withDbInfo) : false);
          setSavepointLevel(savepointLevel != null ? Db2PropertyConverter.importDb2SavepointLevel(savepointLevel) : null);
          setExternalName(externalName != null ? PropertyConverter.importString(externalName) : null);
          setCommitOnReturn(commitOnReturn != null ? Db2PropertyConverter.importDb2CommitOnReturnPolicy(commitOnReturn) : null);
          setProgramType(programType != null ? Db2PropertyConverter.importDb2ProgramType(programType) : null);
          // Numeric properties fall back to 0. This matches exportProperties, which leaves out a
          // zero scratchpad size, result set count or source text length.
          setScratchpadSize(scratchpadSize != null ? PropertyConverter.importInt(scratchpadSize) : 0);
          setFinalCall(finalCall != null ? PropertyConverter.importBoolean(finalCall) : false);
          setAllowParallel(allowParallel != null ? PropertyConverter.importBoolean(allowParallel) : false);
          setSecured(secured != null ? PropertyConverter.importBoolean(secured) : false);
        }
      }
    }
  }
}
