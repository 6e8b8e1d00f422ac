package com.intellij.database.dialects.hsql.model;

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

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * Model element for an HSQL sequence; its state lives in the delegate, and every change
   * marks the model as modified.
   */
  static final class Sequence extends BaseRegularNamedElement<HsqlSequence> implements HsqlSequence {

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.SEQUENCE;
      return kind;
    }

    private Sequence(@NotNull BaseFamily<HsqlSequence, Sequence> parentFamily, @Nullable HsqlSequence myDelegate) {
      super(parentFamily, myDelegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is cast to Schema, so a sequence must only be placed in a
      // family owned by a Schema.
      Schema schema = (Schema) getParentFamily().owner;
      return schema;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlSequence, Sequence> getParentFamily() {
      // The cast assumes the family given at construction is a naming family; any other family
      // type fails here.
      BaseNamingFamily<HsqlSequence, Sequence> family = (BaseNamingFamily<HsqlSequence, Sequence>) super.getParentFamily();
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema schema = getParent();
      return schema;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      HsqlImplModel model = getParent().getModel();
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind ofKind) {
      JBIterable<? extends BasicModElement> result = HsqlGeneratedModelUtil.getDasChildren((BasicModElement) this, ofKind);
      return result;
    }

    /**
     * A sequence has no child families, so children, family kinds and families are all empty and
     * familyOf returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> result = JBIterable.empty();
      return result;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> result = Collections.emptyList();
      return result;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList();
      return result;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }
    @Override
    public @NotNull String identity() {
      // The no-argument identity uses the actual form, the same as identity(true).
      String result = identity(true);
      return result;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> result = HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
      return result;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

                  @NotNull
    public String calculateDisplayOrder() {
      String result = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      return result;
    }

                  @NotNull
    public String identity(boolean actual) {
      String result = HsqlGeneratedModelUtil.identity((BasicElement) this, actual);
      return result;
    }

                  @NotNull
    public String getDisplayName() {
      String result = HsqlGeneratedModelUtil.getDisplayName(this);
      return result;
    }

                  @Nullable
    @Override
    public String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      HsqlGeneratedModelUtil.setComment(this, value);
    }

    /**
     * Cache size is not tracked for this element: the getter always reports -1 and the setter
     * discards its argument.
     */
    @Override
    public long getCacheSize() {
      return -1;
    }

    @Override
    public void setCacheSize(long _size) {
    }

    /**
     * Cycling is not tracked either: isCycled is always false and setCycled ignores its value.
     */
    @Override
    public boolean isCycled() {
      return false;
    }

    @Override
    public void setCycled(boolean _b) {
    }

                  @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared not null, so in practice this delegates straight to the schema's
      // database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      return name;
    }
    @Override
    public void setName(@NotNull String n) {
      // Equal names return early so an unchanged name neither marks the model modified nor
      // triggers rename handling.
      if (myDelegate.getName().equals(n)) return;
      // The model is marked as modified before the delegate is written, the same order every
      // setter here follows.
      modifying(true);
      // The old name is read before the delegate changes so that handleRename receives the
      // previous value.
      String oldN = getName();
      myDelegate.setName(n);
      HsqlGeneratedModelUtil.handleRename(this, oldN);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
    @Override
    public void setNameSurrogate(boolean s) {
      // Like the other flag setters, this returns early when the value is unchanged, so only a
      // real change marks the model modified.
      if (myDelegate.isNameSurrogate() == s) return;
      modifying(true);
      myDelegate.setNameSurrogate(s);
    }
    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }
    @Override
    public void setNameScripted(boolean s) {
      if (myDelegate.isNameScripted() == s) return;
      modifying(true);
      myDelegate.setNameScripted(s);
    }
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }
    @Override
    public void setNameQuoted(boolean q) {
      if (myDelegate.isNameQuoted() == q) return;
      modifying(true);
      myDelegate.setNameQuoted(q);
    }
    @Override
  public boolean isOutdated() {
    return myDelegate.isOutdated();
  }
    @Override
  public void setOutdated(boolean s) {
    if (myDelegate.isOutdated() == s) return;
    modifying(true);
    myDelegate.setOutdated(s);
  }
    @Override
    public @NotNull SequenceIdentity getSequenceIdentity() {
      SequenceIdentity identity = myDelegate.getSequenceIdentity();
      return identity;
    }
    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity identity) {
      // Identities are compared with equals, so an equal but distinct instance counts as no change
      // and is not stored.
      if (myDelegate.getSequenceIdentity().equals(identity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(identity);
    }

                  }
}
