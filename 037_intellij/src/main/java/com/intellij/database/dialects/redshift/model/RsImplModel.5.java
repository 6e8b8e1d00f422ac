package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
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

public final class RsImplModel extends BaseModel implements RsModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);

  /*
    Path: /LightRoot/LightDatabase/LightSchema/LightTable
  */
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {

    /** what keys can contain */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DATE_STYLE, LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION, LightRoot.TIME_ZONES};

    /** default values for properties */
    static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};

    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {

      @NotNull
      private List<PgAclItem> myAcl = Collections.emptyList();

      /** default values for properties */
      static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false};

      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements RsSchema {

        @NotNull
        private List<PgAclItem> myAcl = Collections.emptyList();

        /** default values for properties */
        static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L, false};

        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements RsTable {

          @NotNull
          private List<PgAclItem> myAcl = Collections.emptyList();

          /** default values for properties */
          static final Object[] _DEFAULTS = {Collections.emptyList(), RsTableBackupMode.ON, null, RsTableDistStyle.EVEN, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L, false, false};

          static final long _INTERNAL = 17462L;
          static final BasicMetaReference<RsTable, ?>[] _REFERENCES = null;

          static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements RsTableColumn {

            /** what keys can contain */
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightTableColumn.ACL, LightTableColumn.COMMENT, LightTableColumn.DATA_TYPE, LightTableColumn.DEFAULT_EXPRESSION, LightTableColumn.DIST_KEY, LightTableColumn.ENCODING, LightTableColumn.NAME, LightTableColumn.NAME_QUOTED, LightTableColumn.NAME_SCRIPTED, LightTableColumn.NAME_SURROGATE, LightTableColumn.NOT_NULL, LightTableColumn.OUTDATED, LightTableColumn.POSITION, LightTableColumn.SORT_KEY_ORDER, LightTableColumn.STATE_NUMBER};

            /** default values for properties */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_DATA_TYPE, null, false, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, 0, 0L};

            static final BasicMetaReference<RsTableColumn, ?>[] _REFERENCES = null;
            static final long _INTERNAL = 16397L;
            /**
             * META is built from _PROPERTIES, _REFERENCES and _DEFAULTS, so it must stay below
             * them. Static fields initialize in textual order, and moving this line up would hand
             * the meta object null arrays.
             */
            static BasicMetaObject<RsTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, RsTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              String name = getName();
              // NO_NAME is the default name, so it is left out just like null; import restores it
              // when "Name" is absent.
              if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              String comment = myComment;
              // Only a null check is needed here because setComment turns an empty string into
              // null, so "" is never stored or exported.
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              List<PgAclItem> acl = myAcl;
              // An ACL with no items counts as the default and is left out; import turns a missing
              // "Acl" back into an empty list.
              if (!acl.isEmpty()) consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(acl));
              DataType dataType = myDataType;
              // NO_DATA_TYPE is the default, so it is not written; a missing "DataType" key
              // imports back as NO_DATA_TYPE.
              if (dataType != null && !RsImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              long stateNumber = myStateNumber;
              // Zero is the default state number; any other value, including a negative one, is
              // exported.
              if (stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              String defaultExpression = myDefaultExpression;
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              String encoding = myEncoding;
              if (encoding != null) consumer.accept("Encoding", PropertyConverter.export(encoding));
              boolean distKey = myDistKey;
              if (distKey) consumer.accept("DistKey", PropertyConverter.export(distKey));
              int sortKeyOrder = mySortKeyOrder;
              // Zero is the default sort key order and is not exported; any other value is written
              // as it stands.
              if (sortKeyOrder != 0) consumer.accept("SortKeyOrder", PropertyConverter.export(sortKeyOrder));
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String acl = _properties.get("Acl");
              String dataType = _properties.get("DataType");
              String notNull = _properties.get("NotNull");
              String stateNumber = _properties.get("StateNumber");
              String defaultExpression = _properties.get("DefaultExpression");
              String encoding = _properties.get("Encoding");
              String distKey = _properties.get("DistKey");
              String sortKeyOrder = _properties.get("SortKeyOrder");
              // All keys are read before any setter runs, so the order of the setters does not
              // depend on the map.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setAcl(acl != null ? PgBasePropertyConverter.importListOfPgAclItem(acl) : Collections.emptyList());
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
              setEncoding(encoding != null ? PropertyConverter.importString(encoding) : null);
              setDistKey(distKey != null ? PropertyConverter.importBoolean(distKey) : false);
              setSortKeyOrder(sortKeyOrder != null ? PropertyConverter.importInt(sortKeyOrder) : 0);
            }

            /**
             * A column is a leaf in this model: it has no children and, below, no family kinds or
             * families.
             */
            public boolean hasChildren() {
              return false;
            }

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Nullable
            @Override
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            public @NotNull String identity() {
              // The default identity counts surrogate names too; use identity(false) to leave them
              // out.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @Override
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoInc() {
              return RsGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              RsGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Nullable
            @Override
            public SequenceIdentity getSequenceIdentity() {
              return RsGeneratedModelUtil.getSequenceIdentity(this);
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            @Override
            public boolean isComputed() {
              return RsGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              RsGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            /**
             * The field sits after its accessors, but instance fields are set before any method
             * can run, so the order does not matter.
             */
            private short myPosition = 0;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // An empty comment is stored as null, keeping a single "no comment" value for export
              // and comparison.
              myComment = StringUtil.nullize(comment);
            }

            @Nullable
            private String myComment = null;

            @Override
            public @NotNull List<PgAclItem> getAcl() {
              return myAcl;
            }

            @Override
            public void setAcl(@Nullable List<PgAclItem> acl) {
              // Keeps an immutable copy, so later changes to the caller's list do not reach the
              // column, and getAcl hands out a list nobody can modify. A null argument stores the
              // shared empty list, which keeps the exportProperties isEmpty check valid. Guava's
              // copyOf rejects null items.
              myAcl = acl != null ? ImmutableList.<PgAclItem>copyOf(acl) : Collections.<PgAclItem>emptyList();
            }

            @Override
            public void setAcl(PgAclItem... acl) {
              // The varargs array is wrapped, then copied by the list overload, so the column does
              // not keep a reference to the caller's array.
              setAcl(Arrays.asList(acl));
            }

            @NotNull
            private List<PgAclItem> myAcl = Collections.emptyList();

            @Override
            public @NotNull DataType getDataType() {
              return myDataType;
            }

            /**
             * No null check is made; callers should pass NO_DATA_TYPE, not null, since
             * exportProperties and getDataType rely on a non-null value.
             */
            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            public boolean isNotNull() {
              return myNotNull;
            }

            @Override
            public void setNotNull(boolean notNull) {
              myNotNull = notNull;
            }

            private boolean myNotNull = false;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              myStateNumber = stateNumber;
            }

            private long myStateNumber = 0;

            @Nullable
            @Override
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              // Same normalisation as the comment: an empty expression becomes null.
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }

            @Nullable
            private String myDefaultExpression = null;

            @Nullable
            @Override
            public String getEncoding() {
              return myEncoding;
            }

            @Override
            public void setEncoding(@Nullable String encoding) {
              // An empty encoding becomes null, so exportProperties never writes an empty
              // "Encoding".
              myEncoding = StringUtil.nullize(encoding);
            }

            @Nullable
            private String myEncoding = null;

            @Override
            public boolean isDistKey() {
              return myDistKey;
            }

            @Override
            public void setDistKey(boolean distKey) {
              myDistKey = distKey;
            }

            private boolean myDistKey = false;

            @Override
            public int getSortKeyOrder() {
              return mySortKeyOrder;
            }

            @Override
            public void setSortKeyOrder(int sortKeyOrder) {
              mySortKeyOrder = sortKeyOrder;
            }

            private int mySortKeyOrder = 0;

            @Override
            public @NotNull BasicMetaObject<RsTableColumn> getMetaObject() {
              return META;
            }

            /**
             * This light column always reports no parent table, and the methods below report no
             * parent family, database or schema. Callers must handle null rather than walk upwards
             * from it.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }
          }
        }
      }
    }
  }
}
