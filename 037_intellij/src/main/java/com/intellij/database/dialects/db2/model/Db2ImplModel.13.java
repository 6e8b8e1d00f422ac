package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2DataTypeSubKind;
import com.intellij.database.dialects.db2.model.properties.Db2PropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * Meta model for the DB2 LUW dialect, rooted at the light root's meta object; every light
   * element class below is reached through it.
   */
  public final static BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);
  static final class LightRoot extends LightBaseRoot implements Db2Root {
    /**
     * Parallel to _DEFAULTS: the default at each index belongs to the property at the same index,
     * so a property added here needs its default inserted at the same position there.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION
    };

    static final Object[] _DEFAULTS = {
      Dbms.DB2_LUW,
      false,
      null
    };

    /**
     * Null means the root declares no references to other elements.
     */
    static final BasicMetaReference<Db2Root,?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
      @Nullable private String myComment = null;

      static final Object[] _DEFAULTS = {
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

      static final BasicMetaReference<Db2Schema,?>[] _REFERENCES = null;

      /**
       * Light module: a flat holder of plain property values with no child elements, as
       * hasChildren reports.
       */
      static final class LightModule extends LightBaseRegularNamedElement implements Db2Module {
        public boolean hasChildren() {
          return false;
        }

        /**
         * Long.MIN_VALUE marks "no object id", so a real id of 0 is still exported and survives a
         * round trip.
         */
        private long myObjectId = Long.MIN_VALUE;

        @Nullable private String myComment = null;

        /**
         * Writes only properties that differ from their defaults. importProperties maps every
         * missing key back to that same default, so export followed by import restores the
         * element.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            _consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }

          String name = getName();
          // The NO_NAME placeholder is never written; on import a missing "Name" becomes NO_NAME
          // again.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(name));
          }

          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }

          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }

          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }

          String comment = myComment;
          if (comment != null) {
            _consumer.accept("Comment", PropertyConverter.export(comment));
          }

          boolean outdated = isOutdated();
          if (outdated) {
            _consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
        }

        /**
         * Every property is set, not just the keys present, so importing onto a used element
         * resets anything absent from the map. For example, a map with only "Name" clears a stored
         * comment to null and the object id to Long.MIN_VALUE.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _objectId = _properties.get("ObjectId");
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          // The fallback values here must match the defaults skipped in exportProperties and
          // listed in _DEFAULTS, or a default value would not round-trip.
          setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        }

        /**
         * Sorted by property name; the default at the same index in _DEFAULTS belongs to each
         * entry (COMMENT → null, OBJECT_ID → Long.MIN_VALUE).
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OBJECT_ID,
          OUTDATED
        };

        static final Object[] _DEFAULTS = {
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false
        };

        static final long _INTERNAL = 3L;

        static final BasicMetaReference<Db2Module,?>[] _REFERENCES = null;

        /**
         * Light element for a type defined in a module. It holds its own property values but no
         * links into the model tree.
         */
        static final class LightModuleDefType extends LightBaseRegularNamedElement implements Db2ModuleDefType {
          @NotNull @Override
          public ObjectKind getKind() {
            return ObjectKind.OBJECT_TYPE;
          }

          /**
           * Always null, as are getDatabase and getSchema below. This element holds no link to its
           * containing module, database or schema, so callers must handle null.
           */
          @Nullable @Override
          public Module getParent() {
            return null;
          }

          @Nullable @Override
          public ModNamingIdentifyingFamily<Db2ModuleDefType> getParentFamily() {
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

          @NotNull @Override
          public List<ObjectKind> getFamilyKinds() {
            // Declares attributes as the only child kind, matching the child meta object
            // registered in META. getFamilies still returns an empty list because no family
            // instance is held.
            return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
          }

          @NotNull @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          // a light element keeps no attribute children, so the shared empty family stands in
          @NotNull @Override
          public ModPositioningNamingFamily<Db2DefTypeAttribute> getAttributes() {
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Nullable @Override
          public String getRealName() {
            return Db2GeneratedModelUtil.getRealName(this);
          }

          @Nullable @Override
          public String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName(this);
          }

          @NotNull @Override
          public String identity() {
            return identity(true);
          }

          @NotNull @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors(this);
          }

          @NotNull @Override
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Nullable @Override
          public String getComment() {
            return Db2GeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            Db2GeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Always false: no child elements are held, even though attributes are a declared child
           * kind.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Same sentinel as in the module: Long.MIN_VALUE means "unset" and is never exported.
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

          @Nullable private Db2DataTypeSubKind mySubKind = null;

          @Nullable @Override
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

          /**
           * NO_DATA_TYPE stands for "no type" and keeps the field non-null. Export skips it, and
           * import restores it when the key is missing.
           */
          @NotNull private DataType mySourceType = ModelConsts.NO_DATA_TYPE;

          @NotNull @Override
          public DataType getSourceType() {
            return mySourceType;
          }

          @Override
          public void setSourceType(@NotNull DataType sourceType) {
            mySourceType = sourceType;
          }

          /**
           * 0 is the default and is not exported. A length of 5 is written as "ArrayLength" = "5",
           * and a map without the key imports as 0.
           */
          private int myArrayLength = 0;

          @Override
          public int getArrayLength() {
            return myArrayLength;
          }

          @Override
          public void setArrayLength(int arrayLength) {
            myArrayLength = arrayLength;
          }

          @NotNull private DataType myArrayIndexType = ModelConsts.NO_DATA_TYPE;

          @NotNull @Override
          public DataType getArrayIndexType() {
            return myArrayIndexType;
          }

          @Override
          public void setArrayIndexType(@NotNull DataType arrayIndexType) {
            myArrayIndexType = arrayIndexType;
          }

          @Nullable private String mySuperSchemaName = null;

          @Nullable @Override
          public String getSuperSchemaName() {
            return mySuperSchemaName;
          }

          @Override
          public void setSuperSchemaName(@Nullable String superSchemaName) {
            // An empty name is stored as null, so "" and null export the same way (the key is left
            // out) and import back as null.
            mySuperSchemaName = superSchemaName == null || superSchemaName.isEmpty() ? null : superSchemaName;
          }

          @Nullable private String mySuperObjectName = null;

          @Nullable @Override
          public String getSuperObjectName() {
            return mySuperObjectName;
          }

          @Override
          public void setSuperObjectName(@Nullable String superObjectName) {
            // As with the super schema name, an empty string collapses to null.
            mySuperObjectName = superObjectName == null || superObjectName.isEmpty() ? null : superObjectName;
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
           * Same rule as the module's export: only non-default values are written, and each uses
           * the key that importProperties reads back.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            String name = getName();
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            // Only a non-null sub kind is written. Import turns it back into an enum value through
            // the dialect's own converter, not the generic one.
            Db2DataTypeSubKind subKind = mySubKind;
            if (subKind != null) {
              _consumer.accept("SubKind", PropertyConverter.export(subKind));
            }

            boolean instantiable = myInstantiable;
            if (instantiable) {
              _consumer.accept("Instantiable", PropertyConverter.export(instantiable));
            }

            boolean finnal = myFinal;
            if (finnal) {
              _consumer.accept("Final", PropertyConverter.export(finnal));
            }

            boolean withFunctionAccess = myWithFunctionAccess;
            if (withFunctionAccess) {
              _consumer.accept("WithFunctionAccess", PropertyConverter.export(withFunctionAccess));
            }

            DataType sourceType = mySourceType;
            // The null check is defensive: the setter and initializer keep this non-null, and the
            // NO_DATA_TYPE placeholder is what actually gets skipped.
            if (sourceType != null && !Db2ImplModel.eq(sourceType, ModelConsts.NO_DATA_TYPE)) {
              _consumer.accept("SourceType", PropertyConverter.export(sourceType));
            }

            int arrayLength = myArrayLength;
            if (arrayLength != 0) {
              _consumer.accept("ArrayLength", PropertyConverter.export(arrayLength));
            }

            DataType arrayIndexType = myArrayIndexType;
            if (arrayIndexType != null && !Db2ImplModel.eq(arrayIndexType, ModelConsts.NO_DATA_TYPE)) {
              _consumer.accept("ArrayIndexType", PropertyConverter.export(arrayIndexType));
            }

            String superSchemaName = mySuperSchemaName;
            if (superSchemaName != null) {
              _consumer.accept("SuperSchemaName", PropertyConverter.export(superSchemaName));
            }

            String superObjectName = mySuperObjectName;
            if (superObjectName != null) {
              _consumer.accept("SuperObjectName", PropertyConverter.export(superObjectName));
            }

            boolean published = myPublished;
            if (published) {
              _consumer.accept("Published", PropertyConverter.export(published));
            }
          }

          /**
           * Like the module's import, this sets all sixteen properties, so keys missing from the
           * map reset fields to their defaults instead of leaving them as they were.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _objectId = _properties.get("ObjectId");
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _subKind = _properties.get("SubKind");
            String _instantiable = _properties.get("Instantiable");
            String _finnal = _properties.get("Final");
            String _withFunctionAccess = _properties.get("WithFunctionAccess");
            String _sourceType = _properties.get("SourceType");
            String _arrayLength = _properties.get("ArrayLength");
            String _arrayIndexType = _properties.get("ArrayIndexType");
            String _superSchemaName = _properties.get("SuperSchemaName");
            String _superObjectName = _properties.get("SuperObjectName");
            String _published = _properties.get("Published");
            setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // The sub kind uses Db2PropertyConverter because it is a dialect enum; every other
            // value goes through the shared PropertyConverter.
            setSubKind(_subKind != null ? Db2PropertyConverter.importDb2DataTypeSubKind(_subKind) : null);
            setInstantiable(_instantiable != null ? PropertyConverter.importBoolean(_instantiable) : false);
            setFinal(_finnal != null ? PropertyConverter.importBoolean(_finnal) : false);
            setWithFunctionAccess(_withFunctionAccess != null ? PropertyConverter.importBoolean(_withFunctionAccess) : false);
            // A missing type becomes NO_DATA_TYPE, never null, keeping the @NotNull contract of
            // setSourceType.
            setSourceType(_sourceType != null ? PropertyConverter.importDataType(_sourceType) : ModelConsts.NO_DATA_TYPE);
            setArrayLength(_arrayLength != null ? PropertyConverter.importInt(_arrayLength) : 0);
            setArrayIndexType(_arrayIndexType != null ? PropertyConverter.importDataType(_arrayIndexType) : ModelConsts.NO_DATA_TYPE);
            setSuperSchemaName(_superSchemaName != null ? PropertyConverter.importString(_superSchemaName) : null);
            setSuperObjectName(_superObjectName != null ? PropertyConverter.importString(_superObjectName) : null);
            setPublished(_published != null ? PropertyConverter.importBoolean(_published) : false);
          }

          /**
           * Sorted by property name and index-aligned with _DEFAULTS below. For example,
           * ARRAY_LENGTH at index 1 pairs with 0, and OBJECT_ID at index 8 pairs with
           * Long.MIN_VALUE.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            ARRAY_INDEX_TYPE,
            ARRAY_LENGTH,
            FINAL,
            INSTANTIABLE,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            PUBLISHED,
            SOURCE_TYPE,
            SUB_KIND,
            SUPER_OBJECT_NAME,
            SUPER_SCHEMA_NAME,
            WITH_FUNCTION_ACCESS
          };

          /**
           * Each value must equal the fallback used in importProperties and the value skipped in
           * exportProperties for the same property.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            0,
            false,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            false,
            ModelConsts.NO_DATA_TYPE,
            null,
            null,
            null,
            false
          };

          static final long _INTERNAL = 192L;

          static final BasicMetaReference<Db2ModuleDefType,?>[] _REFERENCES = null;

          static final class LightDefTypeAttribute extends LightDefTypeAttributeBase implements Db2DefTypeAttribute {
            @NotNull
            @Override
            public BasicMetaObject<Db2DefTypeAttribute> getMetaObject() {
              return META;
            }

            /**
             * Meta object for attributes of a module-defined type. It is the only child meta
             * object registered under the type's META.
             */
            static BasicMetaObject<Db2DefTypeAttribute> META = new BasicMetaObject<>(ObjectKind.OBJECT_ATTRIBUTE,
                                                                                     Db2DefTypeAttribute.class,
                                                                                     LightDefTypeAttribute::new,
                                                                                     LightDefTypeAttribute._PROPERTIES,
                                                                                     LightDefTypeAttribute._REFERENCES,
                                                                                     LightDefTypeAttribute._DEFAULTS,
                                                                                     3L,
                                                                                     null);
          }

          @NotNull
          @Override
          public BasicMetaObject<Db2ModuleDefType> getMetaObject() {
            return META;
          }

          /**
           * The child meta object array lists the attribute meta object, matching the single kind
           * reported by getFamilyKinds.
           */
          static BasicMetaObject<Db2ModuleDefType> META = new BasicMetaObject<>(ObjectKind.OBJECT_TYPE,
                                                                                Db2ModuleDefType.class,
                                                                                LightModuleDefType::new,
                                                                                LightModuleDefType._PROPERTIES,
                                                                                LightModuleDefType._REFERENCES,
                                                                                LightModuleDefType._DEFAULTS,
                                                                                LightModuleDefType._INTERNAL,
                                                                                new BasicMetaObject[] {LightDefTypeAttribute.META});
        }
      }
    }
  }
}
