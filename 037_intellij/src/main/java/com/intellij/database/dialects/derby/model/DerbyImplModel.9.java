package com.intellij.database.dialects.derby.model;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  /**
   * The root meta is built from LightRoot.META with the DERBY dialect, so it ties this model to
   * the Derby interfaces.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);
  final static class LightRoot extends LightBaseRoot implements DerbyRoot {
    final static class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      final static class LightView extends LightBaseRegularNamedElement implements DerbyView {
        final static class LightViewColumn extends LightBaseRegularNamedElement implements DerbyViewColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<DerbyViewColumn> getParentFamily() {
            // Parent, family, database and schema all return null, so a column built here is not
            // linked into a tree; callers must handle the null results.
            return null;
          }

          @Nullable
          @Override
          public View getParent() {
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

          /**
           * There are no child kinds, consistent with the empty families and with hasChildren
           * returning false.
           */
          @Override public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Nullable
          @Override
          public String getRealName() {
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Surrogate names are included by default; call identity(false) to leave them out.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Nullable
          @Override
          public String getDefaultExpression() {
            return DerbyGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            DerbyGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return DerbyGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            DerbyGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * The fields start at the values listed in _DEFAULTS, so a freshly constructed column
           * exports nothing.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() { return myPosition; }

          @Override
          public void setPosition(short position) { myPosition = position; }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @NotNull
          @Override
          public DataType getDataType() { return myDataType; }

          @Override
          public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() { return myNotNull; }

          @Override
          public void setNotNull(boolean notNull) { myNotNull = notNull; }

          public boolean hasChildren() { return false; }

          /**
           * Only non-default values are written, and importProperties turns every missing key back
           * into that default. A round trip therefore keeps all eight properties while leaving
           * defaults out of the output.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
            {
              final short position = myPosition;
              // A position of 0 is the default and is not written; import restores it as (short)0.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            }
            {
              final String name = getName();
              // A name equal to NO_NAME is treated as absent, and import sets NO_NAME back when
              // the "Name" key is missing.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              final boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              final boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              final DataType dataType = myDataType;
              // The null check is defensive; the field is @NotNull and starts as NO_DATA_TYPE,
              // which is left out the same way as an unset name.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            {
              final boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
          }

          /**
           * Every property is reset, not just those present in the map, so importing an empty map
           * puts the column back to all defaults. Keys must match the spelling used in
           * exportProperties exactly.
           */
          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            final String position = _properties.get("Position");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String dataType = _properties.get("DataType");
            final String notNull = _properties.get("NotNull");
            // importShort is called only when the key exists; a missing key falls back to 0, the
            // same value export leaves out.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * The properties are listed alphabetically by constant name, not in export order, and
           * _DEFAULTS is matched to them by index: DATA_TYPE pairs with NO_DATA_TYPE, POSITION
           * with (short)0. Reordering one array without the other gives a property the wrong
           * default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          /**
           * Each default matches the fallback importProperties uses when a key is missing, so an
           * imported element with no keys equals a new one.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          static final long _INTERNAL = 3L;

          static final BasicMetaReference<DerbyViewColumn, ?>[] _REFERENCES = null;
          /**
           * No child meta objects are passed here, which matches hasChildren returning false and
           * getFamilies returning an empty list.
           */
          static BasicMetaObject<DerbyViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, DerbyViewColumn.class, LightViewColumn::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<DerbyViewColumn> getMetaObject() {
            return META;
          }
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<DerbyViewColumn> getColumns() {
          // The raw cast lets the single shared NullFamily.INSTANCE stand for any element type. A
          // view in this model therefore always reports an empty column family.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return DerbyGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          DerbyGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return DerbyGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          DerbyGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return DerbyGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          DerbyGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return DerbyGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          DerbyGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          return DerbyGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          DerbyGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * This overload wraps the array with Arrays.asList, so the list has a fixed size, and
         * changes to the array show through it.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {
          return DerbyGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          DerbyGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() { return mySourceTextLength; }

        @Override
        public void setSourceTextLength(int sourceTextLength) { mySourceTextLength = sourceTextLength; }

        private boolean mySystem = false;

        @Override
        public boolean isSystem() { return mySystem; }

        @Override
        public void setSystem(boolean system) { mySystem = system; }

        public boolean hasChildren() { return false; }

        /**
         * Follows the column rule: each property is written only when it differs from the default
         * that importProperties supplies for a missing key.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          {
            final String name = getName();
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          }
          {
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          {
            final boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          {
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          {
            final boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          {
            final int sourceTextLength = mySourceTextLength;
            // A length of 0 is the default, so it is not written, and a missing key reads back as
            // 0.
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          {
            final boolean system = mySystem;
            if (system) consumer.accept("System", PropertyConverter.export(system));
          }
        }

        /**
         * All seven properties are set on every call. Absent keys reset to the defaults in
         * _DEFAULTS rather than keeping the current values.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");
          final String outdated = _properties.get("Outdated");
          final String sourceTextLength = _properties.get("SourceTextLength");
          final String system = _properties.get("System");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }

        /**
         * Same pairing rule as in LightViewColumn: SOURCE_TEXT_LENGTH is sixth, so its default is
         * the int 0 in the sixth slot of _DEFAULTS.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final long _INTERNAL = 7L;

        static final BasicMetaReference<DerbyView, ?>[] _REFERENCES = null;
        /**
         * The last argument lists LightViewColumn.META as the view's only child meta object.
         * Columns are still never held, because getColumns returns the shared empty family.
         */
        static BasicMetaObject<DerbyView> META = new BasicMetaObject(ObjectKind.VIEW, DerbyView.class, LightView::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, new BasicMetaObject[]{LightViewColumn.META});

        @NotNull
        @Override
        public BasicMetaObject<DerbyView> getMetaObject() {
          return META;
        }
      }

      /**
       * The schema has no property array or meta object of its own here. These nine defaults only
       * carry meaning through the order of properties defined elsewhere.
       */
      static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    /**
     * The defaults line up by index with _PROPERTIES: DBMS defaults to DERBY, OUTDATED to false
     * and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;
  }
}
