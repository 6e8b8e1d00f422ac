package com.intellij.database.dialects.generic.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Database model for the generic dialect. LightRoot holds the static metadata for each kind of
 * element, and Root is the live root element that owns the database family.
 */
public final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * The model's metadata is anchored at LightRoot.META. From there, LightDatabase.META and
   * LightSchema.META are reached through the children arrays, so the whole kind tree comes from
   * this one static.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    /**
     * A null array means the root declares no references.
     */
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;
    /**
     * These four properties are paired by index with _DEFAULTS. Reordering or inserting an entry
     * here without matching it there would attach defaults to the wrong property.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      DEFAULT_CASING,
      OUTDATED,
      SERVER_VERSION
    };
    /**
     * These are defaults by position: DBMS is UNKNOWN, casing is UNKNOWN_CASING, OUTDATED is
     * false, and server version is null (meaning no version known).
     */
    static final Object[] _DEFAULTS = {
      Dbms.UNKNOWN,
      UNKNOWN_CASING,
      false,
      null
    };

    @NotNull
    @Override
    public BasicMetaObject<GenericRoot> getMetaObject() {
      BasicMetaObject<GenericRoot> meta = META;
      // META is a non-final static, so this check turns an unset or cleared value into an
      // immediate IllegalStateException instead of a null leaking out of a @NotNull method.
      if (meta == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot.getMetaObject must not return null");
      }
      return meta;
    }

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;
      /**
       * The defaults are positional and must line up with the order of LightDatabase._PROPERTIES.
       * The third slot holds the NO_NAME placeholder and the remaining slots default to false.
       */
      static final Object[] _DEFAULTS = {
        null,
        false,
        com.intellij.database.model.ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false
      };

      @NotNull
      @Override
      public BasicMetaObject<GenericDatabase> getMetaObject() {
        BasicMetaObject<GenericDatabase> meta = META;
        if (meta == null) {
          throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot$LightDatabase.getMetaObject must not return null");
        }
        return meta;
      }

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {

        @NotNull
        @Override
        public BasicMetaObject<GenericSchema> getMetaObject() {
          // This META resolves to the schema's own static field, which is not shown, rather than
          // to the database or root META in the enclosing classes.
          BasicMetaObject<GenericSchema> meta = META;
          if (meta == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot$LightDatabase$LightSchema.getMetaObject must not return null");
          }
          return meta;
        }
      }

      /**
       * This LightSchema.META reference is read while LightDatabase is being initialized, so it
       * forces LightSchema's initialization first. The flag bits are combined with bitwise OR.
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<GenericDatabase>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase._PROPERTIES, _REFERENCES, _DEFAULTS, 64 | 2 | 1, new BasicMetaObject<?>[]{
        LightSchema.META
      });
    }

    /**
     * The children array nests LightDatabase.META, so initializing this class initializes the
     * database and schema metadata too.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<GenericRoot>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 8 | 2 | 1, new BasicMetaObject<?>[]{
      LightDatabase.META
    });
  }

  /**
   * This is the mutable root element. It stores its values in myDelegate, and each setter compares
   * against the current value first so that an unchanged write does not call modifying(true).
   */
  static final class Root extends BaseRoot<GenericRoot> implements GenericRoot {
    GenericImplModel myModel;
    private final BaseNamingFamily<? extends GenericDatabase, Database> myDatabases;

    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ROOT;
      if (kind == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getKind must not return null");
      }
      return kind;
    }

    private Root(@NotNull  GenericImplModel model) {
      if (model == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'model' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.<init> must not be null");
      }

      myModel = model;
      // Only one child family exists here, databases, and it is created eagerly. getFamilies,
      // getFamilyKinds, familyOf and hasChildren all assume that this single family is the
      // complete set.
      myDatabases = new BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Nullable
    @Override
    public BaseSingletonFamily<GenericRoot, GenericImplModel.Root> getParentFamily() {
      // The root is never a member of a family, so it always has no parent family.
      return null;
    }

    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'consumer' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.exportProperties must not be null");
      }

      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter '_properties' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.importProperties must not be null");
      }

      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public GenericImplModel getModel() {
      GenericImplModel model = myModel;
      if(model == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getModel must not return null");
      }
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = GenericGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      if (result == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDasChildren must not return null");
      }
      else {
        return result;
      }
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // The children are every database across all families, flattened into one sequence. The
      // result is lazy, so it reflects the family contents at iteration time.
      JBIterable<? extends BasicModElement> result = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (result == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getChildren must not return null");
      }
      return result;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // This list must stay in step with getFamilies and familyOf. Adding a family means updating
      // all three.
      List<ObjectKind> kinds = Collections.singletonList(ObjectKind.DATABASE);
      if (kinds == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getFamilyKinds must not return null");
      }
      return kinds;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> families = Collections.singletonList(myDatabases);
      if (families == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getFamilies must not return null");
      }
      return families;
    }

    public boolean hasChildren() {
      return !myDatabases.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes surrogate elements.
      String identity = identity(true);
      if (identity == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.identity must not return null");
      }
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getPredecessors must not return null");
      }
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order = GenericGeneratedModelUtil.calculateDisplayOrder(this);
      if (order == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.calculateDisplayOrder must not return null");
      }
      return order;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = GenericGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
      if (identity == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.identity must not return null");
      }
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = GenericGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDisplayName must not return null");
      }
      return displayName;
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The root's parent is normally null, and in that case this returns null instead of
      // throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      // Root shares the static metadata object from LightRoot rather than defining its own.
      BasicMetaObject meta = LightRoot.META;
      if (meta == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getMetaObject must not return null");
      }
      return meta;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericDatabase> getDatabases() {
      BaseNamingFamily<? extends GenericDatabase, Database> databases = myDatabases;
      if (databases == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDatabases must not return null");
      }
      return databases;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'kind' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.familyOf must not be null");
      }

      // Only DATABASE maps to a family. Any other kind, schemas included, returns null because
      // schemas belong to databases, not to the root.
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }
      else {
        return null;
      }
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      // This is a no-op when the value is unchanged, so repeated sets do not mark the model as
      // modified.
      if(myDelegate.isOutdated() == _value) {
        return;
      }
      // modifying(true) is called before the delegate is written, so the change is registered
      // before the new value becomes visible.
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Nullable
    @Override
    public Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version _value) {
      // The equality check goes through GenericImplModel.eq because both the current and the new
      // version may be null, and calling equals on a null version would throw.
      if(GenericImplModel.eq(myDelegate.getServerVersion(), _value)) {
        return;
      }
      modifying(true);
      myDelegate.setServerVersion(_value);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      Dbms dbms = myDelegate.getDbms();
      if (dbms == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDbms must not return null");
      }
      return dbms;
    }

    @Override
    public void setDbms(@NotNull Dbms _value) {
      if (_value == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'dbms' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.setDbms must not be null");
      }

      // Calling equals directly is fine here because the delegate's DBMS is expected to be
      // non-null, the same expectation that getDbms enforces.
      if(myDelegate.getDbms().equals(_value)) {
        return;
      }
      modifying(true);
      myDelegate.setDbms(_value);
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      Casing casing = myDelegate.getDefaultCasing();
      if (casing == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDefaultCasing must not return null");
      }
      return casing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing _value) {
      if (_value == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'defaultCasing' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.setDefaultCasing must not be null");
      }

      // Like setDbms, this relies on the stored casing being non-null. Setting an equal value
      // returns early without any modification.
      if(myDelegate.getDefaultCasing().equals(_value)) {
        return;
      }
      modifying(true);
      myDelegate.setDefaultCasing(_value);
    }
  }
}
