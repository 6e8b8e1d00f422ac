package com.intellij.database.dialects.hsql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Defaults follow _PROPERTIES by index: DBMS is HSQL, OUTDATED false, SERVER_VERSION null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.HSQL, false, null};
    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * Indexed against _PROPERTIES: CURRENT false, NAME NO_NAME, the rest false.
       */
      static final Object[] _DEFAULTS = new Object[]{false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {
        /**
         * Nine defaults with no matching _PROPERTIES array in this class; their order has to
         * follow whatever property list the schema element uses.
         */
        static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements HsqlView {
          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            // Views expose no keys, foreign keys, checks or columns here; every such family is the
            // shared NullFamily instance, cast to the declared family type.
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

          @NotNull
          @Override
          public ModPositioningNamingFamily<HsqlViewColumn> getColumns() {
            // Columns come back through the same NullFamily, so a view reports an empty column
            // family.
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity includes surrogate names; call identity(false) to leave
            // them out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            // Delegates to the utility like the other shared behaviour, so it stays consistent
            // with sibling element classes that use the same helpers.
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          public @NotNull String identity(boolean _includingSurrogate) {
            return HsqlGeneratedModelUtil.identity((BasicElement) this, _includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return HsqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            HsqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return HsqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return HsqlGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            HsqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return HsqlGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            HsqlGeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... _errors) {
            // Wraps the varargs in a fixed-size list view over the array and passes it to the list
            // overload.
            setErrors(Arrays.asList(_errors));
          }

          @Override
          public boolean isTemporary() {
            return HsqlGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean temporary) {
            HsqlGeneratedModelUtil.setTemporary(this, temporary);
          }

          @Override
          public boolean isAutoCreated() {
            // The utility method name differs from the getter; auto-creation is decided there, not
            // stored on this view.
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Starts unset (Long.MIN_VALUE) so a fresh view exports no ObjectId.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments are stored as null, so export never writes an empty "Comment" entry
            // and import of "" ends as null too.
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
            // Views here never own child elements.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            // Long.MIN_VALUE marks an unset object id, so a real id equal to it is never exported
            // and reads back as unset.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // NO_NAME is the default name and is left out like every other default; import turns a
            // missing "Name" back into NO_NAME.
            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            // Each boolean flag is exported only when true, since false is its default.
            if (nameSurrogate != false) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted != false) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted != false) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated != false) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = mySourceTextLength;
            // Zero is the default length and is left out.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            boolean system = mySystem;
            if (system != false) {
              consumer.accept("System", PropertyConverter.export(system));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String propObjectId = _properties.get("ObjectId");
            String propName = _properties.get("Name");
            String propNameSurrogate = _properties.get("NameSurrogate");
            String propNameScripted = _properties.get("NameScripted");
            String propNameQuoted = _properties.get("NameQuoted");
            String propComment = _properties.get("Comment");
            String propOutdated = _properties.get("Outdated");
            String propSourceTextLength = _properties.get("SourceTextLength");
            String propSystem = _properties.get("System");
            // Every absent key resets its property to the same default that export skips, so
            // export followed by import restores the element, and keys missing from the map clear
            // earlier values instead of keeping them.
            setObjectId(propObjectId != null ? PropertyConverter.importLong(propObjectId) : Long.MIN_VALUE);
            setName(propName != null ? PropertyConverter.importString(propName) : ModelConsts.NO_NAME);
            setNameSurrogate(propNameSurrogate != null ? PropertyConverter.importBoolean(propNameSurrogate) : false);
            setNameScripted(propNameScripted != null ? PropertyConverter.importBoolean(propNameScripted) : false);
            setNameQuoted(propNameQuoted != null ? PropertyConverter.importBoolean(propNameQuoted) : false);
            // Goes through setComment so an imported empty string is nullized the same way as a
            // direct set.
            setComment(propComment != null ? PropertyConverter.importString(propComment) : null);
            setOutdated(propOutdated != null ? PropertyConverter.importBoolean(propOutdated) : false);
            // Missing length falls back to 0, matching the export rule.
            setSourceTextLength(propSourceTextLength != null ? PropertyConverter.importInt(propSourceTextLength) : 0);
            setSystem(propSystem != null ? PropertyConverter.importBoolean(propSystem) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
          /**
           * Each default lines up by index with _PROPERTIES: COMMENT null, NAME NO_NAME, three
           * name flags false, OBJECT_ID Long.MIN_VALUE, OUTDATED false, SOURCE_TEXT_LENGTH 0,
           * SYSTEM false; reordering one array without the other mismatches them.
           */
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};
          static final long _INTERNAL = 0xF;
          static final BasicMetaReference<HsqlView, ?>[] _REFERENCES = null;
        }
      }
    }
  }

}
