package com.intellij.database.dialects.generic.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * The root meta object for this model, with its dialect fixed to Dbms.UNKNOWN.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);
  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION};
    /**
     * Aligned by index with _PROPERTIES: DBMS defaults to Dbms.UNKNOWN, DEFAULT_CASING to
     * UNKNOWN_CASING, OUTDATED to false and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {Dbms.UNKNOWN, UNKNOWN_CASING, false, null};

    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {
      @Nullable
      private String myComment = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {
        @Nullable
        private String myComment = null;

        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          @Override
          @Nullable
          public Schema getParent() { return null; }

          @Override
          @Nullable
          public ModNamingFamily<GenericTable> getParentFamily() { return null; }

          @Override
          public BasicDatabase getDatabase() { return null; }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // The kinds are listed even though getFamilies is empty and every family getter
            // returns NullFamily, so a table declares these child kinds while holding none of
            // them.
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<GenericTableColumn> getColumns() {
            // The raw cast reuses the single NullFamily instance for every element type. Callers
            // get an always-empty family instead of null, which keeps the @NotNull contract.
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericIndex> getIndices() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericKey> getKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericForeignKey> getForeignKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericCheck> getChecks() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericTrigger> getTriggers() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          
          @NotNull
          public String calculateDisplayOrder() {
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          
          @NotNull
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public GenericSchema getSchema() { return null; }

          @Override
          public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            GenericGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank input is stored as null, so exportProperties never writes an empty "Comment"
            // entry.
            myComment = StringUtil.nullize(comment);
          }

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
           * Consistent with the empty families, the table never reports children.
           */
          public boolean hasChildren() { return false; }

          /**
           * Only non-default values are emitted: true flags, a non-null comment and a name other
           * than NO_NAME. A freshly created table therefore exports nothing.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // The name is written only when it differs from NO_NAME, so the default name never
            // appears in the export.
            if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
            boolean temporary = myTemporary;
            if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          }
        }

        static final class LightSequence extends LightBaseRegularNamedElement implements GenericSequence {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.SEQUENCE;
          }

          @Override
          @Nullable
          public Schema getParent() { return null; }

          @Override
          @Nullable
          public ModNamingFamily<GenericSequence> getParentFamily() { return null; }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * Cache size is not tracked for generic sequences. Reads return -1 and the setter
           * discards its argument.
           */
          @Override
          public long getCacheSize() {
            return -1;
          }

          @Override
          public void setCacheSize(long cacheSize) {
          }

          /**
           * Cycling is not tracked either: the flag is always false and setCycled ignores its
           * argument.
           */
          @Override
          public boolean isCycled() {
            return false;
          }

          @Override
          public void setCycled(boolean cycled) {
          }

          @Override
          @Nullable
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          
          @NotNull
          public String calculateDisplayOrder() {
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          
          @NotNull
          public String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          
          @NotNull
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public BasicDatabase getDatabase() { return null; }

          @Override
          public GenericSchema getSchema() { return null; }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank comments are normalized to null, so export skips them and import of an absent
            // key gives the same state.
            myComment = StringUtil.nullize(comment);
          }

          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

          @Override
          @NotNull
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }

          public boolean hasChildren() { return false; }

          /**
           * The order here fixes the order of _DEFAULTS below. Reordering one array without the
           * other pairs properties with the wrong defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SEQUENCE_IDENTITY};
          /**
           * Positions must match _PROPERTIES one for one. For example, index 1 pairs NAME with
           * NO_NAME and index 6 pairs SEQUENCE_IDENTITY with UNKNOWN.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, SequenceIdentity.UNKNOWN};

          static final long _INTERNAL = 2;

          static final BasicMetaReference<GenericSequence, ?>[] _REFERENCES = null;

          /**
           * The factory LightSequence::new gives the meta object a way to build sequences. The
           * null child array means sequences declare no nested object kinds, which matches the
           * empty getFamilyKinds.
           */
          static BasicMetaObject<GenericSequence> META = new BasicMetaObject<GenericSequence>(
            ObjectKind.SEQUENCE, GenericSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<GenericSequence> getMetaObject() {return META;}
          /**
           * Follows the same rule as the table export, with the sequence identity added. Each key
           * matches the one read in importProperties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
            SequenceIdentity sequenceIdentity = mySequenceIdentity;
            // UNKNOWN is the import default, so skipping it here keeps export and import
            // symmetric: an absent "SequenceIdentity" key reads back as UNKNOWN.
            if (sequenceIdentity != null && !GenericImplModel.eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
          }

          /**
           * All keys are read first and then applied in a fixed order through the setters. Values
           * pass through PropertyConverter, the counterpart of export.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sequenceIdentity = _properties.get("SequenceIdentity");
            // Every missing key resets its property to the default listed in _DEFAULTS, so
            // importing a partial map clears any values set earlier rather than keeping them.
            setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            // setComment nullizes the value again, so an imported blank comment also ends up null.
            setComment(comment == null ? null : PropertyConverter.importString(comment));
            setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            setSequenceIdentity(sequenceIdentity == null ? SequenceIdentity.UNKNOWN : PropertyConverter.importSequenceIdentity(sequenceIdentity));
          }
        }

        /**
         * Schema-level defaults, positional like the other _DEFAULTS arrays. They must follow the
         * order of the schema property list.
         */
        static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;
      }

      /**
       * Database-level defaults, positional against the database property list in the same way.
       */
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;
    }
  }
}
