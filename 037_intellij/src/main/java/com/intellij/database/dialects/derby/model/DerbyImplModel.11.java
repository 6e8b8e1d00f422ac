package com.intellij.database.dialects.derby.model;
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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared meta model for this dialect, rooted at LightRoot.META so the element kinds nest from root
 * to schema, routine and argument.
 */
public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  static final class LightRoot extends LightBaseRoot implements DerbyRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Positional defaults: each entry belongs to the _PROPERTIES entry at the same index, so DBMS
     * defaults to DERBY, OUTDATED to false and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      /**
       * Positional defaults. The order must match this element's property order, or properties get
       * the wrong default.
       */
      static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightRoutine extends LightBaseRegularNamedElement implements DerbyRoutine {
        /**
         * Positional defaults in the same property order as the routine's meta object. Kind starts
         * as NONE and the trailing 0 is numeric.
         */
        static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
        static final BasicMetaReference<DerbyRoutine, ?>[] _REFERENCES = null;

        /**
         * An argument is a leaf element, so it has no child families and reports no parent,
         * database or schema.
         */
        static final class LightArgument extends LightBaseRegularNamedElement implements DerbyArgument {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ARGUMENT;
          }

          @Override
          public @Nullable Routine getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<DerbyArgument> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public DerbySchema getSchema() {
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
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          /**
           * The default identity includes the surrogate part; use identity(false) to leave it out.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
            return predecessors;
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return DerbyGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean isNotNull) {
            DerbyGeneratedModelUtil.setNotNull(this, isNotNull);
          }

          @Override
          public boolean isAutoCreated() {
            return DerbyGeneratedModelUtil.getAutoCreated(this);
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

          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // Blank input is stored as null, so an empty default expression is never exported and
            // reads back as absent.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          /**
           * Arguments never own child elements, which matches the null child list in META.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // A position of 0 is the default and is omitted, so the first slot and an unset
            // position export the same way.
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // A null name or NO_NAME writes nothing, and import turns a missing key back into
            // NO_NAME.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            ArgumentDirection argumentDirection = myArgumentDirection;
            // IN is the default direction, so only OUT-style directions reach the consumer.
            if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) {
              consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
            }
            DataType dataType = myDataType;
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String argumentDirection = _properties.get("ArgumentDirection");
            String dataType = _properties.get("DataType");
            String defaultExpression = _properties.get("DefaultExpression");
            // All keys are read before any setter runs, so the order of the setters does not
            // affect which values are read.
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            // A present but empty expression is passed on and then nullized by
            // setDefaultExpression.
            setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          }

          /**
           * Properties are listed alphabetically, and _DEFAULTS below must keep exactly this
           * order. Adding a property means inserting its default at the same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES =
            new BasicMetaProperty<?>[]{ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          static final Object[] _DEFAULTS =
            new Object[]{ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<DerbyArgument, ?>[] _REFERENCES = null;

          /**
           * Registers the argument kind with its factory, properties and defaults. The null child
           * array marks it as a leaf.
           */
          static BasicMetaObject<DerbyArgument> META = new BasicMetaObject(
            ObjectKind.ARGUMENT, DerbyArgument.class, LightArgument::new, (BasicMetaProperty[])_PROPERTIES,
            (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null
          );

          @Override
          public @NotNull BasicMetaObject<DerbyArgument> getMetaObject() {
            return META;
          }

        }

        /**
         * The routine meta object lists LightArgument.META as its only child kind, so arguments
         * can only be created under a routine.
         */
        static BasicMetaObject<DerbyRoutine> META = new BasicMetaObject(
          ObjectKind.ROUTINE, DerbyRoutine.class, LightRoutine::new, (BasicMetaProperty[])_PROPERTIES,
          (BasicMetaReference[])_REFERENCES, _DEFAULTS, 5L, new BasicMetaObject[]{LightArgument.META}
        );

        @Override
        public @NotNull BasicMetaObject<DerbyRoutine> getMetaObject() {
          return META;
        }
      }
    }
  }
}
