package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresbase.model.properties.PgTimeZone;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import java.util.Date;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.dialects.redshift.model.properties.RsPropertyConverter;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.util.Functions;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import gnu.trove.TLongObjectHashMap;

public final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, RsImplModel.LightRoot.META, RsModel.class);

  @Override
  @NotNull
  public BasicMetaModel getMetaModel() {
    // The null check keeps the @NotNull contract: a null reaches no caller, it throws through
    // $$$reportNull$$$0 instead.
    BasicMetaModel model = META;
    if (model == null) {
      $$$reportNull$$$0(0);
    }
    return model;
  }

  /**
   * Each model owns exactly one root, created with the model and never replaced, so getRoot always
   * returns the same instance.
   */
  private final Root myRoot = new Root(this);

  @Override
  @NotNull
  public RsRoot getRoot() {
    Root myRoot = this.myRoot;
    if (myRoot == null) {
      $$$reportNull$$$0(1);
    }
    return myRoot;
  }

  private static void $$$reportNull$$$0(int i) {
    Object[] args = new Object[2];
    args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel";
    switch (i) {
      case 1:
        args[1] = "getRoot";
        break;
      default:
        args[1] = "getMetaModel";
        break;
    }
    String message = String.format("@NotNull method %s.%s must not return null", args);
    throw new IllegalStateException(message);
  }

  /**
   * A root with no parent, database or schema. It declares DATABASE and USER kinds, but
   * getFamilies is empty and hasChildren is false, so it never holds children.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ROOT;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<RsRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Arrays.asList gives a fixed-size list built anew on each call; callers cannot add to it.
      List<ObjectKind> objectKinds = Arrays.asList(ObjectKind.DATABASE, ObjectKind.USER);
      if (objectKinds == null) {
        $$$reportNull$$$0(1);
      }
      return objectKinds;
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(2);
      }
      return families;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<RsDatabase> getDatabases() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(3);
      }
      // The same NullFamily instance serves every family getter whatever the element type, hence
      // the raw cast.
      return (ModNamingIdentifyingFamily) nullFamily;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<RsUser> getUsers() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(4);
      }
      return (ModNamingIdentifyingFamily) nullFamily;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always includes surrogate parts in the identity.
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(5);
      }
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(6);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder(this);
      if (displayOrder == null) {
        $$$reportNull$$$0(7);
      }
      return displayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = RsGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(8);
      }
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(9);
      }
      return displayName;
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Always lower casing; setDefaultCasing below checks for null and then drops its argument,
      // so this value never changes.
      Casing casing = BasicNamespace.LOWER_CASING;
      if (casing == null) {
        $$$reportNull$$$0(10);
      }
      return casing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (defaultCasing == null) {
        $$$reportNull$$$0(11);
      }
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Null means the server version is unknown; it is exported only when set.
     */
    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    private @Nullable PgDateInputStyle myDateStyle = null;

    @Override
    public @Nullable PgDateInputStyle getDateStyle() {
      return myDateStyle;
    }

    @Override
    public void setDateStyle(@Nullable PgDateInputStyle dateStyle) {
      myDateStyle = dateStyle;
    }

    private @NotNull Map<String, PgTimeZone> myTimeZones = Collections.emptyMap();

    @Override
    public @NotNull Map<String, PgTimeZone> getTimeZones() {
      Map<String, PgTimeZone> myTimeZones = this.myTimeZones;
      if (myTimeZones == null) {
        $$$reportNull$$$0(12);
      }
      return myTimeZones;
    }

    @Override
    public void setTimeZones(@Nullable Map<String, PgTimeZone> timeZones) {
      // Null becomes the empty map, so getTimeZones never returns null. Otherwise the map is
      // copied into an ImmutableMap, so later changes to the caller's map are not seen and callers
      // cannot mutate the result. Guava's copy rejects null keys or values.
      Map<String, PgTimeZone> x = timeZones != null ? ImmutableMap.copyOf(timeZones) : Collections.emptyMap();
      myTimeZones = x;
    }

    private @NotNull Dbms myDbms = Dbms.REDSHIFT;

    @Override
    public @NotNull Dbms getDbms() {
      Dbms myDbms = this.myDbms;
      if (myDbms == null) {
        $$$reportNull$$$0(13);
      }
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (dbms == null) {
        $$$reportNull$$$0(14);
      }
      // The stored value is what validateDbms returns, which need not be the argument itself.
      myDbms = validateDbms(dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(15);
      }
      // Flags are written only when true and defaults only when they differ, keeping the exported
      // map minimal. importProperties supplies the same defaults for missing keys.
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = myServerVersion;
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
      PgDateInputStyle dateStyle = myDateStyle;
      if (dateStyle != null) {
        consumer.accept("DateStyle", PropertyConverter.export(dateStyle));
      }
      Map<String, PgTimeZone> timeZones = myTimeZones;
      if (!timeZones.isEmpty()) {
        consumer.accept("TimeZones", PgBasePropertyConverter.exportMapOfStringPgTimeZone(timeZones));
      }
      Dbms dbms = myDbms;
      // Dbms is written only when it differs from REDSHIFT, and importProperties restores REDSHIFT
      // when the key is absent, so a Redshift root round-trips with no Dbms entry at all.
      if (dbms != null && !RsImplModel.eq(dbms, Dbms.REDSHIFT)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      if (properties == null) {
        $$$reportNull$$$0(16);
      }
      // Every property is set, not only the ones present. A missing key resets that property to
      // its default, so importing replaces the whole state instead of merging into it.
      String outdated = properties.get("Outdated");
      String serverVersion = properties.get("ServerVersion");
      String dateStyle = properties.get("DateStyle");
      String timeZones = properties.get("TimeZones");
      String dbms = properties.get("Dbms");
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      setDateStyle(dateStyle != null ? PgBasePropertyConverter.importPgDateInputStyle(dateStyle) : null);
      setTimeZones(timeZones != null ? PgBasePropertyConverter.importMapOfStringPgTimeZone(timeZones) : Collections.emptyMap());
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.REDSHIFT);
    }

    final static BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DATE_STYLE, LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION, LightRoot.TIME_ZONES};
    final static Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};
    /**
     * _DEFAULTS is read by position against _PROPERTIES, so both arrays must keep the same order
     * and length. Each entry matches the fallback importProperties uses for a missing key, e.g.
     * index 1 pairs DBMS with Dbms.REDSHIFT.
     */
    final static long _INTERNAL = 0x00000001FL;
    final static BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    /**
     * A database with no parent whose getDatabase returns itself. Its declared child kinds are
     * schemas, external schemas and languages, yet every family getter returns the shared
     * NullFamily and hasChildren is false.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {
      @Override
      public @NotNull ObjectKind getKind() {
        ObjectKind kind = ObjectKind.DATABASE;
        if (kind == null) {
          $$$reportNull$$$0(0);
        }
        return kind;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingIdentifyingFamily<RsDatabase> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return this;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        // Fixed order: SCHEMA, EXTERNAL_SCHEMA, LANGUAGE. A new list is created on each call.
        List<ObjectKind> objectKinds = Arrays.asList(ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA, ObjectKind.LANGUAGE);
        if (objectKinds == null) {
          $$$reportNull$$$0(1);
        }
        return objectKinds;
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
        if (families == null) {
          $$$reportNull$$$0(2);
        }
        return families;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<RsSchema> getSchemas() {
        NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) {
          $$$reportNull$$$0(3);
        }
        return (ModNamingIdentifyingFamily) nullFamily;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<RsExternalSchema> getExternalSchemas() {
        NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) {
          $$$reportNull$$$0(4);
        }
        return (ModNamingIdentifyingFamily) nullFamily;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<RsLanguage> getLanguages() {
        NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) {
          $$$reportNull$$$0(5);
        }
        return (ModNamingIdentifyingFamily) nullFamily;
      }

      @Override
      public @Nullable String getRealName() {
        return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      public @NotNull String identity() {
        // Same rule as the root: the no-argument identity includes surrogate parts.
        String identity = identity(true);
        if (identity == null) {
          $$$reportNull$$$0(6);
        }
        return identity;
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement) this);
        if (predecessors == null) {
          $$$reportNull$$$0(7);
        }
        return predecessors;
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return RsGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        if (displayOrder == null) {
          $$$reportNull$$$0(8);
        }
        return displayOrder;
      }

      public @NotNull String identity(boolean includingSurrogate) {
        String identity = RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        if (identity == null) {
          $$$reportNull$$$0(9);
        }
        return identity;
      }

      public @NotNull String getDisplayName() {
        String displayName = RsGeneratedModelUtil.getDisplayName(this);
        if (displayName == null) {
          $$$reportNull$$$0(10);
        }
        return displayName;
      }

      @Override
      public boolean isAutoCreated() {
        return RsGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The value is dropped; isSubstituted always reports false, and neither export nor import
       * handles this property.
       */
      public void setSubstituted(boolean substituted) {
      }

      public boolean isSubstituted() {
        return false;
      }

      /**
       * Long.MIN_VALUE marks "no object id". exportProperties skips it and importProperties
       * restores it, so a real id equal to Long.MIN_VALUE would not survive a round trip.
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
        // StringUtil.nullize turns an empty comment into null, so exportProperties writes no
        // "Comment" entry for it.
        myComment = StringUtil.nullize(comment);
      }

      private @NotNull List<PgAclItem> myAcl = Collections.emptyList();

      @Override
      public @NotNull List<PgAclItem> getAcl() {
        List<PgAclItem> myAcl = this.myAcl;
        if (myAcl == null) {
          $$$reportNull$$$0(11);
        }
        return myAcl;
      }

      @Override
      public void setAcl(@Nullable List<PgAclItem> acl) {
        // Null becomes the empty list; any other list is copied into an ImmutableList, which
        // rejects null items. The stored list is never null and never shared with the caller.
        myAcl = acl != null ? ImmutableList.copyOf(acl) : Collections.emptyList();
      }

      @Override
      public void setAcl(PgAclItem... acl) {
        // Goes through the list overload, so varargs get the same immutable copy and the same
        // empty-list handling.
        setAcl(Arrays.asList(acl));
      }

      private @Nullable String myOwner = null;

      @Override
      public @Nullable String getOwner() {
        return myOwner;
      }

      @Override
      public void setOwner(@Nullable String owner) {
        // Empty owners become null for the same reason as comments, and then get no "Owner" entry
        // on export.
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

      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(12);
        }
        long objectId = myObjectId;
        if (objectId != Long.MIN_VALUE) {
          consumer.accept("ObjectId", PropertyConverter.export(objectId));
        }
        String name = getName();
        // A name equal to ModelConsts.NO_NAME is not written; importProperties puts NO_NAME back
        // when "Name" is absent.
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
        String owner = myOwner;
        if (owner != null) {
          consumer.accept("Owner", PropertyConverter.export(owner));
        }
        boolean faceless = myFaceless;
        if (faceless) {
          consumer.accept("Faceless", PropertyConverter.export(faceless));
        }
        long introspectionStateNumber = myIntrospectionStateNumber;
        // Zero is the default and is not written; a missing key imports as 0.
        if (introspectionStateNumber != 0) {
          consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
        }
        boolean current = myCurrent;
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> properties) {
        if (properties == null) {
          $$$reportNull$$$0(13);
        }
        String objectId = properties.get("ObjectId");
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String comment = properties.get("Comment");
        String outdated = properties.get("Outdated");
        String acl = properties.get("Acl");
        String owner = properties.get("Owner");
        String faceless = properties.get("Faceless");
        String introspectionStateNumber = properties.get("IntrospectionStateNumber");
        String current = properties.get("Current");
        setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setAcl(acl != null ? PgBasePropertyConverter.importListOfPgAclItem(acl) : Collections.emptyList());
        setOwner(owner != null ? PropertyConverter.importString(owner) : null);
        setFaceless(faceless != null ? PropertyConverter.importBoolean(faceless) : false);
        setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      /**
       * The order here is what per-property data for this class is matched against, so entries
       * must not be reordered on their own.
       */
      final static BasicMetaProperty<?>[] _PROPERTIES = {LightDatabase.ACL, LightDatabase.COMMENT, LightDatabase.CURRENT, LightDatabase.FACELESS, LightDatabase.INTROSPECTION_STATE_NUMBER, LightDatabase.NAME, LightDatabase.NAME_QUOTED, LightDatabase.NAME_SCRIPTED, LightDatabase.NAME_SURROGATE, LightDatabase.OBJECT_ID, LightDatabase.OUTDATED, LightDatabase.OWNER, LightDatabase.SUBSTITUTED};
    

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

        
          @Override
          public @NotNull PgDataTypeSubKind getSubKind() {
            return mySubKind;
          }
          @Override
          public void setSubKind(@NotNull PgDataTypeSubKind v) {
            mySubKind = v;
          }

          private @Nullable String myDefinition = null;
          @Override
          public @Nullable String getDefinition() {
            return myDefinition;
          }
          @Override
          public void setDefinition(@Nullable String v) {
            // nullize stores an empty string as null. An empty definition is therefore never
            // exported and reads back as null. The same holds for the default expression and the
            // attribute comment.
            myDefinition = StringUtil.nullize(v);
          }

          private @Nullable String myDefaultExpression = null;
          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(@Nullable String v) {
            myDefaultExpression = StringUtil.nullize(v);
          }

          private boolean myNotNull = false;
          @Override
          public boolean isNotNull() {
            return myNotNull;
          }
          @Override
          public void setNotNull(boolean v) {
            myNotNull = v;
          }

          public boolean hasChildren() {
            return false;
          }


          /**
           * Writes only properties that differ from their defaults, so an untouched type exports
           * nothing. Each skip test here must match the fallback importProperties uses for the
           * same key.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            long objectId = this.myObjectId;
            // Long.MIN_VALUE marks an unset object id. Any other value, including 0 and negatives,
            // is written.
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            String name = this.getName();
            // NO_NAME counts as no name and is not written. Import restores NO_NAME when the key
            // is missing.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }

            boolean nameSurrogate = this.isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            boolean nameScripted = this.isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameQuoted = this.isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            String comment = this.myComment;
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }

            boolean outdated = this.isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            long stateNumber = this.myStateNumber;
            // A state number of 0 means none and is left out. Import falls back to 0L when the key
            // is absent.
            if (stateNumber != 0) {
              _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            PgDataTypeSubKind subKind = this.mySubKind;
            // The field is @NotNull, so NONE rather than null marks an absent sub-kind. Only other
            // kinds are exported.
            if (subKind != null && !eq(subKind, PgDataTypeSubKind.NONE)) {
              _consumer.accept("SubKind", PropertyConverter.export(subKind));
            }

            String definition = this.myDefinition;
            if (definition != null) {
              _consumer.accept("Definition", PropertyConverter.export(definition));
            }

            String defaultExpression = this.myDefaultExpression;
            if (defaultExpression != null) {
              _consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }

            boolean notNull = this.myNotNull;
            if (notNull) {
              _consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
          }
          /**
           * Every property is assigned, whether or not its key is present. A key missing from the
           * map resets that property to its default instead of keeping the current value. An empty
           * map gives ObjectId Long.MIN_VALUE, Name NO_NAME, StateNumber 0 and SubKind NONE.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String stateNumber = _properties.get("StateNumber");
            String subKind = _properties.get("SubKind");
            String definition = _properties.get("Definition");
            String defaultExpression = _properties.get("DefaultExpression");
            String notNull = _properties.get("NotNull");

            this.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            this.setName(name != null ? PropertyConverter.importString(name) :ModelConsts.NO_NAME);
            this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) :false);
            this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) :false);
            this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) :false);
            this.setComment(comment != null ? PropertyConverter.importString(comment) :null);
            this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) :false);
            this.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) :0L);
            this.setSubKind(subKind != null ? PgBasePropertyConverter.importPgDataTypeSubKind(subKind) :PgDataTypeSubKind.NONE);
            this.setDefinition(definition != null ? PropertyConverter.importString(definition) :null);
            this.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) :null);
            this.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) :false);
          }
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DEFAULT_EXPRESSION, DEFINITION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OBJECT_ID, OUTDATED, STATE_NUMBER, SUB_KIND};

          /**
           * Each default sits at the same index as its property in _PROPERTIES, twelve entries
           * each: COMMENT→null, NAME→NO_NAME, OBJECT_ID→Long.MIN_VALUE, STATE_NUMBER→0L,
           * SUB_KIND→NONE, and so on. These values must equal the field initializers, the values
           * exportProperties skips and the fallbacks importProperties uses. Otherwise an export
           * followed by an import changes the element.
           */
          static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0L, PgDataTypeSubKind.NONE};

          static final long _INTERNAL = 14L;
          static final BasicMetaReference<RsDefType, ?>[] _REFERENCES = null;

          /**
           * Unlike its parent type, this attribute reads its not-null flag, default expression and
           * auto-created state through RsGeneratedModelUtil rather than from its own fields. None
           * of them is in its _PROPERTIES, and exportProperties never writes them.
           */
          static final class LightDefTypeAttribute extends LightBaseRegularNamedElement implements RsDefTypeAttribute {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.OBJECT_ATTRIBUTE;
            }

            /**
             * getDatabase and getSchema also return null, and both family lists are empty. Code
             * walking upward from an attribute gets null here.
             */
            @Override
            public @Nullable DefType getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsDefTypeAttribute> getParentFamily() {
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
            public @NotNull List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }
            public @NotNull String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }
            public @NotNull String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }
            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }
            @Override
            public void setNotNull(boolean v) {
              RsGeneratedModelUtil.setNotNull(this, v);
            }
            @Override
            public @Nullable String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }
            @Override
            public void setDefaultExpression(@Nullable String v) {
              RsGeneratedModelUtil.setDefaultExpression(this, v);
            }
            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }
            private short myPosition = 0;
            @Override
            public short getPosition() {
              return myPosition;
            }
            @Override
            public void setPosition(short v) {
              myPosition = v;
            }
            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }
            @Override
            public void setComment(@Nullable String v) {
              myComment = StringUtil.nullize(v);
            }
            private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @Override
            public @NotNull DataType getDataType() {
              return myDataType;
            }
            @Override
            public void setDataType(@NotNull DataType v) {
              myDataType = v;
            }
            public boolean hasChildren() {
              return false;
            }


            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              short position = this.myPosition;
              // Position 0 is the default and is not exported. Import falls back to (short)0 when
              // the key is absent.
              if (position != 0) {
                _consumer.accept("Position", PropertyConverter.export(position));
              }

              String name = this.getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(name));
              }

              boolean nameSurrogate = this.isNameSurrogate();
              if (nameSurrogate) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }

              boolean nameScripted = this.isNameScripted();
              if (nameScripted) {
                _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }

              boolean nameQuoted = this.isNameQuoted();
              if (nameQuoted) {
                _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }

              String comment = this.myComment;
              if (comment != null) {
                _consumer.accept("Comment", PropertyConverter.export(comment));
              }

              boolean outdated = this.isOutdated();
              if (outdated) {
                _consumer.accept("Outdated", PropertyConverter.export(outdated));
              }

              DataType dataType = this.myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                _consumer.accept("DataType", PropertyConverter.export(dataType));
              }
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
              String dataType = _properties.get("DataType");

              this.setPosition(position != null ? PropertyConverter.importShort(position) :(short)0);
              this.setName(name != null ? PropertyConverter.importString(name) :ModelConsts.NO_NAME);
              this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) :false);
              this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) :false);
              this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) :false);
              this.setComment(comment != null ? PropertyConverter.importString(comment) :null);
              this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) :false);
              this.setDataType(dataType != null ? PropertyConverter.importDataType(dataType) :ModelConsts.NO_DATA_TYPE);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};

            /**
             * Parallel to _PROPERTIES, eight entries each: COMMENT→null, DATA_TYPE→NO_DATA_TYPE,
             * NAME→NO_NAME, the three name flags and OUTDATED→false, POSITION→(short)0. Keep these
             * in step with the initializers, the export skips and the import fallbacks.
             */
            static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};

            static final long _INTERNAL = 3L;

            static final BasicMetaReference<RsDefTypeAttribute, ?>[] _REFERENCES = null;

            /**
             * Registers the attribute kind with LightDefTypeAttribute::new as its factory. Its
             * null reference and child arrays agree with hasChildren() always returning false.
             */
            static BasicMetaObject<RsDefTypeAttribute> META = new BasicMetaObject(ObjectKind.OBJECT_ATTRIBUTE, RsDefTypeAttribute.class, LightDefTypeAttribute::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @Override
            public @NotNull BasicMetaObject<RsDefTypeAttribute> getMetaObject() {
               return META;
            }
          }
        
          @Override
          public @NotNull BasicMetaObject<RsDefType> getMetaObject() {
            return META;
          }

          static BasicMetaObject<RsDefType> META = new BasicMetaObject<>(ObjectKind.OBJECT_TYPE,
                                                                         RsDefType.class,
                                                                         LightDefType::new,
                                                                         LightDefType._PROPERTIES,
                                                                         _REFERENCES,
                                                                         _DEFAULTS, 0x000000000000000EL,
                                                                         LightDefTypeAttribute.META);
        }

      

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements RsTable {
          @Override
          public @Nullable ModNamingIdentifyingFamily<RsTable> getParentFamily() {
            return null;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          /**
           * Always null, as are getDatabase and getSchema. Code walking up from this table has to
           * handle a missing parent.
           */
          @Override
          public @Nullable Schema getParent() {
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

          /**
           * StringUtil.nullize maps an empty comment to null, making "" and null equivalent for
           * export.
           */
          @Override
          public void setComment(@Nullable String comment) {
            comment = StringUtil.nullize(comment);
            myComment = comment;
          }

          private @NotNull List<PgAclItem> myAcl = Collections.emptyList();

          @Override
          public @NotNull List<PgAclItem> getAcl() {
            return myAcl;
          }

          /**
           * Null is stored as the empty list. Anything else is copied into an ImmutableList, so
           * later changes to the caller's list do not reach this table and the list from getAcl
           * cannot be modified. ImmutableList.copyOf throws NullPointerException on a null
           * element.
           */
          @Override
          public void setAcl(@Nullable List<PgAclItem> acl) {
            myAcl = acl == null ? Collections.emptyList() : ImmutableList.copyOf(acl);
          }

          /**
           * Wraps the array and delegates to the list overload, so the items are copied there too.
           */
          @Override
          public void setAcl(PgAclItem... acl) {
            setAcl(Arrays.asList(acl));
          }

          private @Nullable String myOwner = null;

          @Override
          public @Nullable String getOwner() {
            return myOwner;
          }

          /**
           * Same nullizing as setComment: an empty owner is stored as null.
           */
          @Override
          public void setOwner(@Nullable String owner) {
            owner = StringUtil.nullize(owner);
            myOwner = owner;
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

          private boolean mySystem = false;

          @Override
          public boolean isSystem() {
            return mySystem;
          }

          @Override
          public void setSystem(boolean system) {
            mySystem = system;
          }

          /**
           * 0 is the default state number and is not exported.
           */
          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            myStateNumber = stateNumber;
          }

          /**
           * Must equal the EVEN fallback in importProperties and the value that exportProperties
           * skips.
           */
          private @NotNull RsTableDistStyle myDistStyle = RsTableDistStyle.EVEN;

          @Override
          public @NotNull RsTableDistStyle getDistStyle() {
            return myDistStyle;
          }

          @Override
          public void setDistStyle(@NotNull RsTableDistStyle distStyle) {
            myDistStyle = distStyle;
          }

          /**
           * Must equal the ON fallback in importProperties and the value that exportProperties
           * skips.
           */
          private @NotNull RsTableBackupMode myBackupMode = RsTableBackupMode.ON;

          @Override
          public @NotNull RsTableBackupMode getBackupMode() {
            return myBackupMode;
          }

          @Override
          public void setBackupMode(@NotNull RsTableBackupMode backupMode) {
            myBackupMode = backupMode;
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
           * Always false.
           */
          public boolean hasChildren() {
            return 0L != 0L;
          }

          /**
           * Lists column, key and foreign-key kinds. Every family accessor below returns
           * NullFamily.INSTANCE and getFamilies is empty, so no child of these kinds is held here.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsTableColumn> getColumns() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<RsKey> getKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<RsForeignKey> getForeignKeys() {
            return NullFamily.INSTANCE;
          }

          /**
           * The cast fixes at compile time which RsGeneratedModelUtil overload is called. The same
           * holds for the BasicElement casts below.
           */
          @Override
          public @Nullable String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Includes surrogate parts of the identity. Call identity(false) to leave them out.
           */
          @Override
          public @NotNull String identity() {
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
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Writes only properties whose value differs from its default, in a fixed order.
           * importProperties restores each omitted key to the same default, so this method,
           * importProperties and the field initializers must agree. For example, a table with
           * distribution style EVEN, backup ON and no comment writes nothing for those three.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long _objectId = myObjectId;
            // Long.MIN_VALUE marks an unknown object id and is never written. Any other value,
            // including 0 or a negative id, is exported.
            if (_objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(_objectId));
            }
            String _name = getName();
            // NO_NAME is the unset-name marker and is left out like the other defaults.
            if (_name != null && !RsImplModel.eq(_name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_name));
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            String _comment = myComment;
            if (_comment != null) {
              consumer.accept("Comment", PropertyConverter.export(_comment));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            List<PgAclItem> _acl = myAcl;
            // An empty ACL is the default and is omitted. An absent "Acl" key on import yields the
            // empty list again.
            if (!_acl.isEmpty()) {
              consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(_acl));
            }
            String _owner = myOwner;
            if (_owner != null) {
              consumer.accept("Owner", PropertyConverter.export(_owner));
            }
            boolean _faceless = myFaceless;
            if (_faceless) {
              consumer.accept("Faceless", PropertyConverter.export(_faceless));
            }
            boolean _system = mySystem;
            if (_system) {
              consumer.accept("System", PropertyConverter.export(_system));
            }
            long _stateNumber = myStateNumber;
            if (_stateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(_stateNumber));
            }
            RsTableDistStyle _distStyle = myDistStyle;
            // EVEN must match the field initializer and the fallback in importProperties.
            // Otherwise a round trip would lose or invent a distribution style.
            if (_distStyle != null && !RsImplModel.eq(_distStyle, RsTableDistStyle.EVEN)) {
              consumer.accept("DistStyle", PropertyConverter.export(_distStyle));
            }
            RsTableBackupMode _backupMode = myBackupMode;
            // ON plays the same role for backup mode as EVEN does for distribution style.
            if (_backupMode != null && !RsImplModel.eq(_backupMode, RsTableBackupMode.ON)) {
              consumer.accept("BackupMode", PropertyConverter.export(_backupMode));
            }
            boolean _temporary = myTemporary;
            if (_temporary) {
              consumer.accept("Temporary", PropertyConverter.export(_temporary));
            }
          }

          /**
           * Replaces every property, not just the keys present. A missing key resets its field to
           * the default, so importing an empty map returns the table to its initial state rather
           * than leaving old values in place.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _objectId = _properties.get("ObjectId");
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String _acl = _properties.get("Acl");
            String _owner = _properties.get("Owner");
            String _faceless = _properties.get("Faceless");
            String _system = _properties.get("System");
            String _stateNumber = _properties.get("StateNumber");
            String _distStyle = _properties.get("DistStyle");
            String _backupMode = _properties.get("BackupMode");
            String _temporary = _properties.get("Temporary");
            // Values go through the setters rather than the fields, so comment and owner are
            // nullized and the ACL is copied exactly as for direct calls.
            setObjectId(
              _objectId != null
              ? PropertyConverter.importLong(_objectId)
              : Long.MIN_VALUE
            );
            setName(
              _name != null
              ? PropertyConverter.importString(_name)
              : ModelConsts.NO_NAME
            );
            setNameSurrogate(
              _nameSurrogate != null
              ? PropertyConverter.importBoolean(_nameSurrogate)
              : false
            );
            setNameScripted(
              _nameScripted != null
              ? PropertyConverter.importBoolean(_nameScripted)
              : false
            );
            setNameQuoted(
              _nameQuoted != null
              ? PropertyConverter.importBoolean(_nameQuoted)
              : false
            );
            // setComment turns an empty string into null, so an empty comment is not exported
            // afterwards and reads back as absent.
            setComment(
              _comment != null
              ? PropertyConverter.importString(_comment)
              : null
            );
            setOutdated(
              _outdated != null
              ? PropertyConverter.importBoolean(_outdated)
              : false
            );
            setAcl(
              _acl != null
              ? PgBasePropertyConverter.importListOfPgAclItem(_acl)
              : Collections.emptyList()
            );
            setOwner(
              _owner != null
              ? PropertyConverter.importString(_owner)
              : null
            );
            setFaceless(
              _faceless != null
              ? PropertyConverter.importBoolean(_faceless)
              : false
            );
            setSystem(
              _system != null
              ? PropertyConverter.importBoolean(_system)
              : false
            );
            setStateNumber(
              _stateNumber != null
              ? PropertyConverter.importLong(_stateNumber)
              : 0L
            );
            setDistStyle(
              _distStyle != null
              ? RsPropertyConverter.importRsTableDistStyle(_distStyle)
              : RsTableDistStyle.EVEN
            );
            setBackupMode(
              _backupMode != null
              ? RsPropertyConverter.importRsTableBackupMode(_backupMode)
              : RsTableBackupMode.ON
            );
            setTemporary(
              _temporary != null
              ? PropertyConverter.importBoolean(_temporary)
              : false
            );
          }

          /**
           * Alphabetical by constant; it covers the same fifteen properties that exportProperties
           * and importProperties handle.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            ACL,
            BACKUP_MODE,
            COMMENT,
            DIST_STYLE,
            FACELESS,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            OWNER,
            STATE_NUMBER,
            SYSTEM,
            TEMPORARY
          };
        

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
        

          static final class LightKey extends LightBaseRegularNamedElement implements RsKey {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.KEY;
            }

            @Override
            public @Nullable Table getParent() {
              // This key is not linked into a hierarchy: parent, parent family, database and
              // schema all come back null, so callers must not assume a containing table.
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<RsKey> getParentFamily() {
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
            public @NotNull List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              // The no-argument form always includes the surrogate part of the identity.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return RsGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              RsGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return RsGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              RsGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return RsGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Long.MIN_VALUE means no object id; export omits it, and import restores it when
             * "ObjectId" is absent.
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

            @Nullable
            private String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // nullize turns an empty string into null, so an empty comment is never exported and
              // comes back as null after import.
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
            private List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // Null becomes an empty list, so getColNames never returns null. The copy detaches
              // the key from later changes to the caller's list and makes the returned list
              // unmodifiable. A null element makes ImmutableList.copyOf throw
              // NullPointerException.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList only wraps the array; the copy in the list overload is what keeps
              // later writes to the array out of the key.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            private String myUnderlyingIndexName = null;

            @Override
            public @Nullable String getUnderlyingIndexName() {
              return myUnderlyingIndexName;
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              // An empty string is stored as null, so it is skipped by exportProperties like an
              // unset name.
              myUnderlyingIndexName = StringUtil.nullize(underlyingIndexName);
            }

            private boolean myPrimary = false;

            @Override
            public boolean isPrimary() {
              return myPrimary;
            }

            @Override
            public void setPrimary(boolean primary) {
              myPrimary = primary;
            }

            @Override
            public @Nullable BasicModIndex getUnderlyingIndex() {
              // Only the index name is held; no index object is resolved here, even when an
              // underlying index name is set.
              return null;
            }

            /**
             * Always false, in line with getFamilies and getFamilyKinds returning empty lists.
             */
            public boolean hasChildren() {
              return false;
            }

            // Only properties that differ from their defaults are exported.
            @Override
            public void exportProperties(final @NotNull NameValueConsumer<String>
                                           consumer) {
              final long objectIdKey = myObjectId;
              if (objectIdKey != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectIdKey));
              }
              final String nameKey = getName();
              // NO_NAME is the unnamed default, so it is left out like the other defaults; import
              // maps an absent "Name" back to it.
              if (nameKey != null && !eq(nameKey, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(nameKey));
              }
              final boolean nameSurrogateKey = isNameSurrogate();
              if (nameSurrogateKey) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogateKey));
              }
              final boolean nameScriptedKey = isNameScripted();
              if (nameScriptedKey) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScriptedKey));
              }
              final boolean nameQuotedKey = isNameQuoted();
              if (nameQuotedKey) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuotedKey));
              }
              final String commentKey = myComment;
              if (commentKey != null) {
                consumer.accept("Comment", PropertyConverter.export(commentKey));
              }
              final boolean outdatedKey = isOutdated();
              if (outdatedKey) {
                consumer.accept("Outdated", PropertyConverter.export(outdatedKey));
              }
              final long stateNumberKey = myStateNumber;
              if (stateNumberKey != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumberKey));
              }
              final List<String> colNamesKey = myColNames;
              // An empty list is the default, so a key with no columns writes no ColNames entry.
              if (!colNamesKey.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNamesKey));
              }
              final String underlyingIndexNameKey = myUnderlyingIndexName;
              if (underlyingIndexNameKey != null) {
                consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexNameKey));
              }
              final boolean primaryKey = myPrimary;
              if (primaryKey) {
                consumer.accept("Primary", PropertyConverter.export(primaryKey));
              }
            }

            // Properties missing from the map are reset to their defaults.
            @Override
            public void importProperties(final @NotNull Map<String, String> _properties) {
              String objectIdKey = _properties.get("ObjectId");
              String nameKey = _properties.get("Name");
              String nameSurrogateKey = _properties.get("NameSurrogate");
              String nameScriptedKey = _properties.get("NameScripted");
              String nameQuotedKey = _properties.get("NameQuoted");
              String commentKey = _properties.get("Comment");
              String outdatedKey = _properties.get("Outdated");
              String stateNumberKey = _properties.get("StateNumber");
              String colNamesKey = _properties.get("ColNames");
              String underlyingIndexNameKey = _properties.get("UnderlyingIndexName");
              String primaryKey = _properties.get("Primary");
              // Every setter runs even when its key is absent, so an import replaces the whole
              // state rather than merging into it. Going through the setters also applies the null
              // and empty-string handling of setComment, setUnderlyingIndexName and setColNames.
              setObjectId(objectIdKey != null ? PropertyConverter.importLong(objectIdKey) : Long.MIN_VALUE);
              setName(nameKey != null ? PropertyConverter.importString(nameKey) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogateKey != null ? PropertyConverter.importBoolean(nameSurrogateKey) : false);
              setNameScripted(nameScriptedKey != null ? PropertyConverter.importBoolean(nameScriptedKey) : false);
              setNameQuoted(nameQuotedKey != null ? PropertyConverter.importBoolean(nameQuotedKey) : false);
              setComment(commentKey != null ? PropertyConverter.importString(commentKey) : null);
              setOutdated(outdatedKey != null ? PropertyConverter.importBoolean(outdatedKey) : false);
              setStateNumber(stateNumberKey != null ? PropertyConverter.importLong(stateNumberKey) : 0L);
              setColNames(
                colNamesKey != null ? PropertyConverter.importListOfString(colNamesKey) : Collections.emptyList());
              setUnderlyingIndexName(
                underlyingIndexNameKey != null ? PropertyConverter.importString(underlyingIndexNameKey) : null);
              setPrimary(primaryKey != null ? PropertyConverter.importBoolean(primaryKey) : false);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightKey.COL_NAMES,
              LightKey.COMMENT,
              LightKey.NAME,
              LightKey.NAME_QUOTED,
              LightKey.NAME_SCRIPTED,
              LightKey.NAME_SURROGATE,
              LightKey.OBJECT_ID,
              LightKey.OUTDATED,
              LightKey.PRIMARY,
              LightKey.STATE_NUMBER,
              LightKey.UNDERLYING_INDEX_NAME,
            };
            /**
             * Each entry is the default of the property at the same index in _PROPERTIES, so both
             * arrays keep the same alphabetical order and length (11). These values must also
             * match the values exportProperties skips and importProperties falls back to.
             * Otherwise a default would be written out, or a real value lost on reload.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false,
                                               Long.MIN_VALUE, false, false, 0L, null,
            };
            static final long _INTERNAL = 0b11010L;
            static final BasicMetaReference<RsKey, ?>[] _REFERENCES = new BasicMetaReference[]{
              LightKey.UNDERLYING_INDEX_REF,
            };
            /**
             * Static fields initialize in textual order, so _PROPERTIES, _DEFAULTS, _INTERNAL and
             * _REFERENCES must stay declared above this line. Moving META higher would hand null
             * arrays to the constructor.
             */
            static BasicMetaObject<RsKey> META =
              new BasicMetaObject<RsKey>(
                ObjectKind.KEY, RsKey
                  .class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

            @Override
            public @NotNull BasicMetaObject<RsKey> getMetaObject() {
              return (BasicMetaObject<RsKey>)META;
            }
          }
        

          static final class LightForeignKey extends LightBaseRegularNamedElement implements RsForeignKey {
            /**
             * This light element holds no link to an owner. Parent, parent family, database and
             * schema are always null, so callers must handle null here.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<RsForeignKey> getParentFamily() {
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
            public
            @NotNull ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            @Override
            public
            @NotNull List<ObjectKind> getFamilyKinds() {
              // A foreign key has no child families, so both the family kinds and the families are
              // empty.
              return Collections.emptyList();
            }

            @Override
            public
            @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }

            @Override
            public @Nullable String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

            /**
             * The no-argument form always includes the surrogate part in the identity.
             */
            @Override
            public
            @NotNull String identity() { return identity(true); }

            @Override
            public
            @NotNull Iterable<? extends BasicElement> getPredecessors() { return RsGeneratedModelUtil.getPredecessors((BasicForeignKey)this); }

            @Override
            public
            @NotNull boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

            public
            @NotNull String calculateDisplayOrder() { return RsGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this); }

            public
            @NotNull String identity(boolean includingSurrogate) { return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

            public
            @NotNull String getDisplayName() { return RsGeneratedModelUtil.getDisplayName(this); }

            @Override
            public
            @NotNull CascadeRule getOnUpdate() { return RsGeneratedModelUtil.getOnUpdate(this); }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) { RsGeneratedModelUtil.setOnUpdate(this, onUpdate); }

            @Override
            public
            @NotNull CascadeRule getOnDelete() { return RsGeneratedModelUtil.getOnDelete(this); }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) { RsGeneratedModelUtil.setOnDelete(this, onDelete); }

            @Override
            public boolean isDisabled() { return RsGeneratedModelUtil.isDisabled(this); }

            @Override
            public void setDisabled(boolean disabled) { RsGeneratedModelUtil.setDisabled(this, disabled); }

            @Override
            public boolean isDeferrable() { return RsGeneratedModelUtil.isDeferrable(this); }

            @Override
            public void setDeferrable(boolean deferrable) { RsGeneratedModelUtil.setDeferrable(this, deferrable); }

            @Override
            public boolean isInitiallyDeferred() { return RsGeneratedModelUtil.isInitiallyDeferred(this); }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) { RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

            @Override
            public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }


            /**
             * Field initial values repeat the entries in _DEFAULTS, and a change to one must be
             * made in the other.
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
             * nullize stores an empty comment as null, so "" and null are the same state and
             * neither is exported.
             */
            @Override
            public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

            private long myStateNumber = 0L;
            @Override
            public long getStateNumber() { return myStateNumber; }
            @Override
            public void setStateNumber(long stateNumber) { myStateNumber = stateNumber; }

            private @NotNull List<String> myColNames = Collections.emptyList();
            @Override
            public @NotNull List<String> getColNames() { return myColNames; }
            @Override
            public void setColNames(@Nullable List<String> colNames) { myColNames = colNames != null? ImmutableList.copyOf(colNames) : Collections.emptyList(); }
            /**
             * Goes through the list setter so that the same copy and empty-list handling apply. A
             * null array fails in Arrays.asList.
             */
            public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

            private long myRefTableId = 0L;
            @Override
            public long getRefTableId() { return myRefTableId; }
            @Override
            public void setRefTableId(long refTableId) { myRefTableId = refTableId; }

            private @NotNull List<Short> myRefColPositions = Collections.emptyList();
            @Override
            public @NotNull List<Short> getRefColPositions() { return myRefColPositions; }
            @Override
            public void setRefColPositions(@Nullable List<Short> refColPositions) { myRefColPositions = refColPositions != null? ImmutableList.copyOf(refColPositions) : Collections.emptyList(); }
            @Override
            public void setRefColPositions(Short... refColPositions) { setRefColPositions(Arrays.asList(refColPositions)); }

            private @Nullable String myRefSchemaName = null;
            @Override
            public @Nullable String getRefSchemaName() { return myRefSchemaName; }
            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) { myRefSchemaName = StringUtil.nullize(refSchemaName); }

            private @Nullable String myRefTableName = null;
            @Override
            public @Nullable String getRefTableName() { return myRefTableName; }
            @Override
            public void setRefTableName(@Nullable String refTableName) { myRefTableName = StringUtil.nullize(refTableName); }

            private @Nullable String myRefKeyName = null;
            @Override
            public @Nullable String getRefKeyName() { return myRefKeyName; }
            @Override
            public void setRefKeyName(@Nullable String refKeyName) { myRefKeyName = StringUtil.nullize(refKeyName); }

            private @NotNull List<String> myRefColNames = Collections.emptyList();
            @Override
            public @NotNull List<String> getRefColNames() { return myRefColNames; }
            @Override
            public void setRefColNames(@Nullable List<String> refColNames) { myRefColNames = refColNames != null? ImmutableList.copyOf(refColNames) : Collections.emptyList(); }
            public void setRefColNames(String... refColNames) { setRefColNames(Arrays.asList(refColNames)); }

            /**
             * Always a leaf, in line with the empty family lists.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from the defaults are written. importProperties restores any
             * missing key to the same default, so an export followed by an import gives back the
             * same state. These checks must stay in step with _DEFAULTS and the field
             * initializers.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              // Long.MIN_VALUE marks an unset object id, so an id of 0 is still exported.
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // An element left at ModelConsts.NO_NAME is written with no Name key at all.
              if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameSurrogate = isNameSurrogate();
              // Flags are written only when true, and a missing flag imports as false.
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
              long stateNumber = myStateNumber;
              // StateNumber and RefTableId treat 0L as unset, unlike ObjectId, which uses
              // Long.MIN_VALUE.
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
              List<String> colNames = myColNames;
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              long refTableId = myRefTableId;
              if (refTableId != 0L) {
                consumer.accept("RefTableId", PropertyConverter.export(refTableId));
              }
              List<Short> refColPositions = myRefColPositions;
              if (!refColPositions.isEmpty()) {
                consumer.accept("RefColPositions", PropertyConverter.exportListOfShort(refColPositions));
              }
              String refSchemaName = myRefSchemaName;
              if (refSchemaName != null) {
                consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
              }
              String refTableName = myRefTableName;
              if (refTableName != null) {
                consumer.accept("RefTableName", PropertyConverter.export(refTableName));
              }
              String refKeyName = myRefKeyName;
              if (refKeyName != null) {
                consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
              }
              List<String> refColNames = myRefColNames;
              if (!refColNames.isEmpty()) {
                consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
              }
            }

            /**
             * Every property is assigned, including those absent from the map. A partial map
             * therefore resets the missing properties to their defaults rather than keeping the
             * current values.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String stateNumber = _properties.get("StateNumber");
              String colNames = _properties.get("ColNames");
              String refTableId = _properties.get("RefTableId");
              String refColPositions = _properties.get("RefColPositions");
              String refSchemaName = _properties.get("RefSchemaName");
              String refTableName = _properties.get("RefTableName");
              String refKeyName = _properties.get("RefKeyName");
              String refColNames = _properties.get("RefColNames");

              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setRefTableId(refTableId != null ? PropertyConverter.importLong(refTableId) : 0L);
              setRefColPositions(refColPositions != null ? PropertyConverter.importListOfShort(refColPositions) : Collections.emptyList());
              setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
              setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
              setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
              setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            }

            /**
             * Properties are listed alphabetically, and _DEFAULTS follows this exact order.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              COL_NAMES,
              COMMENT,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OBJECT_ID,
              OUTDATED,
              REF_COL_NAMES,
              REF_COL_POSITIONS,
              REF_KEY_NAME,
              REF_SCHEMA_NAME,
              REF_TABLE_ID,
              REF_TABLE_NAME,
              STATE_NUMBER,
            };
            /**
             * Defaults sit at the same index as their property in _PROPERTIES, so both arrays must
             * be edited together. For example, index 6 is OBJECT_ID with Long.MIN_VALUE and index
             * 12 is REF_TABLE_ID with 0L. A property added to one array without the other shifts
             * every later default onto the wrong property.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(),
              null,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              Long.MIN_VALUE,
              false,
              Collections.emptyList(),
              Collections.emptyList(),
              null,
              null,
              0L,
              null,
              0L,
            };
            static final long _INTERNAL = 421L;
            static final BasicMetaReference<RsForeignKey, ?>[] _REFERENCES = null;
            /**
             * The constructor reference is the factory for new instances. Every instance returns
             * this one shared META from getMetaObject.
             */
            static BasicMetaObject<RsForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, RsForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            @Override
            public @NotNull BasicMetaObject<RsForeignKey> getMetaObject() { return META; }
          }
        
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
        

          /**
           * Overwrites all sixteen properties. Absent keys fall back to defaults, e.g. ObjectId
           * becomes Long.MIN_VALUE and Name becomes ModelConsts.NO_NAME, so a partial map also
           * clears whatever was set before.
           */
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
            String errors = _properties.get("Errors");
            String invalid = _properties.get("Invalid");
            String acl = _properties.get("Acl");
            String owner = _properties.get("Owner");
            String faceless = _properties.get("Faceless");
            String system = _properties.get("System");
            String stateNumber = _properties.get("StateNumber");
            String boundless = _properties.get("Boundless");
            // Long.MIN_VALUE stands for a missing object id, the same value as the OBJECT_ID entry
            // in _DEFAULTS.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) :
                        Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) :
                    ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A null comment is kept as null, not turned into an empty string.
            setComment(comment != null ? PropertyConverter.importString(comment) :
                       null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) :
                      Collections.emptyList());
            setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            setAcl(acl != null ? PgBasePropertyConverter.importListOfPgAclItem(acl) :
                   Collections.emptyList());
            setOwner(owner != null ? PropertyConverter.importString(owner) :
                     null);
            setFaceless(faceless != null ? PropertyConverter.importBoolean(faceless) : false);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            setBoundless(boundless != null ? PropertyConverter.importBoolean(boundless) : false);
          }

          /**
           * Kept in alphabetical order by property name, which _DEFAULTS below follows index for
           * index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightView.ACL,
            LightView.BOUNDLESS,
            LightView.COMMENT,
            LightView.ERRORS,
            LightView.FACELESS,
            LightView.INVALID,
            LightView.NAME,
            LightView.NAME_QUOTED,
            LightView.NAME_SCRIPTED,
            LightView.NAME_SURROGATE,
            LightView.OBJECT_ID,
            LightView.OUTDATED,
            LightView.OWNER,
            LightView.SOURCE_TEXT_LENGTH,
            LightView.STATE_NUMBER,
            LightView.SYSTEM,
          };

          /**
           * Each entry is the default for the property at the same index in _PROPERTIES, e.g.
           * index 10 is OBJECT_ID with Long.MIN_VALUE. Adding or reordering a property means
           * editing both arrays in step. The boxed types matter too: 0 stays an Integer for
           * SOURCE_TEXT_LENGTH and 0L a Long for STATE_NUMBER.
           */
          static final Object[] _DEFAULTS = new Object[]{
            Collections.emptyList(),
            false,
            null,
            Collections.emptyList(),
            false,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            null,
            0,
            0L,
            false,
          };

          static final long _INTERNAL = 56375L;

          static final BasicMetaReference<RsView, ?>[] _REFERENCES = null;

          /**
           * A column of a view holding only plain fields: position, comment, ACL, data type,
           * not-null flag and state number. Naming and display logic are delegated to
           * RsGeneratedModelUtil.
           */
          static final class LightViewColumn extends LightBaseRegularNamedElement implements RsViewColumn {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * This light column keeps no link to a view, database or schema; these accessors all
             * report null, and it has no families.
             */
            @Override
            public @Nullable View getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsViewColumn> getParentFamily() {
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
            public @NotNull List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            /**
             * The plain identity always includes the surrogate part.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @Nullable String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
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

            /**
             * Also the export default: a value of 0 is not written out.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            @Nullable
            private String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            /**
             * An empty comment is stored as null. Export then skips it, and a round trip turns ""
             * into an absent comment.
             */
            @Override
            public void setComment(@Nullable String comment) {
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            private List<PgAclItem> myAcl = Collections.emptyList();

            @Override
            public @NotNull List<PgAclItem> getAcl() {
              return myAcl;
            }

            /**
             * Copies into an ImmutableList, so later changes to the caller's list are not seen and
             * getAcl hands out a list that cannot be modified. Guava's copyOf rejects null
             * elements with a NullPointerException. A null list becomes the empty list.
             */
            @Override
            public void setAcl(@Nullable List<PgAclItem> acl) {
              myAcl = acl != null ? ImmutableList.copyOf(acl) : Collections.emptyList();
            }

            /**
             * The varargs array is wrapped and then copied by setAcl(List), so the caller's array
             * is not shared.
             */
            @Override
            public void setAcl(PgAclItem... acl) {
              setAcl(Arrays.asList(acl));
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            public @NotNull DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            private boolean myNotNull = false;

            @Override
            public boolean isNotNull() {
              return myNotNull;
            }

            @Override
            public void setNotNull(boolean notNull) {
              myNotNull = notNull;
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

            /**
             * A column never has children, which matches its META declaring no child kinds.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes a key only when its value differs from the default. importProperties restores
             * that same default for a missing key, so an export followed by an import gives back
             * the same state.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Position 0 is the default and is not written. On import a missing Position comes
              // back as 0.
              if (position != (short)0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }

              String name = getName();
              // NO_NAME is the unset name. Leaving it out lets import restore it through its own
              // fallback.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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

              // The comment was nullized on set, so a non-null value here is never empty.
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }

              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }

              // An empty ACL is the default and is omitted; import turns a missing Acl back into
              // an empty list.
              List<PgAclItem> acl = myAcl;
              if (!acl.isEmpty()) {
                consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(acl));
              }

              DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }

              boolean notNull = myNotNull;
              if (notNull) {
                consumer.accept("NotNull", PropertyConverter.export(notNull));
              }

              // A state number of 0 is treated as unset and is not exported.
              long stateNumber = myStateNumber;
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
            }

            /**
             * Every property is set, including those whose key is absent. A missing key resets the
             * value to its default rather than keeping the current one. The keys match the names
             * written by exportProperties.
             */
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
              // importShort is used because position is stored as a short, and the fallback is
              // cast to match.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) :
                      ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) :
                         null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setAcl(acl != null ? PgBasePropertyConverter.importListOfPgAclItem(acl) :
                     Collections.emptyList());
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) :
                          ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
              LightViewColumn.ACL,
              LightViewColumn.COMMENT,
              LightViewColumn.DATA_TYPE,
              LightViewColumn.NAME,
              LightViewColumn.NAME_QUOTED,
              LightViewColumn.NAME_SCRIPTED,
              LightViewColumn.NAME_SURROGATE,
              LightViewColumn.NOT_NULL,
              LightViewColumn.OUTDATED,
              LightViewColumn.POSITION,
              LightViewColumn.STATE_NUMBER,
            };

            /**
             * Lines up by index with _PROPERTIES above. POSITION needs the (short)0 cast so it
             * boxes to a Short and not an Integer.
             */
            static final Object[] _DEFAULTS = new Object[]{
              Collections.emptyList(),
              null,
              ModelConsts.NO_DATA_TYPE,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              false,
              false,
              (short)0,
              0L,
            };

            static final long _INTERNAL = 1031L;

            static final BasicMetaReference<RsViewColumn, ?>[] _REFERENCES = null;

            /**
             * Must stay below the arrays it reads, since static initialisation runs top to bottom.
             * The null child array means a view column declares no child kinds.
             */
            static BasicMetaObject<RsViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN,
                                                                            RsViewColumn.class,
                                                                            LightViewColumn::new,
                                                                            (BasicMetaProperty[])_PROPERTIES,
                                                                            (BasicMetaReference[])_REFERENCES,
                                                                            _DEFAULTS, _INTERNAL,
                                                                            (BasicMetaObject[])null);

            @Override
            public @NotNull BasicMetaObject<RsViewColumn> getMetaObject() {
              return META;
            }
          }

          /**
           * Static fields initialise in text order, so this must stay below _PROPERTIES, _DEFAULTS
           * and _INTERNAL or it would receive nulls. Columns are the only child kind a view
           * declares.
           */
          static BasicMetaObject<RsView> META = new BasicMetaObject(ObjectKind.VIEW, RsView.class,
                                                                    LightView::new,
                                                                    (BasicMetaProperty[])_PROPERTIES,
                                                                    (BasicMetaReference[])_REFERENCES,
                                                                    _DEFAULTS, _INTERNAL,
                                                                    new BasicMetaObject[]{LightViewColumn.META});

          @Override
          public @NotNull BasicMetaObject<RsView> getMetaObject() {
            return META;
          }
        
          // 0: getKind
          // 1: getFamilyKinds
          // 2: getFamilies
          // 3: getIndices
          // 4: getKeys
          // 5: getForeignKeys
          // 6: getChecks
          // 7: getColumns
          // 8: identity
          // 9: getPredecessors
          // 10: calculateDisplayOrder
          // 11: identity
          // 12: getDisplayName
          // 13: getErrors
          // 14: getAcl
          // 15: exportProperties
          // 16: importProperties
          // 17: getMetaObject
          static private void $$$reportNull$$$0(int index) {
            // Always throws and never returns. Indices 15 and 16 are null parameters and get
            // IllegalArgumentException; every other index is a null return value and gets
            // IllegalStateException.
            String msg;
            switch (index) {
              case 15:
              case 16:
                msg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;

              default:
                msg = "@NotNull method %s.%s must not return null";
                break;
            }
            RuntimeException runtimeException;
            Object[] args;

            // Parameter messages have three placeholders (parameter, class, method) and return
            // messages have two (class, method), so the array size follows the same split as the
            // message.
            switch (index) {
              case 15:
              case 16:
                args = new Object[3];
                break;

              default:
                args = new Object[2];
                break;
            }

            switch (index) {
              case 15:
                args[0] = "consumer";
                break;

              case 16:
                args[0] = "_properties";
                break;

              default:
                args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightView";
                break;
            }

            switch (index) {
              case 1:
                args[1] = "getFamilyKinds";
                break;

              case 2:
                args[1] = "getFamilies";
                break;

              case 3:
                args[1] = "getIndices";
                break;

              case 4:
                args[1] = "getKeys";
                break;

              case 5:
                args[1] = "getForeignKeys";
                break;

              case 6:
                args[1] = "getChecks";
                break;

              case 7:
                args[1] = "getColumns";
                break;

              case 8:
              case 11:
                args[1] = "identity";
                break;

              case 9:
                args[1] = "getPredecessors";
                break;

              case 10:
                args[1] = "calculateDisplayOrder";
                break;

              case 12:
                args[1] = "getDisplayName";
                break;

              case 13:
                args[1] = "getErrors";
                break;

              case 14:
                args[1] = "getAcl";
                break;

              case 15:
              case 16:
                args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightView";
                break;

              case 17:
                args[1] = "getMetaObject";
                break;

              default:
                args[1] = "getKind";
                break;
            }

            // args[2] is only filled for 15 and 16; the two-placeholder return message never reads
            // it.
            switch (index) {
              case 15:
                args[2] = "exportProperties";
                break;

              case 16:
                args[2] = "importProperties";
                break;

              default:
                break;
            }

            // For index 16 this gives "Argument for @NotNull parameter '_properties' of
            // com/intellij/.../LightView.importProperties must not be null"; for index 7 it gives
            // "@NotNull method com/intellij/.../LightView.getColumns must not return null".
            String msg1 = String.format(msg, args);
            switch (index) {
              case 15:
              case 16:
                runtimeException = new IllegalArgumentException(msg1);
                break;

              default:
                runtimeException = new IllegalStateException(msg1);
                break;
            }
            throw runtimeException;
          }
        }
      

        LightSchema() {
          myObjectId = Long.MIN_VALUE;
          myComment = null;
          myAcl = Collections.emptyList();
          myStateNumber = 0L;
        }

        /**
         * This routine has no parent, parent family, database or schema, and getArguments always
         * returns the shared NullFamily. Code walking up to a schema or down into arguments gets
         * null or nothing.
         */
        static final class LightRoutine extends LightBaseRegularNamedElement implements RsRoutine {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsRoutine> getParentFamily() {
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
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // ARGUMENT is declared as a child kind even though getFamilies is empty and
            // getArguments holds nothing here.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsRoutineArgument> getArguments() {
            // Raw cast lets one NullFamily instance serve as a family of RsRoutineArgument; the
            // conversion is unchecked.
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument form includes the surrogate part of the identity.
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
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return RsGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean _value) {
            RsGeneratedModelUtil.setDeterministic(this, _value);
          }

          @Override
          public boolean isObfuscated() {
            return RsGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean _value) {
            RsGeneratedModelUtil.setObfuscated(this, _value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return RsGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean _value) {
            RsGeneratedModelUtil.setWithDebugInfo(this, _value);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE means no object id. exportProperties skips it and importProperties
           * restores it when "ObjectId" is absent.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long _value) {
            myObjectId = _value;
          }

          @Nullable
          private String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String _value) {
            // An empty string is stored as null, so "" and null export the same way: no "Comment"
            // entry at all.
            myComment = StringUtil.nullize(_value);
          }

          @NotNull
          private List<PgAclItem> myAcl = Collections.emptyList();
          @Override
          public @NotNull List<PgAclItem> getAcl() {
            List<PgAclItem> _value = myAcl;
            // setAcl never stores null, so this only reports a broken @NotNull contract on the
            // field.
            if (_value == null) {

              $$$reportNull$$$0(9);
            }
            return _value;
          }

          @Override
          public void setAcl(@Nullable List<PgAclItem> _value) {
            // Stores an immutable copy, so later changes to the caller's list don't show through.
            // A null list becomes the empty list, and a null element makes ImmutableList.copyOf
            // throw NullPointerException.
            myAcl = _value != null ? ImmutableList.copyOf(_value) : Collections.emptyList();
          }

          @Override
          public void setAcl(PgAclItem... _value) {
            setAcl(Arrays.asList(_value));
          }

          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int _value) {
            mySourceTextLength = _value;
          }

          @NotNull
          private List<SourceError> myErrors = Collections.emptyList();
          @Override
          public @NotNull List<SourceError> getErrors() {
            List<SourceError> _value = myErrors;
            if (_value == null) {

              $$$reportNull$$$0(10);
            }
            return _value;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> _value) {
            // Same rules as setAcl: immutable copy, null list becomes empty, null elements are
            // rejected by copyOf.
            myErrors = _value != null ? ImmutableList.copyOf(_value) : Collections.emptyList();
          }

          public void setErrors(SourceError... _value) {
            setErrors(Arrays.asList(_value));
          }

          private boolean myInvalid = false;
          @Override
          public boolean isInvalid() {
            return myInvalid;
          }

          @Override
          public void setInvalid(boolean _value) {
            myInvalid = _value;
          }

          private long myStateNumber = 0L;
          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long _value) {
            myStateNumber = _value;
          }

          @NotNull
          private PgVolatilityKind myVolatilityKind = PgVolatilityKind.VOLATILE;
          @Override
          public @NotNull PgVolatilityKind getVolatilityKind() {
            PgVolatilityKind _value = myVolatilityKind;
            if (_value == null) {

              $$$reportNull$$$0(11);
            }
            return _value;
          }

          @Override
          public void setVolatilityKind(@NotNull PgVolatilityKind _value) {
            // Null is reported through $$$reportNull$$$0 instead of being stored, which keeps the
            // @NotNull getter honest.
            if (_value == null) {

              $$$reportNull$$$0(12);
            }
            myVolatilityKind = _value;
          }

          @Nullable
          private String myArgumentsDefinition = null;
          @Override
          public @Nullable String getArgumentsDefinition() {
            return myArgumentsDefinition;
          }

          @Override
          public void setArgumentsDefinition(@Nullable String _value) {
            myArgumentsDefinition = StringUtil.nullize(_value);
          }

          @Nullable
          private String myResultsDefinition = null;
          @Override
          public @Nullable String getResultsDefinition() {
            return myResultsDefinition;
          }

          @Override
          public void setResultsDefinition(@Nullable String _value) {
            myResultsDefinition = StringUtil.nullize(_value);
          }

          @Nullable
          private String myLanguageName = null;
          @Override
          public @Nullable String getLanguageName() {
            return myLanguageName;
          }

          @Override
          public void setLanguageName(@Nullable String _value) {
            myLanguageName = StringUtil.nullize(_value);
          }

          @NotNull
          private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            DasRoutine.Kind _value = myRoutineKind;
            if (_value == null) {

              $$$reportNull$$$0(13);
            }
            return _value;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind _value) {
            if (_value == null) {

              $$$reportNull$$$0(14);
            }
            myRoutineKind = _value;
          }

          private boolean myReturnsSet = false;
          @Override
          public boolean isReturnsSet() {
            return myReturnsSet;
          }

          @Override
          public void setReturnsSet(boolean _value) {
            myReturnsSet = _value;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults. Each skipped value is exactly
           * what importProperties substitutes for a missing key, so export followed by import
           * reproduces the state. Adding a property means keeping the field default, the skip test
           * here, the key string and the import fallback in step.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {

              $$$reportNull$$$0(15);
            }
            // The Long.MIN_VALUE sentinel must not be exported, or import would read it back as a
            // real id.
            if (myObjectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(myObjectId));
            }
            var name = getName();
            // The NO_NAME placeholder counts as no name; importProperties puts it back when "Name"
            // is missing.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            if (isNameSurrogate()) {
              consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            }
            if (isNameScripted()) {
              consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            }
            if (isNameQuoted()) {
              consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            }
            if (myComment != null) {
              consumer.accept("Comment", PropertyConverter.export(myComment));
            }
            if (isOutdated()) {
              consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            }
            // An empty ACL or error list is the default and is left out.
            if (!myAcl.isEmpty()) {
              consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(myAcl));
            }
            if (mySourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
            }
            if (!myErrors.isEmpty()) {
              consumer.accept("Errors", PropertyConverter.exportListOfSourceError(myErrors));
            }
            if (myInvalid) {
              consumer.accept("Invalid", PropertyConverter.export(myInvalid));
            }
            if (myStateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(myStateNumber));
            }
            // The null test avoids calling eq on null; the setter already rejects null, so in
            // practice only the VOLATILE comparison decides.
            if (myVolatilityKind != null && !eq(myVolatilityKind, PgVolatilityKind.VOLATILE)) {
              consumer.accept("VolatilityKind", PropertyConverter.export(myVolatilityKind));
            }
            if (myArgumentsDefinition != null) {
              consumer.accept("ArgumentsDefinition", PropertyConverter.export(myArgumentsDefinition));
            }
            if (myResultsDefinition != null) {
              consumer.accept("ResultsDefinition", PropertyConverter.export(myResultsDefinition));
            }
            if (myLanguageName != null) {
              consumer.accept("LanguageName", PropertyConverter.export(myLanguageName));
            }
            if (myRoutineKind != null && !eq(myRoutineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(myRoutineKind));
            }
            if (myReturnsSet) {
              consumer.accept("ReturnsSet", PropertyConverter.export(myReturnsSet));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // When the argument is null, $$$reportNull$$$0 throws, so the map lookups below never
            // see null.
            if (_properties == null) {

              $$$reportNull$$$0(16);
            }
            // Every key is read before any setter runs. Each property is then set either from the
            // map or to its default, so a missing key resets that value instead of keeping the old
            // one. The import replaces the whole state rather than merging into it.
            var _objectId = _properties.get("ObjectId");
            var _name = _properties.get("Name");
            var _nameSurrogate = _properties.get("NameSurrogate");
            var _nameScripted = _properties.get("NameScripted");
            var _nameQuoted = _properties.get("NameQuoted");
            var _comment = _properties.get("Comment");
            var _outdated = _properties.get("Outdated");
            var _acl = _properties.get("Acl");
            var _sourceTextLength = _properties.get("SourceTextLength");
            var _errors = _properties.get("Errors");
            var _invalid = _properties.get("Invalid");
            var _stateNumber = _properties.get("StateNumber");
            var _volatilityKind = _properties.get("VolatilityKind");
            var _argumentsDefinition = _properties.get("ArgumentsDefinition");
            var _resultsDefinition = _properties.get("ResultsDefinition");
            var _languageName = _properties.get("LanguageName");
            var _routineKind = _properties.get("RoutineKind");
            var _returnsSet = _properties.get("ReturnsSet");
            setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
            // A missing name becomes ModelConsts.NO_NAME, matching the value exportProperties
            // skips.
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            // This goes through setComment, so an imported empty string is nullized the same way
            // as a direct call.
            setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // The list passes through setAcl and is stored as an immutable copy.
            setAcl(_acl != null ? PgBasePropertyConverter.importListOfPgAclItem(_acl) : Collections.emptyList());
            setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
            setErrors(_errors != null ? PropertyConverter.importListOfSourceError(_errors) : Collections.emptyList());
            setInvalid(_invalid != null ? PropertyConverter.importBoolean(_invalid) : false);
            setStateNumber(_stateNumber != null ? PropertyConverter.importLong(_stateNumber) : 0L);
            // setVolatilityKind rejects null, so a null result from the converter would throw
            // here.
            setVolatilityKind(_volatilityKind != null ? PgBasePropertyConverter.importPgVolatilityKind(_volatilityKind) : PgVolatilityKind.VOLATILE);
            setArgumentsDefinition(_argumentsDefinition != null ? PropertyConverter.importString(_argumentsDefinition) : null);
            setResultsDefinition(_resultsDefinition != null ? PropertyConverter.importString(_resultsDefinition) : null);
            setLanguageName(_languageName != null ? PropertyConverter.importString(_languageName) : null);
            // Like volatility, a null routine kind from the converter would be rejected by the
            // setter.
            setRoutineKind(_routineKind != null ? PropertyConverter.importDasRoutineKind(_routineKind) : DasRoutine.Kind.NONE);
            setReturnsSet(_returnsSet != null ? PropertyConverter.importBoolean(_returnsSet) : false);
          }
        
          // The routine's meta (its properties by name, their defaults) and its only child kind, the argument.
          static final BasicMetaProperty<?>[] _PROPERTIES = {ACL, ARGUMENTS_DEFINITION, COMMENT, ERRORS, INVALID, LANGUAGE_NAME, NAME, NAME_QUOTED,
            NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, RESULTS_DEFINITION, RETURNS_SET, ROUTINE_KIND, SOURCE_TEXT_LENGTH, STATE_NUMBER,
            VOLATILITY_KIND};
          static final Object[] _DEFAULTS = {Collections.emptyList(), null, null, Collections.emptyList(), false, null, ModelConsts.NO_NAME, false,
            false, false, Long.MIN_VALUE, false, null, false, DasRoutine.Kind.NONE, 0, 0L, PgVolatilityKind.VOLATILE};

          @Override
          public @NotNull BasicMetaObject<RsRoutine> getMetaObject() {
            return META;
          }

          static final class LightRoutineArgument extends BaseModel.LightBaseRegularNamedElement implements RsRoutineArgument {
            @NotNull
            @Override
            public ObjectKind getKind() {
              // A light argument holds no link to its routine, database or schema, so the
              // navigation getters below always return null or empty lists.
              return ObjectKind.ARGUMENT;
            }
            @Nullable
            @Override
            public Routine getParent() {
              return null;
            }
            @Nullable
            @Override
            public ModPositioningNamingFamily<RsRoutineArgument> getParentFamily() { return null; }
            @Override
            public com.intellij.database.model.basic.BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public RsSchema getSchema() {
              return null;
            }
            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }
            @NotNull
            @Override
            public List<? extends ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }
            @Override
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName(this);
            }
            @Override
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName(this);
            }
            @NotNull
            @Override
            public String identity() {
              // The plain identity includes the surrogate part of the name, the same as
              // identity(true).
              return identity(true);
            }
            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors(this);
            }
            @Override
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }
            @NotNull
            public String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder(this);
            }
            @NotNull
            public String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity(this, includingSurrogate);
            }
            @NotNull
            public String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public String getComment() {
              return RsGeneratedModelUtil.getComment(this);
            }
            @Override
            public void setComment(@Nullable String comment) {
              RsGeneratedModelUtil.setComment(this, comment);
            }
            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }
            @Override
            public void setNotNull(boolean notNull) {
              RsGeneratedModelUtil.setNotNull(this, notNull);
            }
            @Override
            public String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }
            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }
            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }
            /**
             * Defaults to 0 to match _DEFAULTS and the import fallback. Position is exported only
             * when it is nonzero.
             */
            private short myPosition = 0;
            @Override
            public short getPosition() {
              return myPosition;
            }
            @Override
            public void setPosition(short position) {
              myPosition = position;
            }
            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
            @NotNull
            @Override
            public ArgumentDirection getArgumentDirection() {
              return myArgumentDirection;
            }
            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              myArgumentDirection = argumentDirection;
            }
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @NotNull
            @Override
            public DataType getDataType() {
              return myDataType;
            }
            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }
            public boolean hasChildren() {
              return false;
            }
            /**
             * Only values that differ from this kind's defaults are written, so a freshly created
             * argument exports nothing. importProperties must restore the same defaults, or an
             * export followed by an import would not give back the same element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              final short position = myPosition;
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              final String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              // Flags are written only when true, and importProperties treats a missing flag as
              // false.
              if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
              if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
              if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
              if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
              final ArgumentDirection argumentDirection = myArgumentDirection;
              if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              final DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // These key strings must match the ones exportProperties writes exactly. A key
              // spelled differently reads as absent and quietly falls back to the default.
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String argumentDirection = _properties.get("ArgumentDirection");
              final String dataType = _properties.get("DataType");
              // The fallbacks here must match the field initializers and _DEFAULTS. Otherwise an
              // exported default, which is never written, would come back as a different value.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            }
            /**
             * Kept in name order, and _DEFAULTS uses the same order, so adding a property means
             * inserting its default at the matching index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              ARGUMENT_DIRECTION,
              DATA_TYPE,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              POSITION
            };
            /**
             * The entries follow _PROPERTIES by index: ARGUMENT_DIRECTION to IN, DATA_TYPE to
             * NO_DATA_TYPE, and so on through POSITION. The (short) cast keeps the POSITION
             * default a boxed Short. A plain 0 would box to Integer, which never equals a Short
             * value.
             */
            static final Object[] _DEFAULTS = {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short) 0};
            static final long _INTERNAL = 3L;
            static final BasicMetaReference<RsRoutineArgument, ?>[] _REFERENCES = null;
            @NotNull
            @Override
            public BasicMetaObject<RsRoutineArgument> getMetaObject() {
              return META;
            }
            /**
             * An argument has no child kinds, so the children array is null, which matches
             * hasChildren and getFamilies.
             */
            @SuppressWarnings({"unchecked", "ConstantConditions"})
            static BasicMetaObject<RsRoutineArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, RsRoutineArgument.class, LightRoot.LightDatabase.LightSchema.LightRoutine.LightRoutineArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          }

          static BasicMetaObject<RsRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, RsRoutine.class, LightRoot.LightDatabase.LightSchema.LightRoutine::new, _PROPERTIES, null, _DEFAULTS, 0L, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightRoutine.LightRoutineArgument.META});
        }
      


        /**
         * This is a light aggregate element. Most behaviour is delegated to RsGeneratedModelUtil,
         * while the aggregate-specific scalar properties are held in the fields below.
         */
        static final class LightAggregate extends BaseModel.LightBaseRegularNamedElement implements RsAggregate {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.AGGREGATE;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<RsAggregate> getParentFamily() {
            return null;
          }

          @Override
          public RsSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }
            return list;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsAggregateArgument> getArguments() {
            // Arguments are not stored on this element. The shared NullFamily instance stands in
            // for them.
            ModPositioningNamingFamily<RsAggregateArgument> modPositioningNamingFamily = (ModPositioningNamingFamily<RsAggregateArgument>)NullFamily.INSTANCE;
            if (modPositioningNamingFamily == null) {
              $$$reportNull$$$0(3);
            }
            return modPositioningNamingFamily;
          }

          @Override
          public @Nullable String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }

          @Override
          public @Nullable String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

          @Override
          public @NotNull String identity() {
            String string = identity(true);
            if (string == null) {
              $$$reportNull$$$0(4);
            }
            return string;
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> jbIterable = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (jbIterable == null) {
              $$$reportNull$$$0(5);
            }
            return jbIterable;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

          public @NotNull String calculateDisplayOrder() {
            String string = RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
            if (string == null) {
              $$$reportNull$$$0(6);
            }
            return string;
          }

          public @NotNull String identity(boolean includingSurrogate) {
            String string = RsGeneratedModelUtil.identity(this, includingSurrogate);
            if (string == null) {
              $$$reportNull$$$0(7);
            }
            return string;
          }

          public @NotNull String getDisplayName() {
            String displayName = RsGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(8);
            }
            return displayName;
          }

          @Override
          public boolean isInvalid() { return RsGeneratedModelUtil.isInvalid(this); }

          @Override
          public void setInvalid(boolean invalid) { RsGeneratedModelUtil.setInvalid(this, invalid); }

          @Override
          public boolean isObfuscated() { return RsGeneratedModelUtil.isObfuscated(this); }

          @Override
          public void setObfuscated(boolean obfuscated) { RsGeneratedModelUtil.setObfuscated(this, obfuscated); }

          @Override
          public boolean isWithDebugInfo() { return RsGeneratedModelUtil.isWithDebugInfo(this); }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) { RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo); }

          @Override
          public @NotNull List<SourceError> getErrors() {
            List<SourceError> errors = RsGeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(9);
            }
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) {
              $$$reportNull$$$0(10);
            }
            RsGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Arrays.asList wraps the given array without copying it, and the result has a fixed
           * size. Calling this with no arguments passes an empty list.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            DasRoutine.Kind routineKind = RsGeneratedModelUtil.getRoutineKind(this);
            if (routineKind == null) {
              $$$reportNull$$$0(11);
            }
            return routineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            if (routineKind == null) {
              $$$reportNull$$$0(12);
            }
            RsGeneratedModelUtil.setRoutineKind(this, routineKind);
          }

          @Override
          public boolean isDeterministic() { return RsGeneratedModelUtil.isDeterministic(this); }

          @Override
          public void setDeterministic(boolean deterministic) { RsGeneratedModelUtil.setDeterministic(this, deterministic); }

          @Override
          public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }


          /**
           * Long.MIN_VALUE is the unset marker. It matches the OBJECT_ID default and the
           * importProperties fallback.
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
            // nullize stores an empty string as null. A blank comment is therefore dropped on
            // export and comes back as null on import.
            myComment = StringUtil.nullize(comment);
          }


          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return mySourceTextLength; }

          @Override
          public void setSourceTextLength(int sourceTextLength) { this.mySourceTextLength = sourceTextLength; }


          private long myStateNumber = 0;

          @Override
          public long getStateNumber() { return myStateNumber; }

          @Override
          public void setStateNumber(long stateNumber) { this.myStateNumber = stateNumber; }


          private @Nullable String myTransition = null;

          @Override
          public @Nullable String getTransition() { return myTransition; }

          /**
           * An empty transition name is stored as null, the same as a missing one.
           */
          @Override
          public void setTransition(@Nullable String transition) { this.myTransition = StringUtil.nullize(transition); }


          private long myTransitionId = 0;

          @Override
          public long getTransitionId() { return myTransitionId; }

          @Override
          public void setTransitionId(long transitionId) { this.myTransitionId = transitionId; }


          private @Nullable String myFinal = null;

          @Override
          public @Nullable String getFinal() { return myFinal; }

          /**
           * An empty value is stored as null, so exportProperties omits the Final key.
           */
          @Override
          public void setFinal(@Nullable String finnal) { this.myFinal = StringUtil.nullize(finnal); }


          private long myFinalId = 0;

          @Override
          public long getFinalId() { return myFinalId; }

          @Override
          public void setFinalId(long finalId) { this.myFinalId = finalId; }


          /**
           * This is never null. NO_DATA_TYPE stands for "no type" and is the default that
           * exportProperties skips.
           */
          private @NotNull DataType myTransitionDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getTransitionDataType() {
            DataType dataType = myTransitionDataType;
            if (dataType == null) {
              $$$reportNull$$$0(13);
            }
            return dataType;
          }

          @Override
          public void setTransitionDataType(@NotNull DataType transitionDataType) {
            if (transitionDataType == null) {
              $$$reportNull$$$0(14);
            }
            myTransitionDataType = transitionDataType;
          }


          private @Nullable String myInitialValue = null;

          @Override
          public @Nullable String getInitialValue() { return myInitialValue; }

          /**
           * An empty initial value is stored as null and is not exported.
           */
          @Override
          public void setInitialValue(@Nullable String initialValue) { this.myInitialValue = StringUtil.nullize(initialValue); }

          /**
           * This element never resolves the routine and always returns null. Only the stored
           * Transition name and TransitionId are kept, even though _REFERENCES lists
           * TRANSITION_REF_REF.
           */
          @Override
          public @Nullable RsRoutine getTransitionRef() { return null; }

          /**
           * This always returns null. Only the Final name and FinalId are stored on this element.
           */
          @Override
          public @Nullable RsRoutine getFinalRef() { return null; }

          /**
           * This is always false, because no child families are kept (see getFamilies and
           * getArguments).
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written. An element left at its defaults exports nothing,
           * and importProperties reads the missing keys back as those defaults.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            if (_consumer == null) {
              $$$reportNull$$$0(15);
            }
            // Long.MIN_VALUE marks an unset id. It is never exported, and a missing ObjectId key
            // imports back as this value.
            long objectId = myObjectId; // objectId
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName(); // name
            // The name is skipped both when it is null and when it equals NO_NAME, the unset
            // marker that importProperties restores.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate(); // nameSurrogate
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted(); // nameScripted
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted(); // nameQuoted
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            String comment = myComment; // comment
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated(); // outdated
            // Only true is written, because false is the default.
            if (outdated != false) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            // A length of 0 is the default and is not exported.
            int sourceTextLength = mySourceTextLength; // sourceTextLength
            if (sourceTextLength != 0) {
              _consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            long stateNumber = myStateNumber; // stateNumber
            if (stateNumber != 0) {
              _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            String transition = myTransition; // transition
            if (transition != null) {
              _consumer.accept("Transition", PropertyConverter.export(transition));
            }
            long transitionId = myTransitionId; // transitionId
            if (transitionId != 0) {
              _consumer.accept("TransitionId", PropertyConverter.export(transitionId));
            }
            String finnal = myFinal; // final
            if (finnal != null) {
              _consumer.accept("Final", PropertyConverter.export(finnal));
            }
            long finalId = myFinalId; // finalId
            if (finalId != 0) {
              _consumer.accept("FinalId", PropertyConverter.export(finalId));
            }
            DataType transitionDataType = myTransitionDataType; // transitionDataType
            // NO_DATA_TYPE acts as the unset marker and is compared with eq, so it is never
            // written out.
            if (transitionDataType != null && !eq(transitionDataType, ModelConsts.NO_DATA_TYPE)) {
              _consumer.accept("TransitionDataType", PropertyConverter.export(transitionDataType));
            }
            String initialValue = myInitialValue; // initialValue
            if (initialValue != null) {
              _consumer.accept("InitialValue", PropertyConverter.export(initialValue));
            }
          }

          /**
           * This replaces the state rather than merging into it. Every property is reset, and a
           * key missing from the map restores its default, so importing into a used element clears
           * values the map does not carry.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(16);
            }
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String stateNumber = _properties.get("StateNumber");
            String transition = _properties.get("Transition");
            String transitionId = _properties.get("TransitionId");
            String finnal = _properties.get("Final");
            String finalId = _properties.get("FinalId");
            String transitionDataType = _properties.get("TransitionDataType");
            String initialValue = _properties.get("InitialValue");

            // Each fallback matches the default that exportProperties skips, so export followed by
            // import gives back the same values. A new property needs the same default in its
            // field initializer, its export check, this fallback and _DEFAULTS.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);
            setTransition(transition != null ? PropertyConverter.importString(transition) : null);
            setTransitionId(transitionId != null ? PropertyConverter.importLong(transitionId) : 0);
            setFinal(finnal != null ? PropertyConverter.importString(finnal) : null);
            setFinalId(finalId != null ? PropertyConverter.importLong(finalId) : 0);
            setTransitionDataType(transitionDataType != null ? PropertyConverter.importDataType(transitionDataType) : ModelConsts.NO_DATA_TYPE);
            setInitialValue(initialValue != null ? PropertyConverter.importString(initialValue) : null);
          }

          /**
           * Each entry here is paired by position with the default at the same index in _DEFAULTS
           * below, so both arrays hold 15 entries. Keep the names in this alphabetical order and
           * move the matching default whenever one is added or moved.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, FINAL, FINAL_ID, INITIAL_VALUE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, STATE_NUMBER, TRANSITION, TRANSITION_DATA_TYPE, TRANSITION_ID};
          /**
           * These values are the ones exportProperties leaves out and importProperties falls back
           * to. Boxed types matter: SOURCE_TEXT_LENGTH is an Integer 0, while FINAL_ID,
           * STATE_NUMBER and TRANSITION_ID are Long 0L.
           */
          static final Object[] _DEFAULTS = new Object[]{
            null,
            null,
            0L,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            0,
            0L,
            null,
            ModelConsts.NO_DATA_TYPE,
            0L
          };
          static final long _INTERNAL = 4217L;
          static final BasicMetaReference<RsAggregate, ?>[] _REFERENCES = new BasicMetaReference[]{FINAL_REF_REF, TRANSITION_REF_REF};

        
          static final class LightAggregateArgument extends BaseModel.LightBaseRegularNamedElement implements RsAggregateArgument {
            @NotNull
            @Override
            public ObjectKind getKind() {
              // A light argument holds no link to its aggregate, database or schema, so the
              // navigation getters below always return null or empty lists.
              return ObjectKind.ARGUMENT;
            }
            @Nullable
            @Override
            public Aggregate getParent() {
              return null;
            }
            @Nullable
            @Override
            public ModPositioningNamingFamily<RsAggregateArgument> getParentFamily() { return null; }
            @Override
            public com.intellij.database.model.basic.BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public RsSchema getSchema() {
              return null;
            }
            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }
            @NotNull
            @Override
            public List<? extends ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }
            @Override
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName(this);
            }
            @Override
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName(this);
            }
            @NotNull
            @Override
            public String identity() {
              // The plain identity includes the surrogate part of the name, the same as
              // identity(true).
              return identity(true);
            }
            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors(this);
            }
            @Override
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }
            @NotNull
            public String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder(this);
            }
            @NotNull
            public String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity(this, includingSurrogate);
            }
            @NotNull
            public String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public String getComment() {
              return RsGeneratedModelUtil.getComment(this);
            }
            @Override
            public void setComment(@Nullable String comment) {
              RsGeneratedModelUtil.setComment(this, comment);
            }
            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }
            @Override
            public void setNotNull(boolean notNull) {
              RsGeneratedModelUtil.setNotNull(this, notNull);
            }
            @Override
            public String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }
            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }
            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }
            /**
             * Defaults to 0 to match _DEFAULTS and the import fallback. Position is exported only
             * when it is nonzero.
             */
            private short myPosition = 0;
            @Override
            public short getPosition() {
              return myPosition;
            }
            @Override
            public void setPosition(short position) {
              myPosition = position;
            }
            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
            @NotNull
            @Override
            public ArgumentDirection getArgumentDirection() {
              return myArgumentDirection;
            }
            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              myArgumentDirection = argumentDirection;
            }
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @NotNull
            @Override
            public DataType getDataType() {
              return myDataType;
            }
            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }
            public boolean hasChildren() {
              return false;
            }
            /**
             * Only values that differ from this kind's defaults are written, so a freshly created
             * argument exports nothing. importProperties must restore the same defaults, or an
             * export followed by an import would not give back the same element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              final short position = myPosition;
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              final String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              // Flags are written only when true, and importProperties treats a missing flag as
              // false.
              if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
              if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
              if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
              if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
              final ArgumentDirection argumentDirection = myArgumentDirection;
              if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              final DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // These key strings must match the ones exportProperties writes exactly. A key
              // spelled differently reads as absent and quietly falls back to the default.
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String argumentDirection = _properties.get("ArgumentDirection");
              final String dataType = _properties.get("DataType");
              // The fallbacks here must match the field initializers and _DEFAULTS. Otherwise an
              // exported default, which is never written, would come back as a different value.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            }
            /**
             * Kept in name order, and _DEFAULTS uses the same order, so adding a property means
             * inserting its default at the matching index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              ARGUMENT_DIRECTION,
              DATA_TYPE,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              POSITION
            };
            /**
             * The entries follow _PROPERTIES by index: ARGUMENT_DIRECTION to IN, DATA_TYPE to
             * NO_DATA_TYPE, and so on through POSITION. The (short) cast keeps the POSITION
             * default a boxed Short. A plain 0 would box to Integer, which never equals a Short
             * value.
             */
            static final Object[] _DEFAULTS = {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short) 0};
            static final long _INTERNAL = 3L;
            static final BasicMetaReference<RsAggregateArgument, ?>[] _REFERENCES = null;
            @NotNull
            @Override
            public BasicMetaObject<RsAggregateArgument> getMetaObject() {
              return META;
            }
            /**
             * An argument has no child kinds, so the children array is null, which matches
             * hasChildren and getFamilies.
             */
            @SuppressWarnings({"unchecked", "ConstantConditions"})
            static BasicMetaObject<RsAggregateArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, RsAggregateArgument.class, LightRoot.LightDatabase.LightSchema.LightAggregate.LightAggregateArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          }
          /**
           * Reading LightAggregateArgument.META here loads that nested class first, so its META is
           * already set when it is put into this children array. It is the only child kind an
           * aggregate has.
           */
          static BasicMetaObject<RsAggregate> META = new BasicMetaObject<>(ObjectKind.AGGREGATE, RsAggregate.class, LightRoot.LightDatabase.LightSchema.LightAggregate::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 4217L, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightAggregate.LightAggregateArgument.META});
          @NotNull
          @Override
          public BasicMetaObject<RsAggregate> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Leaf element: it has no families, no children and no child meta objects. Every upward
         * link (parent, schema, database) returns null from this class.
         */
        static final class LightOperator extends LightBaseRegularNamedElement implements RsOperator {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.OPERATOR;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<RsOperator> getParentFamily() {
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
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            // The cast only selects which overload of the helper is called; this class already
            // implements that interface.
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity always includes the surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE marks an object id that was never set. It is the value that export
           * skips and that import restores when the key is absent.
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

          public boolean hasChildren() {
            return false;
          }

          // only values that differ from the defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // NO_NAME is the default name, so it is skipped just like null.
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
            long stateNumber = myStateNumber;
            if (stateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            PgOperatorKind operatorKind = myOperatorKind;
            // UNKNOWN is the default kind and is not written.
            if (operatorKind != null && !RsImplModel.eq(operatorKind, PgOperatorKind.UNKNOWN)) {
              consumer.accept("OperatorKind", PropertyConverter.export(operatorKind));
            }
            String callRoutineName = myCallRoutineName;
            if (callRoutineName != null) {
              consumer.accept("CallRoutineName", PropertyConverter.export(callRoutineName));
            }
            DataType leftType = myLeftType;
            // NO_DATA_TYPE stands for "no type", for example on the missing side of a unary
            // operator, and is not written.
            if (leftType != null && !RsImplModel.eq(leftType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("LeftType", PropertyConverter.export(leftType));
            }
            DataType rightType = myRightType;
            if (rightType != null && !RsImplModel.eq(rightType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("RightType", PropertyConverter.export(rightType));
            }
            DataType resultType = myResultType;
            if (resultType != null && !RsImplModel.eq(resultType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("ResultType", PropertyConverter.export(resultType));
            }
          }

          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String stateNumber = _properties.get("StateNumber");
            String operatorKind = _properties.get("OperatorKind");
            String callRoutineName = _properties.get("CallRoutineName");
            String leftType = _properties.get("LeftType");
            String rightType = _properties.get("RightType");
            String resultType = _properties.get("ResultType");
            // Each fallback here must equal the matching _DEFAULTS entry and the field
            // initializer. Otherwise a value skipped on export would come back different on
            // import.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            // Unlike the other properties, the operator kind is parsed by the Postgres-base
            // converter.
            setOperatorKind(operatorKind != null
                            ? PgBasePropertyConverter.importPgOperatorKind(operatorKind) : PgOperatorKind.UNKNOWN);
            setCallRoutineName(callRoutineName != null ? PropertyConverter.importString(callRoutineName) : null);
            setLeftType(leftType != null ? PropertyConverter.importDataType(leftType) : ModelConsts.NO_DATA_TYPE);
            setRightType(rightType != null ? PropertyConverter.importDataType(rightType) : ModelConsts.NO_DATA_TYPE);
            setResultType(resultType != null ? PropertyConverter.importDataType(resultType) : ModelConsts.NO_DATA_TYPE);
          }

          @Override
          public void setCallRoutineName(@Nullable String callRoutineName) {
            // An empty string is stored as null. As a result, a routine name of "" is never
            // exported, and it comes back as null.
            myCallRoutineName = StringUtil.nullize(callRoutineName);
          }

          @Override
          public @Nullable String getCallRoutineName() {
            return myCallRoutineName;
          }

          private @Nullable String myCallRoutineName = null;

          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments collapse to null, matching the export check, which only tests for
            // null.
            myComment = StringUtil.nullize(comment);
          }

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          private @Nullable String myComment = null;

          /**
           * 0L is the default state number and is not exported.
           */
          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            myStateNumber = stateNumber;
          }

          @Override
          public void setLeftType(@NotNull DataType leftType) {
            myLeftType = leftType;
          }

          @Override
          public @NotNull DataType getLeftType() {
            return myLeftType;
          }

          private @NotNull DataType myLeftType = ModelConsts.NO_DATA_TYPE;

          @Override
          public void setOperatorKind(@NotNull PgOperatorKind operatorKind) {
            myOperatorKind = operatorKind;
          }

          @Override
          public @NotNull PgOperatorKind getOperatorKind() {
            return myOperatorKind;
          }

          private @NotNull PgOperatorKind myOperatorKind = PgOperatorKind.UNKNOWN;

          @Override
          public void setResultType(@NotNull DataType resultType) {
            myResultType = resultType;
          }

          @Override
          public @NotNull DataType getResultType() {
            return myResultType;
          }

          private @NotNull DataType myResultType = ModelConsts.NO_DATA_TYPE;

          @Override
          public void setRightType(@NotNull DataType rightType) {
            myRightType = rightType;
          }

          @Override
          public @NotNull DataType getRightType() {
            return myRightType;
          }

          private @NotNull DataType myRightType = ModelConsts.NO_DATA_TYPE;

          /**
           * The properties are listed in alphabetical order of their names. _DEFAULTS follows the
           * same order, so index 7 (OBJECT_ID) pairs with Long.MIN_VALUE and index 8
           * (OPERATOR_KIND) pairs with PgOperatorKind.UNKNOWN.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            CALL_ROUTINE_NAME,
            COMMENT,
            LEFT_TYPE,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OPERATOR_KIND,
            OUTDATED,
            RESULT_TYPE,
            RIGHT_TYPE,
            STATE_NUMBER};

          /**
           * These defaults must match the field initializers above and the fallbacks used in
           * importProperties.
           */
          static final Object[] _DEFAULTS = {
            null,
            null,
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            PgOperatorKind.UNKNOWN,
            false,
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_DATA_TYPE,
            0L};

          static final long _INTERNAL = 45L;

          /**
           * Operators hold no meta references, so null is passed on to META.
           */
          static final BasicMetaReference<RsOperator, ?>[] _REFERENCES = null;

          /**
           * The null child array matches hasChildren returning false.
           */
          static BasicMetaObject<RsOperator> META = new BasicMetaObject(
            ObjectKind.OPERATOR, RsOperator.class, LightOperator::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<RsOperator> getMetaObject() {
            return META;
          }

        }

        /**
         * Each child kind a schema can hold is registered here through its META. An element kind
         * left out of this array is not part of the schema's meta object.
         */
        static BasicMetaObject<RsSchema> META = new BasicMetaObject(
          ObjectKind.SCHEMA, RsSchema.class, LightSchema::new, (BasicMetaProperty[]) LightSchema._PROPERTIES, (BasicMetaReference[]) LightSchema._REFERENCES, LightSchema._DEFAULTS, 48667L, new BasicMetaObject[] {
          LightDefType.META,
          LightTable.META,
          LightView.META,
          LightRoutine.META,
          LightAggregate.META,
          LightOperator.META});

        @Override
        public @NotNull BasicMetaObject<RsSchema> getMetaObject() {
          return META;
        }
      
        // Indices 15 and 16 report null arguments, all others report null return values.
        private static void $$$reportNull$$$0(int i) {
          // Always throws and never returns. Return-value messages take two format arguments
          // (class, method) and argument messages take three (parameter, class, method). For
          // example, index 4 gives an IllegalStateException reading "@NotNull method
          // com/.../LightSchema.getTables must not return null", and index 16 gives an
          // IllegalArgumentException naming parameter '_properties' of importProperties.
          String s;
          switch (i) {
            case 15:
            case 16:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              s = "@NotNull method %s.%s must not return null";
              break;
          }
          int i1;
          switch (i) {
            case 15:
            case 16:
              i1 = 3;
              break;
            default:
              i1 = 2;
              break;
          }
          // The array size must cover every %s in the chosen message: 3 for the argument form and
          // 2 for the return form. With fewer arguments, String.format throws
          // MissingFormatArgumentException instead of the intended exception.
          Object[] os = new Object[i1];
          switch (i) {
            case 15:
              os[0] = "consumer";
              break;
            case 16:
              os[0] = "_properties";
              break;
            default:
              os[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema";
              break;
          }
          // Indices 9 and 12 both name "identity" because two overloads share that name. Index 0
          // and any index not listed fall through to getKind.
          switch (i) {
            case 1:
              os[1] = "getFamilyKinds";
              break;
            case 2:
              os[1] = "getFamilies";
              break;
            case 3:
              os[1] = "getDefTypes";
              break;
            case 4:
              os[1] = "getTables";
              break;
            case 5:
              os[1] = "getViews";
              break;
            case 6:
              os[1] = "getRoutines";
              break;
            case 7:
              os[1] = "getAggregates";
              break;
            case 8:
              os[1] = "getOperators";
              break;
            case 9:
            case 12:
              os[1] = "identity";
              break;
            case 10:
              os[1] = "getPredecessors";
              break;
            case 11:
              os[1] = "calculateDisplayOrder";
              break;
            case 13:
              os[1] = "getDisplayName";
              break;
            case 14:
              os[1] = "getAcl";
              break;
            case 15:
            case 16:
              os[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema";
              break;
            case 17:
              os[1] = "getMetaObject";
              break;
            default:
              os[1] = "getKind";
              break;
          }
          switch (i) {
            case 15:
              os[2] = "exportProperties";
              break;
            case 16:
              os[2] = "importProperties";
              break;
            default:
              break;
          }
          String s1 = String.format(s, os);
          RuntimeException e;
          switch (i) {
            case 15:
            case 16:
              e = new IllegalArgumentException(s1);
              break;
            default:
              e = new IllegalStateException(s1);
              break;
          }
          throw e;
        }
      }
    

      LightDatabase() {
        myObjectId = Long.MIN_VALUE;
        myComment = null;
        myAcl = Collections.emptyList();
      }
    
      /**
       * An external schema that stands on its own. It has no parent or parent family, it acts as
       * its own schema, and it holds no child families.
       */
      static final class LightExternalSchema extends BaseModel.LightBaseRegularNamedElement implements RsExternalSchema {
        @NotNull @Override
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.EXTERNAL_SCHEMA;
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        @Nullable @Override
        public Database getParent() {
          return null;
        }

        @Nullable @Override
        public ModNamingIdentifyingFamily<RsExternalSchema> getParentFamily() {
          return null;
        }

        /**
         * This element serves as its own schema, so schema lookups on it end here.
         */
        @Override
        public RsExternalSchema getSchema() {
          return this;
        }

        /**
         * FOREIGN_TABLE is declared as the child kind, but no family is held. getFamilies is
         * empty, getExternalTables returns the shared NullFamily, and hasChildren is false.
         */
        @NotNull @Override
        public List<ObjectKind> getFamilyKinds() {
          List list = Collections.singletonList(ObjectKind.FOREIGN_TABLE);
          if (list == null) {
            $$$reportNull$$$0(1);
          }
          return list;
        }

        @NotNull @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(2);
          }
          return list;
        }

        @NotNull @Override
        public ModNamingIdentifyingFamily<RsExternalTable> getExternalTables() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(3);
          }
          return (ModNamingIdentifyingFamily) family;
        }

        @Nullable @Override
        public String getRealName() {
          return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable @Override
        public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        /**
         * Equivalent to identity(true).
         */
        @NotNull @Override
        public String identity() {
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(4);
          }
          return identity;
        }

        @NotNull @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable it = RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          if (it == null) {
            $$$reportNull$$$0(5);
          }
          return it;
        }

        @Override
        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          if (displayOrder == null) {
            $$$reportNull$$$0(6);
          }
          return displayOrder;
        }

        @NotNull
        public String identity(boolean forSurrogate) {
          String identity = RsGeneratedModelUtil.identity((BasicElement) this, forSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(7);
          }
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = RsGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(8);
          }
          return displayName;
        }

        @Override
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * The argument is ignored, so isSubstituted is always false. exportProperties writes no
         * "Substituted" key even though SUBSTITUTED appears in _PROPERTIES.
         */
        public void setSubstituted(boolean substituted) {
        }

        public boolean isSubstituted() {
          return false;
        }

        /**
         * Long.MIN_VALUE means unset. exportProperties skips it, and importProperties restores it
         * when "ObjectId" is missing.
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

        @Nullable private String myComment = null;

        @Nullable @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize stores an empty string as null, so an empty comment is exported as
          // absent and comes back as null. Owner, database name, IAM role, URI, port and region
          // follow the same rule.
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

        @Nullable private String myOwner = null;

        @Nullable @Override
        public String getOwner() {
          return myOwner;
        }

        @Override
        public void setOwner(@Nullable String owner) {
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

        @Nullable private Date myIntrospectionTimestamp = null;

        @Nullable @Override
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

        @Nullable private String myDatabaseName = null;

        @Nullable @Override
        public String getDatabaseName() {
          return myDatabaseName;
        }

        @Override
        public void setDatabaseName(@Nullable String databaseName) {
          myDatabaseName = StringUtil.nullize(databaseName);
        }

        @Nullable private String myIamRole = null;

        @Nullable @Override
        public String getIamRole() {
          return myIamRole;
        }

        @Override
        public void setIamRole(@Nullable String iamRole) {
          myIamRole = StringUtil.nullize(iamRole);
        }

        @Nullable private String myUri = null;

        @Nullable @Override
        public String getUri() {
          return myUri;
        }

        @Override
        public void setUri(@Nullable String uri) {
          myUri = StringUtil.nullize(uri);
        }

        /**
         * The port is kept as text and imported with importString, so no numeric parsing or range
         * check happens here.
         */
        @Nullable private String myPort = null;

        @Nullable @Override
        public String getPort() {
          return myPort;
        }

        @Override
        public void setPort(@Nullable String port) {
          myPort = StringUtil.nullize(port);
        }

        @Nullable private String myRegion = null;

        @Nullable @Override
        public String getRegion() {
          return myRegion;
        }

        @Override
        public void setRegion(@Nullable String region) {
          myRegion = StringUtil.nullize(region);
        }

        private int mySchemaKind = 0;

        @Override
        public int getSchemaKind() {
          return mySchemaKind;
        }

        @Override
        public void setSchemaKind(int schemaKind) {
          mySchemaKind = schemaKind;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from the defaults in _DEFAULTS, using the same key names
         * that importProperties reads. For example, with objectId 42, stateNumber 0 and owner
         * null, only "ObjectId" is written among those three. Outdated and the Name* flags come
         * from inherited accessors; the rest are read directly from fields.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          if (_consumer == null) {
            $$$reportNull$$$0(9);
          }
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            _consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // NO_NAME counts as the default and is not written. importProperties maps a missing
          // "Name" back to NO_NAME.
          if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          String comment = myComment;
          if (comment != null) {
            _consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          long stateNumber = myStateNumber;
          if (stateNumber != 0L) {
            _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          String owner = myOwner;
          if (owner != null) {
            _consumer.accept("Owner", PropertyConverter.export(owner));
          }
          boolean faceless = myFaceless;
          if (faceless) {
            _consumer.accept("Faceless", PropertyConverter.export(faceless));
          }
          int introspectionVersion = myIntrospectionVersion;
          if (introspectionVersion != 0) {
            _consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          }
          Date introspectionTimestamp = myIntrospectionTimestamp;
          if (introspectionTimestamp != null) {
            _consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          }
          long introspectionStateNumber = myIntrospectionStateNumber;
          if (introspectionStateNumber != 0L) {
            _consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
          }
          boolean current = myCurrent;
          if (current) {
            _consumer.accept("Current", PropertyConverter.export(current));
          }
          String databaseName = myDatabaseName;
          if (databaseName != null) {
            _consumer.accept("DatabaseName", PropertyConverter.export(databaseName));
          }
          String iamRole = myIamRole;
          if (iamRole != null) {
            _consumer.accept("IamRole", PropertyConverter.export(iamRole));
          }
          String uri = myUri;
          if (uri != null) {
            _consumer.accept("Uri", PropertyConverter.export(uri));
          }
          String port = myPort;
          if (port != null) {
            _consumer.accept("Port", PropertyConverter.export(port));
          }
          String region = myRegion;
          if (region != null) {
            _consumer.accept("Region", PropertyConverter.export(region));
          }
          int schemaKind = mySchemaKind;
          if (schemaKind != 0) {
            _consumer.accept("SchemaKind", PropertyConverter.export(schemaKind));
          }
        }

        /**
         * Every property is assigned, and a missing key sets that property's default. An import
         * therefore replaces the whole state rather than merging into it. For example, a map
         * holding only "Name" also resets owner to null, objectId to Long.MIN_VALUE and schemaKind
         * to 0. Passing the output of exportProperties back in restores the exported values.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(10);
          }
          // All keys are read before any setter runs, so the order of the setters does not affect
          // which values are seen.
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          String owner = _properties.get("Owner");
          String faceless = _properties.get("Faceless");
          String introspectionVersion = _properties.get("IntrospectionVersion");
          String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
          String introspectionStateNumber = _properties.get("IntrospectionStateNumber");
          String current = _properties.get("Current");
          String databaseName = _properties.get("DatabaseName");
          String iamRole = _properties.get("IamRole");
          String uri = _properties.get("Uri");
          String port = _properties.get("Port");
          String region = _properties.get("Region");
          String schemaKind = _properties.get("SchemaKind");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // String values pass through setters that call StringUtil.nullize, so an imported empty
          // string is stored as null.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          setOwner(owner != null ? PropertyConverter.importString(owner) : null);
          setFaceless(faceless != null ? PropertyConverter.importBoolean(faceless) : false);
          setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
          setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
          setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0L);
          setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          setDatabaseName(databaseName != null ? PropertyConverter.importString(databaseName) : null);
          setIamRole(iamRole != null ? PropertyConverter.importString(iamRole) : null);
          setUri(uri != null ? PropertyConverter.importString(uri) : null);
          setPort(port != null ? PropertyConverter.importString(port) : null);
          setRegion(region != null ? PropertyConverter.importString(region) : null);
          setSchemaKind(schemaKind != null ? PropertyConverter.importInt(schemaKind) : 0);
        }

        /**
         * Property descriptors in alphabetical order. _DEFAULTS is parallel and index-aligned,
         * with 21 entries in each. For example, index 8 NAME pairs with NO_NAME and index 12
         * OBJECT_ID pairs with Long.MIN_VALUE. A new property must be inserted at the same index
         * in both arrays.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = { LightExternalSchema.COMMENT, LightExternalSchema.CURRENT, LightExternalSchema.DATABASE_NAME, LightExternalSchema.FACELESS, LightExternalSchema.IAM_ROLE, LightExternalSchema.INTROSPECTION_STATE_NUMBER, LightExternalSchema.INTROSPECTION_TIMESTAMP, LightExternalSchema.INTROSPECTION_VERSION, LightExternalSchema.NAME, LightExternalSchema.NAME_QUOTED, LightExternalSchema.NAME_SCRIPTED, LightExternalSchema.NAME_SURROGATE, LightExternalSchema.OBJECT_ID, LightExternalSchema.OUTDATED, LightExternalSchema.OWNER, LightExternalSchema.PORT, LightExternalSchema.REGION, LightExternalSchema.SCHEMA_KIND, LightExternalSchema.STATE_NUMBER, LightExternalSchema.SUBSTITUTED, LightExternalSchema.URI };
        static final Object[] _DEFAULTS = { null, false, null, false, null, 0L, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, null, null, 0, 0L, false, null };
        static final long _INTERNAL = 713094L;
        static final BasicMetaReference<RsExternalSchema, ?>[] _REFERENCES = null;

        /**
         * An external table element with no links. Its parent, parent family, database and schema
         * are always null.
         */
        static final class LightExternalTable extends BaseModel.LightBaseRegularNamedElement implements RsExternalTable {
          @NotNull @Override
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.FOREIGN_TABLE;
            if (kind == null) {
              $$$reportNull$$$0(0);
            }
            return kind;
          }

          @Nullable @Override
          public ExternalSchema getParent() {
            return null;
          }

          @Nullable @Override
          public ModNamingIdentifyingFamily<RsExternalTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public RsExternalSchema getSchema() {
            return null;
          }

          /**
           * COLUMN is declared as the child kind, but getFamilies returns an empty list, so no
           * columns are held.
           */
          @NotNull @Override
          public List<ObjectKind> getFamilyKinds() {
            List list = Collections.singletonList(ObjectKind.COLUMN);
            if (list == null) {
              $$$reportNull$$$0(1);
            }
            return list;
          }

          @NotNull @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }
            return list;
          }
        

          /**
           * External tables expose no columns, indices, keys, foreign keys or checks. Each family
           * getter returns the shared NullFamily cast from its raw type, so callers get an empty
           * family, never null.
           */
          @Override
          public @NotNull ModPositioningNamingFamily<RsExternalTableColumn> getColumns() {
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            return (ModFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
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

          @Override
          public @Nullable String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Includes the surrogate part of the identity. Use identity(false) to leave it out.
           */
          @Override
          public @NotNull String identity() {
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
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return RsGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            RsGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isSystem() {
            return RsGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            RsGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isTemporary() {
            return RsGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean temporary) {
            RsGeneratedModelUtil.setTemporary(this, temporary);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE marks an object id that was never set. exportProperties omits it, and
           * importProperties restores it when "ObjectId" is absent.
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
          @Nullable
          private String mySerializationLib = null;

          @Override
          public @Nullable String getSerializationLib() {
            return mySerializationLib;
          }
          /**
           * nullize stores an empty string as null, so "" and null cannot be told apart afterwards
           * and neither is exported. The InputFormat, OutputFormat and Location setters follow the
           * same rule.
           */
          @Override
          public void setSerializationLib(@Nullable String serializationLib) {
            mySerializationLib = StringUtil.nullize(serializationLib);
          }

          @Nullable
          private String myInputFormat = null;

          @Override
          public @Nullable String getInputFormat() {
            return myInputFormat;
          }
          @Override
          public void setInputFormat(@Nullable String inputFormat) {
            myInputFormat = StringUtil.nullize(inputFormat);
          }

          @Nullable
          private String myOutputFormat = null;

          @Override
          public @Nullable String getOutputFormat() {
            return myOutputFormat;
          }
          @Override
          public void setOutputFormat(@Nullable String outputFormat) {
            myOutputFormat = StringUtil.nullize(outputFormat);
          }

          @Nullable
          private String myLocation = null;

          @Override
          public @Nullable String getLocation() {
            return myLocation;
          }
          @Override
          public void setLocation(@Nullable String location) {
            myLocation = StringUtil.nullize(location);
          }

          /**
           * UNKNOWN is the default: it is not exported, and a missing "StorageType" key brings it
           * back.
           */
          @NotNull
          private RsExternalTableStorageType myStorageType = RsExternalTableStorageType.UNKNOWN;

          @Override
          public @NotNull RsExternalTableStorageType getStorageType() {
            return myStorageType;
          }
          @Override
          public void setStorageType(@NotNull RsExternalTableStorageType storageType) {
            myStorageType = storageType;
          }

          @NotNull
          private List<String> mySerdeProperties = Collections.emptyList();

          @Override
          public @NotNull List<String> getSerdeProperties() {
            return mySerdeProperties;
          }
          /**
           * ImmutableList.copyOf takes a snapshot, so later changes to the caller's list do not
           * show here and the stored list cannot be modified. A null element makes copyOf throw,
           * and a null list becomes the empty list.
           */
          @Override
          public void setSerdeProperties(@Nullable List<String> serdeProperties) {
            mySerdeProperties = serdeProperties != null ? ImmutableList.copyOf(serdeProperties) : Collections.emptyList();
          }
          /**
           * Goes through the List overload so the same copy rule applies.
           */
          @Override
          public void setSerdeProperties(String... serdeProperties) {
            setSerdeProperties(Arrays.asList(serdeProperties));
          }

          @NotNull
          private List<String> myProps = Collections.emptyList();

          @Override
          public @NotNull List<String> getProps() {
            return myProps;
          }
          /**
           * Same snapshot and null handling as setSerdeProperties.
           */
          @Override
          public void setProps(@Nullable List<String> props) {
            myProps = props != null ? ImmutableList.copyOf(props) : Collections.emptyList();
          }
          @Override
          public void setProps(String... props) {
            setProps(Arrays.asList(props));
          }

          /**
           * Always false, in line with the NullFamily getters above.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written, so the output is sparse. For
           * example, a table whose only setting is a name exports just "Name". importProperties
           * reads a missing key as the default, so each skip test here must match the matching
           * _DEFAULTS entry, or a round trip would lose or invent a value.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            final long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            final String name = getName();
            // NO_NAME is the unnamed default and is never written.
            if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            final boolean outdated = isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            final String serializationLib = mySerializationLib;
            if (serializationLib != null) {
              _consumer.accept("SerializationLib", PropertyConverter.export(serializationLib));
            }
            final String inputFormat = myInputFormat;
            if (inputFormat != null) {
              _consumer.accept("InputFormat", PropertyConverter.export(inputFormat));
            }
            final String outputFormat = myOutputFormat;
            if (outputFormat != null) {
              _consumer.accept("OutputFormat", PropertyConverter.export(outputFormat));
            }
            final String location = myLocation;
            if (location != null) {
              _consumer.accept("Location", PropertyConverter.export(location));
            }
            final RsExternalTableStorageType storageType = myStorageType;
            // UNKNOWN is the default and is skipped. Import maps an absent key back to UNKNOWN.
            if (storageType != null && !RsImplModel.eq(storageType, RsExternalTableStorageType.UNKNOWN)) {
              _consumer.accept("StorageType", PropertyConverter.export(storageType));
            }
            final List<String> serdeProperties = mySerdeProperties;
            // Empty lists are the default and are not written, so an empty list and a missing key
            // import the same way.
            if (!serdeProperties.isEmpty()) {
              _consumer.accept("SerdeProperties", PropertyConverter.exportListOfString(serdeProperties));
            }
            final List<String> props = myProps;
            if (!props.isEmpty()) {
              _consumer.accept("Props", PropertyConverter.exportListOfString(props));
            }
          }

          /**
           * Every property is set, not only those in the map. A missing key resets its property to
           * the default, so this replaces the whole state rather than merging into it.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String serializationLib = _properties.get("SerializationLib");
            final String inputFormat = _properties.get("InputFormat");
            final String outputFormat = _properties.get("OutputFormat");
            final String location = _properties.get("Location");
            final String storageType = _properties.get("StorageType");
            final String serdeProperties = _properties.get("SerdeProperties");
            final String props = _properties.get("Props");
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSerializationLib(serializationLib != null ? PropertyConverter.importString(serializationLib) : null);
            setInputFormat(inputFormat != null ? PropertyConverter.importString(inputFormat) : null);
            setOutputFormat(outputFormat != null ? PropertyConverter.importString(outputFormat) : null);
            setLocation(location != null ? PropertyConverter.importString(location) : null);
            setStorageType(storageType != null ? RsPropertyConverter.importRsExternalTableStorageType(storageType) : RsExternalTableStorageType.UNKNOWN);
            setSerdeProperties(serdeProperties != null ? PropertyConverter.importListOfString(serdeProperties) : Collections.emptyList());
            setProps(props != null ? PropertyConverter.importListOfString(props) : Collections.emptyList());
          }

          /**
           * Parallel to _DEFAULTS: entry i there is the default for property i here. Both arrays
           * keep alphabetical property order, so a new property goes in at the same index in both.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            INPUT_FORMAT,
            LOCATION,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            OUTPUT_FORMAT,
            PROPS,
            SERDE_PROPERTIES,
            SERIALIZATION_LIB,
            STORAGE_TYPE
          };

          /**
           * Matches _PROPERTIES by position: index 6 is OBJECT_ID with Long.MIN_VALUE, and index
           * 12 is STORAGE_TYPE with UNKNOWN.
           */
          static final Object[] _DEFAULTS = {
            null,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            null,
            Collections.emptyList(),
            Collections.emptyList(),
            null,
            RsExternalTableStorageType.UNKNOWN
          };

          static final long _INTERNAL = 96;

          /**
           * null: this element declares no meta references.
           */
          static final BasicMetaReference<RsExternalTable, ?>[] _REFERENCES = null;
        

          /**
           * Column of an external table. It is a leaf, so it reports no child families, and
           * hasChildren is always false. Position, data type and partition key order live in
           * fields here. All other state goes through RsGeneratedModelUtil or the base class.
           */
          static final class LightExternalTableColumn extends BaseModel.LightBaseRegularNamedElement implements RsExternalTableColumn {

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Override
            @Nullable
            public ExternalTable getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<RsExternalTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public RsExternalSchema getSchema() {
              return null;
            }


            /**
             * A column has no child families, so both family accessors return fixed empty lists.
             */
            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
              final List<ObjectKind> list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(1);
              }
              return list;
            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(2);
              }
              return list;
            }


            @Override
            @Nullable
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }


            /**
             * The no-argument form always includes surrogate information in the identity.
             */
            @Override
            @NotNull
            public String identity() {
              String identity = identity(true);
              if (identity == null) {
                $$$reportNull$$$0(3);
              }
              return identity;
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement) this);
              if (predecessors == null) {
                $$$reportNull$$$0(4);
              }
              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }


            @NotNull
            public String calculateDisplayOrder() {
              String s = RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
              if (s == null) {
                $$$reportNull$$$0(5);
              }
              return s;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String s = RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
              if (s == null) {
                $$$reportNull$$$0(6);
              }
              return s;
            }

            @NotNull
            public String getDisplayName() {
              String s = RsGeneratedModelUtil.getDisplayName(this);
              if (s == null) {
                $$$reportNull$$$0(7);
              }
              return s;
            }

            @Override
            @Nullable
            public String getComment() {
              return RsGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              RsGeneratedModelUtil.setComment(this, comment);
            }


            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              RsGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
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
            public boolean isAutoInc() {
              return RsGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoIncrement) {
              RsGeneratedModelUtil.setAutoInc(this, autoIncrement);
            }

            @Override
            @Nullable
            public SequenceIdentity getSequenceIdentity() {
              return RsGeneratedModelUtil.getSequenceIdentity(this);
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * 0 is the default and is never exported. Any non-zero position is written as
             * "Position".
             */
            private short myPosition = (short) 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            /**
             * Starts as NO_DATA_TYPE rather than null. The setter rejects null, so this field is
             * never null once constructed.
             */
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            @NotNull
            public DataType getDataType() {
              DataType dataType = myDataType;
              if (dataType == null) {
                $$$reportNull$$$0(8);
              }
              return dataType;
            }

            /**
             * A null argument throws IllegalArgumentException before the field changes, so the
             * previous type is kept.
             */
            @Override
            public void setDataType(@NotNull DataType type) {
              if (type == null) {
                $$$reportNull$$$0(9);
              }
              myDataType = type;
            }

            /**
             * 0 is the default and is never exported. For example, order 2 is exported as
             * "PartitionKeyOrder" = "2".
             */
            private int myPartitionKeyOrder = 0;

            @Override
            public int getPartitionKeyOrder() {
              return myPartitionKeyOrder;
            }

            @Override
            public void setPartitionKeyOrder(int order) {
              myPartitionKeyOrder = order;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only the properties that differ from their defaults. A column with all
             * defaults therefore produces no entries. The key names must stay identical to those
             * read in importProperties.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(10);
              }
              // Position is written first, and the rest follow in a fixed sequence. A short
              // position of 3 becomes the pair ("Position", exported 3).
              if (myPosition != 0) _properties.accept("Position", PropertyConverter.export(myPosition));
              final String _name = getName();
              // Omitted both when there is no name and when it equals the NO_NAME placeholder.
              // Import restores NO_NAME for a missing key, so the round trip is lossless.
              if (_name != null && !RsImplModel.eq(_name, ModelConsts.NO_NAME)) {
                _properties.accept("Name", PropertyConverter.export(_name));
              }
              final boolean _isNameSurrogate = isNameSurrogate();
              if (_isNameSurrogate) _properties.accept("NameSurrogate", PropertyConverter.export(_isNameSurrogate));
              final boolean _isNameScripted = isNameScripted();
              if (_isNameScripted) _properties.accept("NameScripted", PropertyConverter.export(_isNameScripted));
              final boolean _isNameQuoted = isNameQuoted();
              if (_isNameQuoted) _properties.accept("NameQuoted", PropertyConverter.export(_isNameQuoted));
              final boolean _isOutdated = isOutdated();
              if (_isOutdated) _properties.accept("Outdated", PropertyConverter.export(_isOutdated));
              final DataType _DataType = myDataType;
              // NO_DATA_TYPE is skipped the same way as NO_NAME, and import maps a missing
              // "DataType" back to it.
              if (_DataType != null && !RsImplModel.eq(_DataType, ModelConsts.NO_DATA_TYPE)) {
                _properties.accept("DataType", PropertyConverter.export(_DataType));
              }
              final int _partitionKeyOrder = myPartitionKeyOrder;
              if (_partitionKeyOrder != 0) {
                _properties.accept("PartitionKeyOrder", PropertyConverter.export(_partitionKeyOrder));
              }
            }

            /**
             * Replaces the column state instead of merging into it. Every property is set: an
             * absent key resets that property to its default. An empty map therefore returns the
             * column to position 0, NO_NAME, NO_DATA_TYPE, all flags false, and partition key
             * order 0.
             */
            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(11);
              }
              // All keys are read before any setter runs, so the setters see only values from the
              // map.
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String DataType = _properties.get("DataType");
              final String partitionKeyOrder = _properties.get("PartitionKeyOrder");
              // Each fallback here must equal the matching entry in _DEFAULTS and the condition
              // that suppresses export. Otherwise an exported-then-imported column would differ
              // from the original.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              setPartitionKeyOrder(partitionKeyOrder != null ? PropertyConverter.importInt(partitionKeyOrder) : 0);
            }


            /**
             * Alphabetical by property name. _DEFAULTS pairs with this list by index: DATA_TYPE
             * with NO_DATA_TYPE, and so on through POSITION with (short) 0.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              DATA_TYPE,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              RsExternalTableColumn.PARTITION_KEY_ORDER,
              POSITION
            };

            /**
             * The types must match the property at the same index. Position's default is a short
             * and partition key order's is an int.
             */
            static final Object[] _DEFAULTS = {
              ModelConsts.NO_DATA_TYPE,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              false,
              0,
              (short) 0
            };

            static final long _INTERNAL = 0x0005L;

            static final BasicMetaReference<RsExternalTableColumn, ?>[] _REFERENCES = null;

            /**
             * The child meta array is null because a column has no child kinds. The constructor
             * reference creates empty columns that start from these defaults.
             */
            static BasicMetaObject<RsExternalTableColumn> META = new BasicMetaObject<RsExternalTableColumn>(
              ObjectKind.COLUMN,
              RsExternalTableColumn.class,
              LightExternalTableColumn::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject<?>[]) null
            );

            @Override
            @NotNull
            public BasicMetaObject<RsExternalTableColumn> getMetaObject() {
              BasicMetaObject<RsExternalTableColumn> meta = META;
              if (meta == null) {
                $$$reportNull$$$0(12);
              }
              return meta;
            }

            /**
             * Builds and throws the null-check failure for the given check index; it never
             * returns. Indices 9, 10 and 11 report a null argument with three format values:
             * parameter, class and method. Every other index reports a null return with two: class
             * and method.
             */
            private static void $$$reportNull$$$0(int index) {
              String message;
              // The index groups here must match the groups in the argCount, args and exception
              // switches. If they do not, String.format receives the wrong number of values.
              switch (index) {
                case 9:
                case 10:
                case 11:
                  message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
                default:
                  message = "@NotNull method %s.%s must not return null";
                  break;
              }
              int argCount;
              switch (index) {
                case 9:
                case 10:
                case 11:
                  argCount = 3;
                  break;
                default:
                  argCount = 2;
                  break;
              }
              // Sized to the placeholder count of the chosen message. Argument messages have three
              // %s and return messages have two.
              Object[] args = new Object[argCount];
              switch (index) {
                case 9:
                  args[0] = "dataType";
                  break;
                case 10:
                  args[0] = "consumer";
                  break;
                case 11:
                  args[0] = "_properties";
                  break;
                default:
                  args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable$LightExternalTableColumn";
                  break;
              }
              switch (index) {
                case 1:
                  args[1] = "getFamilyKinds";
                  break;
                case 2:
                  args[1] = "getFamilies";
                  break;
                case 3:
                case 6:
                  args[1] = "identity";
                  break;
                case 4:
                  args[1] = "getPredecessors";
                  break;
                case 5:
                  args[1] = "calculateDisplayOrder";
                  break;
                case 7:
                  args[1] = "getDisplayName";
                  break;
                case 8:
                  args[1] = "getDataType";
                  break;
                case 9:
                case 10:
                case 11:
                  args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable$LightExternalTableColumn";
                  break;
                case 12:
                  args[1] = "getMetaObject";
                  break;
                default:
                  args[1] = "getKind";
                  break;
              }
              switch (index) {
                case 9:
                  args[2] = "setDataType";
                  break;
                case 10:
                  args[2] = "exportProperties";
                  break;
                case 11:
                  args[2] = "importProperties";
                  break;
                default:
                  break;
              }
              // For index 9 this yields "Argument for @NotNull parameter 'dataType' of
              // …LightExternalTableColumn.setDataType must not be null".
              String formatted = String.format(message, args);
              RuntimeException exception;
              // A null argument is the caller's error, so it raises IllegalArgumentException. A
              // null return raises IllegalStateException.
              switch (index) {
                case 9:
                case 10:
                case 11:
                  exception = new IllegalArgumentException(formatted);
                  break;
                default:
                  exception = new IllegalStateException(formatted);
                  break;
              }
              throw exception;
            }
          }

          /**
           * External tables are of kind FOREIGN_TABLE and have columns as their single child meta
           * object.
           */
          static BasicMetaObject<RsExternalTable> META = new BasicMetaObject<RsExternalTable>(
            ObjectKind.FOREIGN_TABLE,
            RsExternalTable.class,
            LightExternalTable::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            96L,
            LightExternalTableColumn.META
          );

          @Override
          @NotNull
          public BasicMetaObject<RsExternalTable> getMetaObject() {
            BasicMetaObject<RsExternalTable> meta = META;
            if (meta == null) {
              $$$reportNull$$$0(19);
            }
            return meta;
          }

          /**
           * Same scheme as the column's check reporter. Indices 14, 17 and 18 are argument checks;
           * all others are return checks. Index 19 is used by getMetaObject.
           */
          private static void $$$reportNull$$$0(int index) {
            String message;
            switch (index) {
              case 14:
              case 17:
              case 18:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              default:
                message = "@NotNull method %s.%s must not return null";
                break;
            }
            int argCount;
            switch (index) {
              case 14:
              case 17:
              case 18:
                argCount = 3;
                break;
              default:
                argCount = 2;
                break;
            }
            Object[] args = new Object[argCount];
            switch (index) {
              case 14:
                args[0] = "storageType";
                break;
              case 17:
                args[0] = "consumer";
                break;
              case 18:
                args[0] = "_properties";
                break;
              default:
                args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable";
                break;
            }
            switch (index) {
              case 1:
                args[1] = "getFamilyKinds";
                break;
              case 2:
                args[1] = "getFamilies";
                break;
              case 3:
                args[1] = "getColumns";
                break;
              case 4:
                args[1] = "getIndices";
                break;
              case 5:
                args[1] = "getKeys";
                break;
              case 6:
                args[1] = "getForeignKeys";
                break;
              case 7:
                args[1] = "getChecks";
                break;
              case 8:
              case 11:
                args[1] = "identity";
                break;
              case 9:
                args[1] = "getPredecessors";
                break;
              case 10:
                args[1] = "calculateDisplayOrder";
                break;
              case 12:
                args[1] = "getDisplayName";
                break;
              case 13:
                args[1] = "getStorageType";
                break;
              case 14:
              case 17:
              case 18:
                args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightExternalSchema$LightExternalTable";
                break;
              case 15:
                args[1] = "getSerdeProperties";
                break;
              case 16:
                args[1] = "getProps";
                break;
              case 19:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "getKind";
                break;
            }
            switch (index) {
              case 14:
                args[2] = "setStorageType";
                break;
              case 17:
                args[2] = "exportProperties";
                break;
              case 18:
                args[2] = "importProperties";
                break;
              default:
                break;
            }
            String formatted = String.format(message, args);
            RuntimeException exception;
            switch (index) {
              case 14:
              case 17:
              case 18:
                exception = new IllegalArgumentException(formatted);
                break;
              default:
                exception = new IllegalStateException(formatted);
                break;
            }
            throw exception;
          }
        }
      

        /**
         * Registers tables as the child meta object of an external schema. Together with the
         * table's own META, this fixes the nesting order: schema, then table, then column.
         */
        static BasicMetaObject<RsExternalSchema> META = new BasicMetaObject<RsExternalSchema>(
          ObjectKind.EXTERNAL_SCHEMA,
          RsExternalSchema.class,
          LightExternalSchema::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          713094L,
          LightExternalTable.META
        );

        @Override
        @NotNull
        public BasicMetaObject<RsExternalSchema> getMetaObject() {
          BasicMetaObject<RsExternalSchema> meta = META;
          if (meta == null) {
            $$$reportNull$$$0(11);
          }
          return meta;
        }
      }
    
      static final class LightLanguage extends BaseModel.LightBaseRegularNamedElement implements RsLanguage {
        //region Meta
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT, HANDLER_NAME, HANDLER_SCHEMA, INLINE_HANDLER_NAME, INLINE_HANDLER_SCHEMA, NAME, NAME_QUOTED, NAME_SCRIPTED, 
          NAME_SURROGATE, OBJECT_ID, OUTDATED, STATE_NUMBER, TRUSTED, VALIDATOR_NAME, VALIDATOR_SCHEMA};
        /**
         * Positional with _PROPERTIES: entry i is the default for property i. So NAME pairs with
         * ModelConsts.NO_NAME, OBJECT_ID with Long.MIN_VALUE, STATE_NUMBER with 0L and TRUSTED
         * with false. If a property is added, removed or moved, both arrays must change together.
         * The values must also agree with the field initializers below and with the skip tests in
         * exportProperties.
         */
        static final Object[] _DEFAULTS = {
          null, null, null, null, null, ModelConsts.NO_NAME, false, false, 
          false, Long.MIN_VALUE, false, 0L, false, null, null};
        static final long _INTERNAL = 56L;
        static final BasicMetaReference<RsLanguage, ?>[] _REFERENCES = null;
        //endregion
        //region Storage
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.LANGUAGE;
        }
        @Override
        @Nullable
        public Database getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingIdentifyingFamily<RsLanguage> getParentFamily() {
          return null;
        }
        @Override
        public BasicSchema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // A language has no child kinds, consistent with getFamilies() being empty and
          // hasChildren() returning false.
          return Collections.emptyList();
        }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        public @Nullable String getRealName() {
          // Name resolution is delegated to RsGeneratedModelUtil, so the rules live there, not in
          // this class.
          return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }
        @Override
        public @Nullable String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }
        @Override
        @NotNull
        public String identity() {
          // Surrogate names are part of the default identity; callers that must ignore them use
          // identity(false).
          return identity(true);
        }
        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
        }
        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }
        @NotNull
        public String calculateDisplayOrder() {
          return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }
        @NotNull
        public String identity(boolean includingSurrogate) {
          return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }
        @NotNull
        public String getDisplayName() {
          return RsGeneratedModelUtil.getDisplayName(this);
        }
        @Override
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }
        /**
         * Starts at the OBJECT_ID default, Long.MIN_VALUE, which is also the value
         * exportProperties treats as unset.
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
          // StringUtil.nullize maps "" to null, so an empty value and no value are one state, and
          // the null test in exportProperties covers both. Every string setter here follows the
          // same rule.
          myComment = StringUtil.nullize(comment);
        }
        /**
         * Starts at the STATE_NUMBER default; a state number of 0 is never exported.
         */
        private long myStateNumber = 0L;
        @Override
        public long getStateNumber() {
          return myStateNumber;
        }
        @Override
        public void setStateNumber(long stateNumber) {
          myStateNumber = stateNumber;
        }
        /**
         * False is the TRUSTED default; only true is written on export.
         */
        private boolean myTrusted = false;
        @Override
        public boolean isTrusted() {
          return myTrusted;
        }
        @Override
        public void setTrusted(boolean trusted) {
          myTrusted = trusted;
        }
        private @Nullable String myHandlerName = null;
        @Override
        public @Nullable String getHandlerName() {
          return myHandlerName;
        }
        @Override
        public void setHandlerName(@Nullable String handlerName) {
          myHandlerName = StringUtil.nullize(handlerName);
        }
        private @Nullable String myHandlerSchema = null;
        @Override
        public @Nullable String getHandlerSchema() {
          return myHandlerSchema;
        }
        @Override
        public void setHandlerSchema(@Nullable String handlerSchema) {
          myHandlerSchema = StringUtil.nullize(handlerSchema);
        }
        private @Nullable String myInlineHandlerName = null;
        @Override
        public @Nullable String getInlineHandlerName() {
          return myInlineHandlerName;
        }
        @Override
        public void setInlineHandlerName(@Nullable String inlineHandlerName) {
          myInlineHandlerName = StringUtil.nullize(inlineHandlerName);
        }
        private @Nullable String myInlineHandlerSchema = null;
        @Override
        public @Nullable String getInlineHandlerSchema() {
          return myInlineHandlerSchema;
        }
        @Override
        public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
          myInlineHandlerSchema = StringUtil.nullize(inlineHandlerSchema);
        }
        private @Nullable String myValidatorName = null;
        @Override
        public @Nullable String getValidatorName() {
          return myValidatorName;
        }
        @Override
        public void setValidatorName(@Nullable String validatorName) {
          myValidatorName = StringUtil.nullize(validatorName);
        }
        private @Nullable String myValidatorSchema = null;
        @Override
        public @Nullable String getValidatorSchema() {
          return myValidatorSchema;
        }
        @Override
        public void setValidatorSchema(@Nullable String validatorSchema) {
          myValidatorSchema = StringUtil.nullize(validatorSchema);
        }
        /**
         * A language is a leaf: it owns no child elements.
         */
        public boolean hasChildren() {
          return false;
        }
        // Only values that differ from their defaults are written.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Long.MIN_VALUE means no object id was set. An id that really equals Long.MIN_VALUE is
          // indistinguishable from unset and is not written.
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // NO_NAME is the name default, so an unnamed language writes no Name key and import puts
          // NO_NAME back.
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
          long stateNumber = myStateNumber;
          if (stateNumber != 0L) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          boolean trusted = myTrusted;
          if (trusted) {
            consumer.accept("Trusted", PropertyConverter.export(trusted));
          }
          String handlerName = myHandlerName;
          if (handlerName != null) {
            consumer.accept("HandlerName", PropertyConverter.export(handlerName));
          }
          String handlerSchema = myHandlerSchema;
          if (handlerSchema != null) {
            consumer.accept("HandlerSchema", PropertyConverter.export(handlerSchema));
          }
          String inlineHandlerName = myInlineHandlerName;
          if (inlineHandlerName != null) {
            consumer.accept("InlineHandlerName", PropertyConverter.export(inlineHandlerName));
          }
          String inlineHandlerSchema = myInlineHandlerSchema;
          if (inlineHandlerSchema != null) {
            consumer.accept("InlineHandlerSchema", PropertyConverter.export(inlineHandlerSchema));
          }
          String validatorName = myValidatorName;
          if (validatorName != null) {
            consumer.accept("ValidatorName", PropertyConverter.export(validatorName));
          }
          String validatorSchema = myValidatorSchema;
          if (validatorSchema != null) {
            consumer.accept("ValidatorSchema", PropertyConverter.export(validatorSchema));
          }
        }
        /**
         * Every known key is read and every field is assigned, so this replaces the state rather
         * than merging into it. A key missing from the map resets that field to its default
         * instead of keeping the current value, and an empty map returns the element to its
         * initial state.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          String trusted = _properties.get("Trusted");
          String handlerName = _properties.get("HandlerName");
          String handlerSchema = _properties.get("HandlerSchema");
          String inlineHandlerName = _properties.get("InlineHandlerName");
          String inlineHandlerSchema = _properties.get("InlineHandlerSchema");
          String validatorName = _properties.get("ValidatorName");
          String validatorSchema = _properties.get("ValidatorSchema");
          // Each fallback is the same default that exportProperties skips. A property left
          // unwritten therefore reads back as the value it had, for example an absent ObjectId
          // restores Long.MIN_VALUE.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // setComment nullizes its argument, so an imported empty string is stored as null and is
          // never exported again.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          setTrusted(trusted != null ? PropertyConverter.importBoolean(trusted) : false);
          setHandlerName(handlerName != null ? PropertyConverter.importString(handlerName) : null);
          setHandlerSchema(handlerSchema != null ? PropertyConverter.importString(handlerSchema) : null);
          setInlineHandlerName(inlineHandlerName != null ? PropertyConverter.importString(inlineHandlerName) : null);
          setInlineHandlerSchema(inlineHandlerSchema != null ? PropertyConverter.importString(inlineHandlerSchema) : null);
          setValidatorName(validatorName != null ? PropertyConverter.importString(validatorName) : null);
          setValidatorSchema(validatorSchema != null ? PropertyConverter.importString(validatorSchema) : null);
        }
        //endregion
        //region Meta
        static BasicMetaObject<RsLanguage> META = new BasicMetaObject<>(com.intellij.database.model.ObjectKind.LANGUAGE, RsLanguage.class, LightLanguage::new, RsImplModel.LightRoot.LightDatabase.LightLanguage._PROPERTIES, RsImplModel.LightRoot.LightDatabase.LightLanguage._REFERENCES, RsImplModel.LightRoot.LightDatabase.LightLanguage._DEFAULTS, LightLanguage._INTERNAL, null);
        /**
         * Every language instance shares one static meta object that describes its properties,
         * defaults and constructor.
         */
        @Override
        @NotNull
        public BasicMetaObject<RsLanguage> getMetaObject() {
          return META;
        }
        //endregion
      }
      /**
       * The last argument lists the child kinds a database holds: schemas, external schemas and
       * languages. Each child is referenced through its own META object.
       */
      static BasicMetaObject<RsDatabase> META = new BasicMetaObject<>(com.intellij.database.model.ObjectKind.DATABASE, RsDatabase.class, LightDatabase::new, RsImplModel.LightRoot.LightDatabase._PROPERTIES, RsImplModel.LightRoot.LightDatabase._REFERENCES, RsImplModel.LightRoot.LightDatabase._DEFAULTS, 5901L, new BasicMetaObject[]{LightSchema.META, LightExternalSchema.META, LightLanguage.META});
      
      @Override
      @NotNull
      public BasicMetaObject<RsDatabase> getMetaObject() {
        return META;
      }
    }
  

        /**
         * A user is a leaf directly under the root, so it reports no parent, database, schema or
         * child families.
         */
        static final class LightUser extends BaseModel.LightBaseRegularNamedElement implements RsUser {
            @Override
            @NotNull
            public ObjectKind getKind() {
                return ObjectKind.USER;
            }

            @Override
            @Nullable
            public Root getParent() {
                return null;
            }

            @Override
            @Nullable
            public ModNamingIdentifyingFamily<RsUser> getParentFamily() {
                return null;
            }

            @Override
            public BasicDatabase getDatabase() {
                return null;
            }

            @Override
            public BasicSchema getSchema() {
                return null;
            }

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

            @Override
            @Nullable
            public String getRealName() {
                return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
                return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            @NotNull
            public String identity() {
                // The default identity includes surrogate names.
                return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
                return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
                return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
                return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
                return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
                return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
                return RsGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
                RsGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isAutoCreated() {
                return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Long.MIN_VALUE marks an object id that has not been set; exportProperties skips it
             * and importProperties restores it when the key is absent.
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

            private boolean mySuperRole = false;

            @Override
            public boolean isSuperRole() {
                return mySuperRole;
            }

            @Override
            public void setSuperRole(boolean superRole) {
                mySuperRole = superRole;
            }

            private boolean myCreateDb = false;

            @Override
            public boolean isCreateDb() {
                return myCreateDb;
            }

            @Override
            public void setCreateDb(boolean createDb) {
                myCreateDb = createDb;
            }

            /**
             * -1 is the default limit; it is never exported and is restored on import when the key
             * is missing.
             */
            private long myConnectionLimit = -1L;

            @Override
            public long getConnectionLimit() {
                return myConnectionLimit;
            }

            @Override
            public void setConnectionLimit(long connectionLimit) {
                myConnectionLimit = connectionLimit;
            }

            @Nullable
            private String myValidUntil = null;

            @Override
            @Nullable
            public String getValidUntil() {
                return myValidUntil;
            }

            @Override
            public void setValidUntil(@Nullable String validUntil) {
                // Empty input is stored as null, so it is not exported and matches the null
                // default.
                myValidUntil = StringUtil.nullize(validUntil);
            }

            @NotNull
            private List<String> myConfig = Collections.emptyList();

            @Override
            @NotNull
            public List<String> getConfig() {
                return myConfig;
            }

            @Override
            public void setConfig(@Nullable List<String> config) {
                // The list is copied into an immutable one, so later changes to the caller's list
                // do not reach the model and callers cannot change what getConfig returns. Guava's
                // copyOf throws NullPointerException on null elements.
                myConfig = config != null ? ImmutableList.copyOf(config) : Collections.emptyList();
            }

            @Override
            public void setConfig(String... config) {
                setConfig(Arrays.asList(config));
            }

            /**
             * Users have no child families, consistent with getFamilies returning an empty list.
             */
            public boolean hasChildren() {
                return false;
            }

            // properties that still hold their default value are not written
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                // Only values that differ from their defaults are written. Boolean flags are
                // written only when true, and the long values only when they are not their
                // sentinel. A round trip through importProperties therefore relies on the same
                // defaults being applied to absent keys.
                long objectId = myObjectId;
                if (objectId != Long.MIN_VALUE) {
                    consumer.accept("ObjectId", PropertyConverter.export(objectId));
                }
                String name = getName();
                // The NO_NAME placeholder is left out like any other default, and import puts it
                // back when "Name" is missing.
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
                boolean outdated = isOutdated();
                if (outdated) {
                    consumer.accept("Outdated", PropertyConverter.export(outdated));
                }
                boolean superRole = mySuperRole;
                if (superRole) {
                    consumer.accept("SuperRole", PropertyConverter.export(superRole));
                }
                boolean createDb = myCreateDb;
                if (createDb) {
                    consumer.accept("CreateDb", PropertyConverter.export(createDb));
                }
                long connectionLimit = myConnectionLimit;
                if (connectionLimit != -1L) {
                    consumer.accept("ConnectionLimit", PropertyConverter.export(connectionLimit));
                }
                String validUntil = myValidUntil;
                if (validUntil != null) {
                    consumer.accept("ValidUntil", PropertyConverter.export(validUntil));
                }
                List<String> config = myConfig;
                // An empty config is the default, so it is omitted instead of being written as an
                // empty list.
                if (!config.isEmpty()) {
                    consumer.accept("Config", PropertyConverter.exportListOfString(config));
                }
            }

            // missing properties fall back to their defaults
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
                String objectId = _properties.get("ObjectId");
                String name = _properties.get("Name");
                String nameSurrogate = _properties.get("NameSurrogate");
                String nameScripted = _properties.get("NameScripted");
                String nameQuoted = _properties.get("NameQuoted");
                String outdated = _properties.get("Outdated");
                String superRole = _properties.get("SuperRole");
                String createDb = _properties.get("CreateDb");
                String connectionLimit = _properties.get("ConnectionLimit");
                String validUntil = _properties.get("ValidUntil");
                String config = _properties.get("Config");
                // Every property is reset, not only those present in the map, so an import fully
                // replaces earlier state. Missing keys take the same defaults that
                // exportProperties skips.
                setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                setSuperRole(superRole != null ? PropertyConverter.importBoolean(superRole) : false);
                setCreateDb(createDb != null ? PropertyConverter.importBoolean(createDb) : false);
                setConnectionLimit(connectionLimit != null ? PropertyConverter.importLong(connectionLimit) : -1L);
                // This goes through the setter, so an empty stored string also ends up as null.
                setValidUntil(validUntil != null ? PropertyConverter.importString(validUntil) : null);
                // This goes through setConfig, which stores its own immutable copy of the parsed
                // list.
                setConfig(config != null ? PropertyConverter.importListOfString(config) : Collections.emptyList());
            }

            // defaults are listed in the same order as the properties
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightUser.CONFIG, LightUser.CONNECTION_LIMIT,
                    LightUser.CREATE_DB, LightUser.NAME, LightUser.NAME_QUOTED, LightUser.NAME_SCRIPTED,
                    LightUser.NAME_SURROGATE, LightUser.OBJECT_ID, LightUser.OUTDATED, LightUser.SUPER_ROLE,
                    LightUser.VALID_UNTIL};
            /**
             * Parallel to _PROPERTIES by index: CONFIG gets an empty list, CONNECTION_LIMIT gets
             * -1L, NAME gets NO_NAME, OBJECT_ID gets Long.MIN_VALUE and VALID_UNTIL gets null.
             * These must match the field initialisers and the checks in exportProperties and
             * importProperties.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), -1L, false, ModelConsts.NO_NAME, false, false,
                    false, Long.MIN_VALUE, false, false, null};
            static final long _INTERNAL = 12L;
            static final BasicMetaReference<RsUser, ?>[] _REFERENCES = null;
            /**
             * Users declare no references and no nested meta objects.
             */
            static BasicMetaObject<RsUser> META = new BasicMetaObject(ObjectKind.USER, RsUser.class, LightUser::new,
                    (BasicMetaProperty[]) LightUser._PROPERTIES, (BasicMetaReference[]) LightUser._REFERENCES,
                    LightUser._DEFAULTS, LightUser._INTERNAL, (BasicMetaObject[]) null);

            @Override
            @NotNull
            public BasicMetaObject<RsUser> getMetaObject() {
                return META;
            }
        }

        /**
         * Databases and users are the child kinds of the root, so users hang directly off the root
         * rather than under a database.
         */
        static BasicMetaObject<RsRoot> META = new BasicMetaObject(ObjectKind.ROOT, RsRoot.class, LightRoot::new,
                (BasicMetaProperty[]) LightRoot._PROPERTIES, (BasicMetaReference[]) LightRoot._REFERENCES,
                LightRoot._DEFAULTS, 31L, new BasicMetaObject[]{LightDatabase.META, LightUser.META});

        @Override
        @NotNull
        public BasicMetaObject<RsRoot> getMetaObject() {
            return META;
        }
  }


  /**
   * Root of the Redshift model: owns the database and user families and routes its stored
   * properties to myDelegate.
   */
  static final class Root extends BaseRoot<RsRoot> implements RsRoot {
    RsImplModel myModel;
    private final BaseNamingIdentifyingFamily<? extends RsDatabase, Database> myDatabases;
    private final BaseNamingIdentifyingFamily<? extends RsUser, User> myUsers;

    private Root(@NotNull RsImplModel model) {
      myModel = model;
      // The families take this root as owner, so the model is assigned before they are created.
      myDatabases = new BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
      myUsers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.USER, User::new);
    }

    @Override
    public @Nullable BaseSingletonFamily<RsRoot, Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are yielded family by family: all databases first, then all users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this order and the kinds in step with getFamilies and familyOf.
      return Arrays.asList(ObjectKind.DATABASE, ObjectKind.USER);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myDatabases, myUsers);
    }

    public boolean hasChildren() {
      // True as soon as either family holds an element.
      return !myDatabases.isEmpty() || !myUsers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes surrogate elements by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Root casing is fixed to lower case. setDefaultCasing does not change what this returns.
      return BasicNamespace.LOWER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {

    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // With no parent the root reports no database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Returns early on an equal value, so modifying(true) runs only for a real change and before
      // the delegate is written.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    public @Nullable PgDateInputStyle getDateStyle() {
      return myDelegate.getDateStyle();
    }

    @Override
    public void setDateStyle(@Nullable PgDateInputStyle dateStyle) {
      if (eq(myDelegate.getDateStyle(), dateStyle)) return;
      modifying(true);
      myDelegate.setDateStyle(dateStyle);
    }

    @Override
    public @NotNull Map<String, PgTimeZone> getTimeZones() {
      return myDelegate.getTimeZones();
    }

    @Override
    public void setTimeZones(@Nullable Map<String, PgTimeZone> timeZones) {
      // Only two empty maps count as unchanged. Any other call marks the root modified and
      // replaces the zones, even when they are equal.
      if (timeZones.isEmpty() && myDelegate.getTimeZones().isEmpty()) return;
      modifying(true);
      myDelegate.setTimeZones(timeZones);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Equality is checked on the current Dbms, so setting the same dialect again leaves the
      // model unmodified.
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same pattern: no modifying(true) when the flag already holds this value.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsUser> getUsers() {
      return myUsers;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only DATABASE and USER have families here. Any other kind gives null.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

  }


  /**
   * A user element that keeps all its state in the RsUser delegate. Setters compare with the
   * delegate first and call modifying(true) only when the value really changes, before writing it.
   */
  static final class User extends BaseRegularNamedElement<RsUser> implements RsUser {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseFamily<RsUser, User> parentFamily, @Nullable RsUser delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The parent family's owner must be a Root; any other owner fails this cast with a
      // ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsUser, RsImplModel.User> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsUser, RsImplModel.User>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import go straight to the delegate, with no modifying(true) call on
     * import.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is reached through the Root parent rather than stored on the user.
     */
    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A user has no child families, so this, getFamilyKinds, getFamilies and familyOf all answer
     * empty or null.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The default identity includes surrogate names.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from the root, not from the parent used by getDatabase.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      RsRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The same compare-then-modify order applies to every setter below: an unchanged value returns
     * early, and modifying(true) runs before the delegate is written.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      myDelegate.setObjectId(objectId);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns before modifying(true), so re-setting the same name neither marks
      // the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated. handleRename receives the
      // previous name, which would be lost after setName.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isSuperRole() {
      return myDelegate.isSuperRole();
    }

    @Override
    public void setSuperRole(boolean superRole) {
      if (myDelegate.isSuperRole() == superRole) return;
      modifying(true);
      myDelegate.setSuperRole(superRole);
    }

    @Override
    public boolean isCreateDb() {
      return myDelegate.isCreateDb();
    }

    @Override
    public void setCreateDb(boolean createDb) {
      if (myDelegate.isCreateDb() == createDb) return;
      modifying(true);
      myDelegate.setCreateDb(createDb);
    }

    @Override
    public long getConnectionLimit() {
      return myDelegate.getConnectionLimit();
    }

    @Override
    public void setConnectionLimit(long connectionLimit) {
      if (myDelegate.getConnectionLimit() == connectionLimit) return;
      modifying(true);
      myDelegate.setConnectionLimit(connectionLimit);
    }

    @Override
    public @Nullable String getValidUntil() {
      return myDelegate.getValidUntil();
    }

    @Override
    public void setValidUntil(@Nullable String validUntil) {
      if (RsImplModel.eq(myDelegate.getValidUntil(), validUntil)) return;
      modifying(true);
      myDelegate.setValidUntil(validUntil);
    }

    @Override
    public @NotNull List<String> getConfig() {
      return myDelegate.getConfig();
    }

    /**
     * Only two empty lists count as unchanged here. A non-empty list always marks the element
     * modified, even when it equals the current config.
     */
    @Override
    public void setConfig(@Nullable List<String> config) {
      if (config.isEmpty() && myDelegate.getConfig().isEmpty()) return;
      modifying(true);
      myDelegate.setConfig(config);
    }

    @Override
    public void setConfig(String... config) {
      // Arrays.asList gives a fixed-size list backed by the caller's array rather than a copy.
      setConfig(Arrays.asList(config));
    }
  }


  /**
   * Wraps an RsDatabase delegate. Most properties are read from and written to the delegate, while
   * the child families and the object-id map are owned here. Setters return early when the value
   * is unchanged, so modifying is only signalled on a real change.
   */
  static final class Database extends BaseRegularNamedElement<RsDatabase> implements RsDatabase {
    @Override public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    /**
     * Child families are built before registration, so the element is fully populated when it
     * becomes findable by id.
     */
    private Database(@NotNull BaseFamily<RsDatabase, Database> parentFamily, @Nullable RsDatabase delegate) {
      super(parentFamily, delegate);
      mySchemas = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myExternalSchemas = new BaseNamingIdentifyingFamily<>(this, ObjectKind.EXTERNAL_SCHEMA, ExternalSchema::new);
      myLanguages = new BaseNamingIdentifyingFamily<>(this, ObjectKind.LANGUAGE, Language::new);
      // Registers this database in its own id map, since getDatabase() returns this. A delegate
      // whose id is Long.MIN_VALUE is not tracked until setObjectId assigns a real id.
      getDatabase().registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The parent family of a database is always owned by the model root.
     */
    @Override public @NotNull Root getParent() {
      //noinspection ConstantConditions
      return (Root)getParentFamily().owner;
    }

    @Override public @NotNull BaseNamingIdentifyingFamily<RsDatabase, Database> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingIdentifyingFamily<RsDatabase, Database>)super.getParentFamily();
    }

    private boolean mySubstituted = false;

    @Override public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
    }

    /**
     * This order must match getFamilies() and the kinds handled in familyOf; children are iterated
     * schemas first, then external schemas, then languages.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA, ObjectKind.LANGUAGE);
    }

    @Override public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myExternalSchemas, myLanguages);
    }

    public boolean hasChildren() {
      // True if any of the three families holds at least one element.
      return !mySchemas.isEmpty() || !myExternalSchemas.isEmpty() || !myLanguages.isEmpty();
    }

    @Override public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override public @NotNull String identity() {
      return identity(true);
    }

    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * A database sits above the schema level, so it has no owning schema.
     */
    @Override public @Nullable BasicSchema getSchema() {
      return null;
    }

    /**
     * A database is its own database, so id lookups for elements beneath it resolve to the map in
     * this instance.
     */
    @Override public @NotNull Database getDatabase() {
      return this;
    }

    private final BaseNamingIdentifyingFamily<? extends RsSchema, Schema> mySchemas;

    @Override public @NotNull ModNamingIdentifyingFamily<? extends RsSchema> getSchemas() {
      return mySchemas;
    }

    private final BaseNamingIdentifyingFamily<? extends RsExternalSchema, ExternalSchema> myExternalSchemas;

    @Override public @NotNull ModNamingIdentifyingFamily<? extends RsExternalSchema> getExternalSchemas() {
      return myExternalSchemas;
    }

    private final BaseNamingIdentifyingFamily<? extends RsLanguage, Language> myLanguages;

    @Override public @NotNull ModNamingIdentifyingFamily<? extends RsLanguage> getLanguages() {
      return myLanguages;
    }

    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.EXTERNAL_SCHEMA) return myExternalSchemas;
      if (kind == ObjectKind.LANGUAGE) return myLanguages;
      return null;
    }

    @Override public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override public void setObjectId(long objectId) {
      // Deregistration must use the old id and happen before the delegate changes, and
      // registration must follow it. Otherwise the map keeps a stale key that still resolves to
      // this element.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, so handleRename receives the
      // previous name rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override public void setComment(@Nullable String comment) {
      // eq treats two nulls as equal, so clearing an already absent comment does not mark the
      // element modified.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Unlike the other setters, this passes false to modifying. The flag lives only in this
      // wrapper, not in the delegate, so exportProperties never emits it.
      modifying(false);
      mySubstituted = substituted;
      RsGeneratedModelUtil.setSubstituted(this);
    }

    @Override public @NotNull List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override public void setAcl(@Nullable List<PgAclItem> acl) {
      // Only the case where both lists are empty is skipped. A non-empty list is always written
      // and marks the element modified, even if it equals the current ACL.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override public void setAcl(PgAclItem... acl) {
      // Wraps the varargs in a list view; calling with no arguments gives an empty list, which is
      // skipped when the ACL is already empty.
      setAcl(Arrays.asList(acl));
    }

    @Override public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override public void setOwner(@Nullable String owner) {
      if (eq(myDelegate.getOwner(), owner)) return;
      modifying(true);
      myDelegate.setOwner(owner);
    }

    @Override public boolean isFaceless() {
      return myDelegate.isFaceless();
    }

    @Override public void setFaceless(boolean faceless) {
      if (myDelegate.isFaceless() == faceless) return;
      modifying(true);
      myDelegate.setFaceless(faceless);
    }

    @Override public long getIntrospectionStateNumber() {
      return myDelegate.getIntrospectionStateNumber();
    }

    @Override public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (myDelegate.getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      myDelegate.setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // elements without an assigned object id are not tracked
      if (objectId != Long.MIN_VALUE) {
        // A second element registered under the same id replaces the first; the map keeps one
        // element per id.
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    @Override public @Nullable BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for any id never registered, including Long.MIN_VALUE, which register never
      // stores.
      return myIdentifiedElements.get(objectId);
    }
  }


  /**
   * Wrapper over an RsSchema delegate. Every delegate-backed setter returns early when the value
   * is unchanged and otherwise calls modifying(true) before writing, so a no-op set never marks
   * the model modified.
   */
  static final class Schema extends BaseRegularNamedElement<RsSchema> implements RsSchema {
    private boolean mySubstituted = false;
    private final BaseNamingIdentifyingFamily<? extends RsDefType, DefType> myDefTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);
    private final BaseNamingIdentifyingFamily<? extends RsTable, Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingIdentifyingFamily<? extends RsView, View> myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingIdentifyingFamily<? extends RsRoutine, Routine> myRoutines = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingIdentifyingFamily<? extends RsAggregate, Aggregate> myAggregates = new BaseNamingIdentifyingFamily<>(this, ObjectKind.AGGREGATE, Aggregate::new);
    private final BaseNamingIdentifyingFamily<? extends RsOperator, Operator> myOperators = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR, Operator::new);

    /**
     * Registers under the delegate's object id during construction, so the database can look this
     * schema up by id as soon as it exists.
     */
    private Schema(@NotNull BaseFamily<RsSchema, Schema> parentFamily, @Nullable RsSchema delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      // The parent family's owner is always the Database that holds this schema.
      return (Database) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsSchema, Schema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsSchema, Schema>) super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((RsSchema)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in the order getFamilies() returns them, so types come
      // first and operators last.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * These kinds must stay in step with getFamilies() and familyOf(); adding a family means
     * updating both, plus hasChildren().
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(
        ObjectKind.OBJECT_TYPE,
        ObjectKind.TABLE,
        ObjectKind.VIEW,
        ObjectKind.ROUTINE,
        ObjectKind.AGGREGATE,
        ObjectKind.OPERATOR
      );
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(
        myDefTypes,
        myTables,
        myViews,
        myRoutines,
        myAggregates,
        myOperators
      );
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one of the six families holds an element.
      return !myDefTypes.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty() || !myRoutines.isEmpty() || !myAggregates.isEmpty() || !myOperators.isEmpty();
    }

    @Override
    public @Nullable String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }

    @Override
    public @Nullable String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

    @Override
    public @NotNull String identity() { return identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return RsGeneratedModelUtil.getPredecessors((BasicElement)this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }

    public @NotNull String identity(boolean includingSurrogate) { return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

    public @NotNull String getDisplayName() { return RsGeneratedModelUtil.getDisplayName(this); }

    @Override
    public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }

    @Override
    public @Nullable RsSchema getSchema() {
      // A schema reports itself as its own schema.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsDefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsAggregate> getAggregates() {
      return myAggregates;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsOperator> getOperators() {
      return myOperators;
    }

    /**
     * Returns null for any kind this schema does not hold, for example SCHEMA itself.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.OBJECT_TYPE) return myDefTypes;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.AGGREGATE) return myAggregates;
      if (kind == ObjectKind.OPERATOR) return myOperators;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((RsSchema)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an equal id avoids a needless deregister and register.
      if (((RsSchema)myDelegate).getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // getObjectId() still reads the old id here, so the old registration is removed before the
      // delegate changes. After the change the same call yields the new id, which is registered
      // below. Swapping these steps would leave a stale entry or drop the new one.
      database.deregisterIdentifiedElement(getObjectId());
      ((RsSchema)myDelegate).setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      return ((RsSchema)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The name is @NotNull, so equals() is called on the current name.
      if (((RsSchema)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, so handleRename receives the
      // previous value.
      String oldName = getName();
      ((RsSchema)myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsSchema)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsSchema)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsSchema)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((RsSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsSchema)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((RsSchema)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((RsSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsSchema)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((RsSchema)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return ((RsSchema)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq() compares values that may be null, so clearing or setting a null comment is detected.
      if (eq(((RsSchema)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((RsSchema)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((RsSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((RsSchema)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((RsSchema)myDelegate).setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<PgAclItem> getAcl() {
      return ((RsSchema)myDelegate).getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // Returns early only when both the new and the current list are empty. Any other pair, even
      // with equal contents, counts as a modification and is written through.
      if (acl.isEmpty() && ((RsSchema)myDelegate).getAcl().isEmpty()) return;
      modifying(true);
      ((RsSchema)myDelegate).setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      // The varargs form goes through the list setter, so it follows the same empty-list rule.
      setAcl(Arrays.asList(acl));
    }

    /**
     * This flag lives on the wrapper, not in the delegate, so exportProperties and
     * importProperties never carry it.
     */
    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (this.mySubstituted == substituted) return;
      // Unlike the delegate-backed setters, this one calls modifying(false).
      modifying(false);
      this.mySubstituted = substituted;
      // Called after the field is updated, so the helper sees the new value.
      RsGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public long getStateNumber() {
      return ((RsSchema)myDelegate).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsSchema)myDelegate).getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsSchema)myDelegate).setStateNumber(stateNumber);
    }

    @Override
    @Nullable
    public String getOwner() {
      return ((RsSchema)myDelegate).getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (eq(((RsSchema)myDelegate).getOwner(), owner)) return;
      modifying(true);
      ((RsSchema)myDelegate).setOwner(owner);
    }

    @Override
    public boolean isFaceless() {
      return ((RsSchema)myDelegate).isFaceless();
    }

    @Override
    public void setFaceless(boolean faceless) {
      if (((RsSchema)myDelegate).isFaceless() == faceless) return;
      modifying(true);
      ((RsSchema)myDelegate).setFaceless(faceless);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((RsSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (((RsSchema)myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      ((RsSchema)myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Override
    @Nullable
    public Date getIntrospectionTimestamp() {
      return ((RsSchema)myDelegate).getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(((RsSchema)myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      ((RsSchema)myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public long getIntrospectionStateNumber() {
      return ((RsSchema)myDelegate).getIntrospectionStateNumber();
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (((RsSchema)myDelegate).getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      ((RsSchema)myDelegate).setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override
    public boolean isCurrent() {
      return ((RsSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (((RsSchema)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((RsSchema)myDelegate).setCurrent(current);
    }
  }


  /**
   * Model element of an external schema; stored properties are kept in the delegate,
   * and the element registers itself in its database by object id.
   */
  static final class ExternalSchema extends BaseRegularNamedElement<RsExternalSchema> implements RsExternalSchema {
    /**
     * This is the child family of external tables, identified by name. New members are built with
     * ExternalTable::new and reported as FOREIGN_TABLE.
     */
    private final @NotNull BaseNamingIdentifyingFamily<? extends RsExternalTable,ExternalTable> myExternalTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_TABLE, ExternalTable::new);

    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTERNAL_SCHEMA;
    }

    private ExternalSchema(@NotNull BaseFamily<RsExternalSchema,ExternalSchema> parentFamily,
                           @Nullable RsExternalSchema delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      // The owner of the parent family is cast to Database. Any other owner makes this throw
      // ClassCastException.
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsExternalSchema,ExternalSchema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsExternalSchema,ExternalSchema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsExternalSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((RsExternalSchema)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family, flattened in family order.
      return JBIterable
        .from(getFamilies())
        .flatten(Functions.id())
        ;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This must list the same kinds, in the same order, as getFamilies returns families.
      return Collections.singletonList(ObjectKind.FOREIGN_TABLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myExternalTables);
    }

    @Override
    public boolean hasChildren() {
      // External tables are the only family, so their emptiness alone decides whether the schema
      // has children.
      return !myExternalTables.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes surrogate parts; call identity(false) to leave them out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable RsExternalSchema getSchema() {
      // An external schema is its own schema, so this returns this rather than null.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsExternalTable> getExternalTables() {
      return myExternalTables;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than FOREIGN_TABLE yields null. This must agree with getFamilyKinds and
      // getFamilies.
      if (kind == ObjectKind.FOREIGN_TABLE) return myExternalTables;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((RsExternalSchema)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns here, so the registry is not touched and no modification is
      // reported.
      if (((RsExternalSchema)myDelegate).getObjectId() == objectId) return;
      modifying(true);
      Database db = (Database)getDatabase();
      // Deregistration has to come before the delegate is updated. getObjectId() reads the
      // delegate, so afterwards it would return the new id, and the entry under the old id would
      // stay in the database's registry.
      db.deregisterIdentifiedElement(getObjectId());
      ((RsExternalSchema)myDelegate).setObjectId(objectId);
      // Registering again under the new id keeps the registry in step with the delegate. Together
      // with the deregistration above, this moves the element from the old key to the new one.
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return ((RsExternalSchema)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are non-null, so plain equals is used here. Nullable properties compare with eq
      // instead.
      if (((RsExternalSchema)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs the previous
      // name and getName() would then return the new one.
      String oldName = getName();
      ((RsExternalSchema)myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsExternalSchema)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsExternalSchema)myDelegate).isNameSurrogate() == nameSurrogate) return;
      // Each delegate-backed setter follows the same order: return on an equal value, call
      // modifying(true), then write the delegate. A no-op write therefore never marks the element
      // modified.
      modifying(true);
      ((RsExternalSchema)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((RsExternalSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsExternalSchema)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((RsExternalSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsExternalSchema)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((RsExternalSchema)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null on either side, so writing null over null also returns early.
      if (eq(((RsExternalSchema)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((RsExternalSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((RsExternalSchema)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // This is the only setter that calls modifying(false). The flag lives in this element rather
      // than the delegate, so exportProperties and importProperties never carry it.
      modifying(false);
      mySubstituted = substituted;
      // This is called after the field is assigned, so the utility sees the new value.
      RsGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public long getStateNumber() {
      return ((RsExternalSchema)myDelegate).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsExternalSchema)myDelegate).getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setStateNumber(stateNumber);
    }

    @Override
    public @Nullable String getOwner() {
      return ((RsExternalSchema)myDelegate).getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (eq(((RsExternalSchema)myDelegate).getOwner(), owner)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setOwner(owner);
    }

    @Override
    public boolean isFaceless() {
      return ((RsExternalSchema)myDelegate).isFaceless();
    }

    @Override
    public void setFaceless(boolean faceless) {
      if (((RsExternalSchema)myDelegate).isFaceless() == faceless) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setFaceless(faceless);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((RsExternalSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (((RsExternalSchema)myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return ((RsExternalSchema)myDelegate).getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(((RsExternalSchema)myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public long getIntrospectionStateNumber() {
      return ((RsExternalSchema)myDelegate).getIntrospectionStateNumber();
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (((RsExternalSchema)myDelegate).getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override
    public boolean isCurrent() {
      return ((RsExternalSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (((RsExternalSchema)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setCurrent(current);
    }

    @Override
    public @Nullable String getDatabaseName() {
      return ((RsExternalSchema)myDelegate).getDatabaseName();
    }

    @Override
    public void setDatabaseName(@Nullable String databaseName) {
      if (eq(((RsExternalSchema)myDelegate).getDatabaseName(), databaseName)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setDatabaseName(databaseName);
    }

    @Override
    public @Nullable String getIamRole() {
      return ((RsExternalSchema)myDelegate).getIamRole();
    }

    @Override
    public void setIamRole(@Nullable String iamRole) {
      if (eq(((RsExternalSchema)myDelegate).getIamRole(), iamRole)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIamRole(iamRole);
    }

    @Override
    public @Nullable String getUri() {
      return ((RsExternalSchema)myDelegate).getUri();
    }

    @Override
    public void setUri(@Nullable String uri) {
      if (eq(((RsExternalSchema)myDelegate).getUri(), uri)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setUri(uri);
    }

    @Override
    public @Nullable String getPort() {
      return ((RsExternalSchema)myDelegate).getPort();
    }

    @Override
    public void setPort(@Nullable String port) {
      if (eq(((RsExternalSchema)myDelegate).getPort(), port)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setPort(port);
    }

    @Override
    public @Nullable String getRegion() {
      return ((RsExternalSchema)myDelegate).getRegion();
    }

    @Override
    public void setRegion(@Nullable String region) {
      if (eq(((RsExternalSchema)myDelegate).getRegion(), region)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setRegion(region);
    }

    @Override
    public int getSchemaKind() {
      return ((RsExternalSchema)myDelegate).getSchemaKind();
    }

    @Override
    public void setSchemaKind(int schemaKind) {
      if (((RsExternalSchema)myDelegate).getSchemaKind() == schemaKind) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setSchemaKind(schemaKind);
    }

  }


  /**
   * Model wrapper that delegates to an {@link RsDefType} and manages its attribute family.
   */
  static final class DefType extends BaseRegularNamedElement<RsDefType> implements RsDefType {
    /**
     * Attributes are the only child family; their owner is this type, and DefTypeAttribute::new
     * builds each wrapper.
     */
    private final BasePositioningNamingFamily<? extends RsDefTypeAttribute, DefTypeAttribute> myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }
    private DefType(@NotNull BaseFamily<RsDefType, DefType> parentFamily, @Nullable RsDefType delegate) {
      // Registration runs after super() because getDatabase() walks up through the parent family
      // that super() stores. Every instance is indexed by its id from the moment it is built.
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family of a type always belongs to a schema, so this cast relies on how the
      // element was created.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsDefType, DefType> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsDefType, DefType>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsDefType)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((RsDefType)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // The children are the flattened contents of getFamilies(), which at present means the
      // attributes only.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myAttributes);
    }

    public boolean hasChildren() {
      // This checks only the attribute family, which is the single family this element has.
      return !myAttributes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate flag; use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends RsDefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than OBJECT_ATTRIBUTE has no family here and yields null.
      return kind == ObjectKind.OBJECT_ATTRIBUTE ? myAttributes : null;
    }

    @Override
    public long getObjectId() {
      return ((RsDefType)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so no modification is recorded and the registry is left
      // untouched.
      if (((RsDefType)myDelegate).getObjectId() == objectId) return;
      modifying(true);
      Database db = (Database)getDatabase();
      // The registry is keyed by object id, so the old key is removed while getObjectId() still
      // reads the old value from the delegate. The new key is added only after the delegate holds
      // the new id; reordering these steps would leave a stale or wrong entry.
      db.deregisterIdentifiedElement(getObjectId());
      ((RsDefType)myDelegate).setObjectId(objectId);
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return ((RsDefType)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (((RsDefType)myDelegate).getName().equals(name)) return;
      // Each setter below follows the same order: compare with the delegate, return if equal, call
      // modifying(true), then write. Equal values therefore never mark the element as modified.
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs both
      // names to update whatever depends on the previous one.
      String oldName = getName();
      ((RsDefType)myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsDefType)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsDefType)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsDefType)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((RsDefType)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsDefType)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((RsDefType)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((RsDefType)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsDefType)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((RsDefType)myDelegate).setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return ((RsDefType)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used for nullable properties so that null-to-null counts as unchanged; the same
      // applies to the definition and default expression.
      if (eq(((RsDefType)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((RsDefType)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((RsDefType)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((RsDefType)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((RsDefType)myDelegate).setOutdated(outdated);
    }

    @Override
    public long getStateNumber() {
      return ((RsDefType)myDelegate).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsDefType)myDelegate).getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsDefType)myDelegate).setStateNumber(stateNumber);
    }

    @NotNull
    @Override
    public PgDataTypeSubKind getSubKind() {
      return ((RsDefType)myDelegate).getSubKind();
    }

    @Override
    public void setSubKind(@NotNull PgDataTypeSubKind subKind) {
      // subKind is non-null on both sides, so equals() is called directly on the current value.
      if (((RsDefType)myDelegate).getSubKind().equals(subKind)) return;
      modifying(true);
      ((RsDefType)myDelegate).setSubKind(subKind);
    }

    @Nullable
    @Override
    public String getDefinition() {
      return ((RsDefType)myDelegate).getDefinition();
    }

    @Override
    public void setDefinition(@Nullable String definition) {
      if (eq(((RsDefType)myDelegate).getDefinition(), definition)) return;
      modifying(true);
      ((RsDefType)myDelegate).setDefinition(definition);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return ((RsDefType)myDelegate).getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(((RsDefType)myDelegate).getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      ((RsDefType)myDelegate).setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isNotNull() {
      return ((RsDefType)myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (((RsDefType)myDelegate).isNotNull() == notNull) return;
      modifying(true);
      ((RsDefType)myDelegate).setNotNull(notNull);
    }

  }


  /**
   * Leaf model element for one attribute of a DefType; every property is read from and written to
   * the wrapped delegate. It owns no families, so all child and family queries return empty.
   */
  static final class DefTypeAttribute extends BaseRegularNamedElement<RsDefTypeAttribute> implements RsDefTypeAttribute {
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Attributes have no child families, so no object kind maps to one.
      return null;
    }

    private DefTypeAttribute(@NotNull BaseFamily<RsDefTypeAttribute, DefTypeAttribute> parentFamily,
                             @Nullable RsDefTypeAttribute delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_ATTRIBUTE;
    }

    @Override
    public @NotNull DefType getParent() {
      // The parent family's owner is taken to be a DefType; any other owner fails this cast.
      return (DefType)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<RsDefTypeAttribute, DefTypeAttribute> getParentFamily() {
      // Narrows the inherited family type so that getParent can reach the owning DefType.
      return (BasePositioningNamingFamily<RsDefTypeAttribute, DefTypeAttribute>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public RsImplModel getModel() {
      // The model comes from the parent, so an attribute belongs to whatever model its DefType is
      // in.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<BasicModElement> empty = JBIterable.empty();
      return empty;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    /**
     * Kept consistent with getChildren and getFamilies, which are always empty.
     */
    public boolean hasChildren() { return false; }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The identity without arguments includes the surrogate part.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String expr) {
      RsGeneratedModelUtil.setDefaultExpression(this, expr);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      RsGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable RsSchema getSchema() {
      RsDefType parent = getDefType();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      // Each setter returns early on an equal value, so modifying(true) runs only for a real
      // change. It is called before the delegate is mutated.
      if (myDelegate.getPosition() == _position) return;
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // The early return on an equal name also keeps handleRename from running when nothing was
      // renamed.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because getName reads the
      // delegate. Reading it afterwards would pass the new name to handleRename.
      String oldName = getName();
      myDelegate.setName(_name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // Comments may be null, so eq is used here rather than equals.
      if (eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      // Data types are compared with equals, so an equal but distinct DataType instance does not
      // mark the element as modified.
      if (myDelegate.getDataType().equals(_dataType)) return;
      modifying(true);
      myDelegate.setDataType(_dataType);
    }
  }


  /**
   * Model element for an external table, reported as kind FOREIGN_TABLE. Stored values live in
   * myDelegate, and each setter returns early when the value is unchanged. Columns are the only
   * child family.
   */
  static final class ExternalTable extends BaseRegularNamedElement<RsExternalTable> implements RsExternalTable {
    @NotNull @Override public ObjectKind getKind() {
      return ObjectKind.FOREIGN_TABLE;
    }


    /**
     * Registers itself with the owning database under its object id as soon as it is built, so it
     * can be looked up by id from then on. setObjectId keeps that registration in step.
     */
    private ExternalTable(@NotNull BaseFamily<RsExternalTable, ExternalTable> parentFamily, @Nullable RsExternalTable delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public ExternalSchema getParent() {
      // The parent family of an external table is always owned by an ExternalSchema, so the cast
      // relies on how the table is created.
      ExternalSchema owner = (ExternalSchema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<RsExternalTable, ExternalTable> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsExternalTable, ExternalTable>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }


    @NotNull @Override public RsImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull @Override public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. Here that means just the columns, in family
      // order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf, which expose only the column family.
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      // Columns are the only child kind, so an empty column family means no children.
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // Surrogate names are included by default.
      String identity = identity(true);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isSystem() {
      return RsGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      RsGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      RsGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    /**
     * A positioning family keeps columns ordered by position as well as by name. New columns are
     * built through the ExternalTableColumn constructor.
     */
    private final BasePositioningNamingFamily<? extends RsExternalTableColumn, ExternalTableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ExternalTableColumn::new);

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends RsExternalTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull @Override public ModFamily<? extends BasicModIndex> getIndices() {
      // External tables have no indices, keys, foreign keys or checks. These getters return the
      // shared NullFamily instance rather than a separate empty family per table.
      return NullFamily.INSTANCE;
    }

    @NotNull @Override public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull @Override public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull @Override public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than COLUMN has no family here and yields null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // The steps run in this order on purpose. getObjectId reads the delegate, so the old id must
      // be deregistered before the delegate changes, and the new id registered only after it.
      // Reversing either step would leave the registry pointing at the wrong id. An unchanged id
      // returns early, so nothing is re-registered and the element is not marked modified.
      if (myDelegate.getObjectId() == objectId) return;

      modifying(true);
      Database pDatabase = (Database) getDatabase();
      pDatabase.deregisterIdentifiedElement(this.getObjectId());
      myDelegate.setObjectId(objectId);
      pDatabase.registerIdentifiedElement(this.getObjectId(), this);
    }


    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so the element is not marked modified.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      // The old name is captured before the delegate changes because handleRename needs the
      // previous name.
      String oldName = this.getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }


    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The same pattern is used by every scalar setter below. An unchanged value returns before
      // modifying(true), and modifying(true) always runs before the delegate is written.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }


    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;

      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }


    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;

      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }


    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;

      modifying(true);
      myDelegate.setOutdated(outdated);
    }


    @Override
    @Nullable
    public String getSerializationLib() {
      return myDelegate.getSerializationLib();
    }

    @Override
    public void setSerializationLib(@Nullable String serializationLib) {
      // eq is used because both the stored and the new value may be null.
      if (eq(myDelegate.getSerializationLib(), serializationLib)) return;

      modifying(true);
      myDelegate.setSerializationLib(serializationLib);
    }


    @Override
    @Nullable
    public String getInputFormat() {
      return myDelegate.getInputFormat();
    }

    @Override
    public void setInputFormat(@Nullable String inputFormat) {
      if (eq(myDelegate.getInputFormat(), inputFormat)) return;

      modifying(true);
      myDelegate.setInputFormat(inputFormat);
    }


    @Override
    @Nullable
    public String getOutputFormat() {
      return myDelegate.getOutputFormat();
    }

    @Override
    public void setOutputFormat(@Nullable String outputFormat) {
      if (eq(myDelegate.getOutputFormat(), outputFormat)) return;

      modifying(true);
      myDelegate.setOutputFormat(outputFormat);
    }


    @Override
    @Nullable
    public String getLocation() {
      return myDelegate.getLocation();
    }

    @Override
    public void setLocation(@Nullable String location) {
      if (eq(myDelegate.getLocation(), location)) return;

      modifying(true);
      myDelegate.setLocation(location);
    }


    @NotNull
    @Override
    public RsExternalTableStorageType getStorageType() {
      return myDelegate.getStorageType();
    }

    @Override
    public void setStorageType(@NotNull RsExternalTableStorageType storageType) {
      if (myDelegate.getStorageType().equals(storageType)) return;

      modifying(true);
      myDelegate.setStorageType(storageType);
    }


    @NotNull
    @Override
    public List<String> getSerdeProperties() {
      return myDelegate.getSerdeProperties();
    }

    @Override
    public void setSerdeProperties(@Nullable List<String> serdeProperties) {
      // This is skipped only when both the old and the new list are empty. Any non-empty list is
      // always written and marks the element modified, even if it equals the current one.
      if (serdeProperties.isEmpty() && myDelegate.getSerdeProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setSerdeProperties(serdeProperties);
    }

    @Override
    public void setSerdeProperties(String... serdeProperties) {
      // Arrays.asList gives a fixed-size list backed by the varargs array. Calling with no
      // arguments yields an empty list.
      setSerdeProperties(Arrays.asList(serdeProperties));
    }


    @NotNull
    @Override
    public List<String> getProps() {
      return myDelegate.getProps();
    }

    @Override
    public void setProps(@Nullable List<String> props) {
      // The rule is the same as for serde properties: only an empty-to-empty call is a no-op.
      if (props.isEmpty() && myDelegate.getProps().isEmpty()) return;

      modifying(true);
      myDelegate.setProps(props);
    }

    @Override
    public void setProps(String... props) {
      setProps(Arrays.asList(props));
    }

  }

  /**
   * Table element backed by a delegate table; holds its columns, keys and foreign keys and
   * keeps the database's registry of identified elements in sync with its object id.
   */
  static final class Table extends BaseRegularNamedElement<RsTable> implements RsTable {
    /**
     * Columns use a positioning family, so their order is kept; keys and foreign keys use
     * identifying families instead.
     */
    private final BasePositioningNamingFamily<? extends RsTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingIdentifyingFamily<? extends RsKey, Key> myKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingIdentifyingFamily<? extends RsForeignKey, ForeignKey> myForeignKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

    /**
     * Registering here relies on the parent schema already belonging to a Database, because
     * getDatabase walks up through the parent family's owner and the result is cast to Database.
     */
    private Table(@NotNull BaseFamily<RsTable, Table> parentFamily, @Nullable RsTable delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner is expected to be a Schema; any other owner fails this cast.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsTable, Table> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsTable, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come in family order: columns, then keys, then foreign keys.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This order matches getFamilies, so the kind at each index names the family at the same
      // index.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myKeys, myForeignKeys);
    }

    public boolean hasChildren() {
      // A table counts as having children when any one of its three families is non-empty.
      return !myColumns.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty();
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // This returns null when there is no parent; the registry calls in the constructor and in
      // setObjectId would then fail on the cast result.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Tables expose no indices. The shared NullFamily instance is returned and cast to the
      // requested family type.
      return (ModFamily)NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Checks are not held either, and they use the same shared empty family.
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only column, key and foreign key kinds map to a family; every other kind gets null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      return null;
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an equal id keeps the registry untouched and avoids marking the table
      // modified.
      if (myDelegate.getObjectId() == objectId) return;
      // modifying(true) runs before the delegate changes. The same order is used in every setter
      // here, and no setter calls it when the value is unchanged.
      modifying(true);
      Database database = (Database)getDatabase();
      // The old id must be deregistered before the delegate changes, because getObjectId reads the
      // delegate. Doing it afterwards would drop the entry for the new id and leave the old one
      // registered.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Once the delegate holds the new id, getObjectId returns it, so the table is registered
      // under the new key.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be captured before the delegate is updated, since handleRename needs
      // it and getName would already return the new value afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      if (myDelegate.isNameSurrogate() == surrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (myDelegate.isNameScripted() == scripted) return;
      modifying(true);
      myDelegate.setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (myDelegate.isNameQuoted() == quoted) return;
      modifying(true);
      myDelegate.setNameQuoted(quoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (RsImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // The early return happens only when both lists are empty. Any other call, including one
      // with a list equal to the current one, marks the table modified and replaces the list.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      // The varargs form wraps the array in a list and passes it to the list setter, so it follows
      // the same empty-list rule.
      setAcl(Arrays.asList(acl));
    }

    @Override
    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (RsImplModel.eq(myDelegate.getOwner(), owner)) return;
      modifying(true);
      myDelegate.setOwner(owner);
    }

    @Override
    public boolean isFaceless() {
      return myDelegate.isFaceless();
    }

    @Override
    public void setFaceless(boolean faceless) {
      if (myDelegate.isFaceless() == faceless) return;
      modifying(true);
      myDelegate.setFaceless(faceless);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) return;
      modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public @NotNull RsTableDistStyle getDistStyle() {
      return myDelegate.getDistStyle();
    }

    @Override
    public void setDistStyle(@NotNull RsTableDistStyle distStyle) {
      // Dist style and backup mode are compared with equals. The delegate's current value is
      // therefore expected to be non-null.
      if (myDelegate.getDistStyle().equals(distStyle)) return;
      modifying(true);
      myDelegate.setDistStyle(distStyle);
    }

    @Override
    public @NotNull RsTableBackupMode getBackupMode() {
      return myDelegate.getBackupMode();
    }

    @Override
    public void setBackupMode(@NotNull RsTableBackupMode backupMode) {
      if (myDelegate.getBackupMode().equals(backupMode)) return;
      modifying(true);
      myDelegate.setBackupMode(backupMode);
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }

  /**
   * Model wrapper of a Redshift table column: properties are read from the delegate,
   * and setters mark the model as modified only when the value actually changes.
   */
  static final class TableColumn extends BaseRegularNamedElement<RsTableColumn> implements RsTableColumn {
    private TableColumn(@NotNull BaseFamily<RsTableColumn, TableColumn> parentFamily, @Nullable RsTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of a column's family is assumed to be a Table; any other owner fails this cast.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<RsTableColumn, TableColumn> getParentFamily() {
      // Columns live in a positioning, naming family, so the narrowing cast relies on how that
      // family was created.
      return (BasePositioningNamingFamily<RsTableColumn, TableColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public RsImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Child lookup by kind goes through the shared helper, while getChildren and getFamilies
      // below report none.
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A column is a leaf: it has no children, no families, and familyOf returns null for every
      // kind.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {return false;}

    @Nullable
    @Override
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Surrogate parts are included in the identity by default.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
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
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public RsSchema getSchema() {
      RsTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // An equal value returns before modifying(true), so writing the same position leaves the
      // model unmodified.
      if (myDelegate.getPosition() == position) {
        return;
      }

      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The delegate's name is never null, so a plain equals comparison is enough here.
      if (myDelegate.getName().equals(name)) {
        return;
      }

      modifying(true);
      // The old name is read before the delegate changes, so handleRename receives the previous
      // name rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }

      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }

      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }

      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used because either comment may be null. Two nulls count as equal and cause no
      // modification.
      if (eq(myDelegate.getComment(), comment)) {
        return;
      }

      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }

      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // Only the case where both lists are empty is a no-op. Any other call marks the model
      // modified, even if the new items equal the current ones.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) {
        return;
      }

      modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, so no items are copied
      // here.
      setAcl(Arrays.asList(acl));
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Change detection depends on DataType.equals. Types that compare equal are treated as
      // unchanged.
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }

      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) {
        return;
      }

      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) {
        return;
      }

      modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The comparison tolerates null, so clearing an expression that is already absent is a
      // no-op.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) {
        return;
      }

      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    @Nullable
    public String getEncoding() {
      return myDelegate.getEncoding();
    }

    @Override
    public void setEncoding(@Nullable String encoding) {
      // The comparison tolerates null in the same way as the comment and default expression.
      if (eq(myDelegate.getEncoding(), encoding)) {
        return;
      }

      modifying(true);
      myDelegate.setEncoding(encoding);
    }

    @Override
    public boolean isDistKey() {
      return myDelegate.isDistKey();
    }

    @Override
    public void setDistKey(boolean distKey) {
      if (myDelegate.isDistKey() == distKey) {
        return;
      }

      modifying(true);
      myDelegate.setDistKey(distKey);
    }

    @Override
    public int getSortKeyOrder() {
      return myDelegate.getSortKeyOrder();
    }

    @Override
    public void setSortKeyOrder(int sortKeyOrder) {
      if (myDelegate.getSortKeyOrder() == sortKeyOrder) {
        return;
      }

      modifying(true);
      myDelegate.setSortKeyOrder(sortKeyOrder);
    }
  }


  /**
   * Column of an external table. It is a leaf: every child and family query answers empty, and its
   * state is kept in the delegate.
   */
  static final class ExternalTableColumn extends BaseRegularNamedElement<RsExternalTableColumn> implements RsExternalTableColumn {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ExternalTableColumn(@NotNull BaseFamily<RsExternalTableColumn, ExternalTableColumn> parentFamily, @Nullable RsExternalTableColumn delegate) {super(parentFamily, delegate);      }

    @Override
    public @NotNull ExternalTable getParent() {
      // The owner of the parent family is taken to be the external table, so the cast fails if the
      // column sits in a family owned by anything else.
      return (ExternalTable)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<RsExternalTableColumn, ExternalTableColumn> getParentFamily() {
      // This narrowing only holds if the constructor was given a BasePositioningNamingFamily. Any
      // other BaseFamily makes this cast throw ClassCastException.
      return (BasePositioningNamingFamily<RsExternalTableColumn, ExternalTableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Has no children, to match the empty family lists and hasChildren() returning false.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {return RsGeneratedModelUtil.getPredecessors((BasicElement)this);}
    @Override
    public @NotNull boolean isElementSurrogate() {return RsGeneratedModelUtil.isElementSurrogate(this);}

    public @NotNull String calculateDisplayOrder() {return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);}

    public @NotNull String identity(boolean includingSurrogate) {return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}

    public @NotNull String getDisplayName() {return RsGeneratedModelUtil.getDisplayName(this);}


    @Override
    public @Nullable String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      RsGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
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
    public boolean isAutoInc() {
      return RsGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      RsGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return RsGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parentElement = getParent();
      return parentElement != null ? parentElement.getDatabase() : null;
    }

    @Override
    public @Nullable RsExternalSchema getSchema() {
      // The schema comes through the external table, so it is null whenever there is no external
      // table.
      RsExternalTable externalTable = getExternalTable();
      return externalTable != null ? externalTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No object kind has a family here, so every kind yields null.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // An unchanged value returns before modifying(true), so a no-op write never marks the column
      // as modified.
      if (myDelegate.getPosition() == position) return;
      // The change is reported through modifying(true) before the delegate is written. Keep this
      // order in every setter.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name is a no-op and is neither reported nor handled as a rename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated. After the write, getName()
      // already returns the new name, and handleRename would get nothing to compare against.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared with equals, not by reference, so an equal but distinct instance
      // does not count as a change.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public int getPartitionKeyOrder() {
      return myDelegate.getPartitionKeyOrder();
    }

    @Override
    public void setPartitionKeyOrder(int partitionKeyOrder) {
      // Same rule as the other setters: only a different order value is reported and written.
      if (myDelegate.getPartitionKeyOrder() == partitionKeyOrder) return;
      modifying(true);
      myDelegate.setPartitionKeyOrder(partitionKeyOrder);
    }
  }

  /**
   * View in a Redshift schema. Its stored properties live in the delegate, and this wrapper adds
   * change tracking, id registration and a column family.
   */
  static final class View extends BaseRegularNamedElement<RsView> implements RsView {
    private final BasePositioningNamingFamily<RsViewColumn, ViewColumn> myColumns;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * The view registers under its object id as soon as it exists, so the database can find it by
     * id. getDatabase reaches the database through the parent family's owner, so that family must
     * already have an owner.
     */
    private View(@NotNull BaseFamily<RsView, View> parentFamily, @Nullable RsView delegate) {
      super(parentFamily, delegate);
      // Columns keep their position as well as their name, and each new column is created as a
      // ViewColumn owned by this view.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is always a Schema, so the cast holds.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsView, View> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsView, View>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. For a view that means its columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // A view has only one child kind, columns, matching getFamilies and familyOf.
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      return !(myColumns.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * By default the identity includes surrogate names.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder(){
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate){
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName(){
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean _temporary) {
      RsGeneratedModelUtil.setTemporary(this, _temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    /**
     * A view has no indices, keys, foreign keys or checks, so each of these getters returns the
     * shared empty family.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsViewColumn> getColumns() {
      return myColumns;
    }

    /**
     * Only COLUMN maps to a family. Any other kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if(kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Unregister the old id, write the new one, then register again. Reversing this order would
     * drop the new id from the database's lookup, because getObjectId reads the delegate.
     * Returning early on an equal id skips the modification mark.
     */
    @Override
    public void setObjectId(long _objectId) {
      if (myDelegate.getObjectId() == _objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * The old name is read before the delegate changes, because handleRename needs both the old
     * and the new name.
     */
    @Override
    public void setName(@NotNull String _name) {
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(_name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // eq compares comments that may be null, so clearing an absent comment is not a change.
      if (eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int _sourceTextLength) {
      if (myDelegate.getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(_sourceTextLength);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myDelegate.getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> _errors) {
      // Skips only when both lists are empty. Any non-empty list marks the view modified, even if
      // it equals the stored one.
      if (_errors.isEmpty() && myDelegate.getErrors().isEmpty()) return;
      modifying(true);
      myDelegate.setErrors(_errors);
    }

    public void setErrors(SourceError... _errors) {
      // Arrays.asList wraps the array as a fixed-size list and then uses the list setter.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    @Override
    public void setInvalid(boolean _invalid) {
      if (myDelegate.isInvalid() == _invalid) return;
      modifying(true);
      myDelegate.setInvalid(_invalid);
    }

    @Override
    public @NotNull List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> _acl) {
      // Same rule as for errors: only two empty lists count as unchanged.
      if (_acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      modifying(true);
      myDelegate.setAcl(_acl);
    }

    @Override
    public void setAcl(PgAclItem... _acl) {
      setAcl(Arrays.asList(_acl));
    }

    @Override
    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override
    public void setOwner(@Nullable String _owner) {
      // Owner may be null, so it is compared with eq rather than equals.
      if (eq(myDelegate.getOwner(), _owner)) return;
      modifying(true);
      myDelegate.setOwner(_owner);
    }

    @Override
    public boolean isFaceless() {
      return myDelegate.isFaceless();
    }

    @Override
    public void setFaceless(boolean _faceless) {
      if (myDelegate.isFaceless() == _faceless) return;
      modifying(true);
      myDelegate.setFaceless(_faceless);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean _system) {
      if (myDelegate.isSystem() == _system) return;
      modifying(true);
      myDelegate.setSystem(_system);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long _stateNumber) {
      if (myDelegate.getStateNumber() == _stateNumber) return;
      modifying(true);
      myDelegate.setStateNumber(_stateNumber);
    }

    @Override
    public boolean isBoundless() {
      return myDelegate.isBoundless();
    }

    @Override
    public void setBoundless(boolean _boundless) {
      if (myDelegate.isBoundless() == _boundless) return;
      modifying(true);
      myDelegate.setBoundless(_boundless);
    }
  }

  /**
   * Model element for a Redshift view column that forwards its state to an RsViewColumn delegate.
   * It is a leaf: it has no child families or kinds, and familyOf returns null for every kind.
   */
  static final class ViewColumn extends BaseRegularNamedElement<RsViewColumn> implements RsViewColumn {
    
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }
    
    private ViewColumn(@NotNull BaseModel.BaseFamily<RsViewColumn, ViewColumn> parentFamily, @Nullable RsViewColumn delegate) {
      // The null check runs before the super call, so a null parent family is reported as an
      // argument error before the base class sees it.
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }
    
    @Override
    @NotNull
    public RsImplModel.View getParent() {
      // The owner of the parent family is cast to View, so this column must only be created inside
      // a view's column family. Otherwise the cast throws ClassCastException.
      RsImplModel.View view = ((RsImplModel.View)((BasePositioningNamingFamily)this.getParentFamily()).owner);
      if (view == null) {
        $$$reportNull$$$0(2);
      }
      return view;
    }
    
    @Override
    @NotNull
    public BasePositioningNamingFamily<RsViewColumn, ViewColumn> getParentFamily() {
      BasePositioningNamingFamily<RsViewColumn, ViewColumn> basePositioningNamingFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (basePositioningNamingFamily == null) {
        $$$reportNull$$$0(3);
      }
      return basePositioningNamingFamily;
    }
    
    @Override
    @NotNull
    public BasicElement getDasParent() {
      // This is the same element as getParent, typed as BasicElement.
      RsImplModel.View view = this.getParent();
      if (view == null) {
        $$$reportNull$$$0(4);
      }
      return view;
    }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((RsViewColumn)this.myDelegate).exportProperties(consumer);
    }
    
    /**
     * Properties go straight to the delegate, without the modifying(true) call that the individual
     * setters make.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((RsViewColumn)this.myDelegate).importProperties(_properties);
    }
    
    @Override
    @NotNull
    public RsImplModel getModel() {
      // The model comes from the owning view rather than being stored on the column.
      RsImplModel rsImplModel = this.getParent().getModel();
      if (rsImplModel == null) {
        $$$reportNull$$$0(7);
      }
      return rsImplModel;
    }
    
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind familyKind) {
      JBIterable<? extends BasicModElement> jbIterable = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, familyKind);
      if (jbIterable == null) {
        $$$reportNull$$$0(8);
      }
      return jbIterable;
    }
    
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> jbIterable = JBIterable.empty();
      if (jbIterable == null) {
        $$$reportNull$$$0(9);
      }
      return jbIterable;
    }
    
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> kinds = Collections.emptyList();
      if (kinds == null) {
        $$$reportNull$$$0(10);
      }
      return kinds;
    }
    
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }
    
    public boolean hasChildren() {
      return false;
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
      // Plain identity() is the smart form, identity(true).
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }
    
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> jbIterable = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (jbIterable == null) {
        $$$reportNull$$$0(13);
      }
      return jbIterable;
    }
    
    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }
    
    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return displayOrder;
    }
    
    @NotNull
    public String identity(boolean smart) {
      String identity = RsGeneratedModelUtil.identity((BasicElement)this, smart);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }
    
    @NotNull
    public String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }
    
    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }
    
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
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
    public BasicDatabase getDatabase() {
      BasicElement dasParent = this.getParent();
      return dasParent != null ? dasParent.getDatabase() : null;
    }
    
    @Override
    @Nullable
    public RsSchema getSchema() {
      RsView view = this.getView();
      return view != null ? view.getSchema() : null;
    }
    
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }
    
    @Override
    public short getPosition() {
      // Positions are stored as short, so they range from -32768 to 32767.
      return ((RsViewColumn)this.myDelegate).getPosition();
    }
    
    @Override
    public void setPosition(short position) {
      if (((RsViewColumn)this.myDelegate).getPosition() == position) {
        return;
      }
      // Every setter follows the same rule: return early when the value is unchanged, so a no-op
      // set never marks the element modified. Otherwise call modifying(true) before the delegate
      // is written.
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setPosition(position);
    }
    
    @Override
    @NotNull
    public String getName() {
      String name = ((RsViewColumn)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }
    
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }
      if (((RsViewColumn)this.myDelegate).getName().equals(name)) {
        return;
      }
      this.modifying(true);
      // The old name must be read before the delegate is renamed, because handleRename receives it
      // afterwards. The order is mark modified, capture the old name, rename, then handle the
      // rename.
      String oldName = this.getName();
      ((RsViewColumn)this.myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameSurrogate() {
      return ((RsViewColumn)this.myDelegate).isNameSurrogate();
    }
    
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsViewColumn)this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
    }
    
    @Override
    public boolean isNameScripted() {
      return ((RsViewColumn)this.myDelegate).isNameScripted();
    }
    
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsViewColumn)this.myDelegate).isNameScripted() == nameScripted) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNameScripted(nameScripted);
    }
    
    @Override
    public boolean isNameQuoted() {
      return ((RsViewColumn)this.myDelegate).isNameQuoted();
    }
    
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsViewColumn)this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNameQuoted(nameQuoted);
    }
    
    @Override
    @Nullable
    public String getComment() {
      return ((RsViewColumn)this.myDelegate).getComment();
    }
    
    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null on either side, so they are not compared with equals on the current
      // value as names and data types are.
      if (RsImplModel.eq(((RsViewColumn)this.myDelegate).getComment(), comment)) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setComment(comment);
    }
    
    @Override
    public boolean isOutdated() {
      return ((RsViewColumn)this.myDelegate).isOutdated();
    }
    
    @Override
    public void setOutdated(boolean outdated) {
      if (((RsViewColumn)this.myDelegate).isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setOutdated(outdated);
    }
    
    @Override
    @NotNull
    public List<PgAclItem> getAcl() {
      List<PgAclItem> acl = ((RsViewColumn)this.myDelegate).getAcl();
      if (acl == null) {
        $$$reportNull$$$0(20);
      }
      return acl;
    }
    
    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // The early return fires only when both the new and the current list are empty. Any change
      // that involves a non-empty list always calls modifying(true), even if the two lists hold
      // equal items.
      if (acl.isEmpty() && ((RsViewColumn)this.myDelegate).getAcl().isEmpty()) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setAcl(acl);
    }
    
    @Override
    public void setAcl(PgAclItem... acl) {
      // Arrays.asList wraps the given array without copying it, so later writes to that array show
      // through the list passed to the delegate.
      this.setAcl(Arrays.asList(acl));
    }
    
    @Override
    @NotNull
    public DataType getDataType() {
      DataType dataType = ((RsViewColumn)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(21);
      }
      return dataType;
    }
    
    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(22);
      }
      if (((RsViewColumn)this.myDelegate).getDataType().equals(dataType)) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setDataType(dataType);
    }
    
    @Override
    public boolean isNotNull() {
      return ((RsViewColumn)this.myDelegate).isNotNull();
    }
    
    @Override
    public void setNotNull(boolean notNull) {
      if (((RsViewColumn)this.myDelegate).isNotNull() == notNull) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNotNull(notNull);
    }
    
    @Override
    public long getStateNumber() {
      return ((RsViewColumn)this.myDelegate).getStateNumber();
    }
    
    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsViewColumn)this.myDelegate).getStateNumber() == stateNumber) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setStateNumber(stateNumber);
    }
    
    // Builds and throws the @NotNull violation error for the given check index
    private static void $$$reportNull$$$0(int i) {
      // Indices 1, 5, 6, 17, 19 and 22 are parameter checks and produce an
      // IllegalArgumentException with three format arguments. Every other index is a return-value
      // check and produces an IllegalStateException with two. For example, i = 19 gives "Argument
      // for @NotNull parameter 'name' of
      // com/intellij/database/dialects/redshift/model/RsImplModel$ViewColumn.setName must not be
      // null".
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      switch (i) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 17:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
        case 22:
          args[0] = "dataType";
          break;
        default:
          args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$ViewColumn";
          break;
      }
      // Index 0 has no case of its own, so it falls to the default and names getKind. A new check
      // index has to be added to every switch in this method, or its message will name the wrong
      // method.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$ViewColumn";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12:
        case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getAcl";
          break;
        case 21:
          args[1] = "getDataType";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        case 22:
          args[2] = "setDataType";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }

  /**
   * This is a key belonging to a table. Plain properties live in the wrapped RsKey delegate. Each
   * setter returns early when the value is unchanged, and otherwise calls modifying(true) before
   * it writes to the delegate.
   */
  static final class Key extends BaseRegularNamedElement<RsKey> implements RsKey {
    private Key(@NotNull BaseFamily<RsKey, Key> parentFamily, @Nullable RsKey delegate) {
      // The parent family and delegate must be set first. The registration below finds the
      // database through the parent table and takes the id from the delegate.
      super(parentFamily, delegate);
      // make the key findable by its object id in the owning database
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }
    @Override
    public @NotNull Table getParent() {
      // The owner of the key's family is always its table, so the cast relies on keys being
      // created only in a table's key family.
      @NotNull Table ret = ((Table)getParentFamily().owner);
      if (ret == null) $$$reportNull$$$0(2);
      return ret;
    }
    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsKey, Key> getParentFamily() {
      @NotNull BaseNamingIdentifyingFamily<RsKey, Key> ret = (BaseNamingIdentifyingFamily<RsKey, Key>)super.getParentFamily();
      if (ret == null) $$$reportNull$$$0(3);
      return ret;
    }
    @Override
    public @NotNull BasicElement getDasParent() {
      @NotNull BasicElement ret = getParent();
      if (ret == null) $$$reportNull$$$0(4);
      return ret;
    }
    @Override
    public void exportProperties(@NotNull NameValueConsumer<@NotNull String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<@NotNull String, @NotNull String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }
    
    @Override
    public @NotNull RsImplModel getModel() {
      // The model is reached through the parent table, not stored on the key.
      @NotNull RsImplModel ret = getParent().getModel();
      if (ret == null) $$$reportNull$$$0(7);
      return ret;
    }
    
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      @NotNull JBIterable<@NotNull ? extends BasicModElement> ret = RsGeneratedModelUtil.getDasChildren((BasicModElement)this,kind);
      if (ret == null) $$$reportNull$$$0(8);
      return ret;
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A key is a leaf in the model, so it never has children.
      @NotNull JBIterable<@NotNull ? extends BasicModElement> ret = JBIterable.empty();
      if (ret == null) $$$reportNull$$$0(9);
      return ret;
    }
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      @NotNull List<ObjectKind> ret = Collections.<ObjectKind>emptyList();
      if (ret == null) $$$reportNull$$$0(10);
      return ret;
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      @NotNull List<? extends ModFamily<? extends BasicModElement>> ret = Collections.<ModFamily<? extends BasicModElement>>emptyList();
      if (ret == null) $$$reportNull$$$0(11);
      return ret;
    }
    /**
     * This always returns false, in line with the empty child and family lists.
     */
    public boolean hasChildren() {
      return false;
    }
    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil. getRealName((BasicNamedElement)this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil. getNaturalName((BasicNamedElement)this);
    }
    @Override
    public @NotNull String identity() {
      // The default identity includes surrogate elements. Call identity(false) to leave them out.
      @NotNull String ret = identity(true);
      if (ret == null) $$$reportNull$$$0(12);
      return ret;
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      @NotNull Iterable<? extends BasicElement> ret = RsGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (ret == null) $$$reportNull$$$0(13);
      return ret;
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }
    
    public @NotNull String calculateDisplayOrder() {
      @NotNull String ret = RsGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
      if (ret == null) $$$reportNull$$$0(14);
      return ret;
    }
    
    public @NotNull String identity(boolean includingSurrogate) {
      @NotNull String ret = RsGeneratedModelUtil.identity((BasicElement)this,includingSurrogate);
      if (ret == null) $$$reportNull$$$0(15);
      return ret;
    }
    
    public @NotNull String getDisplayName() {
      @NotNull String ret = RsGeneratedModelUtil.getDisplayName(this);
      if (ret == null) $$$reportNull$$$0(16);
      return ret;
    }
    
    @Override
    public boolean isDisabled() {
      return RsGeneratedModelUtil.isDisabled(this);
    }
    
    @Override
    public void setDisabled(boolean disabled) {
      RsGeneratedModelUtil.setDisabled(this,disabled);
    }
    
    @Override
    public boolean isDeferrable() {
      return RsGeneratedModelUtil.isDeferrable(this);
    }
    
    @Override
    public void setDeferrable(boolean deferrable) {
      RsGeneratedModelUtil.setDeferrable(this,deferrable);
    }
    
    @Override
    public boolean isInitiallyDeferred() {
      return RsGeneratedModelUtil.isInitiallyDeferred(this);
    }
    
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      RsGeneratedModelUtil.setInitiallyDeferred(this,initiallyDeferred);
    }
    
    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // This yields null instead of failing when no parent is available.
      return parent != null ? parent.getDatabase() : null;
    }
    @Override
    public @Nullable RsSchema getSchema() {
      // The schema comes from the owning table, and is null when the key has no table.
      RsTable table = ((RsKey)this).getTable();
      return table != null ? table.getSchema() : null;
    }
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // A key owns no child families, so every kind resolves to null. This matches the empty
      // getFamilies() and getFamilyKinds().
      return null;
    }
    
    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }
    @Override
    public void setObjectId(long objectId) {
      // The early return keeps an unchanged id from marking the key modified. Otherwise the old id
      // is deregistered before the delegate changes, because getObjectId() reads the delegate.
      // Deregistering after the write would remove the new id and leave the old one registered.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }
    @Override
    public @NotNull String getName() {
      @NotNull String ret = myDelegate.getName();
      if (ret == null) $$$reportNull$$$0(18);
      return ret;
    }
    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      if (myDelegate.getName().equals(name)) return;
      // The early return above means renaming to the same name is not recorded as a modification
      // and does not trigger rename handling.
      modifying(true);
      // The old name must be read before the delegate is updated. handleRename gets the previous
      // name, while the key already answers to the new one.
      String _oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, _oldName);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }
    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }
    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }
    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }
    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) return;
      modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }
    @Override
    public @NotNull List<String> getColNames() {
      @NotNull List<String> ret = myDelegate.getColNames();
      if (ret == null) $$$reportNull$$$0(20);
      return ret;
    }
    
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // This returns early only when both the current and the new list are empty. Any non-empty
      // list, even one equal to the current list, still marks the key modified and is stored.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }
    
    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that list is handed
      // to the delegate as is.
      setColNames(Arrays.asList(colNames));
    }
    
    @Override
    public @Nullable String getUnderlyingIndexName() {
      return myDelegate.getUnderlyingIndexName();
    }
    
    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      if (eq(myDelegate.getUnderlyingIndexName(), underlyingIndexName)) return;
      modifying(true);
      myDelegate.setUnderlyingIndexName(underlyingIndexName);
    }
    
    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }
    
    @Override
    public void setPrimary(boolean primary) {
      if (myDelegate.isPrimary() == primary) return;
      modifying(true);
      myDelegate.setPrimary(primary);
    }
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)RsGeneratedModelUtil. getUnderlyingIndex(this);
    }
    
  }


  /**
   * Foreign key element that keeps its stored properties in an {@link RsForeignKey} delegate.
   */
  static final class ForeignKey extends BaseRegularNamedElement<RsForeignKey> implements RsForeignKey {
    /**
     * Registers itself with the database under the delegate's object id as soon as it is built.
     * This needs a parent family owned by a table that already belongs to a Database of this
     * model.
     */
    private ForeignKey(@NotNull BaseFamily<RsForeignKey, ForeignKey> parentFamily, @Nullable RsForeignKey delegate) {
      super(parentFamily, delegate);
      Database db = (Database)this.getDatabase();
      db.registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table, so a foreign key can only be placed in a
      // family whose owner is a table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsForeignKey, ForeignKey> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsForeignKey, ForeignKey>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return this.getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      // Stored properties live in the delegate, so export and import pass straight through to it
      // without marking the element modified.
      this.myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> properties) {
      this.myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      // The model is reached through the parent table rather than stored on the element.
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A foreign key is a leaf: it has no children, no families and no family for any kind.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part of the name.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    // relations
    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return RsGeneratedModelUtil.getOnUpdate(this);
    }

    @Override
    public void setOnUpdate(@NotNull final CascadeRule onUpdate) {
      RsGeneratedModelUtil.setOnUpdate(this, onUpdate);
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return RsGeneratedModelUtil.getOnDelete(this);
    }

    @Override
    public void setOnDelete(@NotNull final CascadeRule onDelete) {
      RsGeneratedModelUtil.setOnDelete(this, onDelete);
    }

    // FK props
    @Override
    public boolean isDisabled() {
      return RsGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(final boolean disabled) {
      RsGeneratedModelUtil.setDisabled(this, disabled);
    }

    // FK props
    @Override
    public boolean isDeferrable() {
      return RsGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      RsGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    // FK props
    @Override
    public boolean isInitiallyDeferred() {
      return RsGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // The auto-created flag is read through the shared model helper, not from the delegate, and
      // has no setter here.
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // The database is always taken from the parent, so a detached element has no database to
      // register with.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable RsSchema getSchema() {
      RsTable table = this.getTable();
      // The schema is resolved through the owning table and is null when there is no table.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return this.myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(final long objectId) {
      if (this.myDelegate.getObjectId() == objectId) {
        return;
      }
      // Equal ids return early, so a no-op assignment neither marks the element modified nor
      // touches the database index.
      this.modifying(true);
      // the database indexes elements by id, so re-register under the new one
      final Database db = (Database)this.getDatabase();
      // Deregistration must use the old id, so it has to happen before the delegate changes.
      // Reversing the two steps would leave a stale entry under the old id.
      db.deregisterIdentifiedElement(this.getObjectId());
      this.myDelegate.setObjectId(objectId);
      db.registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return this.myDelegate.getName();
    }

    @Override
    public void setName(final @NotNull String name) {
      // An equal name returns early, so handleRename only runs on a real change.
      if (this.myDelegate.getName().equals(name)) {
        return;
      }
      this.modifying(true);
      // The old name is read before the delegate changes so that handleRename receives both the
      // previous and the new name.
      final String oldName = this.getName();
      this.myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (this.myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return this.myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (this.myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return this.myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (this.myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return this.myDelegate.getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // eq compares two nullable values, so clearing an already null comment is a no-op.
      if (eq(this.myDelegate.getComment(), comment)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return this.myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (this.myDelegate.isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setOutdated(outdated);
    }

    @Override
    public long getStateNumber() {
      return this.myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(final long stateNumber) {
      // Each scalar setter compares first, so modifying(true) is recorded only when the stored
      // value actually differs.
      if (this.myDelegate.getStateNumber() == stateNumber) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setStateNumber(stateNumber);
    }


    @Override
    public @NotNull List<String> getColNames() {
      return this.myDelegate.getColNames();
    }

    @Override
    public void setColNames(final @Nullable List<String> colNames) {
      // The early return happens only when both the new and the current list are empty. Any
      // non-empty list marks the element modified, even one equal to the current list.
      if ((colNames.isEmpty()) && (this.myDelegate.getColNames().isEmpty())) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setColNames(colNames);
    }

    public void setColNames(final String ... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, so later writes to that
      // array show through the list.
      this.setColNames(Arrays.asList(colNames));
    }


    @Override
    public long getRefTableId() {
      return this.myDelegate.getRefTableId();
    }

    @Override
    public void setRefTableId(final long refTableId) {
      if (this.myDelegate.getRefTableId() == refTableId) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefTableId(refTableId);
    }


    @Override
    public @NotNull List<Short> getRefColPositions() {
      return this.myDelegate.getRefColPositions();
    }

    @Override
    public void setRefColPositions(final @Nullable List<Short> refColPositions) {
      // As with column names, only an empty-to-empty assignment counts as unchanged. For example,
      // setting [1, 2] over [1, 2] still marks the element modified.
      if ((refColPositions.isEmpty()) && (this.myDelegate.getRefColPositions().isEmpty())) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefColPositions(refColPositions);
    }

    @Override
    public void setRefColPositions(final Short ... refColPositions) {
      this.setRefColPositions(Arrays.asList(refColPositions));
    }


    @Override
    public @Nullable String getRefSchemaName() {
      return this.myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(final @Nullable String refSchemaName) {
      if (eq(this.myDelegate.getRefSchemaName(), refSchemaName)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefSchemaName(refSchemaName);
    }


    @Override
    public @Nullable String getRefTableName() {
      return this.myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(final @Nullable String refTableName) {
      if (eq(this.myDelegate.getRefTableName(), refTableName)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefTableName(refTableName);
    }


    @Override
    public @Nullable String getRefKeyName() {
      return this.myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(final @Nullable String refKeyName) {
      if (eq(this.myDelegate.getRefKeyName(), refKeyName)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefKeyName(refKeyName);
    }


    @Override
    public @NotNull List<String> getRefColNames() {
      return this.myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(final @Nullable List<String> refColNames) {
      // Same rule as the other list setters: nothing changes only when both lists are empty.
      if ((refColNames.isEmpty()) && (this.myDelegate.getRefColNames().isEmpty())) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(final String ... refColNames) {
      this.setRefColNames(Arrays.asList(refColNames));
    }

  }


  /**
   * A routine holds its state in a delegate. Each setter returns early when the value is unchanged
   * and calls modifying(true) before writing, so the model is notified only of real changes.
   */
  static final class Routine extends BaseRegularNamedElement<RsRoutine> implements RsRoutine {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Arguments are the only child family of a routine. Each child is created as a
     * RoutineArgument, and the family is positional as well as named.
     */
    private final BasePositioningNamingFamily<? extends RsRoutineArgument, RoutineArgument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    /**
     * Every routine registers itself under its delegate's object id as soon as it is built.
     * setObjectId keeps that registry entry in step when the id changes.
     */
    private Routine(@NotNull BaseFamily<RsRoutine, Routine> parentFamily, @Nullable RsRoutine delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The owner of the parent family is always a Schema here. The cast fails if a routine family
     * is ever owned by anything else.
     */
    @Override
    public @NotNull Schema getParent() {
      Schema owner = ((Schema)getParentFamily().owner);
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public final @NotNull BaseNamingIdentifyingFamily<RsRoutine, Routine> getParentFamily() {
      BaseNamingIdentifyingFamily<RsRoutine, Routine> parentFamily = (BaseNamingIdentifyingFamily<RsRoutine, Routine>)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      RsImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattening every family yields exactly the routine's arguments, because getFamilies()
      // holds only myArguments.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    /**
     * This list and getFamilies() each have a single entry, and the two must stay aligned:
     * ARGUMENT goes with myArguments.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myArguments);
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    /**
     * Arguments are the only family, so the routine has children exactly when it has at least one
     * argument.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity passes true, so surrogate names are included. Call identity(false) to
     * leave them out.
     */
    @Override
    public @NotNull String identity() {
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = RsGeneratedModelUtil.identity(this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public boolean isDeterministic() {
      return RsGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      RsGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The database is reached through the owning schema, and the result is null when there is no
     * parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsRoutineArgument> getArguments() {
      BasePositioningNamingFamily<? extends RsRoutineArgument, RoutineArgument> myArguments = this.myArguments;
      if (myArguments == null) $$$reportNull$$$0(17);
      return myArguments;
    }

    /**
     * Only ARGUMENT maps to a family. Every other kind returns null rather than failing.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(18);
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Moves this routine's entry in the database's id registry to the new id. Nothing happens when
     * the id is unchanged, so the routine is never marked modified and never re-registered under
     * the same id.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      this.modifying(true);
      Database database = (Database)getDatabase();
      // This must run before the delegate takes the new id, because getObjectId() reads the
      // delegate. Running it later would deregister the new id and leave the old entry pointing at
      // this routine.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(19);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(20);
      // A rename to the current name returns early, so it never marks the routine modified and
      // never triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      this.modifying(true);
      // The old name must be read before the delegate is updated. handleRename is given the
      // previous name alongside the new state.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      this.modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      this.modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      this.modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * RsImplModel.eq compares nullable strings. Setting null over null, or an equal text, is not
     * treated as a change.
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (RsImplModel.eq(myDelegate.getComment(), comment)) return;
      this.modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      this.modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull List<PgAclItem> getAcl() {
      List<PgAclItem> acl = myDelegate.getAcl();
      if (acl == null) $$$reportNull$$$0(21);
      return acl;
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // The early return happens only when both the old and the new list are empty. Any non-empty
      // list marks the routine modified, even one equal to the current list.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      this.modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      setAcl(Arrays.asList(acl));
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      this.modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = myDelegate.getErrors();
      if (errors == null) $$$reportNull$$$0(22);
      return errors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // As with the ACL, the call is skipped only when both lists are empty. Otherwise the routine
      // is marked modified every time.
      if (errors.isEmpty() && myDelegate.getErrors().isEmpty()) return;
      this.modifying(true);
      myDelegate.setErrors(errors);
    }

    /**
     * The varargs form wraps the array as a list. Calling it with no arguments gives an empty
     * list, which counts as no change when no errors are stored.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myDelegate.isInvalid() == invalid) return;
      this.modifying(true);
      myDelegate.setInvalid(invalid);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) return;
      this.modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }

    @Override
    public @NotNull PgVolatilityKind getVolatilityKind() {
      PgVolatilityKind volatilityKind = myDelegate.getVolatilityKind();
      if (volatilityKind == null) $$$reportNull$$$0(23);
      return volatilityKind;
    }

    @Override
    public void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind) {
      if (volatilityKind == null) $$$reportNull$$$0(24);
      // The new kind is compared with equals against the stored one, so setting the current kind
      // again does not mark the routine modified.
      if (myDelegate.getVolatilityKind().equals(volatilityKind)) return;
      this.modifying(true);
      myDelegate.setVolatilityKind(volatilityKind);
    }

    @Override
    public @Nullable String getArgumentsDefinition() {
      return myDelegate.getArgumentsDefinition();
    }

    @Override
    public void setArgumentsDefinition(@Nullable String argumentsDefinition) {
      if (RsImplModel.eq(myDelegate.getArgumentsDefinition(), argumentsDefinition)) return;
      this.modifying(true);
      myDelegate.setArgumentsDefinition(argumentsDefinition);
    }

    @Override
    public @Nullable String getResultsDefinition() {
      return myDelegate.getResultsDefinition();
    }

    @Override
    public void setResultsDefinition(@Nullable String resultsDefinition) {
      if (RsImplModel.eq(myDelegate.getResultsDefinition(), resultsDefinition)) return;
      this.modifying(true);
      myDelegate.setResultsDefinition(resultsDefinition);
    }

    @Override
    public @Nullable String getLanguageName() {
      return myDelegate.getLanguageName();
    }

    @Override
    public void setLanguageName(@Nullable String languageName) {
      if (RsImplModel.eq(myDelegate.getLanguageName(), languageName)) return;
      this.modifying(true);
      myDelegate.setLanguageName(languageName);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind routineKind = myDelegate.getRoutineKind();
      if (routineKind == null) $$$reportNull$$$0(25);
      return routineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) $$$reportNull$$$0(26);
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      this.modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }

    @Override
    public boolean isReturnsSet() {
      return myDelegate.isReturnsSet();
    }

    @Override
    public void setReturnsSet(boolean returnsSet) {
      if (myDelegate.isReturnsSet() == returnsSet) return;
      this.modifying(true);
      myDelegate.setReturnsSet(returnsSet);
    }
  }


  static final class Aggregate extends BaseModel.BaseRegularNamedElement<RsAggregate> implements RsAggregate {
    /**
     * Arguments keep their declared positions and are created as AggregateArgument instances by
     * the family itself.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends RsAggregateArgument, AggregateArgument> myArguments = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, AggregateArgument::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.AGGREGATE;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }

    /**
     * Every aggregate registers itself in its database's identity index under its current object
     * id as soon as it is built. That requires getDatabase() to resolve through the parent schema
     * at construction time, and the result must be a Database.
     */
    private Aggregate(@NotNull BaseModel.BaseFamily<RsAggregate, Aggregate> parentFamily, @Nullable RsAggregate delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // An aggregate's parent family is always owned by a schema, so the owner is cast directly.
      Schema schema = (Schema)(getParentFamily().owner);
      if (schema == null) {
        $$$reportNull$$$0(2);
      }
      return schema;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<RsAggregate, Aggregate> getParentFamily() {
      BaseModel.BaseNamingIdentifyingFamily<RsAggregate, Aggregate> family = (BaseModel.BaseNamingIdentifyingFamily<RsAggregate, Aggregate>)super.getParentFamily();
      if (family == null) {
        $$$reportNull$$$0(3);
      }
      return family;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      // Property export and import go straight to the delegate. This wrapper adds no properties of
      // its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public RsImplModel getModel() {
      // The model is reached through the parent schema, not stored on the aggregate.
      RsImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable<@NotNull ? extends BasicModElement> children = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
      if (children == null) {
        $$$reportNull$$$0(8);
      }
      return children;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the flattened contents of getFamilies, so in practice only arguments.
      JBIterable<@NotNull ? extends BasicModElement> children = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (children == null) {
        $$$reportNull$$$0(9);
      }
      return children;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay aligned with getFamilies and familyOf. ARGUMENT is the only child kind, and its
      // family is the only one.
      List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(myArguments);
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    public boolean hasChildren() {
      // True exactly when at least one argument exists.
      return !myArguments.isEmpty();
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
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = RsGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public boolean isInvalid() {
      return RsGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      RsGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> errors = RsGeneratedModelUtil.getErrors(this);
      if (errors == null) {
        $$$reportNull$$$0(17);
      }
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(18);
      }
      RsGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list rather than copying it into a
     * growable one.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind routineKind = RsGeneratedModelUtil.getRoutineKind(this);
      if (routineKind == null) {
        $$$reportNull$$$0(19);
      }
      return routineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) {
        $$$reportNull$$$0(20);
      }
      RsGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      return RsGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      RsGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the database is normally the parent schema's database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends RsAggregateArgument> getArguments() {
      ModPositioningNamingFamily<? extends RsAggregateArgument> arguments = myArguments;
      if (arguments == null) {
        $$$reportNull$$$0(21);
      }
      return arguments;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(22);
      }
      // Arguments are the only child family; any other kind yields null.
      return kind == ObjectKind.ARGUMENT ? myArguments : null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id returns early, so the element is not marked modified and the index is
      // not touched.
      if (myDelegate.getObjectId() == objectId) {
        return;
      }
      // The database's identity index is keyed by object id, so the entry under the old id must be
      // removed before the delegate changes and re-added under the new id afterwards. Reordering
      // these steps would leave a stale key or register the element twice.
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(23);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(24);
      }
      // The name is non-null on both sides, so plain equals is enough. An unchanged name returns
      // before modifying(true) and before rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      // The old name is read before the delegate is updated so handleRename receives the previous
      // name, not the new one.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other setters, this returns early when the value is unchanged so that a no-op
      // assignment does not mark the element modified.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Nullable string properties are compared with eq so that null equals null. Only a real
      // change calls modifying(true).
      if (RsImplModel.eq(myDelegate.getComment(), comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) {
        return;
      }
      modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }

    @Override
    @Nullable
    public String getTransition() {
      return myDelegate.getTransition();
    }

    @Override
    public void setTransition(@Nullable String transition) {
      if (RsImplModel.eq(myDelegate.getTransition(), transition)) {
        return;
      }
      modifying(true);
      myDelegate.setTransition(transition);
    }

    @Override
    public long getTransitionId() {
      return myDelegate.getTransitionId();
    }

    @Override
    public void setTransitionId(long transitionId) {
      if (myDelegate.getTransitionId() == transitionId) {
        return;
      }
      modifying(true);
      myDelegate.setTransitionId(transitionId);
    }

    @Override
    @Nullable
    public String getFinal() {
      return myDelegate.getFinal();
    }

    @Override
    public void setFinal(@Nullable String finnal) {
      if (RsImplModel.eq(myDelegate.getFinal(), finnal)) {
        return;
      }
      modifying(true);
      myDelegate.setFinal(finnal);
    }

    @Override
    public long getFinalId() {
      return myDelegate.getFinalId();
    }

    @Override
    public void setFinalId(long finalId) {
      if (myDelegate.getFinalId() == finalId) {
        return;
      }
      modifying(true);
      myDelegate.setFinalId(finalId);
    }

    @Override
    @NotNull
    public DataType getTransitionDataType() {
      DataType dataType = myDelegate.getTransitionDataType();
      if (dataType == null) {
        $$$reportNull$$$0(25);
      }
      return dataType;
    }

    @Override
    public void setTransitionDataType(@NotNull DataType transitionDataType) {
      if (transitionDataType == null) {
        $$$reportNull$$$0(26);
      }
      // equals is called on the current value, so the delegate must already hold a non-null data
      // type.
      if (myDelegate.getTransitionDataType().equals(transitionDataType)) {
        return;
      }
      modifying(true);
      myDelegate.setTransitionDataType(transitionDataType);
    }

    @Override
    @Nullable
    public String getInitialValue() {
      return myDelegate.getInitialValue();
    }

    @Override
    public void setInitialValue(@Nullable String initialValue) {
      if (RsImplModel.eq(myDelegate.getInitialValue(), initialValue)) {
        return;
      }
      modifying(true);
      myDelegate.setInitialValue(initialValue);
    }

    @Override
    @Nullable
    public RsRoutine getTransitionRef() {
      // The routine is looked up by transition id across the database first; the transition name
      // is searched in the schema only when the id finds nothing. The method returns null when
      // neither lookup matches.
      RsRoutine res = RsGeneratedModelUtil.findInDatabase(this, getTransitionId(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      res = RsGeneratedModelUtil.findInSchema(this, getTransition(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      return null;
    }

    @Override
    @Nullable
    public RsRoutine getFinalRef() {
      // Same two-step lookup as getTransitionRef: by final id in the database first, then by final
      // name in the schema.
      RsRoutine res = RsGeneratedModelUtil.findInDatabase(this, getFinalId(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      res = RsGeneratedModelUtil.findInSchema(this, getFinal(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      return null;
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] objArr = new Object[size];
      switch (i) {
        case 1:
          objArr[0] = "parentFamily";
          break;
        case 5:
          objArr[0] = "consumer";
          break;
        case 6:
          objArr[0] = "_properties";
          break;
        case 18:
          objArr[0] = "errors";
          break;
        case 20:
          objArr[0] = "routineKind";
          break;
        case 22:
          objArr[0] = "kind";
          break;
        case 24:
          objArr[0] = "name";
          break;
        case 26:
          objArr[0] = "transitionDataType";
          break;
        default:
          objArr[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$Aggregate";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
          objArr[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$Aggregate";
          break;
        case 2:
          objArr[1] = "getParent";
          break;
        case 3:
          objArr[1] = "getParentFamily";
          break;
        case 4:
          objArr[1] = "getDasParent";
          break;
        case 7:
          objArr[1] = "getModel";
          break;
        case 8:
          objArr[1] = "getDasChildren";
          break;
        case 9:
          objArr[1] = "getChildren";
          break;
        case 10:
          objArr[1] = "getFamilyKinds";
          break;
        case 11:
          objArr[1] = "getFamilies";
          break;
        case 12:
        case 15:
          objArr[1] = "identity";
          break;
        case 13:
          objArr[1] = "getPredecessors";
          break;
        case 14:
          objArr[1] = "calculateDisplayOrder";
          break;
        case 16:
          objArr[1] = "getDisplayName";
          break;
        case 17:
          objArr[1] = "getErrors";
          break;
        case 19:
          objArr[1] = "getRoutineKind";
          break;
        case 21:
          objArr[1] = "getArguments";
          break;
        case 23:
          objArr[1] = "getName";
          break;
        case 25:
          objArr[1] = "getTransitionDataType";
          break;
        default:
          objArr[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          objArr[2] = "<init>";
          break;
        case 5:
          objArr[2] = "exportProperties";
          break;
        case 6:
          objArr[2] = "importProperties";
          break;
        case 18:
          objArr[2] = "setErrors";
          break;
        case 20:
          objArr[2] = "setRoutineKind";
          break;
        case 22:
          objArr[2] = "familyOf";
          break;
        case 24:
          objArr[2] = "setName";
          break;
        case 26:
          objArr[2] = "setTransitionDataType";
          break;
        default:
          break;
      }
      String message = String.format(s, objArr);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }


  /** Wrapper class for routine argument model elements allowing the models to be modified */
  static final class RoutineArgument extends BaseModel.BaseRegularNamedElement<RsRoutineArgument> implements RsRoutineArgument {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private RoutineArgument(@NotNull BaseFamily<RsRoutineArgument, RoutineArgument> parentFamily, @Nullable RsRoutineArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Routine getParent() {
      // Assumes the owning family belongs to a Routine; an argument placed in any other family
      // fails this cast.
      return ((Routine)getParentFamily().owner);
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<RsRoutineArgument, RoutineArgument> getParentFamily() {
      return (BasePositioningNamingFamily<RsRoutineArgument, RoutineArgument>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate, without modifying being called.
      myDelegate.exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }
    @Override
    @NotNull
    public RsImplModel getModel() {
      // The model is reached through the parent routine rather than stored here.
      return getParent().getModel();
    }
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // An argument is a leaf: it has no children, families or family kinds, and familyOf always
      // returns null.
      return JBIterable.empty();
    }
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
    
    public boolean hasChildren() {
      return false;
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
      // The short form always includes the surrogate part of the identity.
      return identity(true);
    }
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }
    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }
    @NotNull
    public String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }
    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      RsGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _notNull) {
      RsGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Database is taken from the owning routine; the null branch yields null rather than
      // throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public RsSchema getSchema() {
      // Schema comes from the routine, and is null when there is no routine.
      RsRoutine r = getRoutine();
      return r != null ? r.getSchema() : null;
    }


    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // An unchanged value returns early, so setting the same position does not call modifying and
      // leaves the model unmarked.
      if (myDelegate.getPosition() == position) return;

      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      // Mark the element modified before the delegate changes, so the change is recorded against
      // the value it replaces.
      modifying(true);

      // The old name must be read before the delegate is updated; afterwards getName already
      // returns the new one and handleRename would see no rename.
      String oldname = getName();
      myDelegate.setName(name);

      // Runs after the delegate holds the new name, with the previous name passed alongside.
      RsGeneratedModelUtil.handleRename(this, oldname);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Same no-change shortcut as the other flags: modifying runs only on a real toggle.
      if (myDelegate.isNameSurrogate() == value) return;

      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;

      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;

      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;

      modifying(true);
      myDelegate.setOutdated(value);
    }



    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Direction changes are recorded only when the new direction differs by equals.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;

      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Compared with equals, so a distinct but equal DataType is neither stored nor counted as a
      // modification.
      if (myDelegate.getDataType().equals(dataType)) return;

      modifying(true);
      myDelegate.setDataType(dataType);
    }

    }

  /**
   * Leaf argument of an aggregate; it has no child families. Its state lives in the delegate, and
   * every setter returns early when the value is unchanged, so only a real change calls
   * modifying(true).
   */
  static final class AggregateArgument extends BaseRegularNamedElement<RsAggregateArgument> implements RsAggregateArgument {
    private AggregateArgument(@NotNull BaseFamily<RsAggregateArgument, AggregateArgument> parentFamily, @Nullable RsAggregateArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Aggregate getParent() {
      // The cast assumes the owning family belongs to an Aggregate; any other owner fails with
      // ClassCastException.
      Aggregate owner = (Aggregate)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<RsAggregateArgument, AggregateArgument> getParentFamily() {
      // Narrows the inherited family to the positioning naming family this argument is created in;
      // a different family type fails the cast.
      return (BasePositioningNamingFamily)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Properties go straight to the delegate without modifying(true), unlike the individual
      // setters.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public RsImplModel getModel() {
      // The model comes from the owning aggregate, not from the family.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Arguments have no children, so the child and family queries below all return empty,
      // hasChildren is false and familyOf is null for every kind.
      return JBIterable.empty();
    }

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

    public boolean hasChildren() {
      return false;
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

    /**
     * Implies {@code  identity(true)}
     */
    @NotNull
    @Override
    public String identity() {
      String identity = identity(true);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      RsGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public RsSchema getSchema() {
      // Yields null when no aggregate is set; otherwise it is the aggregate's schema.
      RsAggregate aggregate = getAggregate();
      return aggregate != null ? aggregate.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Assigning the same position is a no-op and records no modification.
      if (myDelegate.getPosition() == position) return;
      // modifying(true) runs before the delegate write, the same order every setter here uses.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns before modifying(true), so renaming to the same name records no
      // modification and triggers no rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read the old name before the delegate is updated, because getName() reads the delegate;
      // afterwards it would return the new name and handleRename would get the wrong one.
      final String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // equals needs the delegate's current direction to be non-null; the getter is declared
      // @NotNull.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The same rule holds for the data type: an equal value leaves the model unmarked.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

  }


    /**
     * Language element of a Redshift database. Property state lives in myDelegate; this wrapper
     * adds change tracking, rename handling and registration of the element under its object id in
     * the owning Database.
     */
    static final class Language extends BaseRegularNamedElement<RsLanguage> implements RsLanguage {

        @Override
        @NotNull public ObjectKind getKind() {
          return ObjectKind.LANGUAGE;
        }

        private Language(@NotNull BaseFamily<RsLanguage,Language> parentFamily, @Nullable RsLanguage delegate) {
          super(parentFamily, delegate);
          ((Database) getDatabase()).registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull public Database getParent() {
          // The owner of a language family is taken to be a Database; any other owner fails here
          // with a ClassCastException.
          return (Database) getParentFamily().owner;
        }

        @Override
        @NotNull public BaseNamingIdentifyingFamily<RsLanguage,Language> getParentFamily() {
          return (BaseNamingIdentifyingFamily<RsLanguage,Language> ) super.getParentFamily();
        }

        @Override
        @NotNull public BasicElement getDasParent() {
          return getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String,String> _properties) {
          myDelegate.importProperties(_properties);
        }

        @Override
        @NotNull public RsImplModel getModel() {
          return getParent().getModel();
        }

        @Override
        @NotNull public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
          // Languages hold no child families, so getChildren, getFamilyKinds, getFamilies,
          // hasChildren and familyOf all answer empty, false or null.
          return RsGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
        }

        @Override
        @NotNull public JBIterable<? extends BasicModElement> getChildren() {
          return JBIterable.empty();
        }

        @Override
        @NotNull public List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }

        @Override
        @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        public boolean hasChildren() {
          return false;
        }

        @Override
        @Nullable public String getRealName() {
          return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        @NotNull public String identity() {
          // Plain identity includes the surrogate part; call identity(false) to leave it out.
          return identity(true);
        }

        @Override
        @NotNull public Iterable<? extends BasicElement> getPredecessors() {
          return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull public String calculateDisplayOrder() {
          return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull public String identity(boolean includingSurrogate) {
          return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull public String getDisplayName() {
          return RsGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        @Nullable public BasicSchema getSchema() {
          // Yields null rather than failing when the language has no database.
          RsDatabase database = ((RsLanguage) this).getDatabase();
          return database != null ? database.getSchema() : null;
        }

        @Override
        @Nullable public BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
          return null;
        }

        @Override
        public long getObjectId() {
          return myDelegate.getObjectId();
        }

        @Override
        public void setObjectId(long objectId) {
          // Setting the same id is a no-op, so the registry is not touched and modifying(true) is
          // not called.
          if (myDelegate.getObjectId() == objectId) return;
          modifying(true);
          Database database = (Database) ((RsLanguage) this).getDatabase();
          // Order matters here. The old entry must be removed while getObjectId still returns the
          // old id. The new one can only be added after the delegate holds the new id. Otherwise a
          // stale id stays mapped to this element or the new id is never mapped.
          database.deregisterIdentifiedElement(getObjectId());
          myDelegate.setObjectId(objectId);
          database.registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull public String getName() {
          return myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String name) {
          // Every setter follows the same pattern. An unchanged value returns early, and
          // modifying(true) runs before the delegate is written, so only real changes are
          // reported.
          if (myDelegate.getName().equals(name)) return;
          modifying(true);
          // The old name must be captured before the delegate is updated, because handleRename
          // needs the previous name alongside the new one.
          String oldName = getName();
          myDelegate.setName(name);
          RsGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
          return myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          if (myDelegate.isNameSurrogate() == nameSurrogate) return;
          modifying(true);
          myDelegate.setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
          return myDelegate.isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          if (myDelegate.isNameScripted() == nameScripted) return;
          modifying(true);
          myDelegate.setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
          return myDelegate.isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          if (myDelegate.isNameQuoted() == nameQuoted) return;
          modifying(true);
          myDelegate.setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable public String getComment() {
          return myDelegate.getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Comments may be null on either side, so the check goes through eq instead of equals;
          // the handler, inline handler and validator setters compare the same way.
          if (eq(myDelegate.getComment(), comment)) return;
          modifying(true);
          myDelegate.setComment(comment);
        }

        @Override
        public boolean isOutdated() {
          return myDelegate.isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
          if (myDelegate.isOutdated() == outdated) return;
          modifying(true);
          myDelegate.setOutdated(outdated);
        }

        @Override
        public long getStateNumber() {
          return myDelegate.getStateNumber();
        }

        @Override
        public void setStateNumber(long stateNumber) {
          if (myDelegate.getStateNumber() == stateNumber) return;
          modifying(true);
          myDelegate.setStateNumber(stateNumber);
        }

        @Override
        public boolean isTrusted() {
          return myDelegate.isTrusted();
        }

        @Override
        public void setTrusted(boolean trusted) {
          if (myDelegate.isTrusted() == trusted) return;
          modifying(true);
          myDelegate.setTrusted(trusted);
        }

        @Override
        @Nullable public String getHandlerName() {
          return myDelegate.getHandlerName();
        }

        @Override
        public void setHandlerName(@Nullable String handlerName) {
          if (eq(myDelegate.getHandlerName(), handlerName)) return;
          modifying(true);
          myDelegate.setHandlerName(handlerName);
        }

        @Override
        @Nullable public String getHandlerSchema() {
          return myDelegate.getHandlerSchema();
        }

        @Override
        public void setHandlerSchema(@Nullable String handlerSchema) {
          if (eq(myDelegate.getHandlerSchema(), handlerSchema)) return;
          modifying(true);
          myDelegate.setHandlerSchema(handlerSchema);
        }

        @Override
        @Nullable public String getInlineHandlerName() {
          return myDelegate.getInlineHandlerName();
        }

        @Override
        public void setInlineHandlerName(@Nullable String inlineHandlerName) {
          if (eq(myDelegate.getInlineHandlerName(), inlineHandlerName)) return;
          modifying(true);
          myDelegate.setInlineHandlerName(inlineHandlerName);
        }

        @Override
        @Nullable public String getInlineHandlerSchema() {
          return myDelegate.getInlineHandlerSchema();
        }

        @Override
        public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
          if (eq(myDelegate.getInlineHandlerSchema(), inlineHandlerSchema)) return;
          modifying(true);
          myDelegate.setInlineHandlerSchema(inlineHandlerSchema);
        }

        @Override
        @Nullable public String getValidatorName() {
          return myDelegate.getValidatorName();
        }

        @Override
        public void setValidatorName(@Nullable String validatorName) {
          if (eq(myDelegate.getValidatorName(), validatorName)) return;
          modifying(true);
          myDelegate.setValidatorName(validatorName);
        }

        @Override
        @Nullable public String getValidatorSchema() {
          return myDelegate.getValidatorSchema();
        }

        @Override
        public void setValidatorSchema(@Nullable String validatorSchema) {
          if (eq(myDelegate.getValidatorSchema(), validatorSchema)) return;
          modifying(true);
          myDelegate.setValidatorSchema(validatorSchema);
        }

      }


  /**
   * Model wrapper around an RsOperator delegate: getters read the delegate, and setters skip
   * unchanged values and otherwise flag the model as modified before writing through.
   */
  static final class Operator extends BaseRegularNamedElement<RsOperator> implements RsOperator {
    private Operator(
      @NotNull BaseFamily<RsOperator, Operator> parentFamily,
      @Nullable RsOperator delegate
    ) {
      // The super call sets the parent family first, so getDatabase can reach the schema's
      // database for registration below.
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.OPERATOR;
    }

    @Override
    @NotNull
    public Schema getParent() {
      // Operators belong to schema families, so the family owner is cast straight to Schema.
      Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<RsOperator, Operator> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsOperator, Operator>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate with no change tracking in this
      // wrapper.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // An operator is a leaf: no child families, no children, and familyOf returns null for every
      // kind.
      return JBIterable.empty();
    }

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

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      String identity = identity(true);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Display order comes from the overloadable-element rules, since several operators can share
      // one name.
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = RsGeneratedModelUtil.identity(this, includingSurrogate);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Equal ids return early so an unchanged id does not mark the model as modified.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // Deregister under the old id before the delegate changes it, otherwise the lookup would
      // drop the wrong key and leave a stale entry.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-register under the new id so lookups by object id keep resolving to this wrapper.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Same-name calls return before modifying(true), so they never flag a change.
      if (myDelegate.getName().equals(_name)) return;
      // The model is flagged as modified before the delegate changes, the same order every setter
      // here follows.
      modifying(true);
      // Capture the previous name before the delegate is updated; handleRename needs the old value
      // to update anything keyed by it.
      String oldName = getName();
      myDelegate.setName(_name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _isNameSurrogate) {
      if (myDelegate.isNameSurrogate() == _isNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _isNameScripted) {
      if (myDelegate.isNameScripted() == _isNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _isNameQuoted) {
      if (myDelegate.isNameQuoted() == _isNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_isNameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // Comment is nullable, so RsImplModel.eq is used here instead of equals on the current
      // value.
      if (RsImplModel.eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _isOutdated) {
      if (myDelegate.isOutdated() == _isOutdated) return;
      modifying(true);
      myDelegate.setOutdated(_isOutdated);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long _stateNumber) {
      if (myDelegate.getStateNumber() == _stateNumber) return;
      modifying(true);
      myDelegate.setStateNumber(_stateNumber);
    }

    @Override
    @NotNull
    public PgOperatorKind getOperatorKind() {
      return myDelegate.getOperatorKind();
    }

    @Override
    public void setOperatorKind(@NotNull PgOperatorKind _operatorKind) {
      // Operator kind is never null, so equals on the current value is enough to detect no change.
      if (myDelegate.getOperatorKind().equals(_operatorKind)) return;
      modifying(true);
      myDelegate.setOperatorKind(_operatorKind);
    }

    @Override
    @Nullable
    public String getCallRoutineName() {
      return myDelegate.getCallRoutineName();
    }

    @Override
    public void setCallRoutineName(@Nullable String _callRoutineName) {
      // The routine name may be null on either side, hence eq rather than equals.
      if (RsImplModel.eq(myDelegate.getCallRoutineName(), _callRoutineName)) return;
      modifying(true);
      myDelegate.setCallRoutineName(_callRoutineName);
    }

    @Override
    @NotNull
    public DataType getLeftType() {
      return myDelegate.getLeftType();
    }

    @Override
    public void setLeftType(@NotNull DataType _leftType) {
      // Left, right and result types are non-null, so equals on the current value detects
      // unchanged input.
      if (myDelegate.getLeftType().equals(_leftType)) return;
      modifying(true);
      myDelegate.setLeftType(_leftType);
    }

    @Override
    @NotNull
    public DataType getRightType() {
      return myDelegate.getRightType();
    }

    @Override
    public void setRightType(@NotNull DataType _rightType) {
      if (myDelegate.getRightType().equals(_rightType)) return;
      modifying(true);
      myDelegate.setRightType(_rightType);
    }

    @Override
    @NotNull
    public DataType getResultType() {
      return myDelegate.getResultType();
    }

    @Override
    public void setResultType(@NotNull DataType _resultType) {
      if (myDelegate.getResultType().equals(_resultType)) return;
      modifying(true);
      myDelegate.setResultType(_resultType);
    }
  }
}
