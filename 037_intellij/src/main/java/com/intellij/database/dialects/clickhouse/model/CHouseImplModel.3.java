package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends LightBaseRoot implements CHouseRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Positional defaults matching _PROPERTIES: the root is always ClickHouse, not outdated, and
     * has no server version until one is set.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.CLICKHOUSE, false, null};
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements CHouseSchema {
      /**
       * Nine positional defaults for the schema's properties; their order must match the schema's
       * property list.
       */
      static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<CHouseSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements CHouseTable {

        @NotNull
        @Override
        public BasicMetaObject<CHouseTable> getMetaObject() {
          return META;
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{ENGINE, ENGINE_PARAMS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY};
        /**
         * Positional defaults for _PROPERTIES: ENGINE and ENGINE_PARAMS default to null, NAME to
         * NO_NAME, and the five flags to false, giving eight entries for eight properties.
         */
        static final Object[] _DEFAULTS = new Object[]{null, null, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<CHouseTable, ?>[] _REFERENCES = null;
        /**
         * The table's meta object registers the column meta object as its child kind; the view
         * declares columns through getFamilyKinds instead.
         */
        static BasicMetaObject<CHouseTable> META = new BasicMetaObject<>(ObjectKind.TABLE, CHouseTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 2L, LightTableColumn.META);
      }

      static final class LightView extends LightBaseRegularNamedElement implements CHouseView {

        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<CHouseView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CHouseSchema getSchema() {
          return null;
        }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          // Columns are the only child kind this view reports, even though getFamilies is empty
          // and getColumns returns the shared empty family.
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModFamily<BasicModIndex> getIndices() {
          // The shared empty family lets callers iterate indices, keys, foreign keys, checks and
          // columns without null checks.
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<CHouseViewColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          // Name handling goes through the shared utility so views resolve real and natural names
          // the same way as other named elements.
          return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @NotNull
        @Override
        public String identity() {
          // The no-argument form delegates with true; callers needing the other variant use
          // identity(boolean).
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return CHouseGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        @NotNull
        public String identity(boolean f) {
          return CHouseGeneratedModelUtil.identity((BasicElement)this, f);
        }

        @NotNull
        public String getDisplayName() {
          return CHouseGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return CHouseGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          CHouseGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return CHouseGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return CHouseGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          return CHouseGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          CHouseGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Varargs convenience: the array is wrapped as a fixed-size list and passed to the list
         * setter, so an empty call clears the errors.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return CHouseGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          CHouseGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Stored directly on the view rather than in the shared property storage; it is exported
         * only when non-zero and reset to 0 on import when absent.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        /**
         * Kept as a plain field like the source text length, so exportProperties reads the field
         * itself instead of a getter.
         */
        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        /**
         * Always false because the view exposes no child families.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String val;
          // Export writes a property only when it differs from its default (NO_NAME, false or 0),
          // so a view with all defaults produces no entries at all; importProperties must keep
          // treating a missing key as that same default for a round trip to restore the element
          // exactly.
          if ((val = getName()) != null && !eq(val, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(val));
          if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
          if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
          if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
          if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
          // Zero means unknown length and is the default, so it is left out of the exported
          // properties.
          if (mySourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
          if (myTemporary) consumer.accept("Temporary", PropertyConverter.export(myTemporary));
        }

        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          String val;
          // A key absent from the map resets the property to its default instead of leaving the
          // current value, so importing onto a reused element cannot leave stale values behind.
          if ((val = _properties.get("Name")) != null) setName(PropertyConverter.importString(val));
          else setName(ModelConsts.NO_NAME);
          if ((val = _properties.get("NameSurrogate")) != null) setNameSurrogate(PropertyConverter.importBoolean(val));
          else setNameSurrogate(false);
          if ((val = _properties.get("NameScripted")) != null) setNameScripted(PropertyConverter.importBoolean(val));
          else setNameScripted(false);
          if ((val = _properties.get("NameQuoted")) != null) setNameQuoted(PropertyConverter.importBoolean(val));
          else setNameQuoted(false);
          if ((val = _properties.get("Outdated")) != null) setOutdated(PropertyConverter.importBoolean(val));
          else setOutdated(false);
          // A malformed number is handled by PropertyConverter.importInt; absence yields 0,
          // matching the default in _DEFAULTS.
          if ((val = _properties.get("SourceTextLength")) != null) setSourceTextLength(PropertyConverter.importInt(val));
          else setSourceTextLength(0);
          if ((val = _properties.get("Temporary")) != null) setTemporary(PropertyConverter.importBoolean(val));
          else setTemporary(false);
        }

        /**
         * Properties are listed in alphabetical order of their constants; keep that order when
         * adding one, and mirror it in _DEFAULTS.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, TEMPORARY};
        /**
         * Each default sits at the same index as its property in _PROPERTIES, so NAME defaults to
         * NO_NAME and SOURCE_TEXT_LENGTH to 0; adding, removing or reordering a property means
         * changing both arrays together, keeping the same length.
         */
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final long _INTERNAL = 6L;

        static final BasicMetaReference<CHouseView, ?>[] _REFERENCES = null;
      }
    }
  }
}
