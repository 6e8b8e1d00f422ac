package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {
  static final class Package extends BaseModel.BaseRegularNamedElement<GenericPackage> implements GenericPackage {
    /**
     * Routines are the package's only child family; getFamilyKinds, getFamilies and familyOf must
     * all change together if another kind is added.
     */
    private final BaseModel.BaseNamingFamily<? extends GenericPackageRoutine, @NotNull PackageRoutine> myRoutines = new BaseModel.BaseNamingFamily<>(this, ObjectKind.ROUTINE, PackageRoutine::new);

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family's owner is cast to Schema, so a package must only be created inside a
      // schema's package family; any other owner fails here with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<GenericPackage, Package> getParentFamily() {
      // Narrows the inherited family type; valid only while packages are created through a family
      // of Package elements.
      return (BaseNamingFamily<GenericPackage, Package>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens every family into one sequence; with the single routine family this yields the
      // package routines in that family's order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ROUTINE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myRoutines);
    }

    public boolean hasChildren() {
      return !myRoutines.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience over the list setter; calling it with no arguments sets an empty error
     * list.
     */
    public void setErrors(final SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so this branch returns the schema's database; the null
      // check only guards a parent family whose owner is unset.
      return parent != null ? parent.getDatabase() : null;
    }

    private Package(@NotNull BaseModel.BaseFamily<GenericPackage, Package> parentFamily, @Nullable GenericPackage delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericPackageRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than ROUTINE yields null, meaning a package holds no family of that kind.
      if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so setting the same name marks nothing
      // as modified and triggers no rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate changes in every setter here, so the model is
      // told of a change before its value moves.
      this.modifying(true);
      // The old name is read before the delegate is updated because handleRename needs the
      // previous name, which is lost once setName runs.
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
      // Flag setters return early when the value is unchanged, for the same reason as setName: no
      // spurious modification.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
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
      this.modifying(true);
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
      this.modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used rather than equals because the comment may be null on either side; two nulls
      // count as equal and skip the modification.
      if (eq(myDelegate.getComment(), comment)) {
        return;
      }
      this.modifying(true);
      myDelegate.setComment(comment);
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
      this.modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // A length equal to the current one leaves the model unmodified.
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      this.modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export and import go straight to the delegate without calling modifying, so importing
      // properties does not mark the element as changed here.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      // The model is taken from the parent schema rather than stored, so a package always reports
      // its schema's model.
      return getParent().getModel();
    }
  }
}
