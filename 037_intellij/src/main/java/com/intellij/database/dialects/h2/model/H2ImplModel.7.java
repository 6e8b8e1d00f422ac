package com.intellij.database.dialects.h2.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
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

public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {
  static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
  /**
   * Defaults follow the order of _PROPERTIES: the DBMS is H2, the root is not outdated, and the
   * server version is unset.
   */
  static final Object[] _DEFAULTS = {Dbms.H2, false, null};
  static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

  static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {
  static final BasicMetaProperty<?>[] _PROPERTIES = {LightDatabase.CURRENT, LightDatabase.NAME,
          LightDatabase.NAME_QUOTED, LightDatabase.NAME_SCRIPTED, LightDatabase.NAME_SURROGATE,
          LightDatabase.OUTDATED, LightDatabase.SUBSTITUTED};
  /**
   * One default per property, in the order of _PROPERTIES: the name defaults to NO_NAME, and the
   * current flag and every other flag default to false.
   */
  static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
  static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

  static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {
  static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false,
          false, false};
  static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

  static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements H2Table {
  /**
   * The Long.MIN_VALUE entry marks a numeric property that is unset by default.
   */
  static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE,
          false, false, false};
  static final BasicMetaReference<H2Table, ?>[] _REFERENCES = null;

  /**
   * In-memory key of an H2 model. It keeps its comment, column names and primary flag in fields,
   * and delegates name, identity, ordering and the remaining flags to H2GeneratedModelUtil.
   */
  static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements H2Key {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    /**
     * This key type has no parent table, family, database or schema link of its own, so each of
     * these accessors returns null.
     */
    @Override
    public @Nullable Table getParent() {
      return null;
    }

    @Override
    public @Nullable ModNamingFamily<H2Key> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public H2Schema getSchema() {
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included in the default identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return H2GeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      H2GeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    private @Nullable String myComment = null;
    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Blank or empty comments are stored as null, so exportProperties treats them like an unset
      // comment and writes nothing for them.
      myComment = StringUtil.nullize(comment);
    }

    private @NotNull List<String> myColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null list becomes the shared empty list, and a non-null list is copied into an immutable
      // list, so later changes to the caller's list are not seen and getColNames never returns
      // null.
      myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
    }

    @Override
    public void setColNames(String... colNames) {
      // A varargs call is routed through the list setter, so it is copied the same way.
      setColNames(Arrays.asList(colNames));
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

    /**
     * Always null here, even though UNDERLYING_INDEX_REF is declared below; the underlying index
     * name is reached through getUnderlyingIndexName instead.
     */
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return null;
    }

    /**
     * A key never has child elements, which matches the empty family lists above.
     */
    public boolean hasChildren() {
      return false;
    }

    // Only values that differ from their defaults are exported
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      // A name equal to NO_NAME is the default and is not written, so importProperties restores it
      // through its missing-key branch.
      if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
      List<String> colNames = myColNames;
      // An empty column list is the default and is skipped, so the "ColNames" entry only appears
      // when the key names at least one column.
      if (!colNames.isEmpty()) {
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
      }
      boolean primary = myPrimary;
      if (primary) {
        consumer.accept("Primary", PropertyConverter.export(primary));
      }
    }

    // Properties missing from the map are reset to their defaults
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String name = _properties.get("Name");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nameScripted = _properties.get("NameScripted");
      String nameQuoted = _properties.get("NameQuoted");
      String comment = _properties.get("Comment");
      String outdated = _properties.get("Outdated");
      String colNames = _properties.get("ColNames");
      String primary = _properties.get("Primary");
      // Every property is assigned, present or not, so importing an empty map resets this key to
      // the same values listed in _DEFAULTS.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setComment(comment != null ? PropertyConverter.importString(comment) : null);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
      setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
    }

    /**
     * Properties are listed in alphabetical order of their constants, and _DEFAULTS follows this
     * same order.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
    LightKey.COL_NAMES,
    LightKey.COMMENT,
    LightKey.NAME,
    LightKey.NAME_QUOTED,
    LightKey.NAME_SCRIPTED,
    LightKey.NAME_SURROGATE,
    LightKey.OUTDATED,
    LightKey.PRIMARY,
    };
    /**
     * Entries line up one for one with _PROPERTIES by position, so both arrays must be reordered
     * together: COL_NAMES defaults to an empty list, COMMENT to null, NAME to NO_NAME, and the
     * five flags to false.
     */
    static final Object[] _DEFAULTS = {
    Collections.emptyList(),
    null,
    ModelConsts.NO_NAME,
    false,
    false,
    false,
    false,
    false,
    };
    static final long _INTERNAL = 2L;
    static final BasicMetaReference<H2Key, ?>[] _REFERENCES = {
    LightKey.UNDERLYING_INDEX_REF,
    };
    /**
     * Binds the kind, interface, constructor, properties, references, defaults and internal flags
     * of this key type; changing an array above changes what this metadata describes.
     */
    static BasicMetaObject<H2Key> META = new BasicMetaObject(ObjectKind.KEY, H2Key.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
    @Override
    public @NotNull BasicMetaObject<H2Key> getMetaObject() {
      return META;
    }
  }
  }
  }
  }

  }
}
