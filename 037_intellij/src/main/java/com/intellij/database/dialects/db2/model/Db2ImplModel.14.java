package com.intellij.database.dialects.db2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * The root meta model ties this model to DB2_LUW through LightRoot.META.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * Index-aligned with _PROPERTIES: DBMS defaults to DB2_LUW, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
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
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightModule extends LightBaseRegularNamedElement implements Db2Module {

        static final BasicMetaProperty<?>[] _PROPERTIES = {LightModule.COMMENT,
        LightModule.NAME,
        LightModule.NAME_QUOTED,
        LightModule.NAME_SCRIPTED,
        LightModule.NAME_SURROGATE,
        LightModule.OBJECT_ID,
        LightModule.OUTDATED};
        /**
         * Defaults line up by index with _PROPERTIES above, 7 entries each, with OBJECT_ID
         * defaulting to Long.MIN_VALUE.
         */
        static final Object[] _DEFAULTS = {
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false
        };
        static final BasicMetaReference<Db2Module, ?>[] _REFERENCES = null;

        static final class LightModuleDefType extends LightBaseRegularNamedElement implements Db2ModuleDefType {
        }

        static final class LightModuleVariable extends LightBaseRegularNamedElement implements Db2ModuleVariable {

          static final long _INTERNAL = 12L;
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightModuleVariable.DATA_TYPE,
          LightModuleVariable.DEFAULT_EXPRESSION,
          LightModuleVariable.NAME,
          LightModuleVariable.NAME_QUOTED,
          LightModuleVariable.NAME_SCRIPTED,
          LightModuleVariable.NAME_SURROGATE,
          LightModuleVariable.OBJECT_ID,
          LightModuleVariable.OUTDATED,
          LightModuleVariable.PUBLISHED,
          LightModuleVariable.READ_ONLY};
          /**
           * Each entry is the default for the property at the same index in _PROPERTIES, so both
           * arrays must keep the same length and order. Here that is 10 and 10, with DATA_TYPE
           * defaulting to NO_DATA_TYPE and OBJECT_ID to Long.MIN_VALUE.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            false,
            false
          };
          static final BasicMetaReference<Db2ModuleVariable, ?>[] _REFERENCES = null;
          /**
           * Static fields initialize in textual order, so _PROPERTIES, _REFERENCES and _DEFAULTS
           * must stay declared above this line; moved below it, they would reach the meta object
           * as null.
           */
          static BasicMetaObject<Db2ModuleVariable> META = new BasicMetaObject(
            ObjectKind.VARIABLE,
            Db2ModuleVariable.class,
            LightModuleVariable::new,
            (BasicMetaProperty[]) _PROPERTIES,
            (BasicMetaReference[]) _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            (BasicMetaObject[]) null
          );
          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.VARIABLE; }
          /**
           * A light element is not attached to a module, so the parent, parent family, database
           * and schema accessors all return null and callers must allow for that.
           */
          @Override
          public @Nullable Module getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<Db2ModuleVariable> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public Db2Schema getSchema() {
            return null;
          }
          /**
           * Variables have no child families. This agrees with hasChildren returning false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          @Override
          public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override
          public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          /**
           * The no-argument identity always includes the surrogate part.
           */
          @Override
          public @NotNull String identity() { return identity(true); }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // Raw JBIterable is returned as-is, without copying or filtering.
            JBIterable predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
          }
          @Override
          public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
          @Override
          public @Nullable String getComment() { return Db2GeneratedModelUtil.getComment(this); }
          @Override
          public void setComment(@Nullable String comment) { Db2GeneratedModelUtil.setComment(this, comment); }
          @Override
          public boolean isNotNull() { return Db2GeneratedModelUtil.isNotNull(this); }
          @Override
          public void setNotNull(boolean notNull) { Db2GeneratedModelUtil.setNotNull(this, notNull); }
          @Override
          public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
          /**
           * These field initializers repeat the matching _DEFAULTS entries and must change
           * together with them, or a new element and an imported empty map would disagree.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() { return myObjectId; }
          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @Override
          public @NotNull DataType getDataType() { return myDataType; }
          @Override
          public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }
          private boolean myReadOnly = false;
          @Override
          public boolean isReadOnly() { return myReadOnly; }
          @Override
          public void setReadOnly(boolean readOnly) { myReadOnly = readOnly; }
          private @Nullable String myDefaultExpression = null;
          @Override
          public @Nullable String getDefaultExpression() { return myDefaultExpression; }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // empty expressions are stored as null
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }
          private boolean myPublished = false;
          @Override
          public boolean isPublished() { return myPublished; }
          @Override
          public void setPublished(boolean published) { myPublished = published; }

          public boolean hasChildren() { return false; }

          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
            final String objectId0 = _properties.get("ObjectId");
            final String name0 = _properties.get("Name");
            final String nameSurrogate0 = _properties.get("NameSurrogate");
            final String nameScripted0 = _properties.get("NameScripted");
            final String nameQuoted0 = _properties.get("NameQuoted");
            final String outdated0 = _properties.get("Outdated");
            final String dataType0 = _properties.get("DataType");
            final String readOnly0 = _properties.get("ReadOnly");
            final String defaultExpression0 = _properties.get("DefaultExpression");
            final String published0 = _properties.get("Published");
            // A key missing from the map resets its property to the default rather than leaving
            // the old value, so importing an empty map returns every property to its default.
            setObjectId(objectId0 != null ? PropertyConverter.importLong(objectId0) : Long.MIN_VALUE);
            setName(name0 != null ? PropertyConverter.importString(name0) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate0 != null ? PropertyConverter.importBoolean(nameSurrogate0) : false);
            setNameScripted(nameScripted0 != null ? PropertyConverter.importBoolean(nameScripted0) : false);
            setNameQuoted(nameQuoted0 != null ? PropertyConverter.importBoolean(nameQuoted0) : false);
            setOutdated(outdated0 != null ? PropertyConverter.importBoolean(outdated0) : false);
            setDataType(dataType0 != null ? PropertyConverter.importDataType(dataType0) : ModelConsts.NO_DATA_TYPE);
            setReadOnly(readOnly0 != null ? PropertyConverter.importBoolean(readOnly0) : false);
            // Passing the value through setDefaultExpression applies its null-for-empty rule to
            // imported text as well.
            setDefaultExpression(defaultExpression0 != null ? PropertyConverter.importString(defaultExpression0) : null);
            setPublished(published0 != null ? PropertyConverter.importBoolean(published0) : false);
          }
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only values that differ from their defaults are written. Together with import's
            // fallback to defaults, an export followed by an import restores the same state with
            // fewer keys.
            final long objectId0 = myObjectId;
            // Long.MIN_VALUE marks an unset id. A real id with that value would not be exported
            // and would come back as unset.
            if (objectId0 != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId0));
            final String name0 = getName();
            // A null name and NO_NAME are both treated as default and omitted, and import turns
            // either into NO_NAME.
            if (name0 != null && !eq(name0, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name0));
            final boolean nameSurrogate0 = isNameSurrogate();
            if (nameSurrogate0) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate0));
            final boolean nameScripted0 = isNameScripted();
            if (nameScripted0) consumer.accept("NameScripted", PropertyConverter.export(nameScripted0));
            final boolean nameQuoted0 = isNameQuoted();
            if (nameQuoted0) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted0));
            final boolean outdated0 = isOutdated();
            if (outdated0) consumer.accept("Outdated", PropertyConverter.export(outdated0));
            final DataType dataType0 = myDataType;
            if (dataType0 != null && !eq(dataType0, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType0));
            final boolean readOnly0 = myReadOnly;
            if (readOnly0) consumer.accept("ReadOnly", PropertyConverter.export(readOnly0));
            final String defaultExpression0 = myDefaultExpression;
            // The setter turns an empty expression into null, so an empty string is never
            // exported. An imported empty value comes back as null.
            if (defaultExpression0 != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression0));
            final boolean published0 = myPublished;
            if (published0) consumer.accept("Published", PropertyConverter.export(published0));
          }

          @Override
          public @NotNull BasicMetaObject<Db2ModuleVariable> getMetaObject() { return META; }

        }

        static final class LightModuleRoutine extends LightBaseRegularNamedElement implements Db2ModuleRoutine {

          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }
          @Override
          public @Nullable Module getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingIdentifyingFamily<Db2ModuleRoutine> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public Db2Schema getSchema() {
            return null;
          }
          /**
           * ARGUMENT is declared as a child kind, yet getFamilies returns an empty list and
           * getArguments returns the shared null family, so no arguments are ever reachable here.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.ARGUMENT); }
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          // a light routine keeps no arguments
          @Override
          public @NotNull ModPositioningNamingFamily<Db2Argument> getArguments() {
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }
          @Override
          public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override
          public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          @Override
          public @NotNull String identity() { return identity(true); }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
          }
          @Override
          public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          /**
           * The cast to BasicOverloadable makes Java pick the overloadable variant of
           * calculateDisplayOrder for routines, whereas variables use the BasicElement one.
           */
          public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this); }
          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity(this, includingSurrogate); }
          public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
          @Override
          public @Nullable String getComment() { return Db2GeneratedModelUtil.getComment(this); }
          @Override
          public void setComment(@Nullable String comment) { Db2GeneratedModelUtil.setComment(this, comment); }
          @Override
          public boolean isInvalid() { return Db2GeneratedModelUtil.isInvalid(this); }
          @Override
          public void setInvalid(boolean invalid) { Db2GeneratedModelUtil.setInvalid(this, invalid); }
          @Override
          public boolean isObfuscated() { return Db2GeneratedModelUtil.isObfuscated(this); }
          @Override
          public void setObfuscated(boolean obfuscated) { Db2GeneratedModelUtil.setObfuscated(this, obfuscated); }
          @Override
          public boolean isWithDebugInfo() { return Db2GeneratedModelUtil.isWithDebugInfo(this); }

        }
      }

    }

  }
}
