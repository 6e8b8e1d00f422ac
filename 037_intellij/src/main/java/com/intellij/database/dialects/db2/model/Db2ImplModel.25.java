package com.intellij.database.dialects.db2.model;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * Model-wide meta model for DB2 LUW, rooted at the root element's meta object.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * Positional defaults for _PROPERTIES: DBMS defaults to DB2_LUW, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    /**
     * A role is a leaf element: it reports no parent, no parent family, no database or schema, no
     * families and no children.
     */
    static final class LightRole extends LightBaseRegularNamedElement implements Db2Role {
      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.ROLE; }

      @Override
      public @Nullable Root getParent() { return null; }

      @Override
      public @Nullable ModNamingIdentifyingFamily<Db2Role> getParentFamily() { return null; }

      @Override
      public BasicDatabase getDatabase() { return null; }

      @Override
      public BasicSchema getSchema() { return null; }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

      @Override
      public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

      @Override
      public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

      @Override
      public @NotNull String identity() { return identity(true); }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicElement)this); }

      @Override
      public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }

      public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }

      public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

      public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }

      @Override
      public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }

      /**
       * Long.MIN_VALUE means the id is unset; export skips it and import restores it when
       * "ObjectId" is absent.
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
       * nullize turns an empty comment into null, so an empty comment is never exported and reads
       * back as null.
       */
      @Override
      public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from the matching _DEFAULTS entry are written, so a role with
       * every field at its default exports nothing at all.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        {
          // Each block reads one property and emits it under a fixed key; these key strings must
          // match the ones read in importProperties.
          long v = myObjectId;
          if (v != Long.MIN_VALUE) {
            _consumer.accept("ObjectId", PropertyConverter.export(v));
          }
        }
        {
          String v = getName();
          // NO_NAME is the default name and is left out of the output; import puts it back when
          // "Name" is missing.
          if (v != null && !eq(v, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(v));
          }
        }
        {
          // Boolean flags are emitted only when true; an absent key imports as false.
          boolean v = isNameSurrogate();
          if (v) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameScripted();
          if (v) {
            _consumer.accept("NameScripted", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameQuoted();
          if (v) {
            _consumer.accept("NameQuoted", PropertyConverter.export(v));
          }
        }
        {
          String v = myComment;
          if (v != null) {
            _consumer.accept("Comment", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isOutdated();
          if (v) {
            _consumer.accept("Outdated", PropertyConverter.export(v));
          }
        }

      }

      /**
       * Every field is assigned, even when its key is absent, so a missing key resets the field to
       * its default rather than keeping the previous value. This mirrors exportProperties, which
       * skips default values, so export followed by import round-trips.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> properties) {
        String objectId = properties.get("ObjectId");
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String comment = properties.get("Comment");
        String outdated = properties.get("Outdated");

        // Each key is converted only when present; otherwise the default from _DEFAULTS is
        // applied.
        setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      /**
       * The defaults in _DEFAULTS pair with these properties by position, so both arrays must be
       * reordered together; here COMMENT gets null, NAME gets NO_NAME, the three name flags get
       * false, OBJECT_ID gets Long.MIN_VALUE and OUTDATED gets false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightRole.COMMENT, LightRole.NAME, LightRole.NAME_QUOTED,
        LightRole.NAME_SCRIPTED, LightRole.NAME_SURROGATE, LightRole.OBJECT_ID, LightRole.OUTDATED};
      static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
      static final long _INTERNAL = 3L;
      static final BasicMetaReference<Db2Role, ?>[] _REFERENCES = null;
      static BasicMetaObject<Db2Role> META = new BasicMetaObject(ObjectKind.ROLE, Db2Role.class, LightRole::new,
                                                                 (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                                                                 _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

      @Override
      public @NotNull BasicMetaObject<Db2Role> getMetaObject() { return META; }
    }

    /**
     * A user is a leaf element like a role, with no parent, families or children.
     */
    static final class LightUser extends LightBaseRegularNamedElement implements Db2User {
      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.USER; }

      @Override
      public @Nullable Root getParent() { return null; }

      @Override
      public @Nullable ModNamingFamily<Db2User> getParentFamily() { return null; }

      @Override
      public BasicDatabase getDatabase() { return null; }

      @Override
      public BasicSchema getSchema() { return null; }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

      @Override
      public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

      @Override
      public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

      @Override
      public @NotNull String identity() { return identity(true); }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicElement)this); }

      @Override
      public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }

      public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }

      public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

      public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }

      /**
       * Unlike roles, users keep no comment field of their own; the comment is read and written
       * through Db2GeneratedModelUtil, which is why it is not part of the exported properties.
       */
      @Override
      public @Nullable String getComment() { return Db2GeneratedModelUtil.getComment(this); }

      @Override
      public void setComment(@Nullable String comment) { Db2GeneratedModelUtil.setComment(this, comment); }

      @Override
      public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }

      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only non-default values, using the same keys that importProperties reads back.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        {
          String v = getName();
          if (v != null && !eq(v, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameSurrogate();
          if (v) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameScripted();
          if (v) {
            _consumer.accept("NameScripted", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameQuoted();
          if (v) {
            _consumer.accept("NameQuoted", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isOutdated();
          if (v) {
            _consumer.accept("Outdated", PropertyConverter.export(v));
          }
        }

      }

      /**
       * Absent keys reset their fields to defaults, so this replaces state instead of merging with
       * it.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> properties) {
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String outdated = properties.get("Outdated");

        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      /**
       * Same positional pairing with _DEFAULTS as for roles. Users have no OBJECT_ID or COMMENT
       * entry, so those are neither exported nor imported here.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightUser.NAME, LightUser.NAME_QUOTED,
        LightUser.NAME_SCRIPTED, LightUser.NAME_SURROGATE, LightUser.OUTDATED};
      static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false};
      static final long _INTERNAL = 1L;
      static final BasicMetaReference<Db2User, ?>[] _REFERENCES = null;
      static BasicMetaObject<Db2User> META = new BasicMetaObject(ObjectKind.USER, Db2User.class, LightUser::new,
                                                                 (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                                                                 _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

      @Override
      public @NotNull BasicMetaObject<Db2User> getMetaObject() { return META; }
    }

    /**
     * The root's meta object lists the child meta objects for schemas, roles and users.
     */
    static BasicMetaObject<Db2Root> META = new BasicMetaObject(ObjectKind.ROOT, Db2Root.class, LightRoot::new,
                                                               (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                                                               _DEFAULTS, 7L, new BasicMetaObject[]{LightSchema.META, LightRole.META, LightUser.META});

    @Override
    public @NotNull BasicMetaObject<Db2Root> getMetaObject() { return META; }
  }
}
