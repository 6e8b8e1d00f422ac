package com.intellij.database.dialects.snowflake.model;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * Model-wide metadata for the Snowflake dialect, rooted at the LightRoot descriptor and exposed
   * through the SFlakeModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {
    /**
     * A user is a top-level element. It has no parent, database, schema or child families, and the
     * methods below return null or empty lists for all of them.
     */
    static final class LightUser extends LightBaseRegularNamedElement implements SFlakeUser {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.USER;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SFlakeUser> getParentFamily() {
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
        return Collections.emptyList();
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @Nullable String getRealName() {
        return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return SFlakeGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return SFlakeGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return SFlakeGeneratedModelUtil.getAutoCreated(this);
      }

      private @Nullable String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        myComment = StringUtil.nullize(comment);
      }

      private @Nullable String myLoginName = null;

      @Override
      public @Nullable String getLoginName() {
        return myLoginName;
      }

      @Override
      public void setLoginName(@Nullable String loginName) {
        myLoginName = StringUtil.nullize(loginName);
      }

      private @Nullable String myDisplay = null;

      @Override
      public @Nullable String getDisplay() {
        return myDisplay;
      }

      @Override
      public void setDisplay(@Nullable String display) {
        myDisplay = StringUtil.nullize(display);
      }

      private @Nullable String myFirstName = null;

      @Override
      public @Nullable String getFirstName() {
        return myFirstName;
      }

      @Override
      public void setFirstName(@Nullable String firstName) {
        myFirstName = StringUtil.nullize(firstName);
      }

      private @Nullable String myLastName = null;

      @Override
      public @Nullable String getLastName() {
        return myLastName;
      }

      @Override
      public void setLastName(@Nullable String lastName) {
        myLastName = StringUtil.nullize(lastName);
      }

      private @Nullable String myEmail = null;

      @Override
      public @Nullable String getEmail() {
        return myEmail;
      }

      @Override
      public void setEmail(@Nullable String email) {
        myEmail = StringUtil.nullize(email);
      }

      private @Nullable OneTimeString myPassword = null;

      @Override
      public @Nullable OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString password) {
        myPassword = password;
      }

      private boolean myDisabled = false;

      @Override
      public boolean isDisabled() {
        return myDisabled;
      }

      @Override
      public void setDisabled(boolean disabled) {
        myDisabled = disabled;
      }

      private @Nullable String myDefaultWarehouseName = null;

      @Override
      public @Nullable String getDefaultWarehouseName() {
        return myDefaultWarehouseName;
      }

      @Override
      public void setDefaultWarehouseName(@Nullable String defaultWarehouseName) {
        myDefaultWarehouseName = StringUtil.nullize(defaultWarehouseName);
      }

      private @Nullable String myDefaultNamespaceName = null;

      @Override
      public @Nullable String getDefaultNamespaceName() {
        return myDefaultNamespaceName;
      }

      @Override
      public void setDefaultNamespaceName(@Nullable String defaultNamespaceName) {
        myDefaultNamespaceName = StringUtil.nullize(defaultNamespaceName);
      }

      private @Nullable String myDefaultRoleName = null;

      @Override
      public @Nullable String getDefaultRoleName() {
        return myDefaultRoleName;
      }

      @Override
      public void setDefaultRoleName(@Nullable String defaultRoleName) {
        myDefaultRoleName = StringUtil.nullize(defaultRoleName);
      }

      /**
       * Always null in this element. The default warehouse is held only as the name in
       * DefaultWarehouseName.
       */
      @Override
      public @Nullable SFlakeWarehouse getDefaultWarehouse() {
        return null;
      }

      /**
       * Always null here. Only DefaultNamespaceName is stored.
       */
      @Override
      public @Nullable SFlakeDatabase getDefaultNamespace() {
        return null;
      }

      /**
       * Always null here. Only DefaultRoleName is stored.
       */
      @Override
      public @Nullable SFlakeRole getDefaultRole() {
        return null;
      }

      /**
       * Stays false to match the empty getFamilies and getFamilyKinds.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        String _name = getName();
        // NO_NAME is the fallback importProperties restores when "Name" is absent. Skipping it
        // here keeps a round trip from writing the placeholder as a real name.
        if (_name != null && !eq(_name, ModelConsts.NO_NAME)) {
          _consumer.accept("Name", PropertyConverter.export(_name));
        }
        boolean _nameSurrogate = isNameSurrogate();
        // Boolean flags are emitted only when true, because importProperties falls back to false
        // when the key is missing.
        if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
        boolean _nameScripted = isNameScripted();
        if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
        boolean _nameQuoted = isNameQuoted();
        if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
        String _comment = myComment;
        if (_comment != null) _consumer.accept("Comment", PropertyConverter.export(_comment));
        boolean _outdated = isOutdated();
        if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));
        String _loginName = myLoginName;
        if (_loginName != null) _consumer.accept("LoginName", PropertyConverter.export(_loginName));
        String _display = myDisplay;
        if (_display != null) _consumer.accept("Display", PropertyConverter.export(_display));
        String _firstName = myFirstName;
        if (_firstName != null) _consumer.accept("FirstName", PropertyConverter.export(_firstName));
        String _lastName = myLastName;
        if (_lastName != null) _consumer.accept("LastName", PropertyConverter.export(_lastName));
        String _email = myEmail;
        if (_email != null) _consumer.accept("Email", PropertyConverter.export(_email));
        OneTimeString _password = myPassword;
        if (_password != null) _consumer.accept("Password", PropertyConverter.export(_password));
        boolean _disabled = myDisabled;
        if (_disabled) _consumer.accept("Disabled", PropertyConverter.export(_disabled));
        String _defaultWarehouseName = myDefaultWarehouseName;
        if (_defaultWarehouseName != null)
          _consumer.accept("DefaultWarehouseName", PropertyConverter.export(_defaultWarehouseName));
        String _defaultNamespaceName = myDefaultNamespaceName;
        if (_defaultNamespaceName != null)
          _consumer.accept("DefaultNamespaceName", PropertyConverter.export(_defaultNamespaceName));
        String _defaultRoleName = myDefaultRoleName;
        if (_defaultRoleName != null) _consumer.accept("DefaultRoleName", PropertyConverter.export(_defaultRoleName));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _name = _properties.get("Name");
        String _nameSurrogate = _properties.get("NameSurrogate");
        String _nameScripted = _properties.get("NameScripted");
        String _nameQuoted = _properties.get("NameQuoted");
        String _comment = _properties.get("Comment");
        String _outdated = _properties.get("Outdated");
        String _loginName = _properties.get("LoginName");
        String _display = _properties.get("Display");
        String _firstName = _properties.get("FirstName");
        String _lastName = _properties.get("LastName");
        String _email = _properties.get("Email");
        String _password = _properties.get("Password");
        String _disabled = _properties.get("Disabled");
        String _defaultWarehouseName = _properties.get("DefaultWarehouseName");
        String _defaultNamespaceName = _properties.get("DefaultNamespaceName");
        String _defaultRoleName = _properties.get("DefaultRoleName");
        // All keys are read before any setter runs. Setters are then applied in the same order as
        // the export, and each string goes through its nullizing setter, so an imported empty
        // string ends up null.
        setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
        setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
        setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
        setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
        setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
        setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        setLoginName(_loginName != null ? PropertyConverter.importString(_loginName) : null);
        setDisplay(_display != null ? PropertyConverter.importString(_display) : null);
        setFirstName(_firstName != null ? PropertyConverter.importString(_firstName) : null);
        setLastName(_lastName != null ? PropertyConverter.importString(_lastName) : null);
        setEmail(_email != null ? PropertyConverter.importString(_email) : null);
        setPassword(_password != null ? PropertyConverter.importOneTimeString(_password) : null);
        setDisabled(_disabled != null ? PropertyConverter.importBoolean(_disabled) : false);
        setDefaultWarehouseName(
          _defaultWarehouseName != null ? PropertyConverter.importString(_defaultWarehouseName) : null);
        setDefaultNamespaceName(
          _defaultNamespaceName != null ? PropertyConverter.importString(_defaultNamespaceName) : null);
        setDefaultRoleName(_defaultRoleName != null ? PropertyConverter.importString(_defaultRoleName) : null);
      }

      /**
       * Properties are listed alphabetically by constant name, and _DEFAULTS below relies on that
       * same order.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES =
        {COMMENT, DEFAULT_NAMESPACE_NAME, DEFAULT_ROLE_NAME, DEFAULT_WAREHOUSE_NAME, DISABLED, DISPLAY, EMAIL, FIRST_NAME,
          LAST_NAME, LOGIN_NAME,
          NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PASSWORD};
      /**
       * Defaults match _PROPERTIES by position, so both arrays must stay the same length and
       * order. For example, index 4 is DISABLED with false, index 10 is NAME with
       * ModelConsts.NO_NAME and index 15 is PASSWORD with null. Inserting a property into one
       * array without the other shifts every later default onto the wrong property.
       */
      static final Object[] _DEFAULTS = {null, null, null, null, false, null, null, null, null, null, ModelConsts.NO_NAME,
        false, false, false, false, null};
      static final long _INTERNAL = 2;
      static final BasicMetaReference<SFlakeUser, ?>[] _REFERENCES =
        {DEFAULT_NAMESPACE_REF, DEFAULT_ROLE_REF, DEFAULT_WAREHOUSE_REF};
      /**
       * Descriptor that ties the user kind to its interface, its factory, and the parallel
       * property, reference and default arrays above.
       */
      static BasicMetaObject<SFlakeUser> META = new BasicMetaObject<>(ObjectKind.USER, SFlakeUser.class, LightUser::new,
                                                                      _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                      (BasicMetaObject<?>[])null);

      @Override
      public @NotNull BasicMetaObject<SFlakeUser> getMetaObject() {
        return META;
      }
    }

    /**
     * Root-level properties. _DEFAULTS pairs with them by position: DBMS defaults to
     * Dbms.SNOWFLAKE, OUTDATED to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};
    /**
     * The root declares no references, so this is null rather than an empty array.
     */
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;
  }
}
