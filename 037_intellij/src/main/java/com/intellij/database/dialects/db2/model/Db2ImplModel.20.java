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
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements Db2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};

    /**
     * Positional defaults for _PROPERTIES: DBMS is DB2_LUW, OUTDATED is false and SERVER_VERSION
     * is null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.DB2_LUW, false, null};

    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements Db2Schema {

      static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightDefType extends BaseModel.LightBaseRegularNamedElement implements Db2DefType {

        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, 0, null, false, false, ModelConsts.NO_NAME, false,
                                                        false, false, Long.MIN_VALUE, false, ModelConsts.NO_DATA_TYPE, null, null, null, false};

        static final BasicMetaReference<Db2DefType, ?>[] _REFERENCES = null;

        /**
         * Must stay below _DEFAULTS and _REFERENCES, because static fields initialize in textual
         * order and this call reads them. The child meta objects passed last belong to the
         * attributes and methods a type owns.
         */
        static BasicMetaObject<Db2DefType> META =
          new BasicMetaObject<Db2DefType>(ObjectKind.OBJECT_TYPE, Db2DefType.class, LightDefType::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
                                          96L,
                                          new BasicMetaObject<?>[]{LightDefTypeAttribute.META, LightMethod.META});

        @Override
        @NotNull
        public BasicMetaObject<Db2DefType> getMetaObject() {
          BasicMetaObject<Db2DefType> object = META;
          if (object == null) {
            $$$reportNull$$$0(16);
          }
          return object;
        }

        /**
         * Same scheme as the variable's helper. Indices 11, 13, 14 and 15 are parameter checks
         * that throw IllegalArgumentException, and every other index is a return check that throws
         * IllegalStateException. Index 16 reports getMetaObject.
         */
        private static void $$$reportNull$$$0(int index) {
          String template;
          switch (index) {
            case 11:
            case 13:
            case 14:
            case 15:
              template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              template = "@NotNull method %s.%s must not return null";
              break;
          }
          int argCount;
          switch (index) {
            case 11:
            case 13:
            case 14:
            case 15:
              argCount = 3;
              break;
            default:
              argCount = 2;
              break;
          }
          Object[] args = new Object[argCount];
          switch (index) {
            case 11:
              args[0] = "sourceType";
              break;
            case 13:
              args[0] = "arrayIndexType";
              break;
            case 14:
              args[0] = "consumer";
              break;
            case 15:
              args[0] = "_properties";
              break;
            default:
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightDefType";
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
              args[1] = "getAttributes";
              break;
            case 4:
              args[1] = "getMethods";
              break;
            case 5:
            case 8:
              args[1] = "identity";
              break;
            case 6:
              args[1] = "getPredecessors";
              break;
            case 7:
              args[1] = "calculateDisplayOrder";
              break;
            case 9:
              args[1] = "getDisplayName";
              break;
            case 10:
              args[1] = "getSourceType";
              break;
            case 11:
            case 13:
            case 14:
            case 15:
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightDefType";
              break;
            case 12:
              args[1] = "getArrayIndexType";
              break;
            case 16:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "getKind";
              break;
          }
          switch (index) {
            case 11:
              args[2] = "setSourceType";
              break;
            case 13:
              args[2] = "setArrayIndexType";
              break;
            case 14:
              args[2] = "exportProperties";
              break;
            case 15:
              args[2] = "importProperties";
              break;
            default:
              break;
          }
          String message = String.format(template, args);
          RuntimeException exception;
          switch (index) {
            case 11:
            case 13:
            case 14:
            case 15:
              exception = new IllegalArgumentException(message);
              break;
            default:
              exception = new IllegalStateException(message);
              break;
          }
          throw exception;
        }
      }

      static final class LightVariable extends BaseModel.LightBaseRegularNamedElement implements Db2Variable {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.VARIABLE;
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        /**
         * Returns null because this object holds no link to a parent schema. Callers must also
         * handle a null parent family, database and schema.
         */
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Variable> getParentFamily() {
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
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(1);
          }
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(2);
          }
          return list;
        }

        @Override
        @Nullable
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(3);
          }
          return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (predecessors == null) {
            $$$reportNull$$$0(4);
          }
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String order = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (order == null) {
            $$$reportNull$$$0(5);
          }
          return order;
        }

        /**
         * The no-argument identity() calls this with includingSurrogate set to true.
         */
        @NotNull
        public String identity(boolean includingSurrogate) {
          String identity = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(6);
          }
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = Db2GeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(7);
          }
          return displayName;
        }

        @Override
        public boolean isNotNull() {
          return Db2GeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean notNull) {
          Db2GeneratedModelUtil.setNotNull(this, notNull);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Long.MIN_VALUE means unset; exportProperties skips this value.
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

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment is stored as null, so getComment never returns an empty string and
          // export omits it.
          myComment = StringUtil.nullize(comment);
        }

        @NotNull
        private DataType myDataType = ModelConsts.NO_DATA_TYPE;

        @Override
        @NotNull
        public DataType getDataType() {
          DataType dataType = myDataType;
          if (dataType == null) {
            $$$reportNull$$$0(8);
          }
          return dataType;
        }

        @Override
        public void setDataType(@NotNull DataType dataType) {
          // Null is rejected with IllegalArgumentException before the field changes, which keeps
          // myDataType non-null.
          if (dataType == null) {
            $$$reportNull$$$0(9);
          }
          myDataType = dataType;
        }

        private boolean myReadOnly = false;

        @Override
        public boolean isReadOnly() {
          return myReadOnly;
        }

        @Override
        public void setReadOnly(boolean readOnly) {
          myReadOnly = readOnly;
        }

        @Nullable
        private String myDefaultExpression = null;

        @Override
        @Nullable
        public String getDefaultExpression() {
          return myDefaultExpression;
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          // An empty default expression is stored as null, so export omits it.
          myDefaultExpression = StringUtil.nullize(defaultExpression);
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only properties that differ from their defaults, so a freshly created variable
         * exports nothing. The key names are read back by importProperties and must stay in step
         * with it.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(10);
          }
          long objectId = myObjectId;
          // Long.MIN_VALUE marks an object id that was never set. That value is not written, and
          // import restores it when the key is absent.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A name equal to NO_NAME counts as unset and is left out, which matches the default
          // that import applies.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          DataType dataType = myDataType;
          // setDataType never stores null, but this test still keeps a null value away from the
          // converter.
          if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("DataType", PropertyConverter.export(dataType));
          }
          boolean readOnly = myReadOnly;
          if (readOnly) {
            consumer.accept("ReadOnly", PropertyConverter.export(readOnly));
          }
          String defaultExpression = myDefaultExpression;
          if (defaultExpression != null) {
            consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
          }
        }

        /**
         * Replaces the whole state rather than merging into it. Every property is set, and a key
         * missing from the map resets that property to its default. Feeding the output of
         * exportProperties back in restores the same values, as long as the key strings here stay
         * identical to the ones written there.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(11);
          }
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String dataType = _properties.get("DataType");
          String readOnly = _properties.get("ReadOnly");
          String defaultExpression = _properties.get("DefaultExpression");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          setReadOnly(readOnly != null ? PropertyConverter.importBoolean(readOnly) : false);
          setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightVariable.COMMENT, LightVariable.DATA_TYPE,
                                                                                      LightVariable.DEFAULT_EXPRESSION, LightVariable.NAME,
                                                                                      LightVariable.NAME_QUOTED, LightVariable.NAME_SCRIPTED,
                                                                                      LightVariable.NAME_SURROGATE, LightVariable.OBJECT_ID,
                                                                                      LightVariable.OUTDATED, LightVariable.READ_ONLY};

        /**
         * Matched to _PROPERTIES by position, so both arrays must keep the same length and order.
         * For example, COMMENT gets null, DATA_TYPE gets NO_DATA_TYPE and OBJECT_ID gets
         * Long.MIN_VALUE. These are also the fallbacks importProperties uses when a key is absent.
         */
        static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false,
                                                       Long.MIN_VALUE, false, false};

        static final long _INTERNAL = 6L;

        static final BasicMetaReference<Db2Variable, ?>[] _REFERENCES = null;

        @Override
        @NotNull
        public BasicMetaObject<Db2Variable> getMetaObject() {
          BasicMetaObject<Db2Variable> object = META;
          if (object == null) {
            $$$reportNull$$$0(12);
          }
          return object;
        }

        /**
         * Must stay below _PROPERTIES, _DEFAULTS and _REFERENCES. Static fields initialize in
         * textual order, and this constructor reads all three arrays.
         */
        static BasicMetaObject<Db2Variable> META =
          new BasicMetaObject<Db2Variable>(ObjectKind.VARIABLE, Db2Variable.class, LightVariable::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
                                           6L, (BasicMetaObject<?>[])null);

        private static void $$$reportNull$$$0(int index) {
          String template;
          switch (index) {
            case 9:
            case 10:
            case 11:
              template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              template = "@NotNull method %s.%s must not return null";
              break;
          }
          int argCount;
          switch (index) {
            case 9:
            case 10:
            case 11:
              argCount = 3;
              break;
            default:
              argCount = 2;
              break;
          }
          Object[] args = new Object[argCount];
          switch (index) {
            case 9:
              args[0] = "dataType";
              break;
            case 10:
              args[0] = "consumer";
              break;
            case 11:
              args[0] = "_properties";
              break;
            default:
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightVariable";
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
            case 6:
              args[1] = "identity";
              break;
            case 4:
              args[1] = "getPredecessors";
              break;
            case 5:
              args[1] = "calculateDisplayOrder";
              break;
            case 7:
              args[1] = "getDisplayName";
              break;
            case 8:
              args[1] = "getDataType";
              break;
            case 9:
            case 10:
            case 11:
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightVariable";
              break;
            case 12:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "getKind";
              break;
          }
          switch (index) {
            case 9:
              args[2] = "setDataType";
              break;
            case 10:
              args[2] = "exportProperties";
              break;
            case 11:
              args[2] = "importProperties";
              break;
            default:
              break;
          }
          String message = String.format(template, args);
          RuntimeException exception;
          switch (index) {
            case 9:
            case 10:
            case 11:
              exception = new IllegalArgumentException(message);
              break;
            default:
              exception = new IllegalStateException(message);
              break;
          }
          throw exception;
        }
      }

      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements Db2Routine {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.ROUTINE;
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Routine> getParentFamily() {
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
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
          if (list == null) {
            $$$reportNull$$$0(1);
          }
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(2);
          }
          return list;
        }

        /**
         * Hands out the one shared NullFamily instance, cast to the argument family type, instead
         * of a family kept per routine.
         */
        @Override
        @NotNull
        public ModPositioningNamingFamily<Db2Argument> getArguments() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(3);
          }
          return (ModPositioningNamingFamily<Db2Argument>)family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(4);
          }
          return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (predecessors == null) {
            $$$reportNull$$$0(5);
          }
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          // The cast selects the BasicOverloadable overload of calculateDisplayOrder, whereas
          // LightVariable uses the BasicElement one.
          String order = Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
          if (order == null) {
            $$$reportNull$$$0(6);
          }
          return order;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String identity = Db2GeneratedModelUtil.identity(this, includingSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(7);
          }
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = Db2GeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(8);
          }
          return displayName;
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
        @NotNull
        public List<SourceError> getErrors() {
          List<SourceError> errors = Db2GeneratedModelUtil.getErrors(this);
          if (errors == null) {
            $$$reportNull$$$0(9);
          }
          return errors;
        }

        /**
         * Zero arguments give an empty list. Arrays.asList wraps the given array without copying
         * it.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          if (errors == null) {
            $$$reportNull$$$0(10);
          }
          Db2GeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Long.MIN_VALUE stands for an unset object id, as in LightVariable.
         */
        private long myObjectId = Long.MIN_VALUE;
      }
    }
  }
}
