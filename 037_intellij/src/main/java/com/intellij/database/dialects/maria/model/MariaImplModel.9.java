package com.intellij.database.dialects.maria.model;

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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {

  static final class LightRoot extends LightBaseRoot implements MariaRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.DEFAULT_CASING,
      LightRoot.DEFAULT_ENGINE,
      LightRoot.DEFAULT_TMP_ENGINE,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };

    /**
     * These defaults line up by position with _PROPERTIES, so DBMS defaults to Dbms.MARIA,
     * DEFAULT_CASING to UNKNOWN_CASING and OUTDATED to false. Keep both arrays in the same order.
     */
    static final Object[] _DEFAULTS = {
      Dbms.MARIA,
      LightRoot.UNKNOWN_CASING,
      null,
      null,
      false,
      null,
    };

    /**
     * A null array means this element declares no meta references.
     */
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;


    static final class LightSchema extends LightBaseRegularNamedElement implements MariaSchema {

      static final Object[] _DEFAULTS = {
        null,
        false,
        null,
        0,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false,
      };

      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularNamedElement implements MariaView {

        // region Implementation

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MariaView> getParentFamily() {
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
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // NullFamily.INSTANCE is one shared object used for every element type. The raw cast is
          // what lets it be returned where a typed family is declared.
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
        public @NotNull ModPositioningNamingFamily<MariaViewColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument form always includes the surrogate part in the identity string.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          // The raw JBIterable is returned as is, without copying, to fit the declared element
          // type.
          JBIterable predecessors = MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
          return predecessors;
        }

        @Override
        public boolean isElementSurrogate() {
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return MariaGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          MariaGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          // The raw List from the util is returned directly under the SourceError type, with no
          // copy or check.
          List errors = MariaGeneratedModelUtil.getErrors(this);
          return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the varargs array. That list is passed
         * straight to the List overload.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {
          return MariaGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MariaGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Zero is both the initial value and the default, so a length of 0 is never exported.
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

        @Nullable
        private String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        /**
         * StringUtil.nullize stores an empty definer as null. Because of this, exportProperties
         * never writes an empty "Definer" entry.
         */
        @Override
        public void setDefiner(@Nullable String definer) {
          myDefiner = StringUtil.nullize(definer);
        }

        /**
         * A view reports no children here, which fits the empty list that getFamilies returns.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written, and each default here matches
         * the fallback used in importProperties. A view with every property at its default
         * therefore exports nothing at all.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // A name equal to ModelConsts.NO_NAME is left out because importProperties turns a
          // missing "Name" key back into NO_NAME, so the round trip still gives the same name.
          if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          // The field is read directly instead of through the getter. This matches the value that
          // setSourceTextLength stored.
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          String definer = myDefiner;
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
        }

        /**
         * Every property is assigned, whether or not its key is present. An absent key resets the
         * property to its default instead of keeping the current value, so a partial map clears
         * the fields that are not in it.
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
          String definer = _properties.get("Definer");
          // All keys are read before any setter runs. The setters are then called in a fixed
          // order, with the same defaults the export step skips.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // The definer goes through setDefiner, so an empty imported string is stored as null
          // just like one set directly.
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
        }

        // endregion

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightView.DEFINER,
          LightView.NAME,
          LightView.NAME_QUOTED,
          LightView.NAME_SCRIPTED,
          LightView.NAME_SURROGATE,
          LightView.OUTDATED,
          LightView.SOURCE_TEXT_LENGTH,
          LightView.SYSTEM,
        };

        /**
         * Each entry is the default for the property at the same position in _PROPERTIES: DEFINER
         * is null, NAME is NO_NAME, the four flags are false, SOURCE_TEXT_LENGTH is 0 and SYSTEM
         * is false. Reordering or adding a property means changing both arrays together.
         */
        static final Object[] _DEFAULTS = {
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          0,
          false,
        };

        static final long _INTERNAL = 7;

        /**
         * This is null because views declare no meta references.
         */
        static final BasicMetaReference<MariaView, ?>[] _REFERENCES = null;

      }
    }
  }
}
