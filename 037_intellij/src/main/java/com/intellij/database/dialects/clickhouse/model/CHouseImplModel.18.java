package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * Model element of a view column; wraps a view column delegate and forwards its properties, names, and flags.
   */
  final static class ViewColumn extends BaseRegularNamedElement<CHouseViewColumn> implements CHouseViewColumn {
    private ViewColumn(@NotNull BaseFamily<CHouseViewColumn, ViewColumn> parentFamily, @Nullable CHouseViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public View getParent() {
      // The owner of the parent family is cast to View; a view column placed in a family owned by
      // anything else fails here with a ClassCastException.
      return (View)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<CHouseViewColumn, ViewColumn> getParentFamily() {
      // The narrowed family type is a cast as well; it holds only while view columns live in a
      // positioning naming family.
      return (BasePositioningNamingFamily<CHouseViewColumn, ViewColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties pass straight through to the delegate, and importing does not call modifying,
      // unlike the setters below.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull @Override
    public CHouseImplModel getModel() {
      // The model is taken from the parent view, so a column belongs to whatever model its view
      // belongs to.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A view column is a leaf: it has no children, no family kinds and no families, and familyOf
     * returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>>  getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull String identity() {
      // The short identity form includes surrogate elements; call identity(false) to leave them
      // out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CHouseGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isComputed() {
      return CHouseGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      CHouseGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement element = getParent();
      // The null check guards the declared return even though getParent is declared NotNull; a
      // missing parent yields a null database instead of an exception.
      return element != null ? element.getDatabase() : null;
    }

    @Override
    public @Nullable CHouseSchema getSchema() {
      CHouseView view = getView();
      // The schema comes from the view, and is null when there is no view.
      return view != null ? view.getSchema() : null;
    }


    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter here returns early when the value is unchanged, so modifying(true) runs only
      // for a real change and an idempotent set leaves the model untouched.
      if (myDelegate.getPosition() == position) return;
      // modifying(true) is called before the delegate is written, so the change is announced while
      // the old value is still in place.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are compared with equals, so a change only in letter case still counts as a rename
      // and triggers handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is renamed, since handleRename needs it;
      // after setName it would return the new name.
      String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs last, once the delegate already holds the new name, so it sees both
      // the old and the current name.
      CHouseGeneratedModelUtil.handleRename(this, oldName);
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
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // DataType is compared by equals, so an equal but distinct instance does not mark the model
      // modified.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null, so the comparison uses eq instead of equals, which
      // would throw on a null current value.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }

}
