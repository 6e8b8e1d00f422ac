package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  // Model element for a Snowflake format; delegates naming, comments, type and properties to the wrapped format.
  static final class Format extends BaseRegularNamedElement<SFlakeFormat> implements SFlakeFormat {
    private Format(@NotNull BaseFamily<SFlakeFormat, Format> parentFamily,
                   @Nullable SFlakeFormat delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // A format's family is always owned by a Schema, so the owner is cast without a check.
      Schema parent = (Schema)getParentFamily().owner;
      return parent;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeFormat, Format> getParentFamily() {
      BaseNamingFamily<SFlakeFormat, Format> family = (BaseNamingFamily<SFlakeFormat, Format>)super.getParentFamily();
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      return parent;
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      SFlakeImplModel model = getParent().getModel();
      return model;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.FORMAT;
      return kind;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Unchanged names return before modifying(true), so a same-name set neither marks the model
      // modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is renamed, because handleRename receives it
      // after the new name is in place.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The flag setters below each compare first, so setting the current value is a no-op that
      // never calls modifying(true).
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comment and type are nullable, so they are compared through eq rather than a direct equals
      // call.
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public @Nullable String getType() {
      return myDelegate.getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (SFlakeImplModel.eq(myDelegate.getType(), type)) return;
      modifying(true);
      myDelegate.setType(type);
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      List<NameValue> properties = myDelegate.getProperties();
      return properties;
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // The early return fires only when both lists are empty; any other call marks the element
      // modified, even when the contents match.
      if (properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;
      modifying(true);
      myDelegate.setProperties(properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      // With no arguments this passes an empty list, which is a no-op if the current properties
      // are also empty.
      setProperties(Arrays.asList(properties));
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
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A format is a leaf: it has no children, no child families and no child kinds.
      JBIterable iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List list = Collections.<ObjectKind>emptyList();
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.<ModFamily<? extends BasicModElement>>emptyList();
      return list;
    }

    /**
     * Kept consistent with the empty getChildren result.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      String realName = SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
      return realName;
    }

    @Override
    public @Nullable String getNaturalName() {
      String naturalName = SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      return naturalName;
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part.
      String identity = identity(true);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable iterable = SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
      return iterable;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      boolean surrogate = SFlakeGeneratedModelUtil.isElementSurrogate(this);
      return surrogate;
    }

    public @NotNull String calculateDisplayOrder() {
      String displayOrder = SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return displayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public boolean isAutoCreated() {
      boolean autoCreated = SFlakeGeneratedModelUtil.getAutoCreated(this);
      return autoCreated;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null; the null check keeps this method returning null rather
      // than throwing if no parent is set.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child families exist, so no kind maps to one.
      return null;
    }
  }
}
