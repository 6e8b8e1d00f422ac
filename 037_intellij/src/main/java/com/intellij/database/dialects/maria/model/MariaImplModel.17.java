package com.intellij.database.dialects.maria.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * A period element of a table: a wrapper whose state lives in the MariaPeriod delegate; every
   * setter skips unchanged values and calls modifying(true) before writing to the delegate.
   */
  static final class Period extends BaseModel.BaseRegularNamedElement<MariaPeriod> implements MariaPeriod {
    private Period(@NotNull BaseFamily<MariaPeriod, Period> parentFamily, @Nullable MariaPeriod delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public String getName() {
      String _result = ((MariaPeriod)myDelegate).getName();
      return _result;
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so a no-op rename neither marks the model as
      // changed nor triggers rename handling.
      if (((MariaPeriod)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value.
      String oldName = getName();
      ((MariaPeriod)myDelegate).setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.PERIOD;
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a Period placed in a family owned by
      // anything else fails here with ClassCastException.
      Table _result = (Table)getParentFamily().owner;
      return _result;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      BasicElement _result = getParent();
      return _result;
    }


    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaPeriod)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((MariaPeriod)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public MariaImplModel getModel() {
      // The model is reached through the parent table rather than stored on the period.
      MariaImplModel _result = getParent().getModel();
      return _result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> _result = MariaGeneratedModelUtil.getDasChildren(this, kind);
      return _result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A period has no child families, so children, family kinds and families are all empty and
      // familyOf always returns null.
      JBIterable<@NotNull ? extends BasicModElement> _result = JBIterable.<BasicModElement>empty();
      return _result;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> _result = Collections.emptyList();
      return _result;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> _result = Collections.emptyList();
      return _result;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MariaPeriod, Period> getParentFamily() {
      // Narrows the inherited family type; the cast holds only if this element was created in a
      // naming family.
      BaseNamingFamily<MariaPeriod, Period> _result = (BaseNamingFamily<MariaPeriod, Period>)super.getParentFamily();
      return _result;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate elements.
      String _result = identity(true);
      return _result;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> _result = MariaGeneratedModelUtil.getPredecessors(this);
      return _result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String _result = MariaGeneratedModelUtil.calculateDisplayOrder(this);
      return _result;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String _result = MariaGeneratedModelUtil.identity(this, includingSurrogate);
      return _result;
    }

    @NotNull
    public String getDisplayName() {
      String _result = MariaGeneratedModelUtil.getDisplayName(this);
      return _result;
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch is defensive only.
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaPeriod)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Same no-op guard as setName: an unchanged flag never reaches modifying(true).
      if (((MariaPeriod)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaPeriod)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((MariaPeriod)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaPeriod)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((MariaPeriod)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaPeriod)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MariaPeriod)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setOutdated(outdated);
    }

    @Override
    @Nullable
    public String getStartColumnName() {
      return ((MariaPeriod)myDelegate).getStartColumnName();
    }

    @Override
    public void setStartColumnName(@Nullable String startColumnName) {
      // eq is used instead of equals because both the current and the new column name may be null.
      if (eq(((MariaPeriod)myDelegate).getStartColumnName(), startColumnName)) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setStartColumnName(startColumnName);
    }

    @Override
    @Nullable
    public String getEndColumnName() {
      return ((MariaPeriod)myDelegate).getEndColumnName();
    }

    @Override
    public void setEndColumnName(@Nullable String endColumnName) {
      if (eq(((MariaPeriod)myDelegate).getEndColumnName(), endColumnName)) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setEndColumnName(endColumnName);
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      // The schema comes through the table rather than through getParent, and is null when
      // getTable returns null.
      MariaTable table = ((MariaPeriod)this).getTable();
      return table != null? table.getSchema() : null;
    }
  }
}
