package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DATE_STYLE, DBMS, OUTDATED, SERVER_VERSION, TIME_ZONES};
    /**
     * Positional with _PROPERTIES: DATE_STYLE null, DBMS Dbms.REDSHIFT, OUTDATED false,
     * SERVER_VERSION null, TIME_ZONES an empty map.
     */
    static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {
      /**
       * One default per database property, by position in declaration order; the count and order
       * must stay in step with that property list.
       */
      static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false};
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;
      static final class LightExternalSchema extends BaseModel.LightBaseRegularNamedElement implements RsExternalSchema {
      }
      static final class LightLanguage extends BaseModel.LightBaseRegularNamedElement implements RsLanguage {
        //region Meta
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT, HANDLER_NAME, HANDLER_SCHEMA, INLINE_HANDLER_NAME, INLINE_HANDLER_SCHEMA, NAME, NAME_QUOTED, NAME_SCRIPTED, 
          NAME_SURROGATE, OBJECT_ID, OUTDATED, STATE_NUMBER, TRUSTED, VALIDATOR_NAME, VALIDATOR_SCHEMA};
        /**
         * Positional with _PROPERTIES: entry i is the default for property i. So NAME pairs with
         * ModelConsts.NO_NAME, OBJECT_ID with Long.MIN_VALUE, STATE_NUMBER with 0L and TRUSTED
         * with false. If a property is added, removed or moved, both arrays must change together.
         * The values must also agree with the field initializers below and with the skip tests in
         * exportProperties.
         */
        static final Object[] _DEFAULTS = {
          null, null, null, null, null, ModelConsts.NO_NAME, false, false, 
          false, Long.MIN_VALUE, false, 0L, false, null, null};
        static final long _INTERNAL = 56L;
        static final BasicMetaReference<RsLanguage, ?>[] _REFERENCES = null;
        //endregion
        //region Storage
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.LANGUAGE;
        }
        @Override
        @Nullable
        public Database getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingIdentifyingFamily<RsLanguage> getParentFamily() {
          return null;
        }
        @Override
        public BasicSchema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // A language has no child kinds, consistent with getFamilies() being empty and
          // hasChildren() returning false.
          return Collections.emptyList();
        }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        public @Nullable String getRealName() {
          // Name resolution is delegated to RsGeneratedModelUtil, so the rules live there, not in
          // this class.
          return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }
        @Override
        public @Nullable String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }
        @Override
        @NotNull
        public String identity() {
          // Surrogate names are part of the default identity; callers that must ignore them use
          // identity(false).
          return identity(true);
        }
        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
        }
        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }
        @NotNull
        public String calculateDisplayOrder() {
          return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }
        @NotNull
        public String identity(boolean includingSurrogate) {
          return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }
        @NotNull
        public String getDisplayName() {
          return RsGeneratedModelUtil.getDisplayName(this);
        }
        @Override
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }
        /**
         * Starts at the OBJECT_ID default, Long.MIN_VALUE, which is also the value
         * exportProperties treats as unset.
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
        private @Nullable String myComment = null;
        @Override
        public @Nullable String getComment() {
          return myComment;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize maps "" to null, so an empty value and no value are one state, and
          // the null test in exportProperties covers both. Every string setter here follows the
          // same rule.
          myComment = StringUtil.nullize(comment);
        }
        /**
         * Starts at the STATE_NUMBER default; a state number of 0 is never exported.
         */
        private long myStateNumber = 0L;
        @Override
        public long getStateNumber() {
          return myStateNumber;
        }
        @Override
        public void setStateNumber(long stateNumber) {
          myStateNumber = stateNumber;
        }
        /**
         * False is the TRUSTED default; only true is written on export.
         */
        private boolean myTrusted = false;
        @Override
        public boolean isTrusted() {
          return myTrusted;
        }
        @Override
        public void setTrusted(boolean trusted) {
          myTrusted = trusted;
        }
        private @Nullable String myHandlerName = null;
        @Override
        public @Nullable String getHandlerName() {
          return myHandlerName;
        }
        @Override
        public void setHandlerName(@Nullable String handlerName) {
          myHandlerName = StringUtil.nullize(handlerName);
        }
        private @Nullable String myHandlerSchema = null;
        @Override
        public @Nullable String getHandlerSchema() {
          return myHandlerSchema;
        }
        @Override
        public void setHandlerSchema(@Nullable String handlerSchema) {
          myHandlerSchema = StringUtil.nullize(handlerSchema);
        }
        private @Nullable String myInlineHandlerName = null;
        @Override
        public @Nullable String getInlineHandlerName() {
          return myInlineHandlerName;
        }
        @Override
        public void setInlineHandlerName(@Nullable String inlineHandlerName) {
          myInlineHandlerName = StringUtil.nullize(inlineHandlerName);
        }
        private @Nullable String myInlineHandlerSchema = null;
        @Override
        public @Nullable String getInlineHandlerSchema() {
          return myInlineHandlerSchema;
        }
        @Override
        public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
          myInlineHandlerSchema = StringUtil.nullize(inlineHandlerSchema);
        }
        private @Nullable String myValidatorName = null;
        @Override
        public @Nullable String getValidatorName() {
          return myValidatorName;
        }
        @Override
        public void setValidatorName(@Nullable String validatorName) {
          myValidatorName = StringUtil.nullize(validatorName);
        }
        private @Nullable String myValidatorSchema = null;
        @Override
        public @Nullable String getValidatorSchema() {
          return myValidatorSchema;
        }
        @Override
        public void setValidatorSchema(@Nullable String validatorSchema) {
          myValidatorSchema = StringUtil.nullize(validatorSchema);
        }
        /**
         * A language is a leaf: it owns no child elements.
         */
        public boolean hasChildren() {
          return false;
        }
        // Only values that differ from their defaults are written.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Long.MIN_VALUE means no object id was set. An id that really equals Long.MIN_VALUE is
          // indistinguishable from unset and is not written.
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // NO_NAME is the name default, so an unnamed language writes no Name key and import puts
          // NO_NAME back.
          if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          long stateNumber = myStateNumber;
          if (stateNumber != 0L) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          boolean trusted = myTrusted;
          if (trusted) {
            consumer.accept("Trusted", PropertyConverter.export(trusted));
          }
          String handlerName = myHandlerName;
          if (handlerName != null) {
            consumer.accept("HandlerName", PropertyConverter.export(handlerName));
          }
          String handlerSchema = myHandlerSchema;
          if (handlerSchema != null) {
            consumer.accept("HandlerSchema", PropertyConverter.export(handlerSchema));
          }
          String inlineHandlerName = myInlineHandlerName;
          if (inlineHandlerName != null) {
            consumer.accept("InlineHandlerName", PropertyConverter.export(inlineHandlerName));
          }
          String inlineHandlerSchema = myInlineHandlerSchema;
          if (inlineHandlerSchema != null) {
            consumer.accept("InlineHandlerSchema", PropertyConverter.export(inlineHandlerSchema));
          }
          String validatorName = myValidatorName;
          if (validatorName != null) {
            consumer.accept("ValidatorName", PropertyConverter.export(validatorName));
          }
          String validatorSchema = myValidatorSchema;
          if (validatorSchema != null) {
            consumer.accept("ValidatorSchema", PropertyConverter.export(validatorSchema));
          }
        }
        /**
         * Every known key is read and every field is assigned, so this replaces the state rather
         * than merging into it. A key missing from the map resets that field to its default
         * instead of keeping the current value, and an empty map returns the element to its
         * initial state.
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
          String stateNumber = _properties.get("StateNumber");
          String trusted = _properties.get("Trusted");
          String handlerName = _properties.get("HandlerName");
          String handlerSchema = _properties.get("HandlerSchema");
          String inlineHandlerName = _properties.get("InlineHandlerName");
          String inlineHandlerSchema = _properties.get("InlineHandlerSchema");
          String validatorName = _properties.get("ValidatorName");
          String validatorSchema = _properties.get("ValidatorSchema");
          // Each fallback is the same default that exportProperties skips. A property left
          // unwritten therefore reads back as the value it had, for example an absent ObjectId
          // restores Long.MIN_VALUE.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // setComment nullizes its argument, so an imported empty string is stored as null and is
          // never exported again.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          setTrusted(trusted != null ? PropertyConverter.importBoolean(trusted) : false);
          setHandlerName(handlerName != null ? PropertyConverter.importString(handlerName) : null);
          setHandlerSchema(handlerSchema != null ? PropertyConverter.importString(handlerSchema) : null);
          setInlineHandlerName(inlineHandlerName != null ? PropertyConverter.importString(inlineHandlerName) : null);
          setInlineHandlerSchema(inlineHandlerSchema != null ? PropertyConverter.importString(inlineHandlerSchema) : null);
          setValidatorName(validatorName != null ? PropertyConverter.importString(validatorName) : null);
          setValidatorSchema(validatorSchema != null ? PropertyConverter.importString(validatorSchema) : null);
        }
        //endregion
        //region Meta
        static BasicMetaObject<RsLanguage> META = new BasicMetaObject<>(com.intellij.database.model.ObjectKind.LANGUAGE, RsLanguage.class, LightLanguage::new, RsImplModel.LightRoot.LightDatabase.LightLanguage._PROPERTIES, RsImplModel.LightRoot.LightDatabase.LightLanguage._REFERENCES, RsImplModel.LightRoot.LightDatabase.LightLanguage._DEFAULTS, LightLanguage._INTERNAL, null);
        /**
         * Every language instance shares one static meta object that describes its properties,
         * defaults and constructor.
         */
        @Override
        @NotNull
        public BasicMetaObject<RsLanguage> getMetaObject() {
          return META;
        }
        //endregion
      }
      /**
       * The last argument lists the child kinds a database holds: schemas, external schemas and
       * languages. Each child is referenced through its own META object.
       */
      static BasicMetaObject<RsDatabase> META = new BasicMetaObject<>(com.intellij.database.model.ObjectKind.DATABASE, RsDatabase.class, LightDatabase::new, RsImplModel.LightRoot.LightDatabase._PROPERTIES, RsImplModel.LightRoot.LightDatabase._REFERENCES, RsImplModel.LightRoot.LightDatabase._DEFAULTS, 5901L, new BasicMetaObject[]{LightSchema.META, LightExternalSchema.META, LightLanguage.META});
      
      @Override
      @NotNull
      public BasicMetaObject<RsDatabase> getMetaObject() {
        return META;
      }
    }
  }
}
