package com.intellij.database.dialects.hsql.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * Table element of the HSQL model: name, comment and flag state live in the HsqlTable delegate,
   * and child objects are held in six per-kind families created with this table as owner.
   */
  static final class Table extends BaseRegularNamedElement<HsqlTable> implements HsqlTable {
    private final BasePositioningNamingFamily<? extends HsqlTableColumn, TableColumn> myColumns;
    private final BaseNamingIdentifyingFamily<? extends HsqlIndex, Index> myIndices;
    private final BaseNamingFamily<? extends HsqlKey, Key> myKeys;
    private final BaseNamingFamily<? extends HsqlForeignKey, ForeignKey> myForeignKeys;
    private final BaseNamingFamily<? extends HsqlCheck, Check> myChecks;
    private final BaseNamingFamily<? extends HsqlTrigger, Trigger> myTriggers;

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.TABLE;
      return kind;
    }

    /**
     * The delegate may be null here, but every property accessor below casts and dereferences it,
     * so those calls require a non-null delegate.
     */
    private Table(@NotNull BaseFamily<HsqlTable, Table> parentFamily, @Nullable HsqlTable delegate) {
      super(parentFamily, delegate);
      // Columns use a positioning family so their order is kept; the other child kinds are ordered
      // by naming only, and indices additionally by identity.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myIndices = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The parent family's owner is always a Schema for a table; the cast depends on tables being
      // created only inside a schema's table family.
      Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<HsqlTable, Table> getParentFamily() {
      // Narrows the inherited family type; this holds because a table is constructed only with a
      // naming family of tables as its parent.
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = this.getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HsqlTable)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HsqlTable)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public HsqlImplModel getModel() {
      HsqlImplModel model = this.getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; an empty family contributes nothing, so a table
      // with no children yields an empty iterable.
      JBIterable iterable = JBIterable.from(this.getFamilies()).flatten(Functions.id());
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in the same order as getFamilies so that kinds and families line up index by
      // index.
      List list = Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The order here fixes the iteration order of getChildren: columns first, then indices,
      // keys, foreign keys, checks and triggers.
      List list = Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
      return list;
    }

    /**
     * True as soon as any one of the six families holds an element.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myChecks.isEmpty() || !myTriggers.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity always includes the surrogate part.
      String s = this.identity(true);
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return s;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // getParent is declared non-null, so the null branch only guards against a broken parent
      // link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends HsqlTableColumn> getColumns() {
      BasePositioningNamingFamily myColumns = this.myColumns;
      return myColumns;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<? extends HsqlIndex> getIndices() {
      BaseNamingIdentifyingFamily myIndices = this.myIndices;
      return myIndices;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlKey> getKeys() {
      BaseNamingFamily myKeys = this.myKeys;
      return myKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlForeignKey> getForeignKeys() {
      BaseNamingFamily myForeignKeys = this.myForeignKeys;
      return myForeignKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlCheck> getChecks() {
      BaseNamingFamily myChecks = this.myChecks;
      return myChecks;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlTrigger> getTriggers() {
      BaseNamingFamily myTriggers = this.myTriggers;
      return myTriggers;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps each child kind to its family; any kind not among the six listed in getFamilyKinds
      // yields null rather than an exception.
      if (kind == ObjectKind.COLUMN) {
        return this.myColumns;
      }
      else if (kind == ObjectKind.INDEX) {
        return this.myIndices;
      }
      else if (kind == ObjectKind.KEY) {
        return this.myKeys;
      }
      else if (kind == ObjectKind.FOREIGN_KEY) {
        return this.myForeignKeys;
      }
      else if (kind == ObjectKind.CHECK) {
        return this.myChecks;
      }
      else {
        return kind == ObjectKind.TRIGGER ? this.myTriggers : null;
      }
    }

    @Override
    @NotNull
    public String getName() {
      String name = ((HsqlTable)myDelegate).getName();
      return name;
    }

    /**
     * The change is applied only when the name differs, so renaming to the same value neither
     * marks the element modified nor triggers rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      // Throws if the delegate's current name is null, since equals is called on it.
      if (!((HsqlTable)myDelegate).getName().equals(name)) {
        // modifying(true) is called before the delegate changes, so whatever it checks or records
        // sees the element in its pre-change state.
        this.modifying(true);
        // The old name is read before the delegate is updated; handleRename needs it, and reading
        // it afterwards would return the new name.
        String oldName = this.getName();
        ((HsqlTable)myDelegate).setName(name);
        HsqlGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HsqlTable)myDelegate).isNameSurrogate();
    }

    /**
     * Like the other flag setters, this is a no-op when the value is unchanged, so repeated sets
     * do not mark the element modified.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((HsqlTable)myDelegate).isNameSurrogate() != nameSurrogate) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return ((HsqlTable)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HsqlTable)myDelegate).isNameScripted() != nameScripted) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return ((HsqlTable)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HsqlTable)myDelegate).isNameQuoted() != nameQuoted) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Override
    @Nullable
    public String getComment() {
      return ((HsqlTable)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Uses the null-tolerant eq because a comment may be null; setting null over null counts as
      // no change.
      if (!HsqlImplModel.eq(((HsqlTable)myDelegate).getComment(), comment)) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return ((HsqlTable)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HsqlTable)myDelegate).isOutdated() != outdated) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setOutdated(outdated);
      }
    }

    @Override
    public boolean isSystem() {
      return ((HsqlTable)myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((HsqlTable)myDelegate).isSystem() != system) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setSystem(system);
      }
    }

    @Override
    public boolean isTemporary() {
      return ((HsqlTable)myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((HsqlTable)myDelegate).isTemporary() != temporary) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setTemporary(temporary);
      }
    }
  }
}
