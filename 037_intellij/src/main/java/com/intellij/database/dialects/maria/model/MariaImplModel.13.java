package com.intellij.database.dialects.maria.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {

    /**
     * Collation element of the root. It has no parent, database, schema or child families, so
     * every structural accessor returns null or an empty list.
     */
    static final class LightCollation extends LightBaseRegularNamedElement implements MariaCollation {
      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.COLLATION;
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MariaCollation> getParentFamily() {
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

      @Nullable
      @Override
      public String getRealName() {
        return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return MariaGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return MariaGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
        return MariaGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MariaGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MariaGeneratedModelUtil.getAutoCreated(this);
      }

      private @Nullable String myCharset = null;

      @Nullable
      @Override
      public String getCharset() {
        return myCharset;
      }

      @Override
      public void setCharset(@Nullable String charset) {
        // nullize turns an empty string into null, so an empty charset is stored as null and, like
        // null, is never exported.
        myCharset = StringUtil.nullize(charset);
      }

      private boolean myDefaultForCharset = false;

      @Override
      public boolean isDefaultForCharset() {
        return myDefaultForCharset;
      }

      @Override
      public void setDefaultForCharset(boolean defaultForCharset) {
        myDefaultForCharset = defaultForCharset;
      }

      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
        // Every property is written only when it differs from its default: the NO_NAME name, false
        // flags and a null charset are skipped. importProperties restores exactly those defaults
        // for missing keys, so export followed by import round-trips.
        String name = getName();
        if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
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

        String charset = myCharset;
        if (charset != null) {
          consumer.accept("Charset", PropertyConverter.export(charset));
        }

        boolean defaultForCharset = myDefaultForCharset;
        if (defaultForCharset) {
          consumer.accept("DefaultForCharset", PropertyConverter.export(defaultForCharset));
        }
      }

      @Override
      public void importProperties(@NotNull final Map<String, String> _properties) {
        // All keys are read before any setter runs, and every property is assigned even when its
        // key is absent, so importing resets the element fully rather than merging into its
        // current state.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String charset = _properties.get("Charset");
        String defaultForCharset = _properties.get("DefaultForCharset");

        // A missing name falls back to NO_NAME, the same value export leaves out, which keeps the
        // round trip consistent.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setCharset(charset != null ? PropertyConverter.importString(charset) : null);
        setDefaultForCharset(defaultForCharset != null ? PropertyConverter.importBoolean(defaultForCharset) : false);
      }


      /**
       * Order is alphabetical by constant name, and _DEFAULTS is read by position, so entry i
       * there is the default for entry i here; adding a property means inserting it in both arrays
       * at the same index.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        CHARSET,
        DEFAULT_FOR_CHARSET,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OUTDATED
      };


      /**
       * Positional defaults matching _PROPERTIES: charset null, defaultForCharset false, name
       * NO_NAME, the three name flags false, outdated false. These agree with what
       * importProperties assigns when a key is absent.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false
      };

      static final long _INTERNAL = 0x00000001L;
      static final BasicMetaReference<MariaCollation, ?>[] _REFERENCES = null;
      /**
       * Not final, unlike the arrays it is built from; getMetaObject returns whatever this field
       * holds at call time.
       */
      static BasicMetaObject<MariaCollation> META = new BasicMetaObject<MariaCollation>(ObjectKind.COLLATION, MariaCollation.class, LightCollation::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

      @NotNull
      @Override
      public BasicMetaObject<MariaCollation> getMetaObject() {
        return META;
      }
    }

    /**
     * User element of the root. Like a collation it has no parent or child families; on top of the
     * named-element flags it holds a host and two grant lists.
     */
    static final class LightUser extends LightBaseRegularNamedElement implements MariaUser {
      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.USER;
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MariaUser> getParentFamily() {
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

      @Nullable
      @Override
      public String getRealName() {
        return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return MariaGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        // Unlike the collation, this goes through the BasicOverloadable overload of
        // calculateDisplayOrder.
        return MariaGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return MariaGeneratedModelUtil.identity(this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return MariaGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
        return MariaGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MariaGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MariaGeneratedModelUtil.getAutoCreated(this);
      }

      private @Nullable String myHost = null;

      @Nullable
      @Override
      public String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String host) {
        // An empty host becomes null, which keeps export from writing an empty "Host" entry.
        myHost = StringUtil.nullize(host);
      }

      private @NotNull List<MysqlObjectGrant> myObjectGrants = Collections.emptyList();

      @NotNull
      @Override
      public List<MysqlObjectGrant> getObjectGrants() {
        return myObjectGrants;
      }

      @Override
      public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
        // Stores an immutable copy so that later changes to the caller's list do not reach the
        // model; null is stored as an empty list, which keeps getObjectGrants non-null.
        myObjectGrants = objectGrants != null ? ImmutableList.copyOf(objectGrants) : Collections.emptyList();
      }

      @Override
      public void setObjectGrants(MysqlObjectGrant... objectGrants) {
        // Varargs overload; it goes through the list setter, so the copy and the null-to-empty
        // rule apply here as well.
        setObjectGrants(Arrays.asList(objectGrants));
      }

      private @NotNull List<MysqlRoleGrant> myRoleGrants = Collections.emptyList();

      @NotNull
      @Override
      public List<MysqlRoleGrant> getRoleGrants() {
        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
        // Same rule as for object grants: an immutable copy is stored, and null becomes an empty
        // list.
        myRoleGrants = roleGrants != null ? ImmutableList.copyOf(roleGrants) : Collections.emptyList();
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... roleGrants) {
        setRoleGrants(Arrays.asList(roleGrants));
      }

      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
        // Same rule as for collations: values equal to their defaults, including empty grant lists
        // and a null host, are omitted, and importProperties puts those defaults back.
        String name = getName();
        if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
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

        String host = myHost;
        if (host != null) {
          consumer.accept("Host", PropertyConverter.export(host));
        }

        List<MysqlObjectGrant> objectGrants = myObjectGrants;
        if (!objectGrants.isEmpty()) {
          consumer.accept("ObjectGrants", MysqlBasePropertyConverter.exportListOfMysqlObjectGrant(objectGrants));
        }

        List<MysqlRoleGrant> roleGrants = myRoleGrants;
        if (!roleGrants.isEmpty()) {
          consumer.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
        }
      }

      /**
       * Missing keys reset the property to its default, so an imported user keeps no earlier host
       * or grants.
       */
      @Override
      public void importProperties(@NotNull final Map<String, String> _properties) {
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String host = _properties.get("Host");
        String objectGrants = _properties.get("ObjectGrants");
        String roleGrants = _properties.get("RoleGrants");

        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setHost(host != null ? PropertyConverter.importString(host) : null);
        // An absent key yields an empty list, and the setter stores an immutable copy, so the
        // stored grants cannot be changed through the caller's list afterwards.
        setObjectGrants(objectGrants != null ? MysqlBasePropertyConverter.importListOfMysqlObjectGrant(objectGrants) : Collections.<MysqlObjectGrant>emptyList());
        setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.<MysqlRoleGrant>emptyList());
      }


      /**
       * Alphabetical by constant name; _DEFAULTS below is aligned by index, so HOST pairs with
       * null, NAME with NO_NAME, OBJECT_GRANTS with an empty list, and so on.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        HOST,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OBJECT_GRANTS,
        OUTDATED,
        ROLE_GRANTS
      };


      /**
       * Defaults by position for _PROPERTIES; the two grant lists default to empty lists rather
       * than null, matching the empty-list fallback in the setters and in importProperties.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Collections.<MysqlObjectGrant>emptyList(),
        false,
        Collections.<MysqlRoleGrant>emptyList()
      };

      static final long _INTERNAL = 0x00000007L;
      static final BasicMetaReference<MariaUser, ?>[] _REFERENCES = null;
      static BasicMetaObject<MariaUser> META = new BasicMetaObject<MariaUser>(ObjectKind.USER, MariaUser.class, LightUser::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

      @NotNull
      @Override
      public BasicMetaObject<MariaUser> getMetaObject() {
        return META;
      }
    }


    /**
     * Root properties in alphabetical order; _DEFAULTS is aligned index by index, e.g. DBMS pairs
     * with Dbms.MARIA and DEFAULT_CASING with UNKNOWN_CASING.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      DBMS,
      DEFAULT_CASING,
      DEFAULT_ENGINE,
      DEFAULT_TMP_ENGINE,
      OUTDATED,
      SERVER_VERSION
    };


    static final Object[] _DEFAULTS = new Object[]{
      Dbms.MARIA,
      UNKNOWN_CASING,
      null,
      null,
      false,
      null
    };

    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;
  }
}
