package com.intellij.database.dialects.hive.model;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements HiveRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};

    /**
     * Paired by index with _PROPERTIES: DBMS defaults to HIVE, OUTDATED to false, and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.HIVE, false, null};

    /**
     * Null here means the root declares no reference properties.
     */
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightMacro extends BaseModel.LightBaseRegularNamedElement implements HiveMacro {
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH};

      /**
       * Paired by index with _PROPERTIES: NAME defaults to NO_NAME, the four flags to false, and
       * SOURCE_TEXT_LENGTH to 0.
       */
      static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, 0};

      static final BasicMetaReference<HiveMacro, ?>[] _REFERENCES = null;

      static final class LightMacroArgument extends BaseModel.LightBaseRegularNamedElement implements HiveMacroArgument {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ARGUMENT;
        }

        /**
         * A light argument is not linked to a parent, database or schema, so all three lookups
         * return null and callers must handle that.
         */
        @Override
        public @Nullable Macro getParent() {
          return null;
        }

        @Override
        public @Nullable ModPositioningNamingFamily<HiveMacroArgument> getParentFamily() {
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
          return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument form includes the surrogate part of the identity. Call identity(false)
          // to leave it out.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }
        @Override
        public @Nullable String getComment() {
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
        public @Nullable String getDefaultExpression() {
          return HiveGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

        private short myPosition = 0;

        @Override
        public short getPosition() {
          return myPosition;
        }

        @Override
        public void setPosition(short position) {
          myPosition = position;
        }

        private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

        @Override
        public @NotNull ArgumentDirection getArgumentDirection() {
          return myArgumentDirection;
        }

        @Override
        public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
          myArgumentDirection = argumentDirection;
        }

        private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

        @Override
        public @NotNull DataType getDataType() {
          return myDataType;
        }

        @Override
        public void setDataType(@NotNull DataType dataType) {
          myDataType = dataType;
        }
        public boolean hasChildren() {
          return false;
        }

        // Only properties that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          // Each default tested below must equal the fallback in importProperties and the entry in
          // _DEFAULTS. If they drift apart, a value left at one default is dropped on export and
          // comes back as a different value on import.
          final short position = myPosition;
          if (position!=0) consumer.accept("Position", PropertyConverter.export(position));
          final String name = getName();
          if (name!=null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          final ArgumentDirection argumentDirection = myArgumentDirection;
          if (argumentDirection!=null && !eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
          final DataType dataType = myDataType;
          if (dataType!=null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
        }

        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          // The keys must match the names written by exportProperties exactly. A missing key
          // resets its property to the default, so reimporting into a reused instance clears any
          // value the export skipped.
          final String position = _properties.get("Position");
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");
          final String outdated = _properties.get("Outdated");
          final String argumentDirection = _properties.get("ArgumentDirection");
          final String dataType = _properties.get("DataType");
          // Position is a short, so it holds at most 32767. Zero is both the import fallback and
          // the value export omits.
          setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{ARGUMENT_DIRECTION, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};

        /**
         * Defaults are matched to _PROPERTIES by index, so both arrays must keep the same length
         * and order. Index 0 pairs ARGUMENT_DIRECTION with IN, and index 7 pairs POSITION with
         * (short)0. Reordering one array without the other gives a property the wrong default.
         */
        static final Object[] _DEFAULTS = new Object[]{ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};

        static final long _INTERNAL = 3L;

        static final BasicMetaReference<HiveMacroArgument, ?>[] _REFERENCES = null;

        /**
         * The null child array matches hasChildren returning false and the empty family lists: an
         * argument never owns elements.
         */
        static BasicMetaObject<HiveMacroArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, HiveMacroArgument.class, LightMacroArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

        @Override
        public @NotNull BasicMetaObject<HiveMacroArgument> getMetaObject() {
          return META;
        }
      }

      /**
       * The child array makes arguments the only child kind of a macro. It must hold the same meta
       * object that arguments return from getMetaObject.
       */
      static BasicMetaObject<HiveMacro> META = new BasicMetaObject<>(ObjectKind.MACRO, HiveMacro.class, LightMacro::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, new BasicMetaObject<?>[]{LightMacroArgument.META});

      @Override
      public @NotNull BasicMetaObject<HiveMacro> getMetaObject() {
        return META;
      }
    }
  }

  /**
   * Registers the root meta object under the HIVE dialect, with HiveModel as the model interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);
}
