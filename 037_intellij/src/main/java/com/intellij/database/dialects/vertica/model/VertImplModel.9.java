package com.intellij.database.dialects.vertica.model;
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

public final class VertImplModel extends BaseModel implements VertModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements VertRoot {
    /**
     * Matched by index to _DEFAULTS: DBMS defaults to Vertica, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements VertDatabase {
      /**
       * Long.MIN_VALUE is the unset object id, matching the Long.MIN_VALUE entry in _DEFAULTS.
       */
      private long myObjectId = Long.MIN_VALUE;
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements VertSchema {
        /**
         * Long.MIN_VALUE is the unset object id, matching the Long.MIN_VALUE entry in _DEFAULTS.
         */
        private long myObjectId = Long.MIN_VALUE;
        private @Nullable String myComment = null;
        private boolean myInheritPrivileges = false;
        static final Object[] _DEFAULTS = {null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false};
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements VertTable {
          static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;

          /**
           * The last argument lists the child meta objects of a table: columns, keys, indices,
           * foreign keys, checks and projections.
           */
          static BasicMetaObject<VertTable> META = new BasicMetaObject(ObjectKind.TABLE, VertTable.class, LightTable::new, (BasicMetaProperty[])LightTable._PROPERTIES, (BasicMetaReference[])LightTable._REFERENCES, LightTable._DEFAULTS, 6L, new BasicMetaObject[]{LightTableColumn.META, LightKey.META, LightIndex.META, LightForeignKey.META, LightCheck.META, LightProjection.META});

          @Override
          public @NotNull BasicMetaObject<VertTable> getMetaObject() {
            return META;
          }
        }

        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements VertView {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.VIEW;
          }

          /**
           * A view reports no parent, database or schema. Code walking up from a view has to
           * handle null at this level.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<VertView> getParentFamily() {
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
           * COLUMN is the only declared family kind, yet getFamilies is empty and getColumns
           * returns the shared null family. A view therefore never holds column children, which
           * matches hasChildren always returning false.
           */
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
            // Every child-family getter returns the single NullFamily instance, cast to the
            // requested family type.
            return (ModFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<VertViewColumn> getColumns() {
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument form always includes the surrogate part of the identity.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return VertGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return VertGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            VertGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return VertGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            VertGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return VertGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return VertGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            VertGeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... errors) {
            // Arrays.asList wraps the varargs array as a fixed-size list instead of copying it.
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isSystem() {
            return VertGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            VertGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE marks an object id that was never set. exportProperties treats it as
           * the default and omits it.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() { return myObjectId; }

          @Override
          public void setObjectId(long objectId) { myObjectId = objectId; }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() { return myComment; }

          /**
           * nullize turns an empty string into null. An empty comment is therefore stored as
           * absent and never exported.
           */
          @Override
          public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return mySourceTextLength; }

          @Override
          public void setSourceTextLength(int sourceTextLength) { mySourceTextLength = sourceTextLength; }

          private boolean myTemporary = false;

          @Override
          public boolean isTemporary() { return myTemporary; }

          @Override
          public void setTemporary(boolean temporary) { myTemporary = temporary; }

          private boolean myInheritPrivileges = false;

          @Override
          public boolean isInheritPrivileges() { return myInheritPrivileges; }

          @Override
          public void setInheritPrivileges(boolean inheritPrivileges) { myInheritPrivileges = inheritPrivileges; }

          /**
           * Always false, matching the empty family list returned by getFamilies.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // A name still equal to NO_NAME is not exported. On import, NO_NAME is restored when
            // the Name key is absent.
            if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = mySourceTextLength;
            // Only 0 counts as the default here, so any other value, including a negative one, is
            // exported.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            boolean temporary = myTemporary;
            if (temporary) {
              consumer.accept("Temporary", PropertyConverter.export(temporary));
            }
            boolean inheritPrivileges = myInheritPrivileges;
            if (inheritPrivileges) {
              consumer.accept("InheritPrivileges", PropertyConverter.export(inheritPrivileges));
            }
          }

          // Missing properties are reset to their defaults.
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String temporary = _properties.get("Temporary");
            String inheritPrivileges = _properties.get("InheritPrivileges");
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // The imported comment goes through setComment, so an empty string in the map is also
            // stored as null.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
            setInheritPrivileges(inheritPrivileges != null ? PropertyConverter.importBoolean(inheritPrivileges) : false);
          }

          /**
           * This array is sorted by property name, and _DEFAULTS below is matched to it by
           * position. Adding or moving a property means putting its default at the same index in
           * _DEFAULTS.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightView.COMMENT, LightView.INHERIT_PRIVILEGES, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OBJECT_ID, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH, LightView.TEMPORARY};
          /**
           * Each entry is the default of the property at the same index in _PROPERTIES. For
           * example, index 6 is OBJECT_ID with Long.MIN_VALUE and index 8 is SOURCE_TEXT_LENGTH
           * with 0. These must stay equal to the values exportProperties skips and
           * importProperties falls back to.
           */
          static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};
          static final long _INTERNAL = 14L;
          static final BasicMetaReference<VertView, ?>[] _REFERENCES = null;
        }
      }
    }
  }
}
