package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {

  /**
   * View element of the Spark model; owns two child families (keys and columns) and forwards its
   * own stored attributes to the SparkView delegate, while naming, identity and flags go through
   * SparkGeneratedModelUtil.
   */
  static final class View extends BaseModel.BaseRegularNamedElement<SparkView> implements SparkView {
    private final BaseModel.@NotNull BaseNamingFamily<? extends SparkKey, Key> myKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseModel.@NotNull BasePositioningNamingFamily<? extends SparkViewColumn, ViewColumn> myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.VIEW;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }

    private View(BaseModel.@NotNull BaseFamily<SparkView, View> parentFamily, @Nullable SparkView delegate) {
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of a view's parent family is always cast to Schema, so a view may only be
      // created inside a schema's view family.
      Schema schema = (Schema) getParentFamily().owner;
      if (schema == null) {
        $$$reportNull$$$0(2);
      }
      return schema;
    }

    @Override
    public BaseModel.@NotNull BaseNamingFamily<SparkView, View> getParentFamily() {
      BaseModel.BaseNamingFamily<SparkView, View> baseNamingFamily = (BaseModel.BaseNamingFamily) super.getParentFamily();
      if (baseNamingFamily == null) {
        $$$reportNull$$$0(3);
      }
      return baseNamingFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
      if (nameValueConsumer == null) {
        $$$reportNull$$$0(5);
      }
      ((SparkView) this.myDelegate).exportProperties(nameValueConsumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> map) {
      if (map == null) {
        $$$reportNull$$$0(6);
      }
      ((SparkView) this.myDelegate).importProperties(map);
    }

    @Override
    public @NotNull SparkImplModel getModel() {
      // The model is reached through the parent schema rather than stored on the view.
      SparkImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable<? extends BasicModElement> dasChildren = SparkGeneratedModelUtil.getDasChildren(this, objectKind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterate = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterate == null) {
        $$$reportNull$$$0(9);
      }
      return iterate;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf; a kind listed here but not handled in
      // familyOf would resolve to null.
      List<ObjectKind> familyKinds = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
      if (familyKinds == null) {
        $$$reportNull$$$0(10);
      }
      return familyKinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Order matches getFamilyKinds: keys first, then columns; getChildren flattens in this
      // order, so keys are listed before columns.
      List<? extends ModFamily<? extends BasicModElement>> families = Arrays.asList(this.myKeys, this.myColumns);
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    /**
     * Checks the two families directly, avoiding building the flattened iterable that getChildren
     * creates.
     */
    public boolean hasChildren() {
      return !this.myKeys.isEmpty() || !this.myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The no-argument identity includes surrogate names; call identity(false) to leave them out.
     */
    @Override
    public @NotNull String identity() {
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<BasicElement> predecessors = SparkGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String calculateDisplayOrder = SparkGeneratedModelUtil.calculateDisplayOrder(this);
      if (calculateDisplayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return calculateDisplayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = SparkGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = SparkGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public boolean isInvalid() {
      return SparkGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SparkGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SparkGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SparkGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = SparkGeneratedModelUtil.getErrors(this);
      if (errors == null) {
        $$$reportNull$$$0(17);
      }
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(18);
      }
      SparkGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience; it wraps the array in a fixed-size list and goes through the checked
     * overload.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return SparkGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SparkGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return SparkGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SparkGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      if (parent != null) {
        return parent.getDatabase();
      }
      return null;
    }

    /**
     * Views have no indices, foreign keys or checks; the shared empty NullFamily is returned
     * instead of a per-view family.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(19);
      }
      return nullFamily;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(20);
      }
      return nullFamily;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(21);
      }
      return nullFamily;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkKey> getKeys() {
      BaseModel.BaseNamingFamily<? extends SparkKey, Key> baseNamingFamily = this.myKeys;
      if (baseNamingFamily == null) {
        $$$reportNull$$$0(22);
      }
      return baseNamingFamily;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SparkViewColumn> getColumns() {
      BaseModel.BasePositioningNamingFamily<? extends SparkViewColumn, ViewColumn> basePositioningNamingFamily = this.myColumns;
      if (basePositioningNamingFamily == null) {
        $$$reportNull$$$0(23);
      }
      return basePositioningNamingFamily;
    }

    /**
     * Only KEY and COLUMN have families on a view; every other kind returns null rather than an
     * empty family.
     */
    @Override
    public BaseModel.@Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      if (objectKind == null) {
        $$$reportNull$$$0(24);
      }
      if (objectKind == ObjectKind.KEY) {
        return this.myKeys;
      }
      if (objectKind == ObjectKind.COLUMN) {
        return this.myColumns;
      }
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = ((SparkView) this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(25);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(26);
      }
      // Renaming to the current name returns early, so modifying(true) is not called and
      // handleRename does not run for a no-op.
      if (((SparkView) this.myDelegate).getName().equals(name)) {
        return;
      }
      // modifying(true) is called before the delegate changes in every setter here, and only when
      // the value actually differs.
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it after
      // the new name is already stored.
      String oldName = getName();
      ((SparkView) this.myDelegate).setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((SparkView) this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((SparkView) this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((SparkView) this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((SparkView) this.myDelegate).isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((SparkView) this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((SparkView) this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((SparkView) this.myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are compared with SparkImplModel.eq because either side may be null.
      if (SparkImplModel.eq(((SparkView) this.myDelegate).getComment(), comment)) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((SparkView) this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((SparkView) this.myDelegate).isOutdated() == outdated) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((SparkView) this.myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((SparkView) this.myDelegate).getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      List<NameValue> properties = ((SparkView) this.myDelegate).getProperties();
      if (properties == null) {
        $$$reportNull$$$0(27);
      }
      return properties;
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // The early return applies only when both the new and the stored property lists are empty;
      // any non-empty list on either side counts as a change, even if equal.
      if (properties.isEmpty() && ((SparkView) this.myDelegate).getProperties().isEmpty()) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setProperties(properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
    }

    private static void $$$reportNull$$$0(int i) {
      // Parameter-check cases (1, 5, 6, 18, 24, 26) need three format arguments (parameter, class,
      // method); return-check cases need two (class, method), so the array is sized to match the
      // chosen message.
      Object[] args = new Object[(i == 1 || i == 5 || i == 6 || i == 18 || i == 24 || i == 26) ? 3 : 2];
      switch (i) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 18:
          args[0] = "errors";
          break;
        case 24:
          args[0] = "kind";
          break;
        case 26:
          args[0] = "name";
          break;
        default:
          args[0] = "com/intellij/database/dialects/spark/model/SparkImplModel$View";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          args[1] = "com/intellij/database/dialects/spark/model/SparkImplModel$View";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12:
        case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 17:
          args[1] = "getErrors";
          break;
        case 19:
          args[1] = "getIndices";
          break;
        case 20:
          args[1] = "getForeignKeys";
          break;
        case 21:
          args[1] = "getChecks";
          break;
        case 22:
          args[1] = "getKeys";
          break;
        case 23:
          args[1] = "getColumns";
          break;
        case 25:
          args[1] = "getName";
          break;
        case 27:
          args[1] = "getProperties";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 18:
          args[2] = "setErrors";
          break;
        case 24:
          args[2] = "familyOf";
          break;
        case 26:
          args[2] = "setName";
          break;
        default:
          break;
      }
      // The message template is chosen by the same case set as the array size, so adding a new
      // index means updating all four switches together or the format arguments will not line up.
      String message = String.format(switch (i) {
        case 1, 5, 6, 18, 24, 26 -> "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        default -> "@NotNull method %s.%s must not return null";
      }, args);
      // A null argument is reported as IllegalArgumentException, a null return from a @NotNull
      // method as IllegalStateException.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          throw new IllegalArgumentException(message);
        default:
          throw new IllegalStateException(message);
      }
    }
  }
}
