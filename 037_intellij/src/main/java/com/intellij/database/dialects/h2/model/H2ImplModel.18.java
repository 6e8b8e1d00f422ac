package com.intellij.database.dialects.h2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for the H2 dialect, built from nested light element classes that each describe one object
 * kind. Each kind lists its properties, defaults and child kinds in static metadata.
 */
public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends LightBaseRoot implements H2Root {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        DBMS, OUTDATED, SERVER_VERSION
    };
    /**
     * Defaults pair by position with _PROPERTIES: DBMS is H2, OUTDATED is false and SERVER_VERSION
     * is null. Reordering either array without the other assigns defaults to the wrong property.
     */
    static final Object[] _DEFAULTS = new Object[]{
        Dbms.H2, false, null
    };
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;
    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED
      };
      /**
       * Positional match with _PROPERTIES: CURRENT is false, NAME is ModelConsts.NO_NAME, and the
       * other five flags are false.
       */
      static final Object[] _DEFAULTS = new Object[]{
          false, ModelConsts.NO_NAME, false, false, false, false, false
      };
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;
      static final class LightCollation extends LightBaseRegularNamedElement implements H2Collation {
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED
        };
        /**
         * NAME starts as ModelConsts.NO_NAME and the four flags start as false, in the order of
         * _PROPERTIES.
         */
        static final Object[] _DEFAULTS = new Object[]{
            ModelConsts.NO_NAME, false, false, false, false
        };
        /**
         * Passed into this kind's BasicMetaObject below, where the root and database kinds pass 7L
         * and 67L in the same position.
         */
        static final long _INTERNAL = 1L;
        static final BasicMetaReference<H2Collation, ?>[] _REFERENCES = null;
        @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLLATION; }
        /**
         * A collation reports no parent element or parent family, even though the database
         * metadata lists it as a child kind.
         */
        @Override public @Nullable Database getParent() { return null; }
        @Override public @Nullable ModNamingFamily<H2Collation> getParentFamily() { return null; }
        @Override public BasicSchema getSchema() { return null; }
        @Override public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
        /**
         * A collation has no child families, so hasChildren is always false.
         */
        @Override public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
        @Override public @Nullable String getRealName() { return H2GeneratedModelUtil.getRealName((BasicNamedElement)this); }
        @Override public @Nullable String getNaturalName() { return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
        @Override public @NotNull String identity() { return identity(true); }
        @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return H2GeneratedModelUtil.getPredecessors((BasicElement)this); }
        @Override public @NotNull boolean isElementSurrogate() { return H2GeneratedModelUtil.isElementSurrogate(this); }
        public @NotNull String calculateDisplayOrder() { return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }
        public @NotNull String identity(boolean includingSurrogate) { return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }
        public @NotNull String getDisplayName() { return H2GeneratedModelUtil.getDisplayName(this); }
        @Override public @Nullable String getComment() { return H2GeneratedModelUtil.getComment(this); }
        @Override public void setComment(@Nullable String comment) { H2GeneratedModelUtil.setComment(this, comment); }
        @Override public boolean isAutoCreated() { return H2GeneratedModelUtil.getAutoCreated(this); }
        public boolean hasChildren() { return false; }
        /**
         * Only values that differ from _DEFAULTS are written: a name equal to NO_NAME and false
         * flags are skipped. importProperties restores any absent key to that same default, so an
         * export followed by an import round-trips.
         */
        @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        /**
         * Every property is reset, so a key missing from the map clears any earlier value back to
         * its default instead of keeping it. A null map value is treated the same as a missing
         * key.
         */
        @Override public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
        /**
         * Passing null as the child array marks collations as leaf elements.
         */
        static BasicMetaObject<H2Collation> META =
          new BasicMetaObject<>(ObjectKind.COLLATION, H2Collation.class, LightCollation::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
        @Override public @NotNull BasicMetaObject<H2Collation> getMetaObject() { return META; }
      }
      /**
       * Children of a database are schemas, users, roles and collations. The LightSchema,
       * LightUser and LightRole metadata must be initialised before this field.
       */
      static BasicMetaObject<H2Database> META =
        new BasicMetaObject<>(ObjectKind.DATABASE, H2Database.class, LightDatabase::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 67L, LightSchema.META, LightUser.META, LightRole.META, LightCollation.META);
      @Override public @NotNull BasicMetaObject<H2Database> getMetaObject() { return META; }
    }
    /**
     * The root's only child kind is the database.
     */
    static BasicMetaObject<H2Root> META =
      new BasicMetaObject<>(ObjectKind.ROOT, H2Root.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L, LightDatabase.META);
    @Override public @NotNull BasicMetaObject<H2Root> getMetaObject() { return META; }
  }
}
