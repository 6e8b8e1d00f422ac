package com.intellij.database.dialects.maria.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION
    };
    /**
     * This is parallel to _PROPERTIES above, position by position: DBMS defaults to Dbms.MARIA,
     * OUTDATED to Boolean.FALSE, and the engines and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.MARIA, UNKNOWN_CASING, null, null, Boolean.FALSE, null
    };

    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MariaSchema {
      /**
       * These are schema defaults in the order of the schema's _PROPERTIES, and a position here
       * must move together with its property.
       */
      static final Object[] _DEFAULTS = {
        null, Boolean.FALSE, null, 0, ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE
      };

      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements MariaRoutine {
      }

      /**
       * An event in this light model has no parent, database, schema or child families. Every
       * navigation getter below returns null or an empty list, so callers must not rely on walking
       * upward from an event.
       */
      static final class LightEvent extends BaseModel.LightBaseRegularNamedElement implements MariaEvent {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.SCHEDULED_EVENT;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MariaEvent> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @Nullable String getRealName() {
          return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        public boolean isElementSurrogate() {
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the varargs array. With no arguments it
         * passes an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize turns an empty comment into null, so "" is never stored. Export
          // omits it, and it comes back as null, not "". The same applies to definer, interval,
          // starts and ends.
          myComment = StringUtil.nullize(comment);
        }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        /**
         * The value is stored as given, with no range check. Only a nonzero length is exported, so
         * 0 and "unknown" look the same after a round trip.
         */
        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        private @Nullable String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          myDefiner = StringUtil.nullize(definer);
        }

        private @Nullable String myInterval = null;

        @Override
        public @Nullable String getInterval() {
          return myInterval;
        }

        @Override
        public void setInterval(@Nullable String interval) {
          myInterval = StringUtil.nullize(interval);
        }

        private @Nullable String myStarts = null;

        @Override
        public @Nullable String getStarts() {
          return myStarts;
        }

        @Override
        public void setStarts(@Nullable String starts) {
          myStarts = StringUtil.nullize(starts);
        }

        private @Nullable String myEnds = null;

        @Override
        public @Nullable String getEnds() {
          return myEnds;
        }

        @Override
        public void setEnds(@Nullable String ends) {
          myEnds = StringUtil.nullize(ends);
        }

        private boolean myPreserve = false;

        @Override
        public boolean isPreserve() {
          return myPreserve;
        }

        @Override
        public void setPreserve(boolean preserve) {
          myPreserve = preserve;
        }

        private @Nullable MysqlEventStatus myStatus = null;

        @Override
        public @Nullable MysqlEventStatus getStatus() {
          return myStatus;
        }

        /**
         * Status is stored as given, null included, with no nullize step because it is not a
         * string.
         */
        @Override
        public void setStatus(@Nullable MysqlEventStatus status) {
          myStatus = status;
        }

        private @Nullable Date myLastExecuted = null;

        @Override
        public @Nullable Date getLastExecuted() {
          return myLastExecuted;
        }

        /**
         * The Date reference is stored as passed, and getLastExecuted returns that same reference.
         */
        @Override
        public void setLastExecuted(@Nullable Date lastExecuted) {
          myLastExecuted = lastExecuted;
        }

        /**
         * This always returns false, consistent with getFamilies() and getFamilyKinds() being
         * empty.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from the defaults in _DEFAULTS. importProperties fills
         * every missing key back with that same default, so an export followed by an import
         * reproduces the element. A new property needs a matching key in both methods.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          // Boolean flags are exported only when true, since false is their default and import
          // restores false for a missing key.
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          // A zero length is skipped because 0 is the default for SOURCE_TEXT_LENGTH.
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          String definer = myDefiner;
          if (definer != null) consumer.accept("Definer", PropertyConverter.export(definer));
          String interval = myInterval;
          if (interval != null) consumer.accept("Interval", PropertyConverter.export(interval));
          String starts = myStarts;
          if (starts != null) consumer.accept("Starts", PropertyConverter.export(starts));
          String ends = myEnds;
          if (ends != null) consumer.accept("Ends", PropertyConverter.export(ends));
          boolean preserve = myPreserve;
          if (preserve) consumer.accept("Preserve", PropertyConverter.export(preserve));
          MysqlEventStatus status = myStatus;
          // Status goes through the generic PropertyConverter.export, but importProperties reads
          // it back with MysqlBasePropertyConverter.importMysqlEventStatus. Both sides must keep
          // agreeing on the text form.
          if (status != null) consumer.accept("Status", PropertyConverter.export(status));
          Date lastExecuted = myLastExecuted;
          if (lastExecuted != null) consumer.accept("LastExecuted", PropertyConverter.export(lastExecuted));
        }

        /**
         * All keys are read before any setter runs. A key missing from the map resets its property
         * to the default rather than leaving the old value, so importing a partial map clears
         * whatever it leaves out.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String definer = _properties.get("Definer");
          String interval = _properties.get("Interval");
          String starts = _properties.get("Starts");
          String ends = _properties.get("Ends");
          String preserve = _properties.get("Preserve");
          String status = _properties.get("Status");
          String lastExecuted = _properties.get("LastExecuted");
          // An absent "Name" becomes ModelConsts.NO_NAME, which exportProperties skips. A nameless
          // event therefore round-trips without ever writing a "Name" entry.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          setInterval(interval != null ? PropertyConverter.importString(interval) : null);
          setStarts(starts != null ? PropertyConverter.importString(starts) : null);
          setEnds(ends != null ? PropertyConverter.importString(ends) : null);
          setPreserve(preserve != null ? PropertyConverter.importBoolean(preserve) : false);
          // A missing "Status" leaves the status null, meaning unknown, rather than choosing any
          // MysqlEventStatus value.
          setStatus(status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(status) : null);
          // A missing "LastExecuted" yields null, so an event that never ran carries no date.
          setLastExecuted(lastExecuted != null ? PropertyConverter.importDate(lastExecuted) : null);
        }

        /**
         * _PROPERTIES and _DEFAULTS are parallel arrays: entry i of _DEFAULTS is the default of
         * property i, so both must keep the same order and length (14 each here). NAME pairs with
         * ModelConsts.NO_NAME, SOURCE_TEXT_LENGTH pairs with 0, and the flags pair with
         * Boolean.FALSE.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT, DEFINER, ENDS, INTERVAL, LAST_EXECUTED, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
          OUTDATED, PRESERVE, SOURCE_TEXT_LENGTH, STARTS, STATUS
        };
        static final Object[] _DEFAULTS = {
          null, null, null, null, null, ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, 0, null, null
        };
        static final long _INTERNAL = 20L;

        static final BasicMetaReference<MariaEvent, ?>[] _REFERENCES = null;
        /**
         * This passes the literal 20L rather than _INTERNAL. The two values must be kept equal by
         * hand.
         */
        static BasicMetaObject<MariaEvent> META = new BasicMetaObject(
          ObjectKind.SCHEDULED_EVENT, MariaEvent.class, LightEvent::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 20L,
          (BasicMetaObject[])null
        );

        @Override
        public @NotNull BasicMetaObject<MariaEvent> getMetaObject() {
          return META;
        }
      }

      /**
       * The child array lists the kinds a schema holds. LightEvent.META here is what makes
       * scheduled events appear under a schema, and the order of the entries is the order they are
       * registered in.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject(
        ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L,
        new BasicMetaObject[]{LightTable.META, LightView.META, LightRoutine.META, LightEvent.META}
      );

      @Override
      public @NotNull BasicMetaObject<MariaSchema> getMetaObject() {
        return META;
      }
    }
  }
}
