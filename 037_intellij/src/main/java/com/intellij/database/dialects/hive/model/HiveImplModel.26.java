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
  /**
   * Argument of a Hive macro; delegates its properties to the wrapped argument
   * and reports model changes before modifying it.
   */
  static final class MacroArgument extends BaseRegularNamedElement<HiveMacroArgument> implements HiveMacroArgument {
    private MacroArgument(@NotNull BaseFamily<HiveMacroArgument, MacroArgument> parentFamily,
                          @Nullable HiveMacroArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Macro getParent() {
      // The owner of an argument's family is its macro. The cast and assert hold only while
      // arguments are created inside a Macro's family.
      final Macro owner = (Macro) getParentFamily().owner;
      assert owner != null;
      return owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BasePositioningNamingFamily<HiveMacroArgument, MacroArgument> getParentFamily() {
      // Arguments live in a family that keeps both position and name, so this narrows the declared
      // type.
      return (BasePositioningNamingFamily<HiveMacroArgument, MacroArgument>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    /**
     * Arguments have no child families, so every kind maps to null. This matches the empty
     * families, empty kinds and hasChildren() returning false below.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind elementKind) {
      return null;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export and import go straight to the delegate. Unlike the setters, they make no
      // modifying(true) call.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      // The model is the parent macro's model, so an argument detached from its macro has none.
      final HiveImplModel model = getParent().getModel();
      assert model != null;
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable _tmp_var = HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      assert JBIterable.empty() != null;
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      assert Collections.emptyList() != null;
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      assert Collections.emptyList() != null;
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      final String _tmp_var = HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable _tmp_var = HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      final String _tmp_var = HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always includes the surrogate part of the identity.
      final String _tmp_var = identity(true);
      assert _tmp_var != null;
      return _tmp_var;
    }

    public @NotNull String getDisplayName() {
      final String _tmp_var = HiveGeneratedModelUtil.getDisplayName(this);
      assert _tmp_var != null;
      return _tmp_var;
    }

    public @Nullable String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String _value_) {
      HiveGeneratedModelUtil.setComment(this, _value_);
    }

    public boolean isNotNull() {
      return HiveGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean _value_) {
      HiveGeneratedModelUtil.setNotNull(this, _value_);
    }

    public @Nullable String getDefaultExpression() {
      return HiveGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String _value_) {
      HiveGeneratedModelUtil.setDefaultExpression(this, _value_);
    }

    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      BasicElement _tmp_var = getParent();
      return _tmp_var != null ? _tmp_var.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from getMacro() and the database from getParent(). Both resolve through
      // the owning macro.
      HiveMacro _tmp_var1 = getMacro();
      return _tmp_var1 != null ? _tmp_var1.getSchema() : null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter below follows this order: return if the value is unchanged, report the
      // modification, then write to the delegate. Skipping the check would report edits that
      // change nothing.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      final String _tmp_var = myDelegate.getName();
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public void setName(@NotNull String name) {
      // Unchanged names return early, so no modification is reported and no rename is handled.
      // modifying(true) runs before the delegate changes.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // This must be read before the delegate is renamed, because getName() reads from the
      // delegate. handleRename then gets the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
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
    public void setNameScripted(boolean scripted) {
      if (myDelegate.isNameScripted() == scripted) return;
      modifying(true);
      myDelegate.setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (myDelegate.isNameQuoted() == quoted) return;
      modifying(true);
      myDelegate.setNameQuoted(quoted);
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
    public @NotNull ArgumentDirection getArgumentDirection() {
      final ArgumentDirection _tmp_var = myDelegate.getArgumentDirection();
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection direction) {
      // The delegate's direction is compared with equals(), so it must not be null. The getter's
      // assert relies on the same rule.
      if (myDelegate.getArgumentDirection().equals(direction)) return;
      modifying(true);
      myDelegate.setArgumentDirection(direction);
    }

    @Override
    public @NotNull DataType getDataType() {
      final DataType _tmp_var = myDelegate.getDataType();
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Same rule as the direction: the current data type is compared with equals() and must be
      // non-null.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }
}
