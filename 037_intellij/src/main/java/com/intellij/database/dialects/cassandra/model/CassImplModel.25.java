package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * Model node for a user-defined type inside a Schema; name, flags and properties live in
   * myDelegate, and this wrapper owns the attribute family and routes every change through
   * modifying(true).
   */
  static final class DefType extends BaseRegularNamedElement<CassDefType> implements CassDefType {
    /**
     * Attributes keep their position and are unique by name; the factory builds DefTypeAttribute
     * children owned by this type.
     */
    private final BasePositioningNamingFamily<? extends CassDefTypeAttribute, DefTypeAttribute> myAttributes = new BasePositioningNamingFamily(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.OBJECT_TYPE;
      return objectKind;
    }

    private DefType(@NotNull BaseFamily<CassDefType, DefType> family, @Nullable CassDefType def) {
      super(family, def);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family's owner is always cast to Schema, so a DefType must only be created in a
      // family owned by a Schema or this throws ClassCastException.
      Schema schema = (Schema)getParentFamily().owner;
      return schema;
    }

    @NotNull
    @Override
    public BaseNamingFamily<CassDefType, DefType> getParentFamily() {
      // Narrows the stored family to a naming family; construction with any other BaseFamily would
      // fail here at call time.
      BaseNamingFamily<CassDefType, DefType> defTypes = (BaseNamingFamily<CassDefType, DefType>)super.getParentFamily();
      return defTypes;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Schema schema = getParent();
      return schema;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CassDefType)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      ((CassDefType)myDelegate).importProperties(properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      CassImplModel model = getParent().getModel();
      return model;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> iterable = CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return iterable;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family's elements into one sequence; with only the attribute family this
      // yields the attributes in family order.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf: attributes are the only child kind.
      List<ObjectKind> list = Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(myAttributes);
      return families;
    }

    public boolean hasChildren() {
      // Only attributes count, so a type with no attributes reports no children.
      return !myAttributes.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity allows surrogate names; call identity(false) to exclude them.
      String identity = identity(true);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> iterable = CassGeneratedModelUtil.getPredecessors((BasicElement)this);
      return iterable;
    }

    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return displayOrder;
    }

    @NotNull
    public String identity(boolean allowSurrogates) {
      String identity = CassGeneratedModelUtil.identity((BasicElement)this, allowSurrogates);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String name = CassGeneratedModelUtil.getDisplayName(this);
      return name;
    }

    @Nullable
    @Override
    public String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch is only a guard; the database comes
      // from the schema.
      return parent != null ? parent.getDatabase(): null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends CassDefTypeAttribute> getAttributes() {
      BasePositioningNamingFamily<? extends CassDefTypeAttribute, DefTypeAttribute> attributes = myAttributes;
      return attributes;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any other kind, including null-free but unknown kinds, yields null rather than an empty
      // family.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      String result = ((CassDefType)myDelegate).getName();
      return result;
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name is a no-op, so no modification is recorded and no rename handling
      // runs.
      if (((CassDefType)myDelegate).getName().equals(name)) return;
      // Marks the model as modified before the delegate changes; every setter below follows the
      // same order and returns early when the value is unchanged.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value to update whatever is keyed by it.
      String oldName = getName();
      ((CassDefType)myDelegate).setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassDefType)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Boolean flag setters skip unchanged values so repeated sets do not mark the model
      // modified.
      if (((CassDefType)myDelegate).isNameSurrogate() == surrogate) return;
      modifying(true);
      ((CassDefType)myDelegate).setNameSurrogate(surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassDefType)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (((CassDefType)myDelegate).isNameScripted() == scripted) return;
      modifying(true);
      ((CassDefType)myDelegate).setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassDefType)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (((CassDefType)myDelegate).isNameQuoted() == quoted) return;
      modifying(true);
      ((CassDefType)myDelegate).setNameQuoted(quoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CassDefType)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((CassDefType)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CassDefType)myDelegate).setOutdated(outdated);
    }
  }
}
