package com.intellij.database.dialects.h2.model;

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

@SuppressWarnings("AbstractMethodOverridesAbstractMethod")
public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * User stores its state in a delegate. Each setter returns early when the value is unchanged and
   * otherwise calls modifying(true) before writing.
   */
  static final class User extends BaseRegularNamedElement<H2User> implements H2User {

    private User(@NotNull BaseFamily<H2User, User> parentFamily, @Nullable H2User delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Database getParent() {
      // The owner of the parent family is assumed to be a Database; any other owner throws
      // ClassCastException.
      return (Database)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<H2User, User> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2User, User>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @SuppressWarnings("RedundantCast")
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // A user has no child families, so its children, family kinds and families are always empty.
      @SuppressWarnings({"unchecked"}) final JBIterable<? extends BasicModElement> result = JBIterable.empty();
      return result;
    }

    @Override
    @NotNull
    @SuppressWarnings({"RedundantCast", "unchecked"})
    public List<ObjectKind> getFamilyKinds() {
      return (List<ObjectKind>)(List)Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // The database may be null here, and then there is no schema either.
      final H2Database _version = getDatabase();
      return _version != null ? _version.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // With no child families, no kind can be resolved, so this always returns null.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Equal ids return early, so no modification is signalled and the database registry is left
      // untouched.
      if (myDelegate.getObjectId() == objectId) return;
      // modifying(true) is called before any state changes, so it runs while the old id is still
      // in effect.
      modifying(true);
      final Database parent = (Database)getDatabase();
      // Deregister under the old id before the delegate changes, otherwise the old id stays
      // registered, because getObjectId() reads the delegate and would already return the new id.
      parent.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-register under the new id so lookups by id on the database keep finding this user after
      // the change.
      parent.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An identical name is a no-op, so handleRename and modifying(true) run only on a real
      // change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Capture the old name before the delegate is updated; handleRename needs it, and getName()
      // reads the delegate.
      final String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null, so they are compared with a null-aware equality rather than
      // equals().
      if (H2ImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isAdmin() {
      return myDelegate.isAdmin();
    }

    @Override
    public void setAdmin(boolean admin) {
      if (myDelegate.isAdmin() == admin) return;
      modifying(true);
      myDelegate.setAdmin(admin);
    }
  }
}
