package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * Database node of the Snowflake model. It wraps a delegate database, forwards its
   * properties and names, and exposes its schema family.
   */
  static final class Database extends BaseRegularNamedElement<SFlakeDatabase>
      implements SFlakeDatabase {
    /**
     * Kept on this node, not forwarded to the delegate; starts false.
     */
    private boolean mySubstituted = false;
    private final BaseNamingFamily<? extends SFlakeSchema, Schema> mySchemas;

    @Override
    public @NotNull ObjectKind getKind() {
      // Always DATABASE for this node.
      ObjectKind kind = ObjectKind.DATABASE;
      if (kind == null) $$$reportNull$$$0(0); // @NotNull method Database.getKind must not return null
      return kind;
    }

    private Database(@NotNull BaseFamily<SFlakeDatabase, Database> parentFamily,
        @Nullable SFlakeDatabase delegate) {
      super(parentFamily, delegate);
      // The schema family is owned by this database and creates its elements with Schema::new.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is cast to Root; an owner of any other type fails here with
      // ClassCastException.
      Root owner = (Root)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2); // @NotNull method Database.getParent must not return null
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeDatabase, Database> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3); // @NotNull method Database.getParentFamily must not return null
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Root parent = getParent();
      if (parent == null) $$$reportNull$$$0(4); // @NotNull method Database.getDasParent must not return null
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5); // @NotNull parameter of Database.exportProperties must not be null
      // Properties are read from and written to the delegate, not kept on this node.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6); // @NotNull parameter of Database.importProperties must not be null
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      SFlakeImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7); // @NotNull method Database.getModel must not return null
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SFlakeGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8); // @NotNull method Database.getDasChildren must not return null
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the elements of every family flattened in order, which here means only the
      // schemas.
      JBIterable iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) $$$reportNull$$$0(9); // @NotNull method Database.getChildren must not return null
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Lists only SCHEMA, matching the single family returned by getFamilies.
      List list = Collections.singletonList(ObjectKind.SCHEMA);
      if (list == null) $$$reportNull$$$0(10); // @NotNull method Database.getFamilyKinds must not return null
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.singletonList(mySchemas);
      if (list == null) $$$reportNull$$$0(11); // @NotNull method Database.getFamilies must not return null
      return list;
    }

    public boolean hasChildren() {
      // True exactly when at least one schema exists.
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form includes surrogate elements in the identity.
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12); // @NotNull method Database.identity must not return null
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13); // @NotNull method Database.getPredecessors must not return null
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (s == null) $$$reportNull$$$0(14); // @NotNull method Database.calculateDisplayOrder must not return null
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15); // @NotNull method Database.identity must not return null
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (displayName == null)
        $$$reportNull$$$0(16); // @NotNull method Database.getDisplayName must not return null
      return displayName;
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database is not inside a schema, so this is always null.
      return null;
    }

    @Override
    public @NotNull Database getDatabase() {
      if (this == null) $$$reportNull$$$0(17); // @NotNull method Database.getDatabase must not return null
      // A database is its own database.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeSchema> getSchemas() {
      BaseNamingFamily mySchemas = this.mySchemas;
      if (mySchemas == null) $$$reportNull$$$0(18); // @NotNull method Database.getSchemas must not return null
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null)
        $$$reportNull$$$0(19); // @NotNull parameter of Database.familyOf must not be null
      // SCHEMA is the only kind with a family here; any other kind yields null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(20); // @NotNull method Database.getName must not return null
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null)
        $$$reportNull$$$0(21); // @NotNull parameter of Database.setName must not be null
      if (myDelegate.getName().equals(name)) return;
      // Mark the node modified before touching the delegate, and read oldName first: handleRename
      // needs the name as it was before this change. An equal name returns early, so a no-op
      // rename neither marks the node modified nor triggers rename handling.
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used for this comparison because either comment may be null.
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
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


    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the delegate-backed setters, this flag lives on this node and is marked with
     * modifying(false). The util hook runs only after the field holds the new value, so it sees
     * the updated state.
     */
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      SFlakeGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    @Override
    public boolean isTransientDb() {
      return myDelegate.isTransientDb();
    }

    @Override
    public void setTransientDb(boolean transientDb) {
      if (myDelegate.isTransientDb() == transientDb) return;
      modifying(true);
      myDelegate.setTransientDb(transientDb);
    }

    @Override
    public int getRetentionTime() {
      return myDelegate.getRetentionTime();
    }

    @Override
    public void setRetentionTime(int retentionTime) {
      if (myDelegate.getRetentionTime() == retentionTime) return;
      modifying(true);
      myDelegate.setRetentionTime(retentionTime);
    }

    private static void $$$reportNull$$$0(int i) {
      String format;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      int n;
      // Parameter messages take three arguments (parameter, class, method); return messages take
      // two (class, method).
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
          n = 3;
          break;
        default:
          n = 2;
          break;
      }
      Object[] args = new Object[n];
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
        case 19:
          args[0] = "kind";
          break;
        case 21:
          args[0] = "name";
          break;
        default:
          args[0] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$Database";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
          args[1] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$Database";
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
          args[1] = "getDatabase";
          break;
        case 18:
          args[1] = "getSchemas";
          break;
        case 20:
          args[1] = "getName";
          break;
        default:
          // Index 0 falls here, so a null from getKind reports "getKind".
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
        case 19:
          args[2] = "familyOf";
          break;
        case 21:
          args[2] = "setName";
          break;
        default:
          break;
      }
      // Index 5 gives: "Argument for @NotNull parameter 'consumer' of
      // com/intellij/database/dialects/snowflake/model/SFlakeImplModel$Database.exportProperties
      // must not be null".
      String message = String.format(format, args);
      RuntimeException exception;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }
}
