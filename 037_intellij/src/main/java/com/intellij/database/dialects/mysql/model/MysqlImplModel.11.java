package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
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
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Model-wide meta descriptor for MySQL, rooted at LightRoot.META and exposed through the
   * MysqlModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    /**
     * Order must match _DEFAULTS entry for entry.
     */
    final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
      DBMS,
      DEFAULT_CASING,
      DEFAULT_ENGINE,
      DEFAULT_TMP_ENGINE,
      OUTDATED,
      SERVER_VERSION
    };
    /**
     * Positional defaults for _PROPERTIES: DBMS is MYSQL, casing is UNKNOWN_CASING, OUTDATED is
     * false, and the rest are null.
     */
    final static Object[] _DEFAULTS = new Object[]{
      Dbms.MYSQL,
      UNKNOWN_CASING,
      null,
      null,
      false,
      null
    };
    final static BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MysqlSchema {
      /**
       * Positional defaults for the schema meta object; the order must follow the properties array
       * it is paired with.
       */
      final static Object[] _DEFAULTS = new Object[]{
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
      final static BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightRoutine extends LightBaseRegularNamedElement implements MysqlRoutine {
        /**
         * Positional defaults consumed by LightRoutine.META; the length and order must match the
         * routine _PROPERTIES resolved from the enclosing scope.
         */
        final static Object[] _DEFAULTS = new Object[]{
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          DasRoutine.Kind.NONE,
          0
        };
        final static BasicMetaReference<MysqlRoutine, ?>[] _REFERENCES = null;
        /**
         * _PROPERTIES here resolves to the enclosing LightRoot list, since LightRoutine declares
         * none of its own.
         */
        static BasicMetaObject<MysqlRoutine> META = new BasicMetaObject(ObjectKind.ROUTINE, MysqlRoutine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 5, LightArgument.META);

        @NotNull
        @Override
        public BasicMetaObject<MysqlRoutine> getMetaObject() {
          return META;
        }
      }

      /**
       * Event element held directly inside a schema's meta object; it has no child families, and
       * its parent, schema and database lookups all return null here.
       */
      static final class LightEvent extends LightBaseRegularNamedElement implements MysqlEvent {
        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.SCHEDULED_EVENT;
        }

        /**
         * Always null here, even though the event is listed under the schema meta object; callers
         * must handle a missing parent.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlEvent> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        /**
         * Events hold no children, matching hasChildren returning false and the null child list in
         * META.
         */
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @Nullable String getRealName() {
          return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        /**
         * Same as identity(true), so surrogate elements are included.
         */
        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @SuppressWarnings("unused")
        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @SuppressWarnings("unused")
        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @SuppressWarnings("unused")
        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @SuppressWarnings("unused")
        @Override
        public @NotNull List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Varargs convenience; the array is wrapped as a fixed-size list view rather than copied
         * before being handed to the List overload.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @SuppressWarnings("unused")
        @Override
        public void setComment(@Nullable String value) {
          // Empty strings are stored as null, so the null check in exportProperties also skips an
          // empty comment; the same holds for Definer, Interval, Starts and Ends.
          myComment = StringUtil.nullize(value);
        }

        private int mySourceTextLength = 0;

        @SuppressWarnings("unused")
        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int value) {
          mySourceTextLength = value;
        }

        @Nullable private String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @SuppressWarnings("unused")
        @Override
        public void setDefiner(@Nullable String value) {
          myDefiner = StringUtil.nullize(value);
        }

        @Nullable private String myInterval = null;

        @Override
        public @Nullable String getInterval() {
          return myInterval;
        }

        @SuppressWarnings("unused")
        @Override
        public void setInterval(@Nullable String value) {
          myInterval = StringUtil.nullize(value);
        }

        @Nullable private String myStarts = null;

        @Override
        public @Nullable String getStarts() {
          return myStarts;
        }

        @SuppressWarnings("unused")
        @Override
        public void setStarts(@Nullable String value) {
          myStarts = StringUtil.nullize(value);
        }

        @Nullable private String myEnds = null;

        @Override
        public @Nullable String getEnds() {
          return myEnds;
        }

        @SuppressWarnings("unused")
        @Override
        public void setEnds(@Nullable String value) {
          myEnds = StringUtil.nullize(value);
        }

        private boolean myPreserve = false;

        @SuppressWarnings("unused")
        @Override
        public boolean isPreserve() {
          return myPreserve;
        }

        @Override
        public void setPreserve(boolean value) {
          myPreserve = value;
        }

        @Nullable private MysqlEventStatus myStatus = null;

        @Override
        public @Nullable MysqlEventStatus getStatus() {
          return myStatus;
        }

        @SuppressWarnings("unused")
        @Override
        public void setStatus(@Nullable MysqlEventStatus value) {
          myStatus = value;
        }

        @Nullable private java.util.Date myLastExecuted = null;

        @Override
        public @Nullable java.util.Date getLastExecuted() {
          return myLastExecuted;
        }

        @SuppressWarnings("unused")
        @Override
        public void setLastExecuted(@Nullable java.util.Date value) {
          myLastExecuted = value;
        }

        public boolean hasChildren() {
          return false;
        }

        @SuppressWarnings("Duplicates")
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
          {
            String _name = getName();
            // Defaults are not written: NO_NAME, false flags, null strings and a zero length are
            // omitted, and importProperties fills them back in from the same defaults.
            if (_name != null && !eq(_name, ModelConsts.NO_NAME)) {
              _properties.accept("Name", PropertyConverter.export(_name));
            }
          }
          {
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              _properties.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
          }
          {
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              _properties.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
          }
          {
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              _properties.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
          }
          if (myComment != null) {
            _properties.accept("Comment", PropertyConverter.export(myComment));
          }
          {
            boolean _outdated = isOutdated();
            if (_outdated) {
              _properties.accept("Outdated", PropertyConverter.export(_outdated));
            }
          }
          // Only a non-zero length is written, so an exported 0 and an absent key both import as
          // 0.
          if (mySourceTextLength != 0) {
            _properties.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
          }
          if (myDefiner != null) {
            _properties.accept("Definer", PropertyConverter.export(myDefiner));
          }
          if (myInterval != null) {
            _properties.accept("Interval", PropertyConverter.export(myInterval));
          }
          if (myStarts != null) {
            _properties.accept("Starts", PropertyConverter.export(myStarts));
          }
          if (myEnds != null) {
            _properties.accept("Ends", PropertyConverter.export(myEnds));
          }
          if (myPreserve) {
            _properties.accept("Preserve", PropertyConverter.export(myPreserve));
          }
          if (myStatus != null) {
            _properties.accept("Status", PropertyConverter.export(myStatus));
          }
          if (myLastExecuted != null) {
            _properties.accept("LastExecuted", PropertyConverter.export(myLastExecuted));
          }
        }

        /**
         * Every property is set, present or not, so keys absent from the map reset earlier values
         * to their defaults rather than leaving them unchanged.
         */
        @SuppressWarnings("Duplicates")
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          String _definer = _properties.get("Definer");
          String _interval = _properties.get("Interval");
          String _starts = _properties.get("Starts");
          String _ends = _properties.get("Ends");
          String _preserve = _properties.get("Preserve");
          String _status = _properties.get("Status");
          String _lastExecuted = _properties.get("LastExecuted");

          // A missing key restores the same default that exportProperties skips writing, so an
          // export followed by an import gives the original values.
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          setDefiner(_definer != null ? PropertyConverter.importString(_definer) : null);
          setInterval(_interval != null ? PropertyConverter.importString(_interval) : null);
          setStarts(_starts != null ? PropertyConverter.importString(_starts) : null);
          setEnds(_ends != null ? PropertyConverter.importString(_ends) : null);
          setPreserve(_preserve != null ? PropertyConverter.importBoolean(_preserve) : false);
          // Status is parsed by the MySQL-specific converter because MysqlEventStatus is not one
          // of the general PropertyConverter types.
          setStatus(_status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(_status) : null);
          setLastExecuted(_lastExecuted != null ? PropertyConverter.importDate(_lastExecuted) : null);
        }
        /**
         * Properties in alphabetical order; _DEFAULTS is read by the same index, so both arrays
         * must change together.
         */
        final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
          COMMENT,
          DEFINER,
          ENDS,
          INTERVAL,
          LAST_EXECUTED,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          PRESERVE,
          SOURCE_TEXT_LENGTH,
          STARTS,
          STATUS
        };
        /**
         * Positional defaults matching _PROPERTIES one for one: COMMENT through LAST_EXECUTED
         * default to null, NAME to ModelConsts.NO_NAME, the five flags NAME_QUOTED through
         * PRESERVE to false, SOURCE_TEXT_LENGTH to 0, STARTS and STATUS to null. Reordering either
         * array without the other pairs a property with the wrong default.
         */
        final static Object[] _DEFAULTS = new Object[]{
          null,
          null,
          null,
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false,
          0,
          null,
          null
        };
        final static BasicMetaReference<MysqlEvent, ?>[] _REFERENCES = null;
        /**
         * Passed to BasicMetaObject in the slot where LightRoutine passes 5 and LightSchema 451.
         */
        final static long _INTERNAL = 20;
        /**
         * The trailing null means no child meta objects, unlike LightRoutine, which lists
         * LightArgument.META.
         */
        static BasicMetaObject<MysqlEvent> META = new BasicMetaObject(ObjectKind.SCHEDULED_EVENT, MysqlEvent.class, LightEvent::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

        @NotNull
        @Override
        public BasicMetaObject<MysqlEvent> getMetaObject() {
          return META;
        }
      }

      /**
       * Child meta objects of a schema: tables, views, routines and scheduled events, in that
       * order.
       */
      static BasicMetaObject<MysqlSchema> META = new BasicMetaObject(ObjectKind.SCHEMA, MysqlSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451, LightTable.META, LightView.META, LightRoutine.META, LightEvent.META);

      @NotNull
      @Override
      public BasicMetaObject<MysqlSchema> getMetaObject() {
        return META;
      }
    }
  }
}
