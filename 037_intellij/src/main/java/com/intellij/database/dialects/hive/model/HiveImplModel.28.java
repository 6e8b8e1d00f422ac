package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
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

public final class HiveImplModel extends BaseModel implements HiveModel {
  // Wraps a Hive argument delegate and forwards its properties, naming, typing and positioning to it.
  static final class Argument extends BaseRegularNamedElement<HiveArgument> implements HiveArgument {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ARGUMENT;}

    private Argument(@NotNull BaseModel.BaseFamily<HiveArgument, Argument> parentFamily, @Nullable HiveArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull
    HiveFunctionBase getParent() {
      // The owner of the parent family is assumed to be a HiveFunctionBase. An argument placed in
      // a family owned by anything else throws ClassCastException here, not null.
      HiveFunctionBase owner = (HiveFunctionBase) getParentFamily().owner;
      return owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<HiveArgument, Argument> getParentFamily() {
      // The constructor accepts any BaseFamily, but this cast needs a positioning naming family.
      // Otherwise every caller of getParentFamily, including getParent, fails with
      // ClassCastException.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      HiveFunctionBase parent = getParent();
      return parent;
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
      public @NotNull HiveImplModel getModel() {
        HiveImplModel model;
        // The model is taken from the parent function rather than stored on the argument, so it
        // follows whichever model the owning function belongs to.
        model = (HiveImplModel) this.getParent().getModel();
        return model;
      }

      @Override
      public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
        JBIterable iterable = HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
        return iterable;
      }

      /**
       * Arguments are leaves: no children, no child families, and familyOf returns null for every
       * kind.
       */
      @Override
      public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
        JBIterable empty = JBIterable.empty();
        return empty;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        List empty = Collections.emptyList();
        return empty;
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List empty = Collections.emptyList();
        return empty;
      }

      public boolean hasChildren() {
        boolean z;
        z = false;
        return z;
      }


    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }


    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }


    /**
     * The no-argument identity includes surrogate parts, matching identity(true).
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      return predecessors;
    }


    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      return s;
    }

    public @NotNull String getDisplayName() {
      String s = HiveGeneratedModelUtil.getDisplayName(this);
      return s;
    }

      @Override
      public @Nullable String getComment() {
        return HiveGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        HiveGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isNotNull() {
        return HiveGeneratedModelUtil.isNotNull(this);
      }

      @Override
      public void setNotNull(boolean notNull) {
        HiveGeneratedModelUtil.setNotNull(this, notNull);
      }

      @Override
      public @Nullable String getDefaultExpression() {
        return HiveGeneratedModelUtil.getDefaultExpression(this);
      }

      @Override
      public void setDefaultExpression(@Nullable String defaultExpression) {
        HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
      }

      /**
       * Hive arguments always report IN. setArgumentDirection keeps nothing, so no value passed to
       * it changes this result.
       */
      @Override
      public @NotNull ArgumentDirection getArgumentDirection() {
        ArgumentDirection result;
        result = ArgumentDirection.IN;
        return result;
      }

      @Override
      public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      }

      @Override
      public boolean isAutoCreated() {
        boolean result = HiveGeneratedModelUtil.getAutoCreated(this);
        return result;
      }

      @Override
      public BasicDatabase getDatabase() {
        BasicElement parent = getParent();
        return parent != null ? parent.getDatabase() : null;
      }

      @Override
      public @Nullable BasicSchema getSchema() {
        HiveFunctionBase result = this.getFunctionBase();
        return result != null ? result.getSchema() : null;
      }

      @Override
            public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        return null;
      }

      @Override
      public short getPosition() {
        return myDelegate.getPosition();
      }

      @Override
      public void setPosition(short position) {
        // Like the other setters here, this returns early on an unchanged value, so
        // modifying(true) is only called for a real change. That call always comes before the
        // delegate is written.
        if (myDelegate.getPosition() == position) return;
        modifying(true);
        myDelegate.setPosition(position);
      }

      @Override
      public @NotNull String getName() {
        final String result = myDelegate.getName();
        return result;
      }

      @Override
      public void setName(@NotNull String name) {
        // The name is read back before the delegate is updated so handleRename gets the previous
        // value. An unchanged name returns early, without marking the element modified or
        // triggering a rename.
        if (myDelegate.getName().equals(name)) return;
        modifying(true);
        final String oldName = getName();
        myDelegate.setName(name);
        HiveGeneratedModelUtil.handleRename(this, oldName);
      }

      @Override
      public boolean isNameSurrogate() {
        final boolean nameSurrogate = myDelegate.isNameSurrogate();
        return nameSurrogate;
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        if (myDelegate.isNameSurrogate() == nameSurrogate) return;
        modifying(true);
        myDelegate.setNameSurrogate(nameSurrogate);
      }

      @Override
      public boolean isNameScripted() {
        final boolean nameScripted = myDelegate.isNameScripted();
        return nameScripted;
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        if (myDelegate.isNameScripted() == nameScripted) return;
        modifying(true);
        myDelegate.setNameScripted(nameScripted);
      }

      @Override
      public boolean isNameQuoted() {
        final boolean nameQuoted = myDelegate.isNameQuoted();
        return nameQuoted;
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        if (myDelegate.isNameQuoted() == nameQuoted) return;
        modifying(true);
        myDelegate.setNameQuoted(nameQuoted);
      }

      @Override
      public boolean isOutdated() {
        final boolean outdated = myDelegate.isOutdated();
        return outdated;
      }

      @Override
      public void setOutdated(boolean outdated) {
        if (myDelegate.isOutdated() == outdated) return;
        modifying(true);
        myDelegate.setOutdated(outdated);
      }

      @Override
      public @NotNull DataType getDataType() {
        final DataType result = myDelegate.getDataType();
        return result;
      }

      @Override
      public void setDataType(@NotNull DataType dataType) {
        // DataType is compared with equals, so an equal but distinct instance does not mark the
        // element modified or replace the stored type.
        if (myDelegate.getDataType().equals(dataType)) return;
        modifying(true);
        myDelegate.setDataType(dataType);
      }

  }

}
