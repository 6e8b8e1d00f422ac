package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * The metamodel is shared by every instance and is built from the light root's metadata for the
   * DB2 LUW dialect.
   */
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }
  /**
   * The root is created once per model and is bound to this instance.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull Db2Root getRoot() {
    return myRoot;
  }
  /**
   * A lightweight argument that is attached to no routine, database or schema, and that has no
   * child families. It keeps its own position, direction, data type, default expression and
   * locator flag.
   */
  abstract static class LightArgumentBase extends BaseModel.LightBaseRegularNamedElement implements Db2Argument {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }
    /**
     * With no parent routine or parent family, the argument sits outside any containment tree.
     * getDatabase and getSchema return null for the same reason.
     */
    @Override
    public @Nullable Db2LikeRoutine getParent() {
      return null;
    }
    @Override
    public @Nullable ModPositioningNamingFamily<Db2Argument> getParentFamily() {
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

    /**
     * Both lists are empty because an argument holds no child objects. This matches hasChildren
     * always returning false.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.
        emptyList();
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.
        emptyList();
    }
    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }
    /**
     * The default identity includes the surrogate part. Call identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate((this));
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }
    public @NotNull String identity(boolean withSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, withSurrogate);
    }
    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName((this));
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment((this));
    }

    @Override
    public void setComment(@Nullable String value) {
      Db2GeneratedModelUtil.setComment((this), value);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull((this));
    }

    @Override
    public void setNotNull(boolean value) {
      Db2GeneratedModelUtil.setNotNull((this), value);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated((this));
    }

    /**
     * The default of 0 means "not set". It is neither exported nor required on import.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short value) {
      myPosition = value;
    }

    /**
     * IN is the default direction. Export omits it and import falls back to it.
     */
    private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection value) {
      myArgumentDirection = value;
    }

    /**
     * NO_DATA_TYPE marks an unknown type and is treated as the default in export and import.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType value) {
      myDataType = value;
    }

    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      // Empty text is stored as null. This keeps "no default" in one form, which export then
      // skips.
      myDefaultExpression = StringUtil.nullize(value);
    }

    private boolean myAsLocator = false;

    @Override
    public boolean isAsLocator() {
      return myAsLocator;
    }

    @Override
    public void setAsLocator(boolean value) {
      myAsLocator = value;
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Only values that differ from their defaults are written, so a fresh argument exports
     * nothing. Each default tested here must match the fallback in importProperties and the
     * matching entry in _DEFAULTS, or a value equal to the default would come back different after
     * a round trip.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      { final short position = myPosition;
        if (position != 0) {
          consumer.accept("Position", PropertyConverter.export(position));
        }
      }
      { final String name = this.getName();
        if (name != null && !eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
      }
      { final boolean nameSurrogate = this.isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
      }
      { final boolean nameScripted = this.isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
      }
      { final boolean nameQuoted = this.isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
      }
      { final boolean outdated = this.isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }
      { final ArgumentDirection argumentDirection = myArgumentDirection;
        if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) {
          consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
        }
      }
      { final DataType dataType = myDataType;
        if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
          consumer.accept("DataType", PropertyConverter.export(dataType));
        }
      }
      { final String defaultExpression = myDefaultExpression;
        if (defaultExpression != null) {
          consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
        }
      }
      { final boolean asLocator = myAsLocator;
        if (asLocator) {
          consumer.accept("AsLocator", PropertyConverter.export(asLocator));
        }
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Every property is assigned below, including absent ones, so a key missing from the map
      // resets that property to its default instead of keeping the current value.
      final String position = _properties.get("Position");
      final String name = _properties.get("Name");
      final String nameSurrogate = _properties.get("NameSurrogate");
      final String nameScripted = _properties.get("NameScripted");
      final String nameQuoted = _properties.get("NameQuoted");
      final String outdated = _properties.get("Outdated");
      final String argumentDirection = _properties.get("ArgumentDirection");
      final String dataType = _properties.get("DataType");
      final String defaultExpression = _properties.get("DefaultExpression");
      final String asLocator = _properties.get("AsLocator");
      // A missing Position falls back to 0, which is the same value export leaves out.
      this.setPosition((position != null ? PropertyConverter.importShort(position) : (short) 0));
      // A missing Name becomes NO_NAME, the value export never writes.
      this.setName((name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME));
      this.setNameSurrogate((nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false));
      this.setNameScripted((nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false));
      this.setNameQuoted((nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false));
      this.setOutdated((outdated != null ? PropertyConverter.importBoolean(outdated) : false));
      this.setArgumentDirection((argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN));
      this.setDataType((dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE));
      this.setDefaultExpression((defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null));
      this.setAsLocator((asLocator != null ? PropertyConverter.importBoolean(asLocator) : false));
    }

    /**
     * These are listed alphabetically by property name, and _DEFAULTS is matched to them by index.
     * Adding or reordering a property means editing both arrays together.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightArgumentBase.ARGUMENT_DIRECTION,
      LightArgumentBase.AS_LOCATOR, LightArgumentBase.DATA_TYPE, LightArgumentBase.DEFAULT_EXPRESSION,
      LightArgumentBase.NAME, LightArgumentBase.NAME_QUOTED, LightArgumentBase.NAME_SCRIPTED,
      LightArgumentBase.NAME_SURROGATE, LightArgumentBase.OUTDATED, LightArgumentBase.POSITION};
    // defaults in the same order as _PROPERTIES
    static final Object[] _DEFAULTS = {ArgumentDirection.IN, false, ModelConsts.NO_DATA_TYPE, null,
      ModelConsts.NO_NAME, false, false, false, false, (short) 0};
    static final long _INTERNAL = 3L;
    /**
     * Null here means this element kind declares no references.
     */
    static final BasicMetaReference<Db2Argument, ?>[] _REFERENCES = null;
  }

}
