package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    /**
     * _DEFAULTS below is matched to this array by position, so DATE_STYLE defaults to null, DBMS
     * to REDSHIFT, OUTDATED to false, SERVER_VERSION to null and TIME_ZONES to an empty map.
     * Reordering one array requires reordering the other.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DATE_STYLE, LightRoot.DBMS, LightRoot.OUTDATED,
                                                       LightRoot.SERVER_VERSION, LightRoot.TIME_ZONES};
    static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};
    /**
     * null means the root declares no reference properties. The same holds for each nested element
     * type below.
     */
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {
      private long myObjectId = Long.MIN_VALUE;
      private @Nullable String myComment = null;
      private @NotNull List<PgAclItem> myAcl = Collections.emptyList();
      private @Nullable String myOwner = null;
      private boolean myFaceless = false;
      static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME,
                                         false, false, false, Long.MIN_VALUE, false, null, false};
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements RsSchema {
        private long myObjectId = Long.MIN_VALUE;
        private @Nullable String myComment = null;
        private @NotNull List<PgAclItem> myAcl = Collections.emptyList();
        private long myStateNumber = 0L;
        private @Nullable String myOwner = null;
        private boolean myFaceless = false;
        static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, null, 0,
                                           ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L, false};
        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements RsTable {
          static final Object[] _DEFAULTS = {Collections.emptyList(), RsTableBackupMode.ON, null,
                                             RsTableDistStyle.EVEN, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE,
                                             false, null, 0L, false, false};
          static final BasicMetaReference<RsTable, ?>[] _REFERENCES = null;
          /**
           * The final array lists the child kinds a table owns: columns, keys and foreign keys.
           */
          static BasicMetaObject<RsTable> META = new BasicMetaObject<>(ObjectKind.TABLE, RsTable.class, LightTable::new,
                           LightTable._PROPERTIES,
                           LightTable._REFERENCES,
                           LightTable._DEFAULTS, 17462L,
                          new BasicMetaObject<?>[] {LightTableColumn.META, LightKey.META, LightForeignKey.META});
          @Override
          public @NotNull BasicMetaObject<RsTable> getMetaObject() { return META; }
        }

        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements RsView {
          /**
           * This view reports no parent, database or schema. Every child family comes from
           * NullFamily.INSTANCE, and getFamilies() is empty.
           */
          @Override @NotNull
          public ObjectKind getKind() { return ObjectKind.VIEW; }
          @Override @Nullable
          public Schema getParent() { return null; }
          @Override @Nullable
          public ModNamingIdentifyingFamily<RsView> getParentFamily() { return null; }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public RsSchema getSchema() { return null; }
          @Override @NotNull
          public List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.COLUMN); }
          @Override @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          @Override @NotNull
          public ModFamily<BasicModIndex> getIndices() { return NullFamily.INSTANCE; }
          @Override @NotNull
          public ModNamingFamily<BasicModKey> getKeys() { return NullFamily.INSTANCE; }
          @Override @NotNull
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() { return NullFamily.INSTANCE; }
          @Override @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() { return NullFamily.INSTANCE; }
          @Override @NotNull
          public ModPositioningNamingFamily<RsViewColumn> getColumns() { return NullFamily.INSTANCE; }
          @Override @Nullable
          public String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override @Nullable
          public String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          /**
           * This is the surrogate-including form of identity(boolean).
           */
          @Override @NotNull
          public String identity() { String id = identity(true); return id; }
          @Override @NotNull
          public Iterable<? extends BasicElement> getPredecessors() { return RsGeneratedModelUtil.getPredecessors((BasicElement) this); }
          @Override @NotNull
          public boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }
          @NotNull
          public String calculateDisplayOrder() { return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
          @NotNull
          public String identity(boolean includingSurrogate) { return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          @NotNull
          public String getDisplayName() { return RsGeneratedModelUtil.getDisplayName(this); }
          @Override
          public boolean isObfuscated() { return RsGeneratedModelUtil.isObfuscated(this); }
          @Override
          public void setObfuscated(boolean value) { RsGeneratedModelUtil.setObfuscated(this, value); }
          @Override
          public boolean isWithDebugInfo() { return RsGeneratedModelUtil.isWithDebugInfo(this); }
          @Override
          public void setWithDebugInfo(boolean value) { RsGeneratedModelUtil.setWithDebugInfo(this, value); }
          @Override
          public boolean isTemporary() { return RsGeneratedModelUtil.isTemporary(this); }
          @Override
          public void setTemporary(boolean value) { RsGeneratedModelUtil.setTemporary(this, value); }
          @Override
          public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }
          /**
           * Long.MIN_VALUE marks an object id that was never set, and exportProperties skips it.
           * An id of 0 is therefore a real value and is exported.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override public long getObjectId() { return myObjectId; }
          @Override public void setObjectId(long value) { myObjectId = value; }
          private @Nullable String myComment = null;
          @Override public @Nullable String getComment() { return myComment; }
          /**
           * nullize turns an empty string into null, so an empty comment is stored and exported as
           * absent.
           */
          @Override public void setComment(@Nullable String value) { myComment = StringUtil.nullize(value); }
          private int mySourceTextLength = 0;
          @Override public int getSourceTextLength() { return mySourceTextLength; }
          @Override public void setSourceTextLength(int value) { mySourceTextLength = value; }
          private @NotNull List<SourceError> myErrors = Collections.emptyList();
          @Override @NotNull
          public List<SourceError> getErrors() { return myErrors; }
          /**
           * A null list is stored as the shared empty list. Anything else is kept as an immutable
           * copy, so later edits to the caller's list do not show here. ImmutableList.copyOf
           * rejects null elements with a NullPointerException.
           */
          @Override public void setErrors(@Nullable List<SourceError> value) { myErrors = value != null ? ImmutableList.copyOf(value) : Collections.emptyList(); }
          /**
           * The varargs form goes through the list setter, so it gets the same immutable copy.
           */
          public void setErrors(SourceError... value) { setErrors(Arrays.asList(value)); }
          private boolean myInvalid = false;
          @Override public boolean isInvalid() { return myInvalid; }
          @Override public void setInvalid(boolean value) { myInvalid = value; }
          private @NotNull List<PgAclItem> myAcl = Collections.emptyList();
          @Override @NotNull
          public List<PgAclItem> getAcl() { return myAcl; }
          /**
           * Same storage rule as the errors: null becomes the empty list, and anything else is
           * copied into an immutable list.
           */
          @Override public void setAcl(@Nullable List<PgAclItem> value) { myAcl = value != null ? ImmutableList.copyOf(value) : Collections.emptyList(); }
          @Override public void setAcl(PgAclItem... value) { setAcl(Arrays.asList(value)); }
          private @Nullable String myOwner = null;
          @Override public @Nullable String getOwner() { return myOwner; }
          /**
           * Same rule as the comment: an empty owner becomes null and is left out of the export.
           */
          @Override public void setOwner(@Nullable String value) { myOwner = StringUtil.nullize(value); }
          private boolean myFaceless = false;
          @Override public boolean isFaceless() { return myFaceless; }
          @Override public void setFaceless(boolean value) { myFaceless = value; }
          private boolean mySystem = false;
          @Override public boolean isSystem() { return mySystem; }
          @Override public void setSystem(boolean value) { mySystem = value; }
          private long myStateNumber = 0L;
          @Override public long getStateNumber() { return myStateNumber; }
          @Override public void setStateNumber(long value) { myStateNumber = value; }
          private boolean myBoundless = false;
          @Override public boolean isBoundless() { return myBoundless; }
          @Override public void setBoundless(boolean value) { myBoundless = value; }
          /**
           * Always false for a view.
           */
          public boolean hasChildren() { return false; }
          /**
           * Writes each property only when it differs from its default: ObjectId when not
           * Long.MIN_VALUE, Name when not NO_NAME, strings when non-null, lists when non-empty,
           * numbers when non-zero and flags when true. A reader must treat every missing name as
           * its default, so changing a field's initial value without changing its test here would
           * drop or add output.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            long _objectId$value = myObjectId;
            if (_objectId$value != Long.MIN_VALUE) { _consumer.accept("ObjectId", PropertyConverter.export(_objectId$value)); }
            String _name$value = getName();
            // The name is read through getName() rather than a field. The NO_NAME placeholder is
            // never written.
            if (_name$value != null && !eq(_name$value, ModelConsts.NO_NAME)) { _consumer.accept("Name", PropertyConverter.export(_name$value)); }
            boolean _nameSurrogate$value = isNameSurrogate();
            if (_nameSurrogate$value) { _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate$value)); }
            boolean _nameScripted$value = isNameScripted();
            if (_nameScripted$value) { _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted$value)); }
            boolean _nameQuoted$value = isNameQuoted();
            if (_nameQuoted$value) { _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted$value)); }
            String _comment$value = myComment;
            if (_comment$value != null) { _consumer.accept("Comment", PropertyConverter.export(_comment$value)); }
            boolean _outdated$value = isOutdated();
            if (_outdated$value) { _consumer.accept("Outdated", PropertyConverter.export(_outdated$value)); }
            int _sourceTextLength$value = mySourceTextLength;
            if (_sourceTextLength$value != 0) { _consumer.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength$value)); }
            List<SourceError> _errors$value = myErrors;
            if (!_errors$value.isEmpty()) { _consumer.accept("Errors", PropertyConverter.exportListOfSourceError(_errors$value)); }
            boolean _invalid$value = myInvalid;
            if (_invalid$value) { _consumer.accept("Invalid", PropertyConverter.export(_invalid$value)); }
            List<PgAclItem> _acl$value = myAcl;
            if (!_acl$value.isEmpty()) { _consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(_acl$value)); }
            String _owner$value = myOwner;
            if (_owner$value != null) { _consumer.accept("Owner", PropertyConverter.export(_owner$value)); }
            boolean _faceless$value = myFaceless;
            if (_faceless$value) { _consumer.accept("Faceless", PropertyConverter.export(_faceless$value)); }
            boolean _system$value = mySystem;
            if (_system$value) { _consumer.accept("System", PropertyConverter.export(_system$value)); }
            long _stateNumber$value = myStateNumber;
            if (_stateNumber$value != 0L) { _consumer.accept("StateNumber", PropertyConverter.export(_stateNumber$value)); }
            boolean _boundless$value = myBoundless;
            if (_boundless$value) { _consumer.accept("Boundless", PropertyConverter.export(_boundless$value)); }
          }
        }
      }
    }
  }
}
