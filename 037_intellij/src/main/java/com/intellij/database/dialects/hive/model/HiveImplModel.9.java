package com.intellij.database.dialects.hive.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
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

public final class HiveImplModel extends BaseModel implements HiveModel {
  /**
   * Meta model for the whole Hive model: ties the Hive DBMS and the HiveModel interface to the
   * root meta object, from which the rest of the meta tree hangs.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot {
    /**
     * Entries line up by index with _DEFAULTS below. Reordering one array without the other gives
     * a property the wrong default.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * A fresh root reports Hive as its DBMS, is not outdated and has no server version until one
     * is set.
     */
    static final Object[] _DEFAULTS = {
      Dbms.HIVE, // DBMS
      false, // OUTDATED
      null // SERVER_VERSION
    };
    /**
     * The root declares no reference properties, so null is stored here.
     */
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements HiveSchema {
      @Nullable
      private String myComment = null;

      @NotNull
      private List<NameValue> myProperties = Collections.emptyList();

      /**
       * Positional defaults: entry i is the default for the schema's i-th meta property, so the
       * order must not change on its own.
       */
      static final Object[] _DEFAULTS = {
        null,
        false,
        null,
        0,
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        null,
        Collections.emptyList(),
        false
      };
      static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      static final class LightMatView extends LightBaseRegularNamedElement implements HiveMatView {

        static final class LightKey extends LightKeyBase implements HiveKey {
          /**
           * Key meta object; the null array at the end means keys declare no child kinds of their
           * own.
           */
          static BasicMetaObject<HiveKey> META = new BasicMetaObject(ObjectKind.KEY, HiveKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 2L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HiveKey> getMetaObject() {
            return META;
          }
        }

        static final class LightMatViewColumn extends LightBaseRegularNamedElement implements HiveMatViewColumn {
          /**
           * Kept in alphabetical order; _DEFAULTS and the META built from both rely on the same
           * indexes.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightMatViewColumn.DATA_TYPE,
            LightMatViewColumn.NAME, LightMatViewColumn.NAME_QUOTED, LightMatViewColumn.NAME_SCRIPTED,
            LightMatViewColumn.NAME_SURROGATE, LightMatViewColumn.OUTDATED, LightMatViewColumn.POSITION};
          /**
           * Each entry must equal the fallback that importProperties uses for the same key.
           * Otherwise a value dropped on export as "default" comes back different.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE, // DATA_TYPE
            ModelConsts.NO_NAME, // NAME
            false, // NAME_QUOTED
            false, // NAME_SCRIPTED
            false, // NAME_SURROGATE
            false, // OUTDATED
            (short)0, // POSITION
          };
          /**
           * Kept equal to the 3L passed when META is built below; change both together.
           */
          static final long _INTERNAL = 0x3L;

          static final BasicMetaReference<HiveMatViewColumn, ?>[] _REFERENCES = null;
          // declared after the arrays above so that they are already set when META is built
          static BasicMetaObject<HiveMatViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, HiveMatViewColumn.class, LightMatViewColumn::new, LightMatViewColumn._PROPERTIES, LightMatViewColumn._REFERENCES, LightMatViewColumn._DEFAULTS, 3L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          @Nullable
          public MatView getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<HiveMatViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HiveSchema getSchema() {
            return null;
          }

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
          @Nullable
          public String getRealName() {
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            // The no-argument form always includes the surrogate part of the identity.
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HiveGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return HiveGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HiveGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return HiveGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            HiveGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return HiveGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return HiveGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            HiveGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero means "no position": export skips it and a missing key imports back as zero.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return (myPosition);
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only non-default values are written, so the output stays small. A missing key on
            // import stands for the default.
            if (myPosition != 0) consumer.accept("Position", PropertyConverter.export(myPosition));
            String _name = getName();
            // NO_NAME counts as no name and is never written out.
            if (_name != null && !eq(_name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_name));
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            boolean _outdated = isOutdated();
            if (_outdated) consumer.accept("Outdated", PropertyConverter.export(_outdated));
            // NO_DATA_TYPE counts as unset, matching the fallback in importProperties.
            if (myDataType != null && !eq(myDataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(myDataType));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every key is read and every setter runs, each missing key resetting its field to the
            // default. An import therefore replaces the whole state rather than merging into it.
            String _position = _properties.get("Position");
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _dataType = _properties.get("DataType");
            // A missing "Position" gives 0, matching the zero check in exportProperties.
            setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
          }

          @Override
          @NotNull
          public BasicMetaObject<HiveMatViewColumn> getMetaObject() {
            return META;
          }
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          // Errors are kept through the shared util, not in a field of this class, so they do not
          // take part in export or import here.
          return HiveGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          HiveGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // Varargs convenience; the array is wrapped, not copied, before the list setter runs.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return HiveGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          HiveGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return HiveGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          HiveGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          // Derived through the util; this class never stores it and never exports it.
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }


        @Nullable
        private String myComment = null;

        @Override
        @Nullable
        public String getComment() {
          return (myComment);
        }

        @Override
        public void setComment(@Nullable String comment) {
          // A blank comment is turned into null, so getComment never returns "" and export never
          // writes an empty "Comment".
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Zero is the default and is never exported.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return (mySourceTextLength);
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @NotNull
        private List<NameValue> myProperties = Collections.emptyList();

        @Override
        @NotNull
        public List<NameValue> getProperties() {
          return (myProperties);
        }

        @Override
        public void setProperties(@Nullable List<NameValue> properties) {
          // A null list becomes the shared empty list. Any other list is copied into an immutable
          // list, so later changes to the caller's list are not seen and the getter's result
          // cannot be changed. Guava's copy throws on null elements.
          myProperties = properties == null ? Collections.emptyList() : ImmutableList.copyOf(properties);
        }

        @Override
        public void setProperties(NameValue... properties) {
          // Varargs form; goes through the copying setter above.
          setProperties(Arrays.asList(properties));
        }

        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String _name = getName();
          if (_name != null && !eq(_name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_name));
          boolean _nameSurrogate = isNameSurrogate();
          if (_nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
          boolean _nameScripted = isNameScripted();
          if (_nameScripted) consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
          boolean _nameQuoted = isNameQuoted();
          if (_nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
          // Null means no comment; blank comments were already nulled by setComment.
          if (myComment != null) consumer.accept("Comment", PropertyConverter.export(myComment));
          boolean _outdated = isOutdated();
          if (_outdated) consumer.accept("Outdated", PropertyConverter.export(_outdated));
          if (mySourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
          // An empty list is the default and is omitted; import turns a missing key back into an
          // empty list.
          if (!myProperties.isEmpty()) consumer.accept("Properties", PropertyConverter.exportListOfNameValue(myProperties));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          String _properties1 = _properties.get("Properties");
          // Fallbacks below must match _DEFAULTS, or a value skipped on export will come back
          // changed after a round trip.
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          // An imported empty comment also passes through setComment and ends up null.
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          setProperties(_properties1 != null ? PropertyConverter.importListOfNameValue(_properties1) : Collections.emptyList());
        }

        /**
         * Alphabetical, index-aligned with _DEFAULTS; SOURCE_TEXT_LENGTH stays last so its 0
         * default stays last too.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {LightMatView.COMMENT, LightMatView.NAME,
          LightMatView.NAME_QUOTED, LightMatView.NAME_SCRIPTED, LightMatView.NAME_SURROGATE,
          LightMatView.OUTDATED, LightMatView.PROPERTIES, LightMatView.SOURCE_TEXT_LENGTH};
        /**
         * SOURCE_TEXT_LENGTH's default is the int 0, matching the field's type and the importInt
         * fallback.
         */
        static final Object[] _DEFAULTS = {
          null, // COMMENT
          ModelConsts.NO_NAME, // NAME
          false, // NAME_QUOTED
          false, // NAME_SCRIPTED
          false, // NAME_SURROGATE
          false, // OUTDATED
          Collections.emptyList(), // PROPERTIES
          0, // SOURCE_TEXT_LENGTH
        };
        /**
         * Kept equal to the 5L passed to META below.
         */
        static final long _INTERNAL = 0x5L;

        static final BasicMetaReference<HiveMatView, ?>[] _REFERENCES = null;

        /**
         * Static fields start up in the order they appear, so META must stay below the arrays it
         * reads or it would see nulls. Reading LightKey.META and LightMatViewColumn.META here also
         * starts up those nested classes, so both child kinds are ready whenever this meta object
         * exists.
         */
        static BasicMetaObject<HiveMatView> META = new BasicMetaObject(ObjectKind.MAT_VIEW, HiveMatView.class, LightMatView::new, LightMatView._PROPERTIES, LightMatView._REFERENCES, LightMatView._DEFAULTS, 5L, new BasicMetaObject[]{LightKey.META, LightMatViewColumn.META});

        @Override
        @NotNull
        public BasicMetaObject<HiveMatView> getMetaObject() {
          return META;
        }
      }
    }
  }
}
