package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * Model metadata for the ClickHouse dialect, rooted at LightRoot.META and typed by CHouseModel.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CHouseRoot {

    /**
     * Property order must match _DEFAULTS index by index: DBMS defaults to CLICKHOUSE, OUTDATED to
     * false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION
    };
    /**
     * Each entry is the default for the property at the same index in _PROPERTIES, so reordering
     * one array without the other pairs properties with wrong defaults.
     */
    static final Object[] _DEFAULTS = {Dbms.CLICKHOUSE, false, null};
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;


    static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements CHouseRoutine {

      static final Object[] _DEFAULTS = {
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        0
      };
      static final BasicMetaReference<CHouseRoutine, ?>[] _REFERENCES = null;

      // Routine metadata; arguments are its only child kind
      static BasicMetaObject<CHouseRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, CHouseRoutine.class, LightRoutine::new, (BasicMetaProperty[]) LightRoutine._PROPERTIES, (BasicMetaReference[]) LightRoutine._REFERENCES, LightRoutine._DEFAULTS, 3L, new BasicMetaObject[]{LightArgument.META});


      static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements CHouseArgument {

        /**
         * Kept in the same order as _DEFAULTS below, which gives each property its default by
         * index.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          ARGUMENT_DIRECTION,
          DATA_TYPE,
          DEFAULT_EXPRESSION,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          POSITION
        };
        /**
         * Each value is the default for the same index in _PROPERTIES. For example,
         * ARGUMENT_DIRECTION maps to IN and POSITION maps to 0. These must agree with the field
         * initialisers and with the fallbacks in importProperties.
         */
        static final Object[] _DEFAULTS = {
          ArgumentDirection.IN,
          ModelConsts.NO_DATA_TYPE,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          (short)0
        };
        /**
         * Passed to the meta object as its internal flags. Its meaning is defined by
         * BasicMetaObject.
         */
        static final long _INTERNAL = 3L;
        static final BasicMetaReference<CHouseArgument, ?>[] _REFERENCES = null;

        /**
         * Arguments declare no child kinds, which matches hasChildren returning false and the
         * empty family lists.
         */
        static BasicMetaObject<CHouseArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, CHouseArgument.class, LightArgument::new, (BasicMetaProperty[]) LightArgument._PROPERTIES, (BasicMetaReference[]) LightArgument._REFERENCES, LightArgument._DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @Override
        @NotNull
        public ObjectKind getKind() {
          final ObjectKind kind = ObjectKind.ARGUMENT;
          return kind;
        }

        @Override
        @Nullable
        public Routine getParent() {
          // This element reports no parent, database or schema of its own, so callers must handle
          // null here.
          return null;
        }

        @Nullable
        @Override
        public ModPositioningNamingFamily<CHouseArgument> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
          return null;
        }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          // The argument has no child families, so this list is always empty.
          final List<ObjectKind> list = Collections.emptyList();
          return list;
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
          return list;
        }

        @Override
        @Nullable
        public String getRealName() {
          return CHouseGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          // Identity includes the surrogate part by default; call identity(false) to leave it out.
          final String s = identity(true);
          return s;
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          final JBIterable<? extends BasicElement> jbIterable = CHouseGeneratedModelUtil.getPredecessors((BasicElement) this);
          return jbIterable;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return CHouseGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          final String s = CHouseGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          return s;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          final String s = CHouseGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          return s;
        }

        @NotNull
        public String getDisplayName() {
          final String displayName = CHouseGeneratedModelUtil.getDisplayName(this);
          return displayName;
        }

        @Override
        @Nullable
        public String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable final String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isNotNull() {
          return CHouseGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(final boolean notNull) {
          CHouseGeneratedModelUtil.setNotNull(this, notNull);
        }

        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Field defaults repeat the values in _DEFAULTS so that a fresh instance exports nothing.
         */
        private short myPosition = 0;

        @Override
        public short getPosition() {
          return myPosition;
        }

        @Override
        public void setPosition(final short position) {
          myPosition = position;
        }
        @NotNull
        private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

        @NotNull
        @Override
        public ArgumentDirection getArgumentDirection() {
          final ArgumentDirection myArgumentDirection = this.myArgumentDirection;
          return myArgumentDirection;
        }

        @Override
        public void setArgumentDirection(@NotNull final ArgumentDirection argumentDirection) {
          myArgumentDirection = argumentDirection;
        }
        @NotNull
        private DataType myDataType = ModelConsts.NO_DATA_TYPE;

        @NotNull
        @Override
        public DataType getDataType() {
          final DataType myDataType = this.myDataType;
          return myDataType;
        }

        @Override
        public void setDataType(@NotNull final DataType dataType) {
          myDataType = dataType;
        }
        @Nullable
        private String myDefaultExpression = null;

        @Nullable
        @Override
        public String getDefaultExpression() {
          return myDefaultExpression;
        }

        @Override
        public void setDefaultExpression(@Nullable final String defaultExpression) {
          // An empty string is stored as null. Because of this, "" and an absent expression behave
          // the same: both are skipped by exportProperties and come back as null on import.
          myDefaultExpression = StringUtil.nullize(defaultExpression);
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written. For example, an argument at
         * position 0 with direction IN and no data type writes only its non-default name and
         * flags. importProperties restores any missing key to the same default, so the two methods
         * must keep identical defaults for a round trip to hold.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          // Position
          {
            final short _value = myPosition;
            // Zero is the default position and is never written, so an argument at position 0 and
            // one with no position look the same once exported.
            if (_value != (short)0) consumer.accept("Position", PropertyConverter.export(_value));
          }
          // Name
          {
            final String _value = getName();
            // The NO_NAME placeholder counts as "no name" and is skipped, just like null.
            if (_value != null && !CHouseImplModel.eq(_value, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_value));
          }
          // NameSurrogate
          {
            final boolean _value = isNameSurrogate();
            if (_value) consumer.accept("NameSurrogate", PropertyConverter.export(_value));
          }
          // NameScripted
          {
            final boolean _value = isNameScripted();
            if (_value) consumer.accept("NameScripted", PropertyConverter.export(_value));
          }
          // NameQuoted
          {
            final boolean _value = isNameQuoted();
            if (_value) consumer.accept("NameQuoted", PropertyConverter.export(_value));
          }
          // Outdated
          {
            final boolean _value = isOutdated();
            if (_value) consumer.accept("Outdated", PropertyConverter.export(_value));
          }
          // ArgumentDirection
          {
            final ArgumentDirection _value = myArgumentDirection;
            // IN is the default direction, so only OUT-style or other non-IN directions appear in
            // the exported map.
            if (_value != null && !CHouseImplModel.eq(_value, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(_value));
          }
          // DataType
          {
            final DataType _value = myDataType;
            if (_value != null && !CHouseImplModel.eq(_value, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(_value));
          }
          // DefaultExpression
          {
            final String _value = myDefaultExpression;
            // There is no sentinel to compare against here. Null is the only skipped value, and
            // the setter has already turned empty strings into null.
            if (_value != null) consumer.accept("DefaultExpression", PropertyConverter.export(_value));
          }
        }

        /**
         * Every property is set, not only those present in the map. Any key that is absent resets
         * that property to its default, so importing into an existing element replaces its state
         * completely rather than merging into it.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          final String _position = _properties.get("Position");
          final String _name = _properties.get("Name");
          final String _nameSurrogate = _properties.get("NameSurrogate");
          final String _nameScripted = _properties.get("NameScripted");
          final String _nameQuoted = _properties.get("NameQuoted");
          final String _outdated = _properties.get("Outdated");
          final String _argumentDirection = _properties.get("ArgumentDirection");
          final String _dataType = _properties.get("DataType");
          final String _defaultExpression = _properties.get("DefaultExpression");
          // The fallbacks here mirror the _DEFAULTS and field initialisers. Changing one without
          // the others breaks the export/import round trip.
          setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setArgumentDirection(_argumentDirection != null ? PropertyConverter.importArgumentDirection(_argumentDirection) : ArgumentDirection.IN);
          setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
          // Goes through setDefaultExpression, so an imported empty string becomes null.
          setDefaultExpression(_defaultExpression != null ? PropertyConverter.importString(_defaultExpression) : null);
        }


        @NotNull
        @Override
        public BasicMetaObject<CHouseArgument> getMetaObject() {
          final BasicMetaObject<CHouseArgument> object = META;
          return object;
        }
      }


      @NotNull
      @Override
      public BasicMetaObject<CHouseRoutine> getMetaObject() {
        // Returns the routine-level meta object, whose child list allows only arguments.
        final BasicMetaObject<CHouseRoutine> object = META;
        return object;
      }
    }


  }
}
