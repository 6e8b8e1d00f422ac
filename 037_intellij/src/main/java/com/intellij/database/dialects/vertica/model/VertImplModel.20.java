package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Role element of a Vertica database; forwards its naming, identity and object id
   * queries and updates to the delegate role.
   */
  static final class Role extends BaseModel.BaseRegularNamedElement<VertRole> implements VertRole {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    /**
     * Registration runs after super has stored the delegate, since getObjectId reads the id from
     * it. Every role is indexed in its database by object id from construction on.
     */
    private Role(BaseModel.@NotNull BaseFamily<VertRole, Role> parentFamily, @Nullable VertRole delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      return (Database)getParentFamily().owner;
    }

    /**
     * A role's family is always a naming and identifying family, so the narrower type is exposed
     * here.
     */
    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertRole, Role> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((VertRole)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((VertRole)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A role is a leaf: it has no children, no families, and familyOf returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull
    List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull
    List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }


    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes surrogate elements.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }


    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * This is null when the role has no database.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      VertDatabase db = getDatabase();
      return db != null ? db.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return ((VertRole)myDelegate).getObjectId();
    }

    /**
     * The role is re-indexed under the new id; the old entry is removed first, because getObjectId
     * still returns the old id at that point.
     */
    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so neither modifying nor re-registration runs.
      if (((VertRole)myDelegate).getObjectId() == objectId) return;

      modifying(true);
      Database db = (Database)getDatabase();
      db.deregisterIdentifiedElement(getObjectId());
      ((VertRole)myDelegate).setObjectId(objectId);
      // This reads the id back from the delegate, which now holds the new value.
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return ((VertRole)myDelegate).getName();
    }

    /**
     * A rename is forwarded to handleRename together with the previous name; an equal name returns
     * early without calling modifying.
     */
    @Override
    public void setName(@NotNull String name) {
      if (((VertRole)myDelegate).getName().equals(name)) return;

      modifying(true);
      // This must be read before the delegate is updated; afterwards getName returns the new name.
      String oldName = getName();
      ((VertRole)myDelegate).setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((VertRole)myDelegate).isNameSurrogate();
    }

    /**
     * Like the other flag setters, this calls modifying(true) only when the value actually
     * differs, and before the delegate changes.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((VertRole)myDelegate).isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      ((VertRole)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((VertRole)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((VertRole)myDelegate).isNameScripted() == nameScripted) return;

      modifying(true);
      ((VertRole)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((VertRole)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((VertRole)myDelegate).isNameQuoted() == nameQuoted) return;

      modifying(true);
      ((VertRole)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((VertRole)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((VertRole)myDelegate).isOutdated() == outdated) return;

      modifying(true);
      ((VertRole)myDelegate).setOutdated(outdated);
    }
  }
}
