package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * Model element for an H2 sequence inside a schema; every property lives in the delegate, and
   * this wrapper adds change tracking and registration in the database's id index.
   */
  final static class Sequence extends BaseRegularNamedElement<H2Sequence> implements H2Sequence {
    private Sequence(@NotNull BaseFamily<H2Sequence, H2ImplModel.Sequence> parentFamily,
                     @Nullable H2Sequence delegate) {
      // Registration needs the parent family already set by super, because getDatabase walks up
      // through the parent schema; moving it earlier would have no database to register with.
      super(parentFamily, delegate);
      ((H2ImplModel.Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public H2ImplModel.Schema getParent() {
      // The owner of a sequence family is always a Schema; the cast fails if the element is put in
      // a family owned by anything else.
      return (H2ImplModel.Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<H2Sequence, Sequence> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Sequence, Sequence>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A sequence is a leaf: it has no children, child families or family kinds, and familyOf
     * always returns null.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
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

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * Same as identity(true), so surrogate names are part of the identity string.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull
    boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull
    String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull
    String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull
    String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null branch only matters if getParent breaks its non-null contract; setObjectId casts
      // this result without a check.
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setters return early when the value is unchanged, so modifying(true) is reached only for a
      // real change.
      if (myDelegate.getObjectId() == objectId) return;
      // Runs before the delegate is touched, so the change is recorded while the old state is
      // still in place.
      modifying(true);
      Database database = ((Database)getDatabase());
      // The old id must be removed before the delegate changes, since getObjectId reads the
      // delegate; afterwards the old key could no longer be found and would stay mapped to this
      // element.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-registers under the new id so lookups by id keep finding this element.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Captured after the equality check but before the delegate is updated; handleRename needs
      // the previous name to update whatever is keyed by it.
      String oldName = getName();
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the current and the new comment may be null.
      if (eq(myDelegate.getComment(), comment)) return;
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

    @NotNull
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      // equals is called on the current value, which getSequenceIdentity declares non-null.
      if (myDelegate.getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public long getCacheSize() {
      return myDelegate.getCacheSize();
    }

    @Override
    public void setCacheSize(long cacheSize) {
      if (myDelegate.getCacheSize() == cacheSize) return;
      modifying(true);
      myDelegate.setCacheSize(cacheSize);
    }

    @Override
    public boolean isCycled() {
      return myDelegate.isCycled();
    }

    @Override
    public void setCycled(boolean cycled) {
      if (myDelegate.isCycled() == cycled) return;
      modifying(true);
      myDelegate.setCycled(cycled);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
    }
  }
}
