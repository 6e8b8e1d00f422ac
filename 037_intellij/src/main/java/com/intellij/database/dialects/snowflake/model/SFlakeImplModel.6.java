package com.intellij.database.dialects.snowflake.model;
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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {

    static final class LightDatabase extends LightBaseRegularNamedElement implements SFlakeDatabase {

      @Nullable
      private String myComment = null;
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements SFlakeSchema {

        @Nullable
        private String myComment = null;
        static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        /**
         * This view is detached from any tree. Parent, parent family, database and schema are all
         * null, and every child family is the shared empty NullFamily, so it carries only its own
         * properties.
         */
        static final class LightView extends LightBaseRegularNamedElement implements SFlakeView {

          @Override
          public @NotNull ObjectKind getKind() {
            ObjectKind kind = ObjectKind.VIEW;
            if (kind == null) $$$reportNull$$$0(0);
            return kind;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SFlakeView> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }

          /**
           * COLUMN is declared as a family kind even though getFamilies is empty and getColumns
           * returns the empty family, so callers must not expect column children here.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List list = Collections.singletonList(ObjectKind.COLUMN);
            if (list == null) $$$reportNull$$$0(1);
            return list;
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            if (list == null) $$$reportNull$$$0(2);
            return list;
          }

          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            // One shared NullFamily instance serves every family getter below. The raw cast is
            // what lets the single instance satisfy each generic return type.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(3);
            return (ModFamily)family;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(4);
            return (ModNamingFamily)family;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(5);
            return (ModNamingFamily)family;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(6);
            return (ModNamingFamily)family;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<SFlakeViewColumn> getColumns() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(7);
            return (ModPositioningNamingFamily)family;
          }

          @Override
          public @Nullable String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          /**
           * The plain identity always includes the surrogate part. Use identity(false) to leave it
           * out.
           */
          @Override
          public @NotNull String identity() {
            String s = identity(true);
            if (s == null) $$$reportNull$$$0(8);
            return s;
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (predecessors == null) $$$reportNull$$$0(9);
            return predecessors;
          }

          /**
           * The view keeps its own comment, source length and secure flag in fields. The other
           * flags are held through SFlakeGeneratedModelUtil.
           */
          @Nullable
          private String myComment = null;
          private int mySourceTextLength = 0;
          private boolean mySecure = false;

          /**
           * Sorting in listings uses this string, derived by SFlakeGeneratedModelUtil rather than
           * by the name alone.
           */
          public @NotNull
          String calculateDisplayOrder() {
            String s = SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
            if (s == null) $$$reportNull$$$0(10);
            return s;
          }

          public @NotNull
          String identity(boolean includingSurrogate) {
            String s = SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (s == null) $$$reportNull$$$0(11);
            return s;
          }

          public @NotNull
          String getDisplayName() {
            String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(12);
            return displayName;
          }

          @Override
          public boolean isInvalid() {
            return SFlakeGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean value) {
            SFlakeGeneratedModelUtil.setInvalid(this, value);
          }

          @Override
          public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            SFlakeGeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          public @NotNull
          List<SourceError> getErrors() {
            List errors = SFlakeGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(13);
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) $$$reportNull$$$0(14);
            SFlakeGeneratedModelUtil.setErrors(this, errors);
          }
          /**
           * Varargs convenience form. Calling it with no arguments passes an empty list to
           * setErrors.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isSystem() {
            return SFlakeGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean value) {
            SFlakeGeneratedModelUtil.setSystem(this, value);
          }

          @Override
          public boolean isTemporary() {
            return SFlakeGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean value) {
            SFlakeGeneratedModelUtil.setTemporary(this, value);
          }

          /**
           * This value is only read. There is no setter for it on this element.
           */
          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          /**
           * nullize stores an empty comment as null, so an empty comment is never exported and
           * reads back as null.
           */
          @Override
          public void setComment(@Nullable String value) {
            myComment = StringUtil.nullize(value);
          }

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int value) {
            mySourceTextLength = value;
          }

          @Override
          public boolean isSecure() {
            return mySecure;
          }

          @Override
          public void setSecure(boolean value) {
            mySecure = value;
          }

          @Override
          public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Kept consistent with getFamilies being empty. If child families are ever populated,
           * this must change too.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are emitted. A NO_NAME name, false flags, a null comment and a
           * zero source length are all left out.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(15);
            String name = getName();
            // NO_NAME is skipped here because importProperties puts it back when "Name" is absent.
            if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean isNameSurrogate = isNameSurrogate();
            if (isNameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
            boolean isNameScripted = isNameScripted();
            if (isNameScripted) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
            boolean isNameQuoted = isNameQuoted();
            if (isNameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
            String comment = myComment;
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            int length = mySourceTextLength;
            // A length of 0 is indistinguishable from "not set". Both export nothing and import
            // back as 0.
            if (length != 0) consumer.accept("SourceTextLength", PropertyConverter.export(length));
            boolean secure = mySecure;
            if (secure) consumer.accept("Secure", PropertyConverter.export(secure));
          }

          /**
           * A key missing from the map resets its property to the default rather than keeping the
           * current value, so an import fully overwrites this element. Together with the export
           * skipping defaults, an export followed by an import round-trips the state.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) $$$reportNull$$$0(16);
            String name = _properties.get("Name");
            String isNameSurrogate = _properties.get("NameSurrogate");
            String isNameScripted = _properties.get("NameScripted");
            String isNameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String length = _properties.get("SourceTextLength");
            String secure = _properties.get("Secure");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(isNameSurrogate != null ? PropertyConverter.importBoolean(isNameSurrogate) : false);
            setNameScripted(isNameScripted != null ? PropertyConverter.importBoolean(isNameScripted) : false);
            setNameQuoted(isNameQuoted != null ? PropertyConverter.importBoolean(isNameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(length != null ? PropertyConverter.importInt(length) : 0);
            setSecure(secure != null ? PropertyConverter.importBoolean(secure) : false);
          }

          static final long _INTERNAL = 5L;
          /**
           * Every property listed here is written by exportProperties and read by importProperties
           * under the same name. Adding a property means updating both methods, this list and the
           * _DEFAULTS array below.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightView.COMMENT, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SECURE, LightView.SOURCE_TEXT_LENGTH};
          static final BasicMetaReference<SFlakeView, ?>[] _REFERENCES = null;
          /**
           * Defaults line up with _PROPERTIES by position: COMMENT null, NAME NO_NAME, the four
           * flags false, SECURE false, SOURCE_TEXT_LENGTH 0. They match the fallbacks in
           * importProperties, so keep both in step.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, false, 0};

        }

      }

    }

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Paired by position with _PROPERTIES above: DBMS defaults to Snowflake, OUTDATED to false,
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

  }

}
