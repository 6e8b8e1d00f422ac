package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * Metadata for the whole Snowflake model, rooted at LightRoot.META.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {

    /**
     * Index-aligned with _DEFAULTS: DBMS defaults to SNOWFLAKE, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION
    };

    static final Object[] _DEFAULTS = {
      Dbms.SNOWFLAKE, false, null
    };

    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements SFlakeDatabase {

      /**
       * Kept as null when the comment is empty.
       */
      private @Nullable String myComment = null;

      static final Object[] _DEFAULTS = {
        null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false
      };

      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements SFlakeSchema {

        private @Nullable String myComment = null;

        static final Object[] _DEFAULTS = {
          null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false
        };

        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        static final class LightMatView extends LightBaseRegularNamedElement implements SFlakeMatView {

          public @NotNull String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            SFlakeGeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return SFlakeGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            SFlakeGeneratedModelUtil.setErrors(this, value);
          }

          /**
           * Arrays.asList wraps the varargs array in a fixed-size list backed by that array, with
           * no copy, before it is passed on.
           */
          public void setErrors(SourceError... values) {
            setErrors(Arrays.asList(values));
          }

          @Override
          public boolean isSystem() {
            return SFlakeGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean value) {
            SFlakeGeneratedModelUtil.setSystem(this, value);
          }

          @Override
          public boolean isTemporary() {
            return SFlakeGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean value) {
            SFlakeGeneratedModelUtil.setTemporary(this, value);
          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String newComment) {
            // nullize turns an empty string into null, so "" and null are stored the same way, and
            // an empty comment is never exported.
            myComment = StringUtil.nullize(newComment);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int newSourceTextLength) {
            mySourceTextLength = newSourceTextLength;
          }

          private boolean mySecure = false;

          @Override
          public boolean isSecure() {
            return mySecure;
          }

          @Override
          public void setSecure(boolean newSecure) {
            mySecure = newSecure;
          }

          private boolean myInvalid = false;

          @Override
          public boolean isInvalid() {
            return myInvalid;
          }

          @Override
          public void setInvalid(boolean newInvalid) {
            myInvalid = newInvalid;
          }

          private @Nullable String myClusterBy = null;

          @Override
          public @Nullable String getClusterBy() {
            return myClusterBy;
          }

          @Override
          public void setClusterBy(@Nullable String newClusterBy) {
            // An empty clause is stored as null, so it is skipped on export and comes back as null
            // on import.
            myClusterBy = StringUtil.nullize(newClusterBy);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written: booleans only when true, the
           * source length only when non-zero, strings only when non-null. importProperties
           * rebuilds each skipped value from those same defaults, so the two methods must keep
           * matching defaults for a round trip to be lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _s = getName();
            // NO_NAME is the sentinel for an unnamed element. It is not exported, and import puts
            // it back when "Name" is missing.
            if (_s != null && !SFlakeImplModel.eq(_s, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(_s));
            }
            boolean _b;
            _b = isNameSurrogate();
            if (_b) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(_b));
            }
            _b = isNameScripted();
            if (_b) {
              _consumer.accept("NameScripted", PropertyConverter.export(_b));
            }
            _b = isNameQuoted();
            if (_b) {
              _consumer.accept("NameQuoted", PropertyConverter.export(_b));
            }
            // Reads the field directly instead of calling getComment, which returns the same
            // value.
            String _comment = myComment;
            if (_comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(_comment));
            }
            _b = isOutdated();
            if (_b) {
              _consumer.accept("Outdated", PropertyConverter.export(_b));
            }
            int _sourceTextLength = mySourceTextLength;
            // Zero is the default, so a length of 0 and an absent key mean the same thing. No
            // range check is made, so negative values are stored and exported as they are.
            if (_sourceTextLength != 0) {
              _consumer.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
            }
            boolean _secure = mySecure;
            if (_secure) {
              _consumer.accept("Secure", PropertyConverter.export(_secure));
            }
            boolean _invalid = myInvalid;
            if (_invalid) {
              _consumer.accept("Invalid", PropertyConverter.export(_invalid));
            }
            String _clusterBy = myClusterBy;
            if (_clusterBy != null) {
              _consumer.accept("ClusterBy", PropertyConverter.export(_clusterBy));
            }
          }

          /**
           * Every setter runs on each import, so a key missing from the map resets that property
           * to its default rather than keeping the current value. Importing a partial map
           * therefore clears whatever it leaves out.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String _sourceTextLength = _properties.get("SourceTextLength");
            String _secure = _properties.get("Secure");
            String _invalid = _properties.get("Invalid");
            String _clusterBy = _properties.get("ClusterBy");
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            // A missing key means false. Export only writes true values, so "false" is never
            // stored.
            setNameSurrogate(_nameSurrogate != null && PropertyConverter.importBoolean(_nameSurrogate));
            setNameScripted(_nameScripted != null && PropertyConverter.importBoolean(_nameScripted));
            setNameQuoted(_nameQuoted != null && PropertyConverter.importBoolean(_nameQuoted));
            setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            setOutdated(_outdated != null && PropertyConverter.importBoolean(_outdated));
            // A missing key gives the default 0, matching the check in exportProperties.
            setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
            setSecure(_secure != null && PropertyConverter.importBoolean(_secure));
            setInvalid(_invalid != null && PropertyConverter.importBoolean(_invalid));
            setClusterBy(_clusterBy != null ? PropertyConverter.importString(_clusterBy) : null);
          }

          /**
           * This array and _DEFAULTS are index-aligned and sorted by property name: CLUSTER_BY
           * pairs with null and SOURCE_TEXT_LENGTH with 0. Adding or moving an entry in one array
           * without the other gives properties the wrong defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightMatView.CLUSTER_BY, LightMatView.COMMENT, LightMatView.INVALID, LightMatView.NAME, LightMatView.NAME_QUOTED, LightMatView.NAME_SCRIPTED, LightMatView.NAME_SURROGATE, LightMatView.OUTDATED, LightMatView.SECURE, LightMatView.SOURCE_TEXT_LENGTH
          };

          static final Object[] _DEFAULTS = {
            null, null, false, ModelConsts.NO_NAME, false, false, false, false, false, 0
          };

          static final long _INTERNAL = 133L;

          static final BasicMetaReference<SFlakeMatView, ?>[] _REFERENCES = null;

          static final class LightMatViewColumn extends LightBaseRegularNamedElement implements SFlakeMatViewColumn {

            /**
             * Matches the ObjectKind.COLUMN registered in META below.
             */
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Override
            public @Nullable MatView getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<SFlakeMatViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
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
              return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              // Equivalent to identity(true), so surrogate parts are included.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isNotNull() {
              return SFlakeGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean value) {
              SFlakeGeneratedModelUtil.setNotNull(this, value);
            }

            @Override
            public @Nullable String getDefaultExpression() {
              return SFlakeGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String value) {
              SFlakeGeneratedModelUtil.setDefaultExpression(this, value);
            }

            @Override
            public boolean isComputed() {
              return SFlakeGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean value) {
              SFlakeGeneratedModelUtil.setComputed(this, value);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Defaults to 0, and 0 is the value that export skips.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short newPosition) {
              myPosition = newPosition;
            }

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String newComment) {
              // Stores an empty comment as null, as the view does, so export never writes an empty
              // "Comment".
              myComment = StringUtil.nullize(newComment);
            }

            /**
             * Starts as the NO_DATA_TYPE sentinel rather than null, so getDataType can always
             * return a non-null value.
             */
            private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            public @NotNull DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType newDataType) {
              myDataType = newDataType;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only non-default values, in the same way as the view's export. Position 0,
             * the NO_NAME name and the NO_DATA_TYPE type are left out, and importProperties
             * restores exactly those values when the keys are absent.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              short _position = myPosition;
              // Position 0 is the default and is never written. A column at position 0 round-trips
              // only because import falls back to 0.
              if (_position != 0) {
                _consumer.accept("Position", PropertyConverter.export(_position));
              }
              String _s = getName();
              if (_s != null && !SFlakeImplModel.eq(_s, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(_s));
              }
              boolean _b;
              _b = isNameSurrogate();
              if (_b) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(_b));
              }
              _b = isNameScripted();
              if (_b) {
                _consumer.accept("NameScripted", PropertyConverter.export(_b));
              }
              _b = isNameQuoted();
              if (_b) {
                _consumer.accept("NameQuoted", PropertyConverter.export(_b));
              }
              String _comment = myComment;
              if (_comment != null) {
                _consumer.accept("Comment", PropertyConverter.export(_comment));
              }
              _b = isOutdated();
              if (_b) {
                _consumer.accept("Outdated", PropertyConverter.export(_b));
              }
              DataType _dataType = myDataType;
              // NO_DATA_TYPE is the sentinel for "no type". It is skipped here, and import
              // restores it when "DataType" is absent, so the field never holds null after an
              // import.
              if (_dataType != null && !SFlakeImplModel.eq(_dataType, ModelConsts.NO_DATA_TYPE)) {
                _consumer.accept("DataType", PropertyConverter.export(_dataType));
              }
            }

            /**
             * Any key absent from the map resets its property. A map with only "Name" yields
             * position 0, no comment and NO_DATA_TYPE.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String _position = _properties.get("Position");
              String _name = _properties.get("Name");
              String _nameSurrogate = _properties.get("NameSurrogate");
              String _nameScripted = _properties.get("NameScripted");
              String _nameQuoted = _properties.get("NameQuoted");
              String _comment = _properties.get("Comment");
              String _outdated = _properties.get("Outdated");
              String _dataType = _properties.get("DataType");
              // Position is a short and is parsed with importShort, so only values from -32768 to
              // 32767 fit.
              setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null && PropertyConverter.importBoolean(_nameSurrogate));
              setNameScripted(_nameScripted != null && PropertyConverter.importBoolean(_nameScripted));
              setNameQuoted(_nameQuoted != null && PropertyConverter.importBoolean(_nameQuoted));
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null && PropertyConverter.importBoolean(_outdated));
              setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
            }

            /**
             * Index-aligned with _DEFAULTS below, sorted by name: DATA_TYPE pairs with
             * NO_DATA_TYPE and POSITION with (short)0.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightMatViewColumn.COMMENT, LightMatViewColumn.DATA_TYPE, LightMatViewColumn.NAME, LightMatViewColumn.NAME_QUOTED, LightMatViewColumn.NAME_SCRIPTED, LightMatViewColumn.NAME_SURROGATE, LightMatViewColumn.OUTDATED, LightMatViewColumn.POSITION
            };

            static final Object[] _DEFAULTS = {
              null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0
            };

            static final long _INTERNAL = 3L;

            static final BasicMetaReference<SFlakeMatViewColumn, ?>[] _REFERENCES = null;

            /**
             * The literal 3L here equals _INTERNAL. If one of them changes, the other must change
             * too.
             */
            static BasicMetaObject<SFlakeMatViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SFlakeMatViewColumn.class, LightMatViewColumn::new, _PROPERTIES,
              _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[])null);

            @Override
            public @NotNull BasicMetaObject<SFlakeMatViewColumn> getMetaObject() {
              return META;
            }

          }
        }

      }
    }

  }
}
