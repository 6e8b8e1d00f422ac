package com.intellij.database.dialects.hive.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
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
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
  /**
   * Ties the Hive dbms to LightRoot.META as the root of this model's metadata.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION};

    /**
     * The entries match _PROPERTIES by position: DBMS→HIVE, OUTDATED→false, SERVER_VERSION→null.
     */
    static final Object[] _DEFAULTS = {Dbms.HIVE, false, null};

    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements HiveSchema {
      @Nullable
      private String myComment = null;

      @NotNull
      private List<NameValue> myProperties = Collections.emptyList();

      static final Object[] _DEFAULTS = {null, false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};

      static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularNamedElement implements HiveView {
        /**
         * Every family getter on a view returns the same shared NullFamily.INSTANCE. The raw cast
         * lets that one instance stand in for each element type.
         */
        @Override
        
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return (ModFamily) NullFamily.INSTANCE;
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
        
        public @NotNull ModNamingFamily<HiveKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        
        public @NotNull ModPositioningNamingFamily<HiveViewColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument form always includes the surrogate part of the identity.
          return identity(true);
        }

        @Override
        
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return HiveGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          HiveGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return HiveGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return HiveGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return HiveGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          HiveGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * The varargs form wraps the array and goes through setErrors(List), so both forms store
         * errors the same way.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return HiveGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          HiveGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return HiveGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          HiveGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        private String myComment = null;
        @Override
        
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(final @Nullable String comment) {
          // nullize turns an empty comment into null, so "" and null are stored alike and
          // exportProperties writes no Comment entry for either.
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

        @NotNull
        private List<NameValue> myProperties = Collections.emptyList();
        @Override
        
        public @NotNull List<NameValue> getProperties() {
          return myProperties;
        }

        @Override
        public void setProperties(final @Nullable List<NameValue> properties) {
          // The list is copied into an immutable one, so later changes to the caller's list never
          // reach this view and getProperties can be handed out without a defensive copy. A null
          // argument becomes the empty list, so myProperties is never null. Guava's copyOf rejects
          // null elements with an exception.
          myProperties = (properties != null) ? ImmutableList.copyOf(properties) : Collections.emptyList();
        }

        @Override
        public void setProperties(final NameValue... properties) {
          // Arrays.asList only wraps the caller's array, but setProperties(List) copies it, so the
          // array is not kept.
          setProperties(Arrays.asList(properties));
        }

        /**
         * This stays false to agree with the shared NullFamily returned by every family getter
         * above.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Only values that differ from their defaults are written. For example, a view with
          // sourceTextLength 0 and no properties exports neither key, and importProperties
          // restores 0 and the empty list.
          String name = getName();
          // NO_NAME is the default name and is left out. importProperties puts it back when the
          // "Name" key is absent.
          if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

          String comment = myComment;
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));

          List<NameValue> properties = myProperties;
          if (!properties.isEmpty()) consumer.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
        }

        /**
         * Every key that is missing from the map resets its field to the default, so an import
         * replaces the whole state rather than merging into it. These defaults must match the ones
         * exportProperties leaves out, or an export followed by an import would not give back the
         * same element.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String properties = _properties.get("Properties");
          setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment((comment != null) ? PropertyConverter.importString(comment) : null);
          setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength((sourceTextLength != null) ? PropertyConverter.importInt(sourceTextLength) : 0);
          setProperties((properties != null) ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PROPERTIES, SOURCE_TEXT_LENGTH};

        /**
         * The entries line up by position with _PROPERTIES: COMMENT→null, NAME→NO_NAME,
         * NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE and OUTDATED→false, PROPERTIES→empty list,
         * SOURCE_TEXT_LENGTH→0. Reordering either array breaks this pairing.
         */
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), 0};

        static final long _INTERNAL = 5L;

        static final BasicMetaReference<HiveView, ?>[] _REFERENCES = null;

        static final class LightKey extends LightKeyBase implements HiveKey {
          /**
           * The factory LightKey::new creates key elements of ObjectKind.KEY that share this
           * single metadata object.
           */
          static BasicMetaObject<HiveKey> META = new BasicMetaObject<>(
            ObjectKind.KEY, HiveKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 2L, null);

          @Override
          
          public @NotNull BasicMetaObject<HiveKey> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
