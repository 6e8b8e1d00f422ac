package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

/**
 * Model implementation for the ClickHouse dialect; the shown part holds the materialized-view
 * element, which forwards its own properties to a typed delegate and keeps its columns in a
 * positioning family.
 */
public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * Materialized-view element: plain properties live in the CHouseMatView delegate, columns are
   * its only child family, and indices, keys, foreign keys and checks are always the shared empty
   * NullFamily.
   */
  static final class MatView extends BaseModel.BaseRegularNamedElement<CHouseMatView> implements CHouseMatView {
    /**
     * Positioning family, so columns keep their order as well as their names; MatViewColumn::new
     * builds each column owned by this view.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends CHouseMatViewColumn, MatViewColumn> myColumns =
      new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.MAT_VIEW;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    private MatView(@NotNull BaseModel.BaseFamily<CHouseMatView, MatView> parentFamily,
                    @Nullable CHouseMatView delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is always the schema; the cast relies on views being
      // created only inside a schema's family.
      Schema owner = (Schema) getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public BaseModel.BaseNamingFamily<CHouseMatView, MatView> getParentFamily() {
      BaseModel.BaseNamingFamily<CHouseMatView, MatView> parentFamily =
        (BaseModel.BaseNamingFamily<CHouseMatView, MatView>) super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((CHouseMatView) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((CHouseMatView) myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public CHouseImplModel getModel() {
      // The model is reached through the parent schema, so a view not yet attached to a schema
      // cannot answer this.
      CHouseImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = CHouseGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the flattened contents of getFamilies(), which means only columns.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Column is the only child kind; familyOf and getFamilies must stay in line with this list.
      List<ObjectKind> list = Collections.singletonList(ObjectKind.COLUMN);
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myColumns);
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    /**
     * True only when the view has at least one column.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return CHouseGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    @NotNull
    public String identity() {
      // The default identity includes surrogate names.
      String s = identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = CHouseGeneratedModelUtil.getPredecessors((BasicElement) this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = CHouseGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = CHouseGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CHouseGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      return CHouseGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      CHouseGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CHouseGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return CHouseGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> errors = CHouseGeneratedModelUtil.getErrors(this);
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
      CHouseGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience that wraps the array in a list and goes through the checked setter, so a
     * null element array fails inside Arrays.asList.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return CHouseGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      CHouseGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch only matters if that contract is
      // broken.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no indices; the shared empty family is returned through a raw cast so one
      // instance serves every element type.
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(19);
      }
      return (ModFamily) family;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(20);
      }
      return (ModNamingFamily) family;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(21);
      }
      return (ModNamingFamily) family;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(22);
      }
      return (ModNamingFamily) family;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends CHouseMatViewColumn> getColumns() {
      BaseModel.BasePositioningNamingFamily<? extends CHouseMatViewColumn, MatViewColumn> columns = this.myColumns;
      if (columns == null) {
        $$$reportNull$$$0(23);
      }
      return columns;
    }

    /**
     * Returns null for any kind other than COLUMN, matching getFamilyKinds.
     */
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(24);
      }
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String name = ((CHouseMatView) myDelegate).getName();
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
      // Setting the current name returns before modifying(true), so a no-op rename neither marks
      // the model changed nor triggers rename handling.
      if (((CHouseMatView) myDelegate).getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate changes, so the model is flagged while the old
      // state is still in place.
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it so it
      // can reconcile whatever still refers to the previous name.
      String oldName = getName();
      ((CHouseMatView) myDelegate).setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CHouseMatView) myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every setter below follows one pattern: an equal value returns at once without calling
      // modifying(true), and only a real change marks the model modified before writing to the
      // delegate.
      if (((CHouseMatView) myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CHouseMatView) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((CHouseMatView) myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CHouseMatView) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((CHouseMatView) myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CHouseMatView) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((CHouseMatView) myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((CHouseMatView) myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((CHouseMatView) myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isTemporary() {
      return ((CHouseMatView) myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((CHouseMatView) myDelegate).isTemporary() == temporary) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setTemporary(temporary);
    }

    @Override
    @Nullable
    public String getEngine() {
      return ((CHouseMatView) myDelegate).getEngine();
    }

    @Override
    public void setEngine(@Nullable String engine) {
      // Engine strings may be null, so equality goes through CHouseImplModel.eq rather than equals
      // on a possibly null value.
      if (CHouseImplModel.eq(((CHouseMatView) myDelegate).getEngine(), engine)) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setEngine(engine);
    }

    @Override
    @Nullable
    public String getEngineParams() {
      return ((CHouseMatView) myDelegate).getEngineParams();
    }

    @Override
    public void setEngineParams(@Nullable String engineParams) {
      if (CHouseImplModel.eq(((CHouseMatView) myDelegate).getEngineParams(), engineParams)) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setEngineParams(engineParams);
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      // Argument checks fill three slots (parameter, class, method); return checks fill two
      // (class, method). Code 26, for example, gives "Argument for @NotNull parameter 'name' of
      // ...$MatView.setName must not be null".
      Object[] objArr = new Object[size];
      switch (i) {
        case 1:
          objArr[0] = "parentFamily";
          break;
        case 5:
          objArr[0] = "consumer";
          break;
        case 6:
          objArr[0] = "_properties";
          break;
        case 18:
          objArr[0] = "errors";
          break;
        case 24:
          objArr[0] = "kind";
          break;
        case 26:
          objArr[0] = "name";
          break;
        default:
          objArr[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$MatView";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          objArr[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$MatView";
          break;
        case 2:
          objArr[1] = "getParent";
          break;
        case 3:
          objArr[1] = "getParentFamily";
          break;
        case 4:
          objArr[1] = "getDasParent";
          break;
        case 7:
          objArr[1] = "getModel";
          break;
        case 8:
          objArr[1] = "getDasChildren";
          break;
        case 9:
          objArr[1] = "getChildren";
          break;
        case 10:
          objArr[1] = "getFamilyKinds";
          break;
        case 11:
          objArr[1] = "getFamilies";
          break;
        case 12:
        case 15:
          objArr[1] = "identity";
          break;
        case 13:
          objArr[1] = "getPredecessors";
          break;
        case 14:
          objArr[1] = "calculateDisplayOrder";
          break;
        case 16:
          objArr[1] = "getDisplayName";
          break;
        case 17:
          objArr[1] = "getErrors";
          break;
        case 19:
          objArr[1] = "getIndices";
          break;
        case 20:
          objArr[1] = "getKeys";
          break;
        case 21:
          objArr[1] = "getForeignKeys";
          break;
        case 22:
          objArr[1] = "getChecks";
          break;
        case 23:
          objArr[1] = "getColumns";
          break;
        case 25:
          objArr[1] = "getName";
          break;
        default:
          // Code 0 falls through to this default, which is the getKind return check.
          objArr[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          objArr[2] = "<init>";
          break;
        case 5:
          objArr[2] = "exportProperties";
          break;
        case 6:
          objArr[2] = "importProperties";
          break;
        case 18:
          objArr[2] = "setErrors";
          break;
        case 24:
          objArr[2] = "familyOf";
          break;
        case 26:
          objArr[2] = "setName";
          break;
        default:
          break;
      }
      String format = String.format(s, objArr);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          e = new IllegalArgumentException(format);
          break;
        default:
          e = new IllegalStateException(format);
          break;
      }
      throw e;
    }
  }
}
