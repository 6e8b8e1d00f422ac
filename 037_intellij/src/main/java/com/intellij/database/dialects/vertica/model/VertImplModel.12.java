package com.intellij.database.dialects.vertica.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.vertica.model.properties.VertRoutineType;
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
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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

/**
 * Meta model for the Vertica dialect, rooted at LightRoot.META; every element kind is reached from
 * that root's meta object.
 */
public final class VertImplModel extends BaseModel implements VertModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements VertRoot {
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;
    /**
     * Defaults line up with _PROPERTIES by position: DBMS is VERTICA, OUTDATED is false,
     * SERVER_VERSION is null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.VERTICA, false, null};
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, OUTDATED, SERVER_VERSION};

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements VertDatabase {
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;
      static final Object[] _DEFAULTS = new Object[]{false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements VertSchema {
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;
        static final Object[] _DEFAULTS = new Object[]{null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false};

        static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements VertRoutine {
          static final BasicMetaReference<VertRoutine, ?>[] _REFERENCES = null;
          static final Object[] _DEFAULTS =
            new Object[]{null, null, null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, VertRoutineType.FUNCTION, 0};

          /**
           * The last argument registers LightRoutineArgument.META as the child kind of routines,
           * so naming this field starts initialization of the argument class.
           */
          static BasicMetaObject<VertRoutine> META =
            new BasicMetaObject<>(ObjectKind.ROUTINE, VertRoutine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 13L,
                                  new BasicMetaObject[]{LightRoutineArgument.META});

          @NotNull
          @Override
          public BasicMetaObject<VertRoutine> getMetaObject() {
            return META;
          }

          /**
           * A routine parameter whose four own properties live in fields here; name, comment and
           * surrogate logic go through VertGeneratedModelUtil.
           */
          static final class LightRoutineArgument extends BaseModel.LightBaseRegularNamedElement implements VertRoutineArgument {
            static final BasicMetaReference<VertRoutineArgument, ?>[] _REFERENCES = null;
            /**
             * Must stay index-aligned with _PROPERTIES below, nine entries each:
             * ARGUMENT_DIRECTION is IN, DATA_TYPE is NO_DATA_TYPE, DEFAULT_EXPRESSION is null and
             * POSITION is (short)0. The cast boxes the default as a Short, matching the short
             * position field. These values must also match the initial field values and the
             * fallbacks used in exportProperties and importProperties.
             */
            static final Object[] _DEFAULTS = new Object[]{ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final BasicMetaProperty<?>[] _PROPERTIES =
              new BasicMetaProperty[]{ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
            static final long _INTERNAL = 3L;

            static BasicMetaObject<VertRoutineArgument> META =
              new BasicMetaObject<>(ObjectKind.ARGUMENT, VertRoutineArgument.class, LightRoutineArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            /**
             * Field initializers equal the _DEFAULTS entries, so a newly created argument reads as
             * all-default.
             */
            private short myPosition = (short)0;
            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @Nullable
            private String myDefaultExpression = null;

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.ARGUMENT;
            }

            @Override
            @Nullable
            public Routine getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<VertRoutineArgument> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema() {
              return null;
            }

            /**
             * Arguments own no child families, in line with hasChildren returning false.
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
            @Nullable
            public String getRealName() {
              return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            /**
             * The no-argument identity always includes surrogate information.
             */
            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              VertGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isNotNull() {
              return VertGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              VertGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            @Override
            @NotNull
            public ArgumentDirection getArgumentDirection() {
              return myArgumentDirection;
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              myArgumentDirection = argumentDirection;
            }

            @Override
            @NotNull
            public DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            /**
             * Empty strings are stored as null, so "" and no default expression are the same state
             * and export never writes an empty value.
             */
            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only properties that differ from their defaults, in a fixed order: position
             * 0, NO_NAME, false flags, direction IN and NO_DATA_TYPE are left out. For example, an
             * argument at position 2 named "x" with every other property at its default exports
             * just Position and Name.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              final String name = getName();
              // Both a null name and the NO_NAME placeholder are left out; on import either one
              // comes back as NO_NAME.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              final boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              final boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              final ArgumentDirection argumentDirection = myArgumentDirection;
              if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) {
                consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              }
              final DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }
              final String defaultExpression = myDefaultExpression;
              // Null is the only default here, because the setter has already turned an empty
              // string into null.
              if (defaultExpression != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              }
            }

            /**
             * The inverse of exportProperties. Every property is assigned, and a missing key
             * resets it to its default, so this replaces the whole state instead of merging into
             * it. Keys it does not know are ignored. The fallbacks must match the values export
             * omits, or an export followed by an import would change the element.
             */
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
              // Values are read before any setter runs, so the order of the set calls does not
              // depend on the map.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              // Goes through the setter, so an imported empty string also becomes null.
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            @NotNull
            @Override
            public BasicMetaObject<VertRoutineArgument> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}
