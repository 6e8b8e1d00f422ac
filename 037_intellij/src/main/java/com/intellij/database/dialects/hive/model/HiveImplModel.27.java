package com.intellij.database.dialects.hive.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
  /**
   * This is a Hive macro element whose name and flags live in the wrapped HiveMacro delegate.
   * Setters change the delegate only after marking the element as modified.
   */
  static final class Macro extends BaseRegularNamedElement<HiveMacro> implements HiveMacro {
    private final BasePositioningNamingFamily<? extends HiveMacroArgument, MacroArgument> myArguments;

    /**
     * The kind is always MACRO.
     */
    @Override
    public @NotNull ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.MACRO;
      return kind;
    }

    private Macro(@NotNull BaseFamily<HiveMacro, Macro> parentFamily, @Nullable HiveMacro myDelegate) {
      super(parentFamily, myDelegate);
      // The argument family is owned by this macro, holds ARGUMENT elements and builds each one
      // with MacroArgument::new.
      myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, MacroArgument::new);
    }

    @Override
    public @NotNull Root getParent() {
      // The owning family's owner is cast to Root, so a macro must only be placed in a family that
      // a Root owns.
      @NotNull Root parent = ((Root)getParentFamily().owner);
      return parent;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveMacro, Macro> getParentFamily() {
      final BaseNamingFamily<HiveMacro, Macro> parentFamily = ((BaseNamingFamily<HiveMacro, Macro>)super.getParentFamily());
      return parentFamily;
    }

    /**
     * The DAS parent is the same Root returned by getParent.
     */
    @Override
    public @NotNull BasicElement getDasParent() {
      Root parent = getParent();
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
      HiveImplModel model = getParent().getModel();
      return model;
    }

  @NotNull
  @Override
  public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
    final JBIterable<? extends BasicModElement> dasChildren = HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    return dasChildren;
  }

  @Override
  public @NotNull JBIterable<? extends BasicModElement> getChildren() {
    final JBIterable<? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
    return iterable;
  }

  /**
   * This must list the same kinds, in the same order, as getFamilies, and must match familyOf.
   */
  @Override
  public @NotNull List<ObjectKind> getFamilyKinds() {
    final List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
    return list;
  }

  @Override
  public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arguments are the only child family, so getChildren yields only macro arguments.
    final List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myArguments);
    return list;
  }

    /**
     * This is true only when at least one argument exists.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      @Nullable String realName = HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
      return realName;
    }

    @Override
    public @Nullable String getNaturalName() {
      @Nullable String naturalName = HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      return naturalName;
    }

    /**
     * This identity includes surrogate names; call identity(false) to leave them out.
     */
    @Override
    public @NotNull String identity() {
      final String identity = identity(true);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      final Iterable<? extends BasicElement> predecessors = HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

  @Override
  public boolean isElementSurrogate() {
    return HiveGeneratedModelUtil.isElementSurrogate(this);
  }

        public @NotNull String calculateDisplayOrder() {
      final String displayOrder = HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return displayOrder;
    }

      @NotNull
      public String identity(boolean includingSurrogate) {
        final String identity = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        return identity;
      }

        public @NotNull String getDisplayName() {
          final String displayName = HiveGeneratedModelUtil.getDisplayName(this);
          return displayName;
        }

        public @Nullable String getComment() {
          return HiveGeneratedModelUtil.getComment(this);
        }

        public void setComment(@Nullable String comment) {
          HiveGeneratedModelUtil.setComment(this, comment);
        }

      public boolean isInvalid() {
        return HiveGeneratedModelUtil.isInvalid(this);
      }

      public void setInvalid(boolean invalid) {
        HiveGeneratedModelUtil.setInvalid(this, invalid);
      }

      public boolean isObfuscated() {
        return HiveGeneratedModelUtil.isObfuscated(this);
      }

      public void setObfuscated(boolean obfuscated) {
        HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
      }

      public boolean isWithDebugInfo() {
        return HiveGeneratedModelUtil.isWithDebugInfo(this);
      }

      public void setWithDebugInfo(boolean withDebugInfo) {
        HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
      }

      public @NotNull List<SourceError> getErrors() {
        final List<SourceError> errors = HiveGeneratedModelUtil.getErrors(this);
        return errors;
      }

      public void setErrors(@NotNull List<SourceError> errors) {
        HiveGeneratedModelUtil.setErrors(this, errors);
      }

    /**
     * Calling this with no arguments stores an empty error list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    public @NotNull DasRoutine.Kind getRoutineKind() {
      final DasRoutine.Kind routineKind = HiveGeneratedModelUtil.getRoutineKind(this);
      return routineKind;
    }

    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      HiveGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    public boolean isDeterministic() {
      return HiveGeneratedModelUtil.isDeterministic(this);
    }

    public void setDeterministic(boolean deterministic) {
      HiveGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    /**
     * This reads the auto-created flag through HiveGeneratedModelUtil.getAutoCreated.
     */
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

  public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // This is null when the macro has no root, otherwise it is the root's schema.
      final HiveRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveMacroArgument> getArguments() {
      final BasePositioningNamingFamily<? extends HiveMacroArgument, MacroArgument> myArguments = this.myArguments;
      return myArguments;
    }

  @Override
  public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
    // Any kind other than ARGUMENT has no family here and gives null.
    if (kind == ObjectKind.ARGUMENT) {
      return myArguments;
    }
    return null;
  }

    @Override
    public @NotNull String getName() {
      final String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns here, so the element is not marked modified and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // The element is marked as modified before the delegate changes, so the change is recorded
      // against the old state.
      modifying(true);
      // The old name has to be read before the delegate is updated, because getName reads from the
      // delegate; HiveGeneratedModelUtil.handleRename needs the previous value.
      final String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
  public boolean isNameSurrogate() {
    return myDelegate.isNameSurrogate();
  }

    @Override
  public void setNameSurrogate(boolean nameSurrogate) {
    // Like the other setters, this is a no-op when the value is unchanged, so modifying(true)
    // fires only on a real change.
    if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
    }
    modifying(true);
    myDelegate.setNameSurrogate(nameSurrogate);
  }

    @Override
  public boolean isNameScripted() {
    return myDelegate.isNameScripted();
  }

    @Override
  public void setNameScripted(boolean nameScripted) {
    if (myDelegate.isNameScripted() == nameScripted) {
        return;
    }
    modifying(true);
    myDelegate.setNameScripted(nameScripted);
  }

    @Override
  public boolean isNameQuoted() {
    return myDelegate.isNameQuoted();
  }

    @Override
  public void setNameQuoted(boolean nameQuoted) {
    if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
    }
    modifying(true);
    myDelegate.setNameQuoted(nameQuoted);
  }

    @Override
  public boolean isOutdated() {
    return myDelegate.isOutdated();
  }

    @Override
  public void setOutdated(boolean outdated) {
    if (myDelegate.isOutdated() == outdated) {
        return;
    }
    modifying(true);
    myDelegate.setOutdated(outdated);
  }


    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }
}
}
