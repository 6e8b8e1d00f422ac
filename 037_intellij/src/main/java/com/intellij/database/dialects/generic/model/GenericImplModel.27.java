package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The nested Check element wrapper delegates property, name and flag access to a GenericCheck
 * and flags a modification before changing a value.
 */
public final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Check element that wraps a GenericCheck delegate. Getters read from the delegate; each setter
   * returns early when the value is unchanged, otherwise calls modifying(true) before writing, so
   * only real changes mark the model modified.
   */
  static final class Check extends BaseRegularNamedElement<GenericCheck> implements GenericCheck {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.CHECK;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private Check(@NotNull BaseFamily<GenericCheck, Check> f, @Nullable GenericCheck delegate) {
      super(f, delegate);
      if (f == null) $$$reportNull$$$0(1);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table; a Check always lives in a table's check
      // family.
      Table parent = (Table)getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericCheck, Check> getParentFamily() {
      BaseNamingFamily<GenericCheck, Check> families = (BaseNamingFamily<GenericCheck, Check>)super.getParentFamily();
      if (families == null) $$$reportNull$$$0(3);
      return families;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      // The model is reached through the parent table, so it needs the check to be attached to a
      // table.
      GenericImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> result = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (result == null) $$$reportNull$$$0(8);
      return result;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A check has no child elements, so children, family kinds and families are all empty, and
      // hasChildren is false.
      JBIterable<@NotNull ? extends BasicModElement> result = JBIterable.empty();
      if (result == null) $$$reportNull$$$0(9);
      return result;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(10);
      return families;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(11);
      return families;
    }

    public boolean hasChildren() { return false; }

    @Override
    public @Nullable String getRealName() { return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this); }

    @Override
    public @Nullable String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

    @Override
    public @NotNull String identity() {
      // The default identity passes true for paren.
      String id = identity(true);
      if (id == null) $$$reportNull$$$0(12);
      return id;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> result = GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (result == null) $$$reportNull$$$0(13);
      return result;
    }

    @Override
    public @NotNull boolean isElementSurrogate() { return GenericGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() {
      String result = GenericGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
      if (result == null) $$$reportNull$$$0(14);
      return result;
    }

    public @NotNull String identity(boolean paren) {
      String result = GenericGeneratedModelUtil.identity((BasicElement)this, paren);
      if (result == null) $$$reportNull$$$0(15);
      return result;
    }

    public @NotNull String getDisplayName() {
      String result = GenericGeneratedModelUtil.getDisplayName(this);
      if (result == null) $$$reportNull$$$0(16);
      return result;
    }

    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    public void setDisabled(boolean value) {
      GenericGeneratedModelUtil.setDisabled(this, value);
    }

    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }
    /**
     * getParent is declared not null, so the null branch is only a guard.
     */
    @Override
    public BasicDatabase getDatabase() { return getParent() != null ? getParent().getDatabase() : null; }

    @Override
    public @Nullable GenericSchema getSchema() {
      // The schema comes from the owning table and is null when there is no table.
      GenericTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // A check holds no child families, so every kind gives null.
      return null;
    }

  @Override
  public @NotNull String getName() {
    String name = myDelegate.getName();
    if (name == null) $$$reportNull$$$0(18);
    return name;
  }

  @Override
  public void setName(@NotNull String name) {
    if (name == null) $$$reportNull$$$0(19);
    // An equal name returns before modifying(true), so renaming to the same name neither marks the
    // model modified nor runs rename handling.
    if (myDelegate.getName().equals(name)) return;
    modifying(true);
    // The old name must be captured before the delegate is updated; handleRename receives it after
    // the new name is in place.
    String oldName = getName();
    myDelegate.setName(name);
    GenericGeneratedModelUtil.handleRename(this, oldName);
  }

  @Override
  public boolean isNameSurrogate() {
    return myDelegate.isNameSurrogate();
  }

  @Override
  public void setNameSurrogate(boolean nameSurrogate) {
    // Flag setters share one pattern: an unchanged flag returns at once, and only a real change
    // calls modifying(true) before the delegate is updated.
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
    if (myDelegate.isNameQuoted() ==  nameQuoted) return;
    modifying(true);
    myDelegate.setNameQuoted(nameQuoted);
  }
  @Override
  public @Nullable String getComment() {
    return myDelegate.getComment();
  }

  @Override
  public void setComment(@Nullable String comment) {
    // eq compares the old and new comment, so null is treated as a value and setting null twice
    // does not mark a change.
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
    if (myDelegate.isOutdated() ==  outdated) return;
    modifying(true);
    myDelegate.setOutdated(outdated);
  }
  @Override
  public  @NotNull List<String> getColNames() {
    List<String> r = myDelegate.getColNames();
    if (r == null) $$$reportNull$$$0(20);
    return r;
  }

  @Override
  public void setColNames(@Nullable List<String> value) {
    // Only the empty-to-empty case is skipped; two equal non-empty lists still call
    // modifying(true). A null value throws here despite the @Nullable annotation.
    if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
    modifying(true);
    myDelegate.setColNames(value);
  }

  /**
   * The varargs list is a fixed-size view over the array, so later changes to the array show
   * through it.
   */
  public void setColNames(String... value) {
    setColNames(Arrays.asList(value));
  }
  @Override
  public boolean isDeferrable() {
    return myDelegate.isDeferrable();
  }

  @Override
  public void setDeferrable(boolean deferrable) {
    // Deferrable and initially deferred are set independently; no rule links the two here.
    if (myDelegate.isDeferrable() == deferrable) return;
    modifying(true);
    myDelegate.setDeferrable(deferrable);
  }

  @Override
  public boolean isInitiallyDeferred() {
    return myDelegate.isInitiallyDeferred();
  }

  @Override
  public void setInitiallyDeferred(boolean initiallyDeferred) {
    if (myDelegate.isInitiallyDeferred() == initiallyDeferred) return;
    modifying(true);
    myDelegate.setInitiallyDeferred(initiallyDeferred);
  }
  @Override
  public @Nullable String getPredicate() {
    return myDelegate.getPredicate();
  }

  @Override
  public void setPredicate(@Nullable String predicate) {
    // Same rule as for the comment: an unchanged predicate, including null to null, returns before
    // modifying(true).
    if (eq(myDelegate.getPredicate(), predicate)) return;
    modifying(true);
    myDelegate.setPredicate(predicate);
  }
  }
}
