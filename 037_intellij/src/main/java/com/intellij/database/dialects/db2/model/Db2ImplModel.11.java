package com.intellij.database.dialects.db2.model;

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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  // light model

  static final class LightRoot extends LightBaseRoot implements Db2Root {

    /**
     * Positional table: each property here is paired with the entry at the same index in
     * _DEFAULTS, so DBMS defaults to DB2_LUW, OUTDATED to false and SERVER_VERSION to null.
     * Reordering one array without the other misassigns defaults.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      private @Nullable String myComment = null;
      /**
       * Defaults are matched by position, so any insertion or reordering must keep this array
       * aligned with the schema's property list.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularNamedElement implements Db2View {
      }

      static final class LightMatView extends LightBaseRegularNamedElement implements Db2MatView {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.MAT_VIEW;
        }
      
        @Override
        public @Nullable Schema getParent() {
          return null;
        }
      
        @Override
        public @Nullable ModNamingFamily<Db2MatView> getParentFamily() {
          return null;
        }
      
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

      
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.COLUMN);
        }

      
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

      
        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // The raw cast lets the single shared NullFamily instance stand in for every typed
          // family getter below, so these getters never allocate.
          return (ModFamily) BaseModel.NullFamily.INSTANCE;
        }
      
        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
      
        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
      
        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

      
        @Override
        public @NotNull ModPositioningNamingFamily<Db2MatViewColumn> getColumns() {
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument identity is always the actual identity.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean actual) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, actual);
        }

        public @NotNull String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return Db2GeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean value) {
          Db2GeneratedModelUtil.setInvalid(this, value);
        }

        @Override
        public boolean isObfuscated() {
          return Db2GeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean value) {
          Db2GeneratedModelUtil.setObfuscated(this, value);
        }

        @Override
        public boolean isWithDebugInfo() {
          return Db2GeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean value) {
          Db2GeneratedModelUtil.setWithDebugInfo(this, value);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return Db2GeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> values) {
          Db2GeneratedModelUtil.setErrors(this, values);
        }

        public void setErrors(SourceError... values) {
          // Arrays.asList wraps the varargs array as a fixed-size list view rather than copying
          // it.
          setErrors(Arrays.asList(values));
        }

        @Override
        public boolean isTemporary() {
          return Db2GeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean value) {
          Db2GeneratedModelUtil.setTemporary(this, value);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Blank input is stored as null, so an empty comment equals the default and is never
          // exported.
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

        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        public boolean hasChildren() {
          // Always false, in line with getFamilies returning an empty list.
          return false;
        }

        /**
         * Index-aligned with _DEFAULTS below: COMMENT pairs with null, NAME with NO_NAME, the
         * three name flags with false, OUTDATED with false, SOURCE_TEXT_LENGTH with 0 and SYSTEM
         * with false. Both arrays must stay at eight entries in the same order.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {LightMatView.COMMENT, LightMatView.NAME, LightMatView.NAME_QUOTED, LightMatView.NAME_SCRIPTED, LightMatView.NAME_SURROGATE, LightMatView.OUTDATED, LightMatView.SOURCE_TEXT_LENGTH, LightMatView.SYSTEM};
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final long _INTERNAL = 7L;
        static final BasicMetaReference<Db2MatView, ?>[] _REFERENCES = null;

        /**
         * Writes only the values that differ from their defaults. Keys must match the ones read in
         * importProperties, and importProperties restores any missing key to the same default, so
         * export followed by import round-trips.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // A null name and the NO_NAME placeholder are both treated as unset and left out.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          // Reads the field directly. setComment has already turned blank text into null, so only
          // a non-empty comment is written.
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = mySourceTextLength;
          // A length of 0 is the default and is omitted. A map without this key imports back as 0.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String exportedName = _properties.get("Name");
          String exportedNameSurrogate = _properties.get("NameSurrogate");
          String exportedNameScripted = _properties.get("NameScripted");
          String exportedNameQuoted = _properties.get("NameQuoted");
          String exportedComment = _properties.get("Comment");
          String exportedOutdated = _properties.get("Outdated");
          String exportedSourceTextLength = _properties.get("SourceTextLength");
          String exportedSystem = _properties.get("System");
          // A missing name becomes NO_NAME, matching the export rule that omits NO_NAME.
          setName(exportedName != null ? PropertyConverter.importString(exportedName) : ModelConsts.NO_NAME);
          setNameSurrogate(exportedNameSurrogate != null ? PropertyConverter.importBoolean(exportedNameSurrogate) : false);
          setNameScripted(exportedNameScripted != null ? PropertyConverter.importBoolean(exportedNameScripted) : false);
          setNameQuoted(exportedNameQuoted != null ? PropertyConverter.importBoolean(exportedNameQuoted) : false);
          // This goes through setComment, so an imported empty string ends up as null.
          setComment(exportedComment != null ? PropertyConverter.importString(exportedComment) : null);
          setOutdated(exportedOutdated != null ? PropertyConverter.importBoolean(exportedOutdated) : false);
          setSourceTextLength(exportedSourceTextLength != null ? PropertyConverter.importInt(exportedSourceTextLength) : 0);
          setSystem(exportedSystem != null ? PropertyConverter.importBoolean(exportedSystem) : false);
        }
      }
    }
  }
}
