package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * A synonym is a leaf element: it owns no families and no children, and every stored property
   * lives in the delegate. Each setter returns early when the value is unchanged and calls
   * modifying(true) before writing, so only real changes are recorded.
   */
  static final class Synonym extends BaseRegularNamedElement<H2Synonym> implements H2Synonym {
    @Override @NotNull public ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    @SuppressWarnings({"RedundantCast", "unchecked"})
    private Synonym(@NotNull BaseFamily<H2Synonym, Synonym> parentFamily, @Nullable H2Synonym delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override public @NotNull Schema getParent() {
      // The owning family's owner is cast to Schema, so a synonym is expected to be created only
      // inside a schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<H2Synonym, Synonym> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingIdentifyingFamily<H2Synonym, Synonym>)super.getParentFamily();
    }

    @Override @NotNull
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

    @Override @NotNull
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Das children are resolved by the shared utility, while getChildren() below always returns
      // an empty iterable for this element.
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // A synonym has no child elements, so this is always empty.
      return JBIterable.empty();
    }

    @Override @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection unchecked,rawtypes
      return (List<? extends ModFamily<? extends BasicModElement>>)(List)Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override @NotNull
    public String identity() {
      // The default identity includes surrogate parts; use identity(false) to exclude them.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicSynonym)this);
    }

    @Override public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override public @Nullable String getComment() {
      return H2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable java.lang.String comment) {
      H2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      // The target kind is fixed to TABLE; the matching setter ignores its argument, so it cannot
      // be changed.
      return ObjectKind.TABLE;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
    }

    @Override public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check covers a missing parent, although getParent() is declared not null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // We don't have any children to dispatch to
      return null;
    }

    @Override public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override public void setObjectId(long objectId) {
      // Equal values return before modifying(true), so setting the current id neither marks the
      // model as modified nor re-registers the element.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      ((Database)getDatabase()).deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override public void setName(@NotNull String name) {
      // The early return keeps a same-name assignment from marking the model modified or
      // triggering rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes so handleRename receives both the
      // previous name (argument) and the new one (via this element).
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override @Nullable
    public String getTargetDbLinkName() {
      return myDelegate.getTargetDbLinkName();
    }

    @Override public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
      // eq is used instead of equals because both the stored and the incoming link name may be
      // null.
      if (eq(myDelegate.getTargetDbLinkName(), targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(targetDbLinkName);
    }

    @Override @Nullable
    public String getTargetSchemaName() {
      return myDelegate.getTargetSchemaName();
    }

    @Override public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (eq(myDelegate.getTargetSchemaName(), targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(targetSchemaName);
    }

    @Override @Nullable
    public String getTargetObjectName() {
      return myDelegate.getTargetObjectName();
    }

    @Override public void setTargetObjectName(@Nullable String targetObjectName) {
      if (eq(myDelegate.getTargetObjectName(), targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(targetObjectName);
    }
  }

}
