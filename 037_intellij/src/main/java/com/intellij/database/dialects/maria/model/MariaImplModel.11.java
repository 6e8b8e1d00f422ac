package com.intellij.database.dialects.maria.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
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

public final class MariaImplModel extends BaseModel implements MariaModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    /**
     * Positions here line up one-to-one with _DEFAULTS below, so both arrays must be reordered
     * together or every property gets another property's default.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      DBMS,
      DEFAULT_CASING,
      DEFAULT_ENGINE,
      DEFAULT_TMP_ENGINE,
      OUTDATED,
      SERVER_VERSION
    };
    /**
     * Each entry is the default for the property at the same index in _PROPERTIES: DBMS defaults
     * to MARIA, OUTDATED to false, and the engine and version slots to null.
     */
    static final Object[] _DEFAULTS = new Object[]{
      Dbms.MARIA,
      UNKNOWN_CASING,
      null,
      null,
      false,
      null
    };
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MariaSchema {

      static final Object[] _DEFAULTS = new Object[]{
        null,
        false,
        null,
        0,
        (ModelConsts.NO_NAME),
        false,
        false,
        false,
        false,
        false
      };
      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements MariaRoutine {

        /**
         * Varargs convenience overload that forwards to the list form. Calling it with no
         * arguments passes an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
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
          // nullize turns an empty comment into null. That way, "no comment" has a single
          // representation, and exportProperties can skip it with a plain null check.
          myComment = StringUtil.nullize(comment);
        }

        private int mySourceTextLength = 0;
        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }
        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @Nullable
        private String myDefiner = null;
        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }
        @Override
        public void setDefiner(@Nullable String definer) {
          // Same normalization as the comment: an empty definer becomes null and is omitted on
          // export.
          myDefiner = StringUtil.nullize(definer);
        }

        @NotNull
        private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return myRoutineKind;
        }
        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          myRoutineKind = routineKind;
        }

        /**
         * Always false, so the tree treats a routine as a leaf at this level, even though its meta
         * object declares arguments as a child kind.
         */
        public boolean hasChildren() {
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            final String name = getName();
            // A property is written only when it differs from its default. importProperties
            // restores the same default for any missing key, so skipping defaults here loses
            // nothing on a round trip.
            if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(name));
          }
          {
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate)
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          {
            final boolean nameScripted = isNameScripted();
            if (nameScripted)
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          {
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted)
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          {
            final String comment = myComment;
            if (comment != null)
              consumer.accept("Comment", PropertyConverter.export(comment));
          }
          {
            final boolean outdated = isOutdated();
            if (outdated)
              consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          {
            final int sourceTextLength = mySourceTextLength;
            // Zero is the default, so a routine whose length was never set exports no
            // SourceTextLength entry.
            if (sourceTextLength != 0)
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          {
            final String definer = myDefiner;
            if (definer != null)
              consumer.accept("Definer", PropertyConverter.export(definer));
          }
          {
            final DasRoutine.Kind routineKind = myRoutineKind;
            // NONE is omitted for the same reason: an import with no RoutineKind key falls back to
            // NONE.
            if (routineKind != null && !MariaImplModel.eq(routineKind, DasRoutine.Kind.NONE))
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }
        }
        /**
         * Every property is reset, not just the keys present. A key absent from the map restores
         * its default, so importing an empty map returns the routine to its initial state.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String sourceTextLength = _properties.get("SourceTextLength");
            final String definer = _properties.get("Definer");
            final String routineKind = _properties.get("RoutineKind");
            // Each missing key maps to the same value that _DEFAULTS lists for it. Keep the two in
            // step, or an export followed by an import will change values.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment passes the value through nullize, so an imported empty string is stored
            // as null and is not exported again.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          }
        }
        /**
         * Kept in alphabetical order, not in export order. _DEFAULTS must follow this exact
         * sequence, so adding a property means inserting its default at the matching index.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          COMMENT,
          DEFINER,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          ROUTINE_KIND,
          SOURCE_TEXT_LENGTH
        };
        /**
         * Parallel to _PROPERTIES: COMMENT and DEFINER map to null, NAME to NO_NAME, the four
         * booleans to false, ROUTINE_KIND to NONE and SOURCE_TEXT_LENGTH to 0. These must agree
         * with the fallbacks used in importProperties.
         */
        static final Object[] _DEFAULTS = new Object[]{
          null,
          null,
          (ModelConsts.NO_NAME),
          false,
          false,
          false,
          false,
          DasRoutine.Kind.NONE,
          0
        };
        /**
         * Bit mask passed to the meta object alongside the property list. Its value differs from
         * the argument's mask, so it is specific to this kind and not shared.
         */
        static final long _INTERNAL = 0x5L;
        static final BasicMetaReference<MariaRoutine, ?>[] _REFERENCES = null;

        static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements MariaArgument {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.ARGUMENT;
          }

          /**
           * This light element keeps no link to its routine. The parent, family, database and
           * schema accessors all return null or empty values, so callers cannot navigate upward
           * from an argument.
           */
          @Override
          @Nullable
          public Routine getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MariaArgument> getParentFamily() {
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
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return MariaGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            MariaGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Position is held as a short, so values are limited to 32767. Zero is the default, and
           * an argument with position 0 writes no Position entry on export.
           */
          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }
          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          @NotNull
          private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
          @Override
          @NotNull
          public ArgumentDirection getArgumentDirection() {
            return myArgumentDirection;
          }
          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            myArgumentDirection = argumentDirection;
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

          @Nullable
          private String myDefaultExpression = null;
          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // An empty default expression is stored as null, which keeps it out of the export just
            // like a missing one.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            return false;
          }
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              // Position is exported before Name, unlike the alphabetical _PROPERTIES order.
              // Consumers should not depend on entry order.
              final short position = myPosition;
              if (position != 0)
                consumer.accept("Position", PropertyConverter.export(position));
            }
            {
              final String name = getName();
              if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME))
                consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate)
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              final boolean nameScripted = isNameScripted();
              if (nameScripted)
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted)
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              final boolean outdated = isOutdated();
              if (outdated)
                consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              final ArgumentDirection argumentDirection = myArgumentDirection;
              // IN is the default direction and is never exported. An import without the key
              // yields IN again.
              if (argumentDirection != null && !MariaImplModel.eq(argumentDirection, ArgumentDirection.IN))
                consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
            }
            {
              final DataType dataType = myDataType;
              // NO_DATA_TYPE marks an unset type. It is skipped on export and restored when the
              // key is absent.
              if (dataType != null && !MariaImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE))
                consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            {
              final String defaultExpression = myDefaultExpression;
              if (defaultExpression != null)
                consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            {
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String argumentDirection = _properties.get("ArgumentDirection");
              final String dataType = _properties.get("DataType");
              final String defaultExpression = _properties.get("DefaultExpression");
              // The (short) cast keeps both branches of the conditional the same type for
              // setPosition(short).
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }
          }
          /**
           * Alphabetical order again. POSITION is last here even though exportProperties writes it
           * first, so this array's order means nothing for the export sequence.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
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
           * Index-aligned with _PROPERTIES: ARGUMENT_DIRECTION defaults to IN, DATA_TYPE to
           * NO_DATA_TYPE, and POSITION to a short 0. The cast keeps the boxed value a Short rather
           * than an Integer.
           */
          static final Object[] _DEFAULTS = new Object[]{
            ArgumentDirection.IN,
            ModelConsts.NO_DATA_TYPE,
            null,
            (ModelConsts.NO_NAME),
            false,
            false,
            false,
            false,
            (short) 0
          };
          static final long _INTERNAL = 0x3L;
          static final BasicMetaReference<MariaArgument, ?>[] _REFERENCES = null;
          /**
           * Built from the static arrays above, so those fields must be initialized first. Static
           * initializers run in textual order, which means this declaration has to stay below
           * them.
           */
          static BasicMetaObject<MariaArgument> META = new BasicMetaObject<>(
            ObjectKind.ARGUMENT,
            MariaArgument.class,
            LightArgument::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            null
          );
          @Override
          @NotNull
          public BasicMetaObject<MariaArgument> getMetaObject() {
            return META;
          }
        }

        /**
         * Lists LightArgument.META as the only child kind of a routine. That nested class is
         * initialized when this initializer reads its META field.
         */
        static BasicMetaObject<MariaRoutine> META = new BasicMetaObject<>(
          ObjectKind.ROUTINE,
          MariaRoutine.class,
          LightRoutine::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          _INTERNAL,
          new BasicMetaObject<?>[]{
            LightArgument.META
          }
        );
        @Override
        @NotNull
        public BasicMetaObject<MariaRoutine> getMetaObject() {
          return META;
        }
      }
    }
  }
}
