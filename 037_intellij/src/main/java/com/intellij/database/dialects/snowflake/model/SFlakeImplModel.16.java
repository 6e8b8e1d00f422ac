package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * The model-wide meta is built from the root's meta object, through which the child kinds listed
   * there are reached.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {
    static final class LightWarehouse extends LightBaseRegularNamedElement implements SFlakeWarehouse {
      private @Nullable String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // An empty string is stored as null, so it is not exported and reads back as null after a
        // round trip.
        myComment = StringUtil.nullize(comment);
      }

      private @Nullable String mySize = null;

      @Override
      public @Nullable String getSize() {
        return mySize;
      }

      @Override
      public void setSize(@Nullable String size) {
        mySize = StringUtil.nullize(size);
      }

      private int myAutoSuspend = 0;

      @Override
      public int getAutoSuspend() {
        return myAutoSuspend;
      }

      @Override
      public void setAutoSuspend(int autoSuspend) {
        myAutoSuspend = autoSuspend;
      }

      private boolean myAutoResume = true;

      @Override
      public boolean isAutoResume() {
        return myAutoResume;
      }

      @Override
      public void setAutoResume(boolean autoResume) {
        myAutoResume = autoResume;
      }

      private @Nullable String myResourceMonitor = null;

      @Override
      public @Nullable String getResourceMonitor() {
        return myResourceMonitor;
      }

      @Override
      public void setResourceMonitor(@Nullable String resourceMonitor) {
        myResourceMonitor = StringUtil.nullize(resourceMonitor);
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.WAREHOUSE;
      }

      /**
       * A warehouse holds no child elements, which matches the empty family lists below.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SFlakeWarehouse> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @Nullable String getRealName() {
        return SFlakeGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return SFlakeGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull String identity() {
        // The default identity includes the surrogate part.
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SFlakeGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return SFlakeGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return SFlakeGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return SFlakeGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Only values that differ from their defaults are written, so the output stays minimal and
       * importProperties must restore the same defaults for absent keys. Both methods and
       * _DEFAULTS must change together, or a round trip alters the value.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        {
          String value = getName();
          // The NO_NAME placeholder is not written. On import a missing Name becomes NO_NAME
          // again.
          if (value != null && !eq(value, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(value));
          }

        }
        {
          boolean value = isNameSurrogate();
          if (value) {
            consumer.accept("NameSurrogate", PropertyConverter.export(value));
          }

        }
        {
          boolean value = isNameScripted();
          if (value) {
            consumer.accept("NameScripted", PropertyConverter.export(value));
          }

        }
        {
          boolean value = isNameQuoted();
          if (value) {
            consumer.accept("NameQuoted", PropertyConverter.export(value));
          }

        }
        {
          String value = myComment;
          if (value != null) {
            consumer.accept("Comment", PropertyConverter.export(value));
          }

        }
        {
          boolean value = isOutdated();
          if (value) {
            consumer.accept("Outdated", PropertyConverter.export(value));
          }

        }
        {
          String value = mySize;
          if (value != null) {
            consumer.accept("Size", PropertyConverter.export(value));
          }

        }
        {
          // Zero is the default and is never written. A missing key imports as 0, so an explicit 0
          // and an absent value cannot be told apart.
          int value = myAutoSuspend;
          if (value != 0) {
            consumer.accept("AutoSuspend", PropertyConverter.export(value));
          }

        }
        {
          // The default is true, so the value is written only when it is false. A missing key
          // means true on import.
          boolean value = myAutoResume;
          if (!value) {
            consumer.accept("AutoResume", PropertyConverter.export(value));
          }

        }
        {
          String value = myResourceMonitor;
          if (value != null) {
            consumer.accept("ResourceMonitor", PropertyConverter.export(value));
          }

        }
      }

      /**
       * Every property is set, including those missing from the map, so values left over from a
       * previous state are reset to their defaults. Unknown keys are ignored.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String comment = _properties.get("Comment");
        String outdated = _properties.get("Outdated");
        String size = _properties.get("Size");
        String autoSuspend = _properties.get("AutoSuspend");
        String autoResume = _properties.get("AutoResume");
        String resourceMonitor = _properties.get("ResourceMonitor");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSize(size != null ? PropertyConverter.importString(size) : null);
        setAutoSuspend(autoSuspend != null ? PropertyConverter.importInt(autoSuspend) : 0);
        setAutoResume(autoResume != null ? PropertyConverter.importBoolean(autoResume) : true);
        setResourceMonitor(resourceMonitor != null ? PropertyConverter.importString(resourceMonitor) : null);
      }

      /**
       * This array runs parallel to _DEFAULTS by index, in alphabetical order. For example, index
       * 0 pairs AUTO_RESUME with true and index 1 pairs AUTO_SUSPEND with 0. Reordering one array
       * without the other mismatches defaults.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_RESUME, AUTO_SUSPEND, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, RESOURCE_MONITOR, SIZE};

      /**
       * These values must equal the fallbacks used in importProperties and the skip conditions in
       * exportProperties.
       */
      static final Object[] _DEFAULTS = {true, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, null};

      static final long _INTERNAL = 4L;

      static final BasicMetaReference<SFlakeWarehouse, ?>[] _REFERENCES = null;

      static BasicMetaObject<SFlakeWarehouse> META = new BasicMetaObject<>(
        ObjectKind.WAREHOUSE, SFlakeWarehouse.class, LightWarehouse::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 4L, null);

      @Override
      public @NotNull BasicMetaObject<SFlakeWarehouse> getMetaObject() {
        return META;
      }
    }

    /**
     * This array runs parallel to _DEFAULTS by index, so DBMS defaults to Dbms.SNOWFLAKE, OUTDATED
     * to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};

    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};

    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<SFlakeRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, SFlakeRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightUser.META, LightWarehouse.META});

    @Override
    public @NotNull BasicMetaObject<SFlakeRoot> getMetaObject() {
      return META;
    }
  }
}
