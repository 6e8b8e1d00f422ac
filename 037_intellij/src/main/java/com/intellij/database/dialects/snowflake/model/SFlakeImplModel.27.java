package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * Schema-level task element. It holds no state of its own: every property is read from and
   * written to the wrapped delegate, and this wrapper adds change tracking and rename handling. A
   * task is a leaf with no child families.
   */
  static final class Task extends BaseRegularNamedElement<SFlakeTask> implements SFlakeTask {
    private Task(@NotNull BaseFamily<SFlakeTask, Task> parentFamily, @Nullable SFlakeTask delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family's owner is taken to be a Schema; a family with any other owner fails
      // here with a ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SFlakeTask, Task> getParentFamily() {
      // Narrows the inherited family type so callers get a naming family without casting.
      return (BaseNamingFamily<SFlakeTask, Task>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties pass straight through to the delegate; the wrapper adds or filters nothing.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public SFlakeImplModel getModel() {
      // The model is not stored on the task; it is reached through the parent schema.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind ofKind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, ofKind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty, matching the empty family lists, hasChildren returning false and familyOf
      // returning null.
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.SCHEDULED_EVENT;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((SFlakeTask)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return SFlakeGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      SFlakeGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SFlakeGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      SFlakeGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      SFlakeGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return SFlakeGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SFlakeGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs convenience; Arrays.asList yields a fixed-size list backed by the passed array.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so no modification is recorded and no rename handling
      // runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, and modifying(true) must run
      // before the change. Reading it after setName would hand the new name to handleRename as the
      // old one.
      String oldName = getName();
      myDelegate.setName(name);

      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean delegation) {
      // Each setter from here on follows the same rule: return early when the value is unchanged,
      // otherwise call modifying(true) before writing to the delegate, so only real changes mark
      // the model modified.
      if (myDelegate.isNameSurrogate()==delegation) return;
      modifying(true);
      myDelegate.setNameSurrogate(delegation);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean delegation) {
      if (myDelegate.isNameScripted()==delegation) return;
      modifying(true);
      myDelegate.setNameScripted(delegation);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean delegation) {
      if (myDelegate.isNameQuoted()==delegation) return;
      modifying(true);
      myDelegate.setNameQuoted(delegation);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getComment(), delegation)) return;
      modifying(true);
      myDelegate.setComment(delegation);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean delegation) {
      if (myDelegate.isOutdated()==delegation) return;
      modifying(true);
      myDelegate.setOutdated(delegation);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int delegation) {
      if (myDelegate.getSourceTextLength()==delegation) return;
      modifying(true);
      myDelegate.setSourceTextLength(delegation);
    }

    @Override
    @Nullable
    public String getWarehouseRef() {
      return myDelegate.getWarehouseRef();
    }

    @Override
    public void setWarehouseRef(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getWarehouseRef(), delegation)) return;
      modifying(true);
      myDelegate.setWarehouseRef(delegation);
    }

    @Override
    @Nullable
    public String getSchedule() {
      return myDelegate.getSchedule();
    }

    @Override
    public void setSchedule(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getSchedule(), delegation)) return;
      modifying(true);
      myDelegate.setSchedule(delegation);
    }

    @Override
    @Nullable
    public String getPredecessorRef() {
      return myDelegate.getPredecessorRef();
    }

    @Override
    public void setPredecessorRef(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getPredecessorRef(), delegation)) return;
      modifying(true);
      myDelegate.setPredecessorRef(delegation);
    }

    @Override
    @Nullable
    public String getCondition() {
      return myDelegate.getCondition();
    }

    @Override
    public void setCondition(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getCondition(), delegation)) return;
      modifying(true);
      myDelegate.setCondition(delegation);
    }
  }
}
