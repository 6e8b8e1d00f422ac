package com.intellij.database.dialects.sqlite.model;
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

@SuppressWarnings({"ThisEscapedInObjectConstruction", "unchecked", "MismatchedQueryAndUpdateOfCollection", "UnnecessaryCallToStringValueOf", "UnnecessaryBoxing", "ConstantConditions", "SuspiciousMethodCalls"})
public final class SqliteImplModel extends BaseModel implements SqliteModel {

  // LightRoot.META is the root of the meta tree, so every nested META must already be valid when
  // this field is initialised.
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * The defaults pair by index with _PROPERTIES above: DBMS defaults to SQLITE, OUTDATED to
     * false, and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {Dbms.SQLITE, false, null};
    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {

      /**
       * The defaults are positional and pair with the schema's property list by index, so the
       * count and order must stay in step with it.
       */
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      static final class LightVirtualTable extends LightBaseRegularNamedElement implements SqliteVirtualTable {

        /**
         * The first default is an empty list. Its position must line up with the matching entry in
         * this element's property list.
         */
        static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<SqliteVirtualTable, ?>[] _REFERENCES = null;

        /**
         * The integer argument and the child meta passed here describe this element for
         * BasicMetaObject. The child meta for columns must be initialised before this field is
         * built.
         */
        static BasicMetaObject<SqliteVirtualTable> META = new BasicMetaObject<SqliteVirtualTable>(ObjectKind.VIRTUAL_TABLE, SqliteVirtualTable.class, LightVirtualTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 2, LightVirtualTableColumn.META);

        @Override
        public @NotNull BasicMetaObject<SqliteVirtualTable> getMetaObject() {
          return META;
        }
      }

      static final class LightView extends LightBaseRegularNamedElement implements SqliteView {

        /**
         * The view reports no parent, database or schema, and every family getter returns the
         * shared NullFamily. Code walking the tree from a view therefore ends here, and its
         * children are never reachable through these getters.
         */
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SqliteView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // The family kinds list trigger and column, while getFamilies is empty. Kind-based
          // queries and family iteration therefore disagree for this element.
          return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        /**
         * The raw cast lets the single NullFamily instance stand in for every element type. This
         * works only because that family never yields elements of the wrong type.
         */
        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return (ModFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteTrigger> getTriggers() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SqliteViewColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isObfuscated() {
          return SqliteGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SqliteGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return SqliteGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          SqliteGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Varargs convenience. The array is wrapped as a fixed-size list backed by it, so changes
         * to the array afterwards are visible through the list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {
          return SqliteGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          SqliteGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Counted by export as a default when it is 0, so a real zero length is indistinguishable
         * from unset after a round trip.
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

        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        private boolean myInvalid = false;

        @Override
        public boolean isInvalid() {
          return myInvalid;
        }

        @Override
        public void setInvalid(boolean invalid) {
          myInvalid = invalid;
        }

        /**
         * Always false, consistent with every family getter returning NullFamily.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults. A name equal to NO_NAME, false flags
         * and a zero length are skipped, so importProperties must restore exactly those defaults
         * for a missing key to round-trip.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // NO_NAME is treated as "no name" and is never written out.
          if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          boolean invalid = myInvalid;
          if (invalid) {
            consumer.accept("Invalid", PropertyConverter.export(invalid));
          }
        }

        /**
         * Reads every key before setting anything, then resets each property. A key missing from
         * the map sets the default rather than keeping the current value, so a partial map clears
         * the properties it leaves out.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          String invalid = _properties.get("Invalid");
          // A missing "Name" falls back to NO_NAME, which matches the export side omitting that
          // value.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
        }

        /**
         * The order here must match _DEFAULTS index by index, and the bit positions in _INTERNAL
         * count along this same order. Reordering either array without the other pairs a property
         * with the wrong default.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {INVALID, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
        /**
         * Each entry is the default of the property at the same index in _PROPERTIES. For example,
         * index 6 is SOURCE_TEXT_LENGTH with default 0, which is also the value exportProperties
         * leaves out.
         */
        static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        /**
         * Bit flags over the property list; 135 is binary 10000111, so bits 0, 1, 2 and 7 are set.
         * With the order of _PROPERTIES that marks INVALID, NAME, NAME_QUOTED and SYSTEM.
         */
        static final long _INTERNAL = 135L;
        static final BasicMetaReference<SqliteView, ?>[] _REFERENCES = null;

        static final class LightTrigger extends LightTriggerBase implements SqliteTrigger {

          /**
           * _PROPERTIES, _REFERENCES and _DEFAULTS here resolve to the enclosing LightView fields,
           * because the nested class sees them by plain name. Adding same-named fields in
           * LightTrigger would silently change which arrays are passed.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject<SqliteTrigger>(ObjectKind.TRIGGER, SqliteTrigger.class, LightTrigger::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SqliteTrigger> getMetaObject() {
            return META;
          }
        }
      }
    }
  }

}
