package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2DataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for DB2 LUW. META ties the dialect to the root meta object and the Db2Model interface.
 */
public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  /**
   * Root element of the model. It carries only the DBMS, the outdated flag and the server version.
   */
  static final class LightRoot extends LightBaseRoot implements Db2Root {

    /**
     * Defaults line up by index with the properties: DBMS is DB2_LUW, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};
    static final BasicMetaReference<Db2Root,?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      @Nullable
      private String myComment = null;
      /**
       * Positional defaults for the schema's meta properties, in the same fixed order as its
       * property list.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<Db2Schema,?>[] _REFERENCES = null;

      /**
       * Synonym stored as plain target names (link, schema, kind, object) rather than as a
       * resolved reference.
       */
      static final class LightSynonym extends LightBaseRegularNamedElement implements Db2Synonym {
        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.SYNONYM;
        }

        /**
         * This element reports no parent, database or schema, so callers must handle null for all
         * three.
         */
        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<Db2Synonym> getParentFamily() {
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

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Nullable
        @Override
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          // Plain identity always includes surrogate names.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((BasicSynonym) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Long.MIN_VALUE means the id was never assigned.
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

        @Nullable
        private String myComment = null;

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // nullize turns an empty string into null. An empty comment is therefore stored as null
          // and then skipped on export, so "" and null cannot be told apart after a round trip.
          myComment = StringUtil.nullize(comment);
        }

        @Nullable
        private String myTargetDbLinkName = null;

        @Nullable
        @Override
        public String getTargetDbLinkName() {
          return myTargetDbLinkName;
        }

        @Override
        public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
          myTargetDbLinkName = StringUtil.nullize(targetDbLinkName);
        }

        @Nullable
        private String myTargetSchemaName = null;

        @Nullable
        @Override
        public String getTargetSchemaName() {
          return myTargetSchemaName;
        }

        @Override
        public void setTargetSchemaName(@Nullable String targetSchemaName) {
          myTargetSchemaName = StringUtil.nullize(targetSchemaName);
        }

        /**
         * Starts as NONE, never null. An unknown target kind stays NONE.
         */
        @NotNull
        private ObjectKind myTargetObjectKind = ObjectKind.NONE;

        @NotNull
        @Override
        public ObjectKind getTargetObjectKind() {
          return myTargetObjectKind;
        }

        @Override
        public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
          myTargetObjectKind = targetObjectKind;
        }

        @Nullable
        private String myTargetObjectName = null;

        @Nullable
        @Override
        public String getTargetObjectName() {
          return myTargetObjectName;
        }

        @Override
        public void setTargetObjectName(@Nullable String targetObjectName) {
          myTargetObjectName = StringUtil.nullize(targetObjectName);
        }

        /**
         * Synonyms never hold children.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Only values that differ from their defaults are written, which keeps the exported map
          // small. For example, a fresh synonym with just a name exports the single entry "Name".
          long obj = myObjectId;
          // Long.MIN_VALUE marks an unset object id, so it is never exported. importProperties
          // maps a missing "ObjectId" key back to the same value, so an unset id survives a round
          // trip.
          if (obj != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(obj));
          String name0 = getName();
          // NO_NAME counts as "no name" and is left out. Import restores NO_NAME when the key is
          // absent.
          if (name0 != null && !Db2ImplModel.eq(name0, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name0));
          boolean surr = isNameSurrogate();
          if (surr) consumer.accept("NameSurrogate", PropertyConverter.export(surr));
          boolean scr = isNameScripted();
          if (scr) consumer.accept("NameScripted", PropertyConverter.export(scr));
          boolean quot = isNameQuoted();
          if (quot) consumer.accept("NameQuoted", PropertyConverter.export(quot));
          String comment1 = myComment;
          if (comment1 != null) consumer.accept("Comment", PropertyConverter.export(comment1));
          boolean outd = isOutdated();
          if (outd) consumer.accept("Outdated", PropertyConverter.export(outd));
          String targetdblinkname = myTargetDbLinkName;
          if (targetdblinkname != null) consumer.accept("TargetDbLinkName", PropertyConverter.export(targetdblinkname));
          String targetschemaname = myTargetSchemaName;
          if (targetschemaname != null) consumer.accept("TargetSchemaName", PropertyConverter.export(targetschemaname));
          ObjectKind targetobjectkind = myTargetObjectKind;
          // NONE is the default kind and is not exported. The null test is redundant for the
          // @NotNull field but harmless.
          if (targetobjectkind != null && !Db2ImplModel.eq(targetobjectkind, ObjectKind.NONE)) consumer.accept("TargetObjectKind", PropertyConverter.export(targetobjectkind));
          String targetobjectname = myTargetObjectName;
          if (targetobjectname != null) consumer.accept("TargetObjectName", PropertyConverter.export(targetobjectname));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          // All keys are read first, and then applied through the setters so that their nullize
          // rules take effect.
          String objectid = _properties.get("ObjectId");
          String name1 = _properties.get("Name");
          String namesurr = _properties.get("NameSurrogate");
          String namescr = _properties.get("NameScripted");
          String namequot = _properties.get("NameQuoted");
          String comment0 = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String targetdblinkname0 = _properties.get("TargetDbLinkName");
          String targetschemaname0 = _properties.get("TargetSchemaName");
          String targetobjectkind = _properties.get("TargetObjectKind");
          String targetobjectname0 = _properties.get("TargetObjectName");
          // Every property is set, and a missing key resets it to its default. An import therefore
          // replaces the whole previous state and never merges into it. These fallbacks must match
          // _DEFAULTS and the skip conditions in exportProperties.
          setObjectId(objectid != null? PropertyConverter.importLong(objectid): Long.MIN_VALUE);
          setName(name1 != null? PropertyConverter.importString(name1): ModelConsts.NO_NAME);
          setNameSurrogate(namesurr != null? PropertyConverter.importBoolean(namesurr): false);
          setNameScripted(namescr != null? PropertyConverter.importBoolean(namescr): false);
          setNameQuoted(namequot != null? PropertyConverter.importBoolean(namequot): false);
          // This goes through setComment, so an imported empty string also ends up as null.
          setComment(comment0 != null? PropertyConverter.importString(comment0): null);
          setOutdated(outdated != null? PropertyConverter.importBoolean(outdated): false);
          setTargetDbLinkName(targetdblinkname0 != null? PropertyConverter.importString(targetdblinkname0): null);
          setTargetSchemaName(targetschemaname0 != null? PropertyConverter.importString(targetschemaname0): null);
          setTargetObjectKind(targetobjectkind != null? PropertyConverter.importObjectKind(targetobjectkind): ObjectKind.NONE);
          setTargetObjectName(targetobjectname0 != null? PropertyConverter.importString(targetobjectname0): null);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {LightSynonym.COMMENT, LightSynonym.NAME, LightSynonym.NAME_QUOTED, LightSynonym.NAME_SCRIPTED, LightSynonym.NAME_SURROGATE, LightSynonym.OBJECT_ID, LightSynonym.OUTDATED, LightSynonym.TARGET_DB_LINK_NAME, LightSynonym.TARGET_OBJECT_KIND, LightSynonym.TARGET_OBJECT_NAME, LightSynonym.TARGET_SCHEMA_NAME};
        /**
         * Each entry is the default for the property at the same index of _PROPERTIES. Both arrays
         * follow the alphabetical property order, so a new property must go in at the same
         * position in both arrays.
         */
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, ObjectKind.NONE, null, null};
        static final long _INTERNAL = 48L;
        static final BasicMetaReference<Db2Synonym,?>[] _REFERENCES = null;
        /**
         * Static initializers run in textual order, so META must stay below the arrays it reads.
         * If it moved above them, it would capture nulls.
         */
        static BasicMetaObject<Db2Synonym> META = new BasicMetaObject<>(ObjectKind.SYNONYM, Db2Synonym.class, LightSynonym::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @NotNull
        @Override
        public BasicMetaObject<Db2Synonym> getMetaObject() {
          return META;
        }
      }

      /**
       * User-defined type with subkind, source and array details and an optional supertype given
       * by name.
       */
      static final class LightDefType extends LightBaseRegularNamedElement implements Db2DefType {
        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.OBJECT_TYPE;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<Db2DefType> getParentFamily() {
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

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          // The attribute and method kinds are declared here, but getAttributes and getMethods
          // return the shared empty family and getFamilies is empty.
          return Arrays.asList(ObjectKind.OBJECT_ATTRIBUTE, ObjectKind.METHOD);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<Db2DefTypeAttribute> getAttributes() {
          //noinspection RedundantCast
          return (ModPositioningNamingFamily<Db2DefTypeAttribute>)(ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingIdentifyingFamily<Db2Method> getMethods() {
          //noinspection RedundantCast
          return (ModNamingIdentifyingFamily<Db2Method>) (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        @Nullable
        private String myComment = null;

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Null until a subkind is assigned. Unlike the string fields, no normalisation is applied.
         */
        @Nullable
        private Db2DataTypeSubKind mySubKind = null;

        @Nullable
        @Override
        public Db2DataTypeSubKind getSubKind() {
          return mySubKind;
        }

        @Override
        public void setSubKind(@Nullable Db2DataTypeSubKind subKind) {
          mySubKind = subKind;
        }

        private boolean myInstantiable = false;

        @Override
        public boolean isInstantiable() {
          return myInstantiable;
        }

        @Override
        public void setInstantiable(boolean instantiable) {
          myInstantiable = instantiable;
        }

        private boolean myFinal = false;

        @Override
        public boolean isFinal() {
          return myFinal;
        }

        /**
         * The parameter is spelled this way because final is a Java keyword.
         */
        @Override
        public void setFinal(boolean finnal) {
          myFinal = finnal;
        }

        private boolean myWithFunctionAccess = false;

        @Override
        public boolean isWithFunctionAccess() {
          return myWithFunctionAccess;
        }

        @Override
        public void setWithFunctionAccess(boolean withFunctionAccess) {
          myWithFunctionAccess = withFunctionAccess;
        }

        @NotNull
        private DataType mySourceType = ModelConsts.NO_DATA_TYPE;

        @NotNull
        @Override
        public DataType getSourceType() {
          return mySourceType;
        }

        @Override
        public void setSourceType(@NotNull DataType sourceType) {
          mySourceType = sourceType;
        }

        private int myArrayLength = 0;

        @Override
        public int getArrayLength() {
          return myArrayLength;
        }

        @Override
        public void setArrayLength(int arrayLength) {
          myArrayLength = arrayLength;
        }

        /**
         * Same non-null default as the source type.
         */
        @NotNull
        private DataType myArrayIndexType = ModelConsts.NO_DATA_TYPE;

        @NotNull
        @Override
        public DataType getArrayIndexType() {
          return myArrayIndexType;
        }

        @Override
        public void setArrayIndexType(@NotNull DataType arrayIndexType) {
          myArrayIndexType = arrayIndexType;
        }

        /**
         * Supertype schema and name are kept as separate nullized strings, and null means no
         * supertype.
         */
        @Nullable
        private String mySuperSchemaName = null;

        @Nullable
        @Override
        public String getSuperSchemaName() {
          return mySuperSchemaName;
        }

        @Override
        public void setSuperSchemaName(@Nullable String superSchemaName) {
          mySuperSchemaName = StringUtil.nullize(superSchemaName);
        }

        @Nullable
        private String mySuperObjectName = null;

        @Nullable
        @Override
        public String getSuperObjectName() {
          return mySuperObjectName;
        }

        @Override
        public void setSuperObjectName(@Nullable String superObjectName) {
          mySuperObjectName = StringUtil.nullize(superObjectName);
        }

        /**
         * Defined types never hold children here.
         */
        public boolean hasChildren() {
          return false;
        }
      }
    }
  }
}
