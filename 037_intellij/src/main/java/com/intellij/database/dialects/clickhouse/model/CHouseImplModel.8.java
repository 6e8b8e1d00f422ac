package com.intellij.database.dialects.clickhouse.model;

import com.google.common.collect.ImmutableList;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meta-model for the ClickHouse dialect. It is built from LightRoot.META, so the root's meta
 * arrays below have to be fully formed before this class finishes initializing.
 */
public final class CHouseImplModel extends BaseModel implements CHouseModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CHouseRoot {
    //region [Meta]


    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      DBMS,
      OUTDATED,
      SERVER_VERSION
    };
    /**
     * Each default lines up by index with _PROPERTIES: DBMS gets Dbms.CLICKHOUSE, OUTDATED gets
     * false and SERVER_VERSION gets null. Adding or reordering a property means changing both
     * arrays together.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.CLICKHOUSE, false, null};
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    //endregion [Meta]


    static final class LightUser extends BaseModel.LightBaseRegularNamedElement implements CHouseUser {
      //region [Meta]
      @Override
      public @NotNull ObjectKind getKind() {
        ObjectKind kind = ObjectKind.USER;
        return kind;
      }

      @Override
      public @Nullable Root getParent() {
        // Users are not attached under any parent here, so the parent, parent family, database and
        // schema are all null.
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<CHouseUser> getParentFamily() {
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
        // A user has no child families, which is why hasChildren always returns false.
        List<ObjectKind> list = Collections.emptyList();
        return list;
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();
        return list;
      }

      @Override
      public @Nullable String getRealName() {
        return CHouseGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return CHouseGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull String identity() {
        // The default identity includes surrogate names.
        String s = identity(true);
        return s;
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        JBIterable<? extends BasicElement> predecessors = CHouseGeneratedModelUtil.getPredecessors(this);
        return predecessors;
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return CHouseGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        String s = CHouseGeneratedModelUtil.calculateDisplayOrder(this);
        return s;
      }

      public @NotNull String identity(boolean includingSurrogate) {
        String s = CHouseGeneratedModelUtil.identity(this, includingSurrogate);
        return s;
      }

      public @NotNull String getDisplayName() {
        String displayName = CHouseGeneratedModelUtil.getDisplayName(this);
        return displayName;
      }

      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        AUTH_TYPE,
        DEFAULT_ROLES_ALL,
        DEFAULT_ROLES_LIST,
        HOST_IP,
        HOST_NAMES,
        HOST_NAMES_LIKE,
        HOST_NAMES_REGEXP,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OUTDATED,
        PASSWORD
      };
      /**
       * Positional defaults, one for each entry in _PROPERTIES in the same order. AUTH_TYPE gets
       * null, DEFAULT_ROLES_ALL gets false, the five list properties get empty lists, NAME gets
       * NO_NAME, the four name and outdated flags get false, and PASSWORD gets null.
       * exportProperties skips any value equal to its default, so these entries have to agree with
       * the field initializers.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        false,
        Collections.emptyList(),
        Collections.emptyList(),
        Collections.emptyList(),
        Collections.emptyList(),
        Collections.emptyList(),
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        null
      };
      static final long _INTERNAL = 2L;
      static final BasicMetaReference<CHouseUser, ?>[] _REFERENCES = null;
      /**
       * Registers USER as a leaf kind with no references. LightUser::new is the factory the model
       * uses to create instances.
       */
      static BasicMetaObject<CHouseUser> META =
        new BasicMetaObject<>(ObjectKind.USER, CHouseUser.class, LightUser::new,
                              _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

      @Override
      public @NotNull BasicMetaObject<CHouseUser> getMetaObject() {
        BasicMetaObject<CHouseUser> result = META;
        return result;
      }

      //endregion [Meta]

      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = this.getName();
        // A NO_NAME name is the default, so it is not written. importProperties restores NO_NAME
        // when the "Name" key is absent.
        if (name != null && !eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        boolean nameSurrogate = this.isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        boolean nameScripted = this.isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        boolean nameQuoted = this.isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        boolean outdated = this.isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        // The password is exported whenever it is non-null, the same as any other property.
        // Anything that stores this output will contain it.
        OneTimeString password = this.myPassword;
        if (password != null) {
          consumer.accept("Password", PropertyConverter.export(password));
        }
        String authType = this.myAuthType;
        if (authType != null) {
          consumer.accept("AuthType", PropertyConverter.export(authType));
        }
        List<String> hostIp = this.myHostIp;
        // An empty list is the default and is left out. On import, a missing key becomes an empty
        // list again, so the round trip still matches.
        if (!hostIp.isEmpty()) {
          consumer.accept("HostIp", PropertyConverter.exportListOfString(hostIp));
        }
        List<String> hostNames = this.myHostNames;
        if (!hostNames.isEmpty()) {
          consumer.accept("HostNames", PropertyConverter.exportListOfString(hostNames));
        }
        List<String> hostNamesRegexp = this.myHostNamesRegexp;
        if (!hostNamesRegexp.isEmpty()) {
          consumer.accept("HostNamesRegexp", PropertyConverter.exportListOfString(hostNamesRegexp));
        }
        List<String> hostNamesLike = this.myHostNamesLike;
        if (!hostNamesLike.isEmpty()) {
          consumer.accept("HostNamesLike", PropertyConverter.exportListOfString(hostNamesLike));
        }
        boolean defaultRolesAll = this.myDefaultRolesAll;
        if (defaultRolesAll) {
          consumer.accept("DefaultRolesAll", PropertyConverter.export(defaultRolesAll));
        }
        List<String> defaultRolesList = this.myDefaultRolesList;
        if (!defaultRolesList.isEmpty()) {
          consumer.accept("DefaultRolesList", PropertyConverter.exportListOfString(defaultRolesList));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // Every key is read before any setter runs. A key missing from the map resets that
        // property to its default rather than keeping the current value, so a partial map clears
        // everything it does not mention.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String password = _properties.get("Password");
        String authType = _properties.get("AuthType");
        String hostIp = _properties.get("HostIp");
        String hostNames = _properties.get("HostNames");
        String hostNamesRegexp = _properties.get("HostNamesRegexp");
        String hostNamesLike = _properties.get("HostNamesLike");
        String defaultRolesAll = _properties.get("DefaultRolesAll");
        String defaultRolesList = _properties.get("DefaultRolesList");

        // The fallbacks here mirror _DEFAULTS. If they differ, an export followed by an import
        // would change the element.
        this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        this.setPassword(password != null ? PropertyConverter.importOneTimeString(password) : null);
        this.setAuthType(authType != null ? PropertyConverter.importString(authType) : null);
        this.setHostIp(hostIp != null ? PropertyConverter.importListOfString(hostIp) : Collections.emptyList());
        this.setHostNames(hostNames != null ? PropertyConverter.importListOfString(hostNames) : Collections.emptyList());
        this.setHostNamesRegexp(
          hostNamesRegexp != null ? PropertyConverter.importListOfString(hostNamesRegexp) : Collections.emptyList());
        this.setHostNamesLike(hostNamesLike != null ? PropertyConverter.importListOfString(hostNamesLike) : Collections.emptyList());
        this.setDefaultRolesAll(defaultRolesAll != null ? PropertyConverter.importBoolean(defaultRolesAll) : false);
        this.setDefaultRolesList(defaultRolesList != null ? PropertyConverter.importListOfString(defaultRolesList) : Collections.emptyList());
      }

      @Override
      public @Nullable String getComment() {
        return CHouseGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CHouseGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return CHouseGeneratedModelUtil.getAutoCreated(this);
      }

      @Nullable
      private OneTimeString myPassword = null;

      @Override
      @Nullable
      public OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString password) {
        myPassword = password;
      }

      @Nullable
      private String myAuthType = null;

      @Override
      @Nullable
      public String getAuthType() {
        return myAuthType;
      }

      @Override
      public void setAuthType(@Nullable String authType) {
        // Blank auth types are stored as null. Export then skips them, so "" and null both
        // round-trip as absent.
        myAuthType = StringUtil.nullize(authType);
      }

      @NotNull
      private List<String> myHostIp = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostIp() {
        List<String> result = myHostIp;
        return result;
      }

      @Override
      public void setHostIp(@Nullable List<String> hostIp) {
        // An immutable copy is stored so that later changes to the caller's list cannot reach the
        // element, and getHostIp can hand out the field directly. Passing null means empty. A list
        // that contains null elements makes ImmutableList.copyOf throw.
        myHostIp = hostIp != null ? ImmutableList.copyOf(hostIp) : Collections.emptyList();
      }

      @Override
      public void setHostIp(String... hostIp) {
        // Arrays.asList wraps the array, but the list overload copies it, so changing the array
        // later has no effect. A null array reference throws before the copy.
        setHostIp(Arrays.asList(hostIp));
      }

      @NotNull
      private List<String> myHostNames = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostNames() {
        List<String> result = myHostNames;
        return result;
      }

      @Override
      public void setHostNames(@Nullable List<String> hostNames) {
        // Same copy rule as setHostIp: the list is copied into an immutable list, and null becomes
        // empty.
        myHostNames = hostNames != null ? ImmutableList.copyOf(hostNames) : Collections.emptyList();
      }

      @Override
      public void setHostNames(String... hostNames) {
        setHostNames(Arrays.asList(hostNames));
      }

      @NotNull
      private List<String> myHostNamesRegexp = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostNamesRegexp() {
        List<String> result = myHostNamesRegexp;
        return result;
      }

      @Override
      public void setHostNamesRegexp(@Nullable List<String> hostNamesRegexp) {
        // Same copy rule as setHostIp: the list is copied into an immutable list, and null becomes
        // empty.
        myHostNamesRegexp = hostNamesRegexp != null ? ImmutableList.copyOf(hostNamesRegexp) : Collections.emptyList();
      }

      @Override
      public void setHostNamesRegexp(String... hostNamesRegexp) {
        setHostNamesRegexp(Arrays.asList(hostNamesRegexp));
      }

      @NotNull
      private List<String> myHostNamesLike = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostNamesLike() {
        List<String> result = myHostNamesLike;
        return result;
      }

      @Override
      public void setHostNamesLike(@Nullable List<String> hostNamesLike) {
        // Same copy rule as setHostIp: the list is copied into an immutable list, and null becomes
        // empty.
        myHostNamesLike = hostNamesLike != null ? ImmutableList.copyOf(hostNamesLike) : Collections.emptyList();
      }

      @Override
      public void setHostNamesLike(String... hostNamesLike) {
        setHostNamesLike(Arrays.asList(hostNamesLike));
      }

      private boolean myDefaultRolesAll = false;

      @Override
      public boolean isDefaultRolesAll() {
        return myDefaultRolesAll;
      }

      @Override
      public void setDefaultRolesAll(boolean defaultRolesAll) {
        myDefaultRolesAll = defaultRolesAll;
      }

      @NotNull
      private List<String> myDefaultRolesList = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getDefaultRolesList() {
        List<String> result = myDefaultRolesList;
        return result;
      }

      @Override
      public void setDefaultRolesList(@Nullable List<String> defaultRolesList) {
        // Same copy rule as setHostIp: the list is copied into an immutable list, and null becomes
        // empty.
        myDefaultRolesList = defaultRolesList != null ? ImmutableList.copyOf(defaultRolesList) : Collections.emptyList();
      }

      @Override
      public void setDefaultRolesList(String... defaultRolesList) {
        setDefaultRolesList(Arrays.asList(defaultRolesList));
      }
    }
  }
}
