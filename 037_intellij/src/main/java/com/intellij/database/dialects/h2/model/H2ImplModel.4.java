package com.intellij.database.dialects.h2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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

public final class H2ImplModel extends BaseModel implements H2Model {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends LightBaseRoot implements H2Root {

    /**
     * Properties and _DEFAULTS are matched by position: DBMS defaults to H2, OUTDATED to false,
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[] {Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {

      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * Positional defaults for _PROPERTIES in order: CURRENT false, NAME NO_NAME, then five false
       * flags.
       */
      static final Object[] _DEFAULTS = new Object[] {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements H2Schema {

        private @Nullable String myComment = null;
        /**
         * No _PROPERTIES array is declared at this level, so these defaults only have meaning
         * against one declared elsewhere; the ten entries must stay in that order.
         */
        static final Object[] _DEFAULTS = new Object[] {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightDomain extends LightBaseRegularNamedElement implements H2Domain {
          @Override
          public @NotNull ObjectKind getKind() {
            // Domains are reported under the OBJECT_TYPE kind, the same kind passed to META, so
            // both must change together.
            return ObjectKind.OBJECT_TYPE;
          }

          // light elements are detached: no parent, family, database or schema
          @Override
          public @Nullable Schema getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingIdentifyingFamily<H2Domain> getParentFamily() {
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
            // A domain has no child kinds, consistent with hasChildren returning false.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
          }
          @Override
          public @Nullable String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }
          @Override
          public @NotNull String identity() {
            // Identity includes the surrogate flag by default.
            return identity(true);
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }
          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }
          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return H2GeneratedModelUtil.isInvalid(this);
          }
          @Override
          public void setInvalid(boolean invalid) {
            H2GeneratedModelUtil.setInvalid(this, invalid);
          }
          @Override
          public boolean isObfuscated() {
            return H2GeneratedModelUtil.isObfuscated(this);
          }
          @Override
          public void setObfuscated(boolean obfuscated) {
            H2GeneratedModelUtil.setObfuscated(this, obfuscated);
          }
          @Override
          public boolean isWithDebugInfo() {
            return H2GeneratedModelUtil.isWithDebugInfo(this);
          }
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
          @Override
          public @NotNull List<SourceError> getErrors() {
            return H2GeneratedModelUtil.getErrors(this);
          }
          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            H2GeneratedModelUtil.setErrors(this, errors);
          }
          /**
           * Varargs convenience that routes through the list overload, so both forms share the
           * same storage rules.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }
          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }


          /**
           * Long.MIN_VALUE marks an id that was never set; export and import treat it as absent.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {
            return myObjectId;
          }
          @Override
          public void setObjectId(long objectId) {
            this.myObjectId = objectId;
          }

          private @Nullable String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments are stored as null, so export skips them and an exported empty
            // comment never reaches the consumer.
            this.myComment = StringUtil.nullize(comment);
          }

          /**
           * Zero is the default and is never exported.
           */
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
          @Override
          public void setSourceTextLength(int sourceTextLength) {
            this.mySourceTextLength = sourceTextLength;
          }

          /**
           * A domain never holds children.
           */
          public boolean hasChildren() {
            return false;
          }


          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = getObjectId();
            // Long.MIN_VALUE is the "no id" sentinel, so only a real id is exported; an element
            // whose id is literally Long.MIN_VALUE round-trips as unset.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            // Only properties that differ from their defaults are written, keeping the output
            // minimal; importProperties relies on absence meaning default.
            String name = getName();
            // NO_NAME is the default name, so it is skipped like the other defaults;
            // importProperties restores it when "Name" is absent.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }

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
            // Every property is assigned, missing keys falling back to the same defaults listed in
            // _DEFAULTS, so importing into a reused element leaves no stale values behind; the key
            // names must match those written by exportProperties.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH};
          /**
           * Defaults are positional and must line up one-to-one with _PROPERTIES: COMMENT null,
           * NAME NO_NAME, the three name flags false, OBJECT_ID Long.MIN_VALUE, OUTDATED false,
           * SOURCE_TEXT_LENGTH 0. Reordering one array without the other mismatches every later
           * slot.
           */
          static final Object[] _DEFAULTS = new Object[] {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0};

          static final long _INTERNAL = 7L;

          static final BasicMetaReference<H2Domain, ?>[] _REFERENCES = null;

          /**
           * The meta object ties kind, interface, factory, property list and defaults together;
           * LightDomain::new is how the model creates fresh instances of this kind.
           */
          @SuppressWarnings({"unchecked", "rawtypes"})
          static BasicMetaObject<H2Domain> META = (BasicMetaObject<H2Domain>)new BasicMetaObject(ObjectKind.OBJECT_TYPE, H2Domain.class, LightDomain::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

          @Override
          public @NotNull BasicMetaObject<H2Domain> getMetaObject() {
            return META;
          }
        }
        static final class LightTable extends LightBaseRegularNamedElement implements H2Table {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          // light elements are detached: no parent, family, database or schema
          @Override
          public @Nullable Schema getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingIdentifyingFamily<H2Table> getParentFamily() {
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
            // The kinds are listed even though every family accessor returns the shared empty
            // NullFamily, so callers can learn the possible child kinds without any children being
            // held.
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * All family getters return one shared NullFamily instance cast to the requested type;
           * this only works because it holds no elements, so nothing typed is ever read back from
           * it.
           */
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModPositioningNamingFamily<H2TableColumn> getColumns() {
            return (ModPositioningNamingFamily<H2TableColumn>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingIdentifyingFamily<H2Index> getIndices() {
            return (ModNamingIdentifyingFamily<H2Index>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingFamily<H2Key> getKeys() {
            return (ModNamingFamily<H2Key>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingFamily<H2ForeignKey> getForeignKeys() {
            return (ModNamingFamily<H2ForeignKey>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingFamily<H2Check> getChecks() {
            return (ModNamingFamily<H2Check>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingIdentifyingFamily<H2Trigger> getTriggers() {
            return (ModNamingIdentifyingFamily<H2Trigger>)NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
          }
          @Override
          public @Nullable String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }
          @Override
          public @NotNull String identity() {
            // Identity includes the surrogate flag by default.
            return identity(true);
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }
          @Override
          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }
          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }
          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }


          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {
            return myObjectId;
          }
          @Override
          public void setObjectId(long objectId) {
            this.myObjectId = objectId;
          }

          private @Nullable String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments collapse to null, matching the null default of the comment property.
            this.myComment = StringUtil.nullize(comment);
          }

          /**
           * Plain fields with no normalisation, unlike the comment; false is the default for both
           * flags.
           */
          private boolean mySystem = false;
          @Override
          public boolean isSystem() {
            return mySystem;
          }
          @Override
          public void setSystem(boolean system) {
            this.mySystem = system;
          }

          private boolean myTemporary = false;
          @Override
          public boolean isTemporary() {
            return myTemporary;
          }
          @Override
          public void setTemporary(boolean temporary) {
            this.myTemporary = temporary;
          }

          /**
           * Always false because every family here is the empty NullFamily.
           */
          public boolean hasChildren() {
            return false;
          }
        }
      }
    }
  }
}
