package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * A view column as a model element: the delegate holds the stored values, and this wrapper
   * handles the change notification and the parent and family links.
   */
  static final class ViewColumn extends BaseModel.BaseRegularNamedElement<H2ViewColumn> implements H2ViewColumn {
    private ViewColumn(@NotNull BaseModel.BaseFamily<H2ViewColumn, ViewColumn> parentFamily, @Nullable H2ViewColumn myDelegate) {
      super(parentFamily, myDelegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull View getParent() {
      // The owner of the parent family is always cast to View; a view column placed in a family
      // owned by anything else fails here with ClassCastException.
      return (View) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BasePositioningNamingFamily<H2ViewColumn, ViewColumn> getParentFamily() {
      // The cast relies on view columns always living in a positioning naming family, which keeps
      // them ordered by position.
      return (BaseModel.BasePositioningNamingFamily<H2ViewColumn, ViewColumn>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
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

    @Override
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    // a view column has no child families
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return H2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      H2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return H2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      H2GeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so this null check only guards a broken parent link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // The schema is reached through the view, and it is null when no view is found.
      H2View view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A view column owns no child families, so no kind has a family here.
      return null;
    }

    /**
     * The position is a short, so column positions are limited to 32767.
     */
    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      // Setters return early when the value is unchanged, so modifying(true) runs only for a real
      // change and an equal assignment leaves the element unmarked.
      if (myDelegate.getPosition() == _position) return;
      // modifying(true) is called before the delegate is written, so the change is announced while
      // the old value is still in place.
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Name comparison is exact and case sensitive, so a change of case alone counts as a rename.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is read before the delegate changes so that handleRename receives the
      // previous name; reading it after setName would pass the new one.
      String oldValue = getName();
      myDelegate.setName(_name);
      H2GeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      if (myDelegate.isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (myDelegate.isNameScripted() == isNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (myDelegate.isNameQuoted() == isNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(isNameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // The comment may be null on either side, so the check goes through eq rather than equals on
      // the stored value.
      if (H2ImplModel.eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      // Data types are compared with equals, so a distinct but equal DataType instance does not
      // mark the element modified.
      if (myDelegate.getDataType().equals(_dataType)) return;
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean _notNull) {
      if (myDelegate.isNotNull() == _notNull) return;
      modifying(true);
      myDelegate.setNotNull(_notNull);
    }

  }
}
