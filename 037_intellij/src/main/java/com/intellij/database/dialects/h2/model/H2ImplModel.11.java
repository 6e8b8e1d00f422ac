package com.intellij.database.dialects.h2.model;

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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class H2ImplModel extends BaseModel implements H2Model {

  static final class LightRoot extends LightBaseRoot implements H2Root {

    /**
     * The root's defaults fix the DBMS as H2, OUTDATED as false and SERVER_VERSION as null, in the
     * same order as _PROPERTIES.
     */
    static final BasicMetaProperty<?> _PROPERTIES[] = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object _DEFAULTS[] = {Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?> _REFERENCES[] = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {

      static final BasicMetaProperty<?> _PROPERTIES[] = {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED,
              NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * The database's defaults follow the order of _PROPERTIES: CURRENT false, NAME
       * ModelConsts.NO_NAME, then false for the remaining flags.
       */
      static final Object _DEFAULTS[] = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?> _REFERENCES[] = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements H2Schema {

        @Nullable
        private String myComment = null;
        /**
         * The schema's defaults array has ten entries, and their order must match the schema's
         * property list.
         */
        static final Object _DEFAULTS[] = {null, false, null, 0, ModelConsts.NO_NAME, false,
                false, false, false, false};
        static final BasicMetaReference<H2Schema, ?> _REFERENCES[] = null;

        static final class LightTable extends LightBaseRegularNamedElement implements H2Table {
        }

        // Detached view: it has no parent, and all of its child families are empty.
        static final class LightView extends LightBaseRegularNamedElement implements H2View {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.VIEW;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<H2View> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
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
            // Each child family is the shared NullFamily.INSTANCE, cast to the required family
            // type. Callers get a non-null family with no elements, never null.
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
          public @NotNull ModPositioningNamingFamily<H2ViewColumn> getColumns() {
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * identity() is identity(true), so the result includes surrogate elements.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return H2GeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean value) {
            H2GeneratedModelUtil.setInvalid(this, value);
          }

          @Override
          public boolean isObfuscated() {
            return H2GeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            H2GeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return H2GeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            H2GeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return H2GeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            H2GeneratedModelUtil.setErrors(this, value);
          }

          /**
           * The varargs overload wraps the array with Arrays.asList and passes it to the List
           * overload. A call with no arguments passes an empty list.
           */
          public void setErrors(SourceError... value) {
            setErrors(Arrays.asList(value));
          }

          @Override
          public boolean isTemporary() {
            return H2GeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean value) {
            H2GeneratedModelUtil.setTemporary(this, value);
          }

          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE is the "no id" sentinel, so a real id of Long.MIN_VALUE cannot be told
           * apart from an unset one on export.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long value) {
            myObjectId = value;
          }

          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String value) {
            myComment = StringUtil.nullize(value);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int value) {
            mySourceTextLength = value;
          }

          private boolean mySystem = false;

          @Override
          public boolean isSystem() {
            return mySystem;
          }

          @Override
          public void setSystem(boolean value) {
            mySystem = value;
          }

          /**
           * The view always reports no children, in line with its empty families.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            long tmp;
            String skey, sval;
            boolean bval;
            int ival;
            // Long.MIN_VALUE marks an unset object id, so a view whose id was never set writes no
            // ObjectId entry. importProperties restores the same sentinel when the key is absent.
            if ((tmp = myObjectId) != Long.MIN_VALUE) {
              skey = "ObjectId";
              sval = PropertyConverter.export(tmp);
              _consumer.accept(skey, sval);
            }
            // The name is written only when it differs from ModelConsts.NO_NAME, the default in
            // _DEFAULTS. A nameless view therefore exports no Name key, and importing it sets
            // NO_NAME back.
            if ((skey = getName()) != null && !eq(skey, ModelConsts.NO_NAME)) {
              sval = PropertyConverter.export(skey);
              _consumer.accept("Name", sval);
            }
            // Each boolean flag is exported only when true, because false is its default. This
            // keeps the exported map limited to values that differ from _DEFAULTS.
            if ((bval = isNameSurrogate())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("NameSurrogate", sval);
            }
            if ((bval = isNameScripted())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("NameScripted", sval);
            }
            if ((bval = isNameQuoted())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("NameQuoted", sval);
            }
            // Only a non-null comment is written. setComment nullizes its argument, so an empty
            // comment is stored as null and never exported.
            if ((skey = myComment) != null) {
              sval = PropertyConverter.export(skey);
              _consumer.accept("Comment", sval);
            }
            if ((bval = isOutdated())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("Outdated", sval);
            }
            // A zero source text length is the default and is left out. Only non-zero lengths
            // reach the consumer.
            if ((ival = mySourceTextLength) != 0) {
              sval = PropertyConverter.export(ival);
              _consumer.accept("SourceTextLength", sval);
            }
            if ((bval = mySystem)) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("System", sval);
            }
          }

          @Override
          public void importProperties(@NotNull Map<String,String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String system = _properties.get("System");

            // Every setter runs even when its key is missing, so an absent key resets the field to
            // its default rather than keeping the old value. Importing the map that
            // exportProperties produced restores the same state.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          }

          /**
           * _PROPERTIES and _DEFAULTS are parallel arrays. The default at each index belongs to
           * the property at the same index, for example OBJECT_ID with Long.MIN_VALUE and
           * SOURCE_TEXT_LENGTH with 0. Reordering one array requires reordering the other.
           */
          static final BasicMetaProperty<?> _PROPERTIES[] = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED,
                  NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
          static final Object _DEFAULTS[] = {null, ModelConsts.NO_NAME, false, false, false,
                  Long.MIN_VALUE, false, 0, false};
          static final long _INTERNAL = 15;
          static final BasicMetaReference<H2View, ?> _REFERENCES[] = null;
        }
      }
    }
  }
}
