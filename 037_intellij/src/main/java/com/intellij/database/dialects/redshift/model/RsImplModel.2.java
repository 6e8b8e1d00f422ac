package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    /**
     * Parallel to _DEFAULTS: DBMS defaults to Dbms.REDSHIFT and TIME_ZONES to an empty map.
     * DATE_STYLE and SERVER_VERSION default to null, and OUTDATED to false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {DATE_STYLE, DBMS, OUTDATED, SERVER_VERSION, TIME_ZONES};
    static final Object[] _DEFAULTS = new Object[] {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {

      private long myObjectId = Long.MIN_VALUE;

      @Nullable
      private String myComment = null;

      @NotNull
      private List<PgAclItem> myAcl = Collections.emptyList();

      @Nullable
      private String myOwner = null;

      private boolean myFaceless = false;

      private long myIntrospectionStateNumber = 0L;

      private boolean myCurrent = false;

      static final Object[] _DEFAULTS = new Object[] {Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME,
        false, false, false, Long.MIN_VALUE, false, null, false};
      static final long _INTERNAL = 5901L;
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      /**
       * A light schema holds only its own properties. It has no parent, getFamilies is empty and
       * hasChildren is false. Every child accessor returns NullFamily.INSTANCE, even though
       * getFamilyKinds lists the kinds a schema can contain.
       */
      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {
        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.SCHEMA;
          if (kind == null) $$$reportNull$$$0(0);
          return kind;
        }

        @Override
        @Nullable
        public Database getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<RsSchema> getParentFamily() {
          return null;
        }

        @Override
        public RsSchema getSchema() {
          // A schema answers as its own schema, so getSchema on it returns this object.
          return this;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List list = Arrays.asList(ObjectKind.OBJECT_TYPE, ObjectKind.TABLE, ObjectKind.VIEW,
                                    ObjectKind.ROUTINE, ObjectKind.AGGREGATE, ObjectKind.OPERATOR);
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
        @NotNull
        public ModNamingIdentifyingFamily<RsDefType> getDefTypes() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(3);
          return (ModNamingIdentifyingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<RsTable> getTables() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(4);
          return (ModNamingIdentifyingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<RsView> getViews() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(5);
          return (ModNamingIdentifyingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<RsRoutine> getRoutines() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(6);
          return (ModNamingIdentifyingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<RsAggregate> getAggregates() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(7);
          return (ModNamingIdentifyingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<RsOperator> getOperators() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(8);
          return (ModNamingIdentifyingFamily)family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          // The no-argument form includes the surrogate part of the identity.
          String s = identity(true);
          if (s == null) $$$reportNull$$$0(9);
          return s;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
          if (predecessors == null) $$$reportNull$$$0(10);
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String s = RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (s == null) $$$reportNull$$$0(11);
          return s;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String s = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          if (s == null) $$$reportNull$$$0(12);
          return s;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = RsGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) $$$reportNull$$$0(13);
          return displayName;
        }

        @Override
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * The argument is ignored and isSubstituted always returns false, which matches the
         * SUBSTITUTED default. For that reason exportProperties writes no "Substituted" key.
         */
        public void setSubstituted(boolean substituted) {
        }

        public boolean isSubstituted() {
          return false;
        }

        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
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
          // StringUtil.nullize turns an empty comment into null. So "" and null are stored alike,
          // and neither one is exported.
          myComment = StringUtil.nullize(comment);
        }

        @NotNull
        private List<PgAclItem> myAcl = Collections.emptyList();

        @Override
        @NotNull
        public List<PgAclItem> getAcl() {
          List<PgAclItem> myAcl = this.myAcl;
          if (myAcl == null) $$$reportNull$$$0(14);
          return myAcl;
        }

        @Override
        public void setAcl(@Nullable List<PgAclItem> acl) {
          // The list is copied into an ImmutableList, so later changes to the caller's list do not
          // show here and the stored list cannot be modified through getAcl. Null becomes the
          // empty list, which keeps getAcl non-null. A null element makes ImmutableList.copyOf
          // throw.
          myAcl = acl != null ? ImmutableList.copyOf(acl) : Collections.emptyList();
        }

        @Override
        public void setAcl(PgAclItem... acl) {
          // Calling this with no arguments clears the ACL to an empty list.
          setAcl(Arrays.asList(acl));
        }

        private long myStateNumber = 0L;

        @Override
        public long getStateNumber() {
          return myStateNumber;
        }

        @Override
        public void setStateNumber(long stateNumber) {
          myStateNumber = stateNumber;
        }

        @Nullable
        private String myOwner = null;

        @Override
        @Nullable
        public String getOwner() {
          return myOwner;
        }

        @Override
        public void setOwner(@Nullable String owner) {
          // As with the comment, an empty owner is stored as null and is not exported.
          myOwner = StringUtil.nullize(owner);
        }

        private boolean myFaceless = false;

        @Override
        public boolean isFaceless() {
          return myFaceless;
        }

        @Override
        public void setFaceless(boolean faceless) {
          myFaceless = faceless;
        }

        private int myIntrospectionVersion = 0;

        @Override
        public int getIntrospectionVersion() {
          return myIntrospectionVersion;
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
          myIntrospectionVersion = introspectionVersion;
        }

        @Nullable
        private Date myIntrospectionTimestamp = null;

        @Override
        @Nullable
        public Date getIntrospectionTimestamp() {
          return myIntrospectionTimestamp;
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
          myIntrospectionTimestamp = introspectionTimestamp;
        }

        private long myIntrospectionStateNumber = 0L;

        @Override
        public long getIntrospectionStateNumber() {
          return myIntrospectionStateNumber;
        }

        @Override
        public void setIntrospectionStateNumber(long introspectionStateNumber) {
          myIntrospectionStateNumber = introspectionStateNumber;
        }

        private boolean myCurrent = false;

        @Override
        public boolean isCurrent() {
          return myCurrent;
        }

        @Override
        public void setCurrent(boolean current) {
          myCurrent = current;
        }

        /**
         * Always false, in line with getFamilies returning an empty list.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults, so a freshly created schema exports
         * nothing. Booleans appear only when true and numbers only when off their default. Strings
         * and the timestamp appear only when non-null, and the ACL only when non-empty. Key names
         * must match those read in importProperties, or the value is lost on a round trip.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) $$$reportNull$$$0(15);
          long objectId = myObjectId;
          // Long.MIN_VALUE marks an unset id. Any other id, including 0 or a negative one, is
          // exported.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // NO_NAME is the unnamed default, so it is skipped like null. On import, NO_NAME is put
          // back when "Name" is absent.
          if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          List<PgAclItem> acl = myAcl;
          if (!acl.isEmpty()) {
            consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(acl));
          }
          long stateNumber = myStateNumber;
          // A state number of 0 counts as unset and is omitted. Import restores 0 when the key is
          // absent.
          if (stateNumber != 0L) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          String owner = myOwner;
          if (owner != null) {
            consumer.accept("Owner", PropertyConverter.export(owner));
          }
          boolean faceless = myFaceless;
          if (faceless) {
            consumer.accept("Faceless", PropertyConverter.export(faceless));
          }
          // An introspection version of 0 is omitted. Unlike the long counters it is read back
          // with importInt, so its value must fit in an int.
          int introspectionVersion = myIntrospectionVersion;
          if (introspectionVersion != 0) {
            consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          }
          Date introspectionTimestamp = myIntrospectionTimestamp;
          if (introspectionTimestamp != null) {
            consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          }
          long introspectionStateNumber = myIntrospectionStateNumber;
          if (introspectionStateNumber != 0L) {
            consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
          }
          boolean current = myCurrent;
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
        }

        /**
         * Every property is overwritten, not merged. A key missing from the map resets that
         * property to the default that exportProperties skips, so export followed by import
         * restores the same state. Present values are parsed by PropertyConverter and
         * PgBasePropertyConverter.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> properties) {
          if (properties == null) $$$reportNull$$$0(16);
          String objectId = properties.get("ObjectId");
          String name = properties.get("Name");
          String nameSurrogate = properties.get("NameSurrogate");
          String nameScripted = properties.get("NameScripted");
          String nameQuoted = properties.get("NameQuoted");
          String comment = properties.get("Comment");
          String outdated = properties.get("Outdated");
          String acl = properties.get("Acl");
          String stateNumber = properties.get("StateNumber");
          String owner = properties.get("Owner");
          String faceless = properties.get("Faceless");
          String introspectionVersion = properties.get("IntrospectionVersion");
          String introspectionTimestamp = properties.get("IntrospectionTimestamp");
          String introspectionStateNumber = properties.get("IntrospectionStateNumber");
          String current = properties.get("Current");

          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setAcl(acl != null ? PgBasePropertyConverter.importListOfPgAclItem(acl)
                             : Collections.emptyList());
          setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          setOwner(owner != null ? PropertyConverter.importString(owner) : null);
          setFaceless(faceless != null ? PropertyConverter.importBoolean(faceless) : false);
          setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
          setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
          setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0L);
          setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        }

        /**
         * Kept in the same order as _DEFAULTS, so entry i of one is the default of entry i of the
         * other. For example, OBJECT_ID is twelfth and pairs with Long.MIN_VALUE. A new property
         * must go into both arrays at the same index. These defaults are also the values
         * exportProperties skips and importProperties falls back to.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {ACL, COMMENT, CURRENT, FACELESS,
          INTROSPECTION_STATE_NUMBER, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED,
          NAME_SURROGATE, OBJECT_ID, OUTDATED, OWNER, STATE_NUMBER, SUBSTITUTED};
        static final Object[] _DEFAULTS = new Object[] {Collections.emptyList(), null, false, false, 0L, null, 0,
          ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L, false};
        static final long _INTERNAL = 48667L;
        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        /**
         * Like LightSchema, this is a detached element: parent, database and schema are all null.
         * getFamilyKinds names OBJECT_ATTRIBUTE, but getAttributes returns NullFamily.INSTANCE.
         */
        static final class LightDefType extends LightBaseRegularNamedElement implements RsDefType {
          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.OBJECT_TYPE;
            if (kind == null) $$$reportNull$$$0(0);
            return kind;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsDefType> getParentFamily() {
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

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List list = Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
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
          @NotNull
          public ModPositioningNamingFamily<RsDefTypeAttribute> getAttributes() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(3);
            return (ModPositioningNamingFamily)family;
          }

          @Override
          @Nullable
          public String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            String s = identity(true);
            if (s == null) $$$reportNull$$$0(4);
            return s;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (predecessors == null) $$$reportNull$$$0(5);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String s = RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
            if (s == null) $$$reportNull$$$0(6);
            return s;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String s = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (s == null) $$$reportNull$$$0(7);
            return s;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = RsGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(8);
            return displayName;
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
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
            myComment = StringUtil.nullize(comment);
          }

          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            myStateNumber = stateNumber;
          }

          @NotNull
          private PgDataTypeSubKind mySubKind = PgDataTypeSubKind.NONE;

        }

      }

    }

  }

}
