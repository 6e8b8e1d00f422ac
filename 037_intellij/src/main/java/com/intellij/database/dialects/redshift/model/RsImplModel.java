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

public final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);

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

      private long myIntrospectionStateNumber = 0;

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
    }
  }
}
