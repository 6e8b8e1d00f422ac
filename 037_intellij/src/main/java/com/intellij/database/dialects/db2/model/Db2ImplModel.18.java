package com.intellij.database.dialects.db2.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2CommitOnReturnPolicy;
import com.intellij.database.dialects.db2.model.properties.Db2DataTypeSubKind;
import com.intellij.database.dialects.db2.model.properties.Db2NullInputAction;
import com.intellij.database.dialects.db2.model.properties.Db2ParameterStyle;
import com.intellij.database.dialects.db2.model.properties.Db2PropertyConverter;
import com.intellij.database.dialects.db2.model.properties.Db2RoutineSqlAccess;
import com.intellij.database.dialects.db2.model.properties.Db2SavepointLevel;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  static final class LightRoot extends LightBaseRoot implements Db2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION
    };

    /**
     * These pair by position with _PROPERTIES: DBMS defaults to DB2_LUW, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = new Object[]{
      Dbms.DB2_LUW,
      false,
      null
    };

    /**
     * A null array here means the root declares no meta references.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      private @Nullable String myComment = null;

      /**
       * These positional defaults must line up with the schema's property list. The
       * ModelConsts.NO_NAME entry is the default name.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        false,
        null,
        0,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false
      };

      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightDefType extends LightBaseRegularNamedElement implements Db2DefType {
        static final class LightDefTypeAttribute extends LightDefTypeAttributeBase implements Db2DefTypeAttribute {
          static BasicMetaObject<Db2DefTypeAttribute> META = new BasicMetaObject<>(
            ObjectKind.OBJECT_ATTRIBUTE,
            Db2DefTypeAttribute.class,
            LightDefTypeAttribute::new,
            LightDefTypeAttribute._PROPERTIES,
            LightDefTypeAttribute._REFERENCES,
            LightDefTypeAttribute._DEFAULTS,
            3L,
            (BasicMetaObject<?>[])null);

          @Override
          public @NotNull BasicMetaObject<Db2DefTypeAttribute> getMetaObject() {
            // Every attribute instance returns the same static META.
            return META;
          }
        }

        static final class LightMethod extends LightBaseRegularNamedElement implements Db2Method {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.METHOD;
          }

          /**
           * This element has no parent, database or schema of its own. All three lookups return
           * null, and callers must handle that.
           */
          @Override
          public @Nullable DefType getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<Db2Method> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModPositioningNamingFamily<Db2Argument> getArguments() {
            // Arguments are not stored on this element. Every method returns the shared
            // BaseModel.NullFamily instance, cast raw to the argument family type, which is why
            // the unchecked warning is suppressed.
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity includes the surrogate part. Call identity(false) to leave
            // it out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // Overload-related behavior is delegated to Db2GeneratedModelUtil. This covers
            // predecessors, surrogate detection, display order and identity.
            return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            // The comment and the status flags are not held in fields here. They are read and
            // written through Db2GeneratedModelUtil.
            return Db2GeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            Db2GeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isInvalid() {
            return Db2GeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            Db2GeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return Db2GeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return Db2GeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return Db2GeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            Db2GeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * The varargs form wraps the array with Arrays.asList. The list passed on is therefore
           * fixed-size and backed by the given array.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          /**
           * Long.MIN_VALUE marks an object id that has not been set.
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
           * The routine kind is never null. It starts as NONE until a setter assigns a real kind.
           */
          private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            return myRoutineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            myRoutineKind = routineKind;
          }

          private @Nullable String mySpecificName = null;

          @Override
          public @Nullable String getSpecificName() {
            return mySpecificName;
          }

          @Override
          public void setSpecificName(@Nullable String specificName) {
            // StringUtil.nullize turns an empty string into null, so "" and null are stored the
            // same way. The same holds for language and external name.
            mySpecificName = StringUtil.nullize(specificName);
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

          private @Nullable String myLanguage = null;

          @Override
          public @Nullable String getLanguage() {
            return myLanguage;
          }

          @Override
          public void setLanguage(@Nullable String language) {
            myLanguage = StringUtil.nullize(language);
          }

          /**
           * The count of dynamic result sets starts at 0.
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

          private @Nullable Db2RoutineSqlAccess mySqlAccess = null;

          @Override
          public @Nullable Db2RoutineSqlAccess getSqlAccess() {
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

          private @Nullable Db2NullInputAction myNullInputAction = null;

          @Override
          public @Nullable Db2NullInputAction getNullInputAction() {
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
           * This flag starts as true, unlike the other boolean flags of a method, which start as
           * false.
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

          private @Nullable Db2ParameterStyle myParameterStyle = null;

          @Override
          public @Nullable Db2ParameterStyle getParameterStyle() {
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

          private @Nullable Db2SavepointLevel mySavepointLevel = null;

          @Override
          public @Nullable Db2SavepointLevel getSavepointLevel() {
            return mySavepointLevel;
          }

          @Override
          public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
            mySavepointLevel = savepointLevel;
          }

          private @Nullable String myExternalName = null;

          @Override
          public @Nullable String getExternalName() {
            return myExternalName;
          }

          @Override
          public void setExternalName(@Nullable String externalName) {
            myExternalName = StringUtil.nullize(externalName);
          }

          private @Nullable Db2CommitOnReturnPolicy myCommitOnReturn = null;

          @Override
          public @Nullable Db2CommitOnReturnPolicy getCommitOnReturn() {
            return myCommitOnReturn;
          }

          @Override
          public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
            myCommitOnReturn = commitOnReturn;
          }
        }

        /**
         * The field initializers below must agree with _DEFAULTS. Export compares against them and
         * import restores them.
         */
        private long myObjectId = Long.MIN_VALUE;

        private @Nullable String myComment = null;

        private @Nullable Db2DataTypeSubKind mySubKind = null;

        private boolean myInstantiable = false;

        private boolean myFinal = false;

        private boolean myWithFunctionAccess = false;

        private @NotNull DataType mySourceType = ModelConsts.NO_DATA_TYPE;

        private int myArrayLength = 0;

        private @NotNull DataType myArrayIndexType = ModelConsts.NO_DATA_TYPE;

        private @Nullable String mySuperSchemaName = null;

        private @Nullable String mySuperObjectName = null;

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          LightDefType.ARRAY_INDEX_TYPE,
          LightDefType.ARRAY_LENGTH,
          LightDefType.COMMENT,
          LightDefType.FINAL,
          LightDefType.INSTANTIABLE,
          LightDefType.NAME,
          LightDefType.NAME_QUOTED,
          LightDefType.NAME_SCRIPTED,
          LightDefType.NAME_SURROGATE,
          LightDefType.OBJECT_ID,
          LightDefType.OUTDATED,
          LightDefType.SOURCE_TYPE,
          LightDefType.SUB_KIND,
          LightDefType.SUPER_OBJECT_NAME,
          LightDefType.SUPER_SCHEMA_NAME,
          LightDefType.WITH_FUNCTION_ACCESS
        };

        /**
         * Defaults are positional and pair one to one with _PROPERTIES above. The order is
         * ARRAY_INDEX_TYPE first, OBJECT_ID at the tenth slot (Long.MIN_VALUE), and
         * WITH_FUNCTION_ACCESS last. Adding or reordering a property means changing both arrays in
         * step, and the field initializers must match.
         */
        static final Object[] _DEFAULTS = new Object[]{
          ModelConsts.NO_DATA_TYPE,
          0,
          null,
          false,
          false,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          ModelConsts.NO_DATA_TYPE,
          null,
          null,
          null,
          false
        };

        static final long _INTERNAL = 96L;

        static final BasicMetaReference<Db2DefType, ?>[] _REFERENCES = null;

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

          long objectId_ = myObjectId;
          // Long.MIN_VALUE is the "no object id" marker used by the field initializer, the
          // defaults and import. A real id equal to it would be dropped on export.
          if (objectId_ != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId_));
          }

          final String name_ = getName();
          // The name counts as unset both when it is null and when it equals ModelConsts.NO_NAME.
          // Only a real name is exported.
          if (name_ != null && !Db2ImplModel.eq(name_, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name_));
          }

          final boolean nameSurrogate_ = isNameSurrogate();
          if (nameSurrogate_) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
          }

          final boolean nameScripted_ = isNameScripted();
          if (nameScripted_) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted_));
          }

          final boolean nameQuoted_ = isNameQuoted();
          if (nameQuoted_) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted_));
          }

          String comment_ = myComment;
          if (comment_ != null) {
            consumer.accept("Comment", PropertyConverter.export(comment_));
          }

          final boolean outdated_ = isOutdated();
          if (outdated_) {
            consumer.accept("Outdated", PropertyConverter.export(outdated_));
          }

          Db2DataTypeSubKind subKind_ = mySubKind;
          if (subKind_ != null) {
            consumer.accept("SubKind", PropertyConverter.export(subKind_));
          }

          boolean instantiable_ = myInstantiable;
          if (instantiable_) {
            consumer.accept("Instantiable", PropertyConverter.export(instantiable_));
          }

          boolean finnal_ = myFinal;
          if (finnal_) {
            consumer.accept("Final", PropertyConverter.export(finnal_));
          }

          boolean withFunctionAccess_ = myWithFunctionAccess;
          if (withFunctionAccess_) {
            consumer.accept("WithFunctionAccess", PropertyConverter.export(withFunctionAccess_));
          }

          DataType sourceType_ = mySourceType;
          // NO_DATA_TYPE marks an absent source type. It is compared by value, so an equal type
          // built elsewhere is skipped too.
          if (sourceType_ != null && !Db2ImplModel.eq(sourceType_, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("SourceType", PropertyConverter.export(sourceType_));
          }

          int arrayLength_ = myArrayLength;
          // An array length of 0 means not set and is left out of the export.
          if (arrayLength_ != 0) {
            consumer.accept("ArrayLength", PropertyConverter.export(arrayLength_));
          }

          DataType arrayIndexType_ = myArrayIndexType;
          if (arrayIndexType_ != null && !Db2ImplModel.eq(arrayIndexType_, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("ArrayIndexType", PropertyConverter.export(arrayIndexType_));
          }

          // The super schema and super object names are exported only when they are non-null. An
          // empty string still counts as a value.
          String superSchemaName_ = mySuperSchemaName;
          if (superSchemaName_ != null) {
            consumer.accept("SuperSchemaName", PropertyConverter.export(superSchemaName_));
          }

          String superObjectName_ = mySuperObjectName;
          if (superObjectName_ != null) {
            consumer.accept("SuperObjectName", PropertyConverter.export(superObjectName_));
          }
        }

        /**
         * Import is the mirror of exportProperties. Every setter is called, so a key missing from
         * the map resets that property to its default instead of keeping the current value. The
         * fallbacks here must equal the defaults that export skips. Otherwise an export followed
         * by an import would change the object.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {

          // All keys are read up front. Their spellings must match the names written by
          // exportProperties exactly, or the value silently falls back to its default.
          final String objectId = _properties.get("ObjectId");
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");
          final String comment = _properties.get("Comment");
          final String outdated = _properties.get("Outdated");
          final String subKind = _properties.get("SubKind");
          final String instantiable = _properties.get("Instantiable");
          final String finnal = _properties.get("Final");
          final String withFunctionAccess = _properties.get("WithFunctionAccess");
          final String sourceType = _properties.get("SourceType");
          final String arrayLength = _properties.get("ArrayLength");
          final String arrayIndexType = _properties.get("ArrayIndexType");
          final String superSchemaName = _properties.get("SuperSchemaName");
          final String superObjectName = _properties.get("SuperObjectName");

          // A missing ObjectId restores the Long.MIN_VALUE marker, matching the condition under
          // which export omits it.
          setObjectId(objectId != null
                      ? PropertyConverter.importLong(objectId)
                      : Long.MIN_VALUE);

          setName(name != null
                  ? PropertyConverter.importString(name)
                  : ModelConsts.NO_NAME);

          setNameSurrogate(nameSurrogate != null
                           ? PropertyConverter.importBoolean(nameSurrogate)
                           : false);

          setNameScripted(nameScripted != null
                          ? PropertyConverter.importBoolean(nameScripted)
                          : false);

          setNameQuoted(nameQuoted != null
                        ? PropertyConverter.importBoolean(nameQuoted)
                        : false);

          setComment(comment != null
                     ? PropertyConverter.importString(comment)
                     : null);

          setOutdated(outdated != null
                      ? PropertyConverter.importBoolean(outdated)
                      : false);

          setSubKind(subKind != null
                     ? Db2PropertyConverter.importDb2DataTypeSubKind(subKind)
                     : null);

          setInstantiable(instantiable != null
                          ? PropertyConverter.importBoolean(instantiable)
                          : false);

          setFinal(finnal != null
                   ? PropertyConverter.importBoolean(finnal)
                   : false);

          setWithFunctionAccess(withFunctionAccess != null
                                ? PropertyConverter.importBoolean(withFunctionAccess)
                                : false);

          // Absent data types fall back to NO_DATA_TYPE rather than null, which keeps the @NotNull
          // fields non-null after an import.
          setSourceType(sourceType != null
                        ? PropertyConverter.importDataType(sourceType)
                        : ModelConsts.NO_DATA_TYPE);

          setArrayLength(arrayLength != null
                         ? PropertyConverter.importInt(arrayLength)
                         : 0);

          setArrayIndexType(arrayIndexType != null
                            ? PropertyConverter.importDataType(arrayIndexType)
                            : ModelConsts.NO_DATA_TYPE);

          setSuperSchemaName(superSchemaName != null
                             ? PropertyConverter.importString(superSchemaName)
                             : null);

          setSuperObjectName(superObjectName != null
                             ? PropertyConverter.importString(superObjectName)
                             : null);
        }
      }
    }
  }

  /**
   * This is the metadata for the whole DB2 model. It binds Dbms.DB2_LUW to the meta object of
   * LightRoot, and the DB2 model tree hangs from that root.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

}
