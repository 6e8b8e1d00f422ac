package com.intellij.database.dialects.snowflake.model;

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

/**
 * @see Dbms#SNOWFLAKE
 * @see SFlakeModel
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  public static final BasicMetaModel META = new BasicMetaModel(
    Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class
  );

  static final class LightRoot extends BaseModel.LightBaseRoot implements SFlakeRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * Defaults pair with _PROPERTIES by index: DBMS is SNOWFLAKE, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements SFlakeRole {
      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.ROLE;
      }

      // a light role has no parent
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<SFlakeRole> getParentFamily() {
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
        return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        // The plain identity includes the surrogate part.
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SFlakeGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return SFlakeGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return SFlakeGeneratedModelUtil.getAutoCreated(this);
      }

      private @Nullable String myComment = null;

      @Override
      @Nullable
      public String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // Empty strings are stored as null. A blank comment therefore counts as absent and is
        // never exported.
        this.myComment = StringUtil.nullize(comment);
      }

      /**
       * A role never has children, which matches its empty family kinds and families.
       */
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their default are written. False flags and a null comment
       * produce no entry.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        final String name = getName();
        // A NO_NAME name is not written. On import a missing "Name" becomes NO_NAME again, so the
        // value survives a round trip without being stored.
        if (name != null && !eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        final boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        final boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        final boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        final String comment = myComment;
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        final boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      /**
       * Every property is set, even when its key is absent. An absent key resets the property to
       * its default, so importing replaces the whole state rather than merging into it.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        final String name = _properties.get("Name");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String nameScripted = _properties.get("NameScripted");
        final String nameQuoted = _properties.get("NameQuoted");
        final String comment = _properties.get("Comment");
        final String outdated = _properties.get("Outdated");
        // These fallbacks must stay equal to _DEFAULTS and to the values that exportProperties
        // skips. Otherwise an exported role would not read back unchanged.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
      /**
       * Defaults pair with _PROPERTIES by index, so both arrays must keep the same order and
       * length. For example, NAME sits second in both, with ModelConsts.NO_NAME as its default.
       */
      static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false};

      static final long _INTERNAL = 0b1;

      @SuppressWarnings("unchecked")
      static final BasicMetaReference<SFlakeRole, ?>[] _REFERENCES = (BasicMetaReference<SFlakeRole, ?>[]) null;
      /**
       * The arrays above must be declared before this field. Static fields initialise in textual
       * order, so moving META higher would build it from null property and default arrays.
       */
      static BasicMetaObject<SFlakeRole> META = new BasicMetaObject(
        ObjectKind.ROLE, SFlakeRole.class, LightRole::new, (BasicMetaProperty[]) _PROPERTIES,
        (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null
      );

      @Override
      @NotNull
      public BasicMetaObject<SFlakeRole> getMetaObject() {
        return META;
      }
    }
  }
}
