package com.intellij.database.dialects.mysql.model;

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

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {

    /**
     * This array pairs by index with _DEFAULTS, so both arrays must change together; DBMS at index
     * 0 defaults to Dbms.MYSQL and OUTDATED at index 4 to false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      DEFAULT_CASING,
      DEFAULT_ENGINE,
      DEFAULT_TMP_ENGINE,
      OUTDATED,
      SERVER_VERSION
    };
    static final Object[] _DEFAULTS = {
      Dbms.MYSQL,
      UNKNOWN_CASING,
      null,
      null,
      false,
      null
    };
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightUser extends BaseModel.LightBaseRegularNamedElement implements MysqlUser {

      @NotNull
      private List<MysqlObjectGrant> myObjectGrants;

      @NotNull
      @Override
      public List<MysqlObjectGrant> getObjectGrants() {
        return myObjectGrants;
      }

      @Override
      public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
        myObjectGrants = objectGrants != null ? ImmutableList.copyOf(objectGrants) : Collections.emptyList();
      }

      @Override
      public void setObjectGrants(MysqlObjectGrant... objectGrants) {
        setObjectGrants(Arrays.asList(objectGrants));
      }
      @NotNull
      private List<MysqlRoleGrant> myRoleGrants;

      @NotNull
      @Override
      public List<MysqlRoleGrant> getRoleGrants() {
        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
        myRoleGrants = roleGrants != null ? ImmutableList.copyOf(roleGrants) : Collections.emptyList();
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... roleGrants) {
        setRoleGrants(Arrays.asList(roleGrants));
      }

      {
        myObjectGrants = Collections.emptyList();
        myRoleGrants = Collections.emptyList();
      }

      /**
       * A user holds no child objects, which matches the empty getFamilyKinds and getFamilies
       * below.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        // The NO_NAME placeholder counts as the default and is skipped, and importProperties
        // brings it back when "Name" is absent.
        if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        String host = myHost;
        if (host != null) consumer.accept("Host", PropertyConverter.export(host));
        List<MysqlObjectGrant> objectGrants = myObjectGrants;
        if (!objectGrants.isEmpty()) consumer.accept("ObjectGrants", MysqlBasePropertyConverter.exportListOfMysqlObjectGrant(objectGrants));
        List<MysqlRoleGrant> roleGrants = myRoleGrants;
        if (!roleGrants.isEmpty()) consumer.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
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
        // setHost turns an empty string into null, so an empty host is never exported after a
        // round trip.
        setHost(host != null ? PropertyConverter.importString(host) : null);
        setObjectGrants(objectGrants != null ? MysqlBasePropertyConverter.importListOfMysqlObjectGrant(objectGrants) : Collections.emptyList());
        setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.emptyList());
      }

      /**
       * This array pairs by index with _DEFAULTS below, so an entry added, removed or reordered
       * here must change there at the same position, e.g. OBJECT_GRANTS sits at index 5 and
       * ROLE_GRANTS at index 7, both defaulting to empty lists.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        HOST,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OBJECT_GRANTS,
        OUTDATED,
        ROLE_GRANTS
      };
      static final Object[] _DEFAULTS = {
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Collections.emptyList(),
        false,
        Collections.emptyList()
      };
      static final long _INTERNAL = 7L;

      static final BasicMetaReference<MysqlUser, ?>[] _REFERENCES = null;

      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.USER;
      }

      /**
       * This descriptor joins the class's constructor, property arrays, defaults and references
       * into one meta object; the root's META lists it as one of its child kinds.
       */
      static  BasicMetaObject<MysqlUser> META = new BasicMetaObject<MysqlUser>(
        ObjectKind.USER,
        MysqlUser.class,
        LightUser::new,
        _PROPERTIES,
        _REFERENCES,
        _DEFAULTS,
        _INTERNAL,
        null);

      @NotNull
      @Override
      public BasicMetaObject<MysqlUser> getMetaObject() {
        return META;
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MysqlUser> getParentFamily() {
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
        return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return MysqlGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MysqlGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }

      @Nullable
      private String myHost;

      {
        myHost = null;
      }

      @Nullable
      @Override
      public String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String host) {
        myHost = StringUtil.nullize(host);
      }
    }

    /**
     * The child array lists schemas, collations and users as the object kinds placed directly
     * under a MySQL root.
     */
    static  BasicMetaObject<MysqlRoot> META = new BasicMetaObject<MysqlRoot>(
      ObjectKind.ROOT,
      MysqlRoot.class,
      LightRoot::new,
      _PROPERTIES,
      _REFERENCES,
      _DEFAULTS,
      35L,
      new BasicMetaObject[]{LightSchema.META, LightCollation.META, LightUser.META});

    @Override
    @NotNull
    public BasicMetaObject<MysqlRoot> getMetaObject() {
      return META;
    }
  }
}
