package com.intellij.database.dialects.derby.model;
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
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * Model-wide metadata for Derby, built on the root's meta object, which lists the kinds of child
   * elements the root can hold.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements DerbyRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Defaults pair with _PROPERTIES by position, so a freshly created root reports DERBY, not
     * outdated, and no server version; keep both arrays in the same order.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements DerbySchema {
    }

    /**
     * A role sits outside the schema tree: it has no parent, database, schema or child families,
     * and takes its naming and display behavior from DerbyGeneratedModelUtil.
     */
    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements DerbyRole {

      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.ROLE;
      }

      @Override
      @Nullable
      public Root getParent() {
        // A role reports no parent even though the root meta object lists it as a child kind.
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<DerbyRole> getParentFamily() {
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
        // Roles own no child families, so both family lists stay empty and hasChildren is always
        // false.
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
        return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      @Override
      @NotNull
      public String identity() {
        // The default identity includes surrogate elements.
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        JBIterable<? extends BasicElement> iterable = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this); return iterable;
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return DerbyGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return DerbyGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return DerbyGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String value) {
        DerbyGeneratedModelUtil.setComment(this, value);
      }

      @Override
      public boolean isAutoCreated() {
        return DerbyGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Only values that differ from the defaults in _DEFAULTS are written: a NO_NAME name and
       * false flags are skipped, so exported output stays minimal.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                 String name = getName(); if (name != null && !eq(name, ModelConsts.NO_NAME)) {consumer.accept("Name",PropertyConverter.export(name));}
                 boolean nameSurrogate = isNameSurrogate(); if (nameSurrogate) {consumer.accept("NameSurrogate",PropertyConverter.export(nameSurrogate));}
                 boolean nameScripted = isNameScripted(); if (nameScripted) {consumer.accept("NameScripted",PropertyConverter.export(nameScripted));}
                 boolean nameQuoted = isNameQuoted(); if (nameQuoted) {consumer.accept("NameQuoted",PropertyConverter.export(nameQuoted));}
                 boolean outdated = isOutdated(); if (outdated) {consumer.accept("Outdated",PropertyConverter.export(outdated));}
      }

      /**
       * Every property is set even when its key is missing, with the default from _DEFAULTS as the
       * fallback. An import therefore fully overwrites earlier state, and exporting then importing
       * restores the same values.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
                 String name = _properties.get("Name");
                 String nameSurrogate = _properties.get("NameSurrogate");
                 String nameScripted = _properties.get("NameScripted");
                 String nameQuoted = _properties.get("NameQuoted");
                 String outdated = _properties.get("Outdated");
      
                 // A missing "Name" becomes ModelConsts.NO_NAME rather than null, matching what
                 // export skips.
                 setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                 setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                 setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                 setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                 setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      public boolean hasChildren() {
        return false;
      }

      /**
       * The order here must match _DEFAULTS index for index. For example, NAME_QUOTED at index 1
       * pairs with false at index 1.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
      static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false};
      /**
       * Evaluates to 1.
       */
      static final long _INTERNAL = 1 | 0;
      static final BasicMetaReference<DerbyRole, ?>[] _REFERENCES = null;

      /**
       * Registers the role kind with its factory, property and default tables, and no child meta
       * objects.
       */
      static BasicMetaObject<DerbyRole> META = new BasicMetaObject<>(ObjectKind.ROLE, DerbyRole.class, LightRole::new, LightRole._PROPERTIES, LightRole._REFERENCES, LightRole._DEFAULTS, 1, null);

      @Override
      @NotNull
      public BasicMetaObject<DerbyRole> getMetaObject() {
        return META;
      }

    }

    /**
     * The child meta objects listed here define which element kinds the root can create.
     * LightSchema.META and LightRole.META must already be initialized when this runs, which holds
     * because the nested classes' static initializers run first on access.
     */
    static BasicMetaObject<DerbyRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, DerbyRoot.class, LightRoot::new, LightRoot._PROPERTIES, LightRoot._REFERENCES, LightRoot._DEFAULTS, 7, new BasicMetaObject[]{LightSchema.META, LightRole.META});

    @Override
    @NotNull
    public BasicMetaObject<DerbyRoot> getMetaObject() {
      return META;
    }

  }
}
