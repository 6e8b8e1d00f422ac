package com.intellij.database.dialects.snowflake.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };
    /**
     * Same index order as _PROPERTIES: DBMS defaults to SNOWFLAKE, OUTDATED to false,
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.SNOWFLAKE,
      false,
      null,
    };
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements SFlakeDatabase {

      static final Object[] _DEFAULTS = {
        null,
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        -1,
        false,
        false,
      };
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements SFlakeSchema {

        static final Object[] _DEFAULTS = {
          null,
          false,
          null,
          0,
          false,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          -1,
          false,
          false,
        };
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        static final class LightFormat extends LightBaseRegularNamedElement implements SFlakeFormat {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.FORMAT;
          }

          /**
           * This element keeps no parent link. Parent, parent family, database and schema are
           * always null here.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SFlakeFormat> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }

          /**
           * No child families exist, which matches hasChildren returning false.
           */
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
            return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The plain identity always includes the surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // nullize stores an empty string as null, so an empty comment is treated as absent and
            // is not exported.
            myComment = StringUtil.nullize(comment);
          }

          private @Nullable String myType = null;

          @Override
          public @Nullable String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            // Same normalisation as for the comment: an empty type is stored as null and skipped
            // on export.
            myType = StringUtil.nullize(type);
          }

          private @NotNull List<NameValue> myProperties = Collections.emptyList();

          @Override
          public @NotNull List<NameValue> getProperties() {
            return myProperties;
          }

          @Override
          public void setProperties(@Nullable List<NameValue> properties) {
            // The list is copied into an immutable list, so later changes to the caller's list do
            // not reach this element. Callers also cannot modify the list that getProperties
            // returns. null becomes the empty list. Guava's copyOf rejects null elements.
            myProperties = properties != null ? ImmutableList.copyOf(properties) : Collections.emptyList();
          }

          @Override
          public void setProperties(NameValue... properties) {
            // Goes through the list overload so the varargs form gets the same copying.
            setProperties(Arrays.asList(properties));
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes a key only when its value differs from the default in _DEFAULTS.
           * importProperties restores that default for any missing key, so export followed by
           * import gives back the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // A null name and the NO_NAME placeholder are both left out. On import, a missing
            // "Name" becomes NO_NAME again.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            String comment = myComment;
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            String type = myType;
            if (type != null) consumer.accept("Type", PropertyConverter.export(type));
            List<NameValue> properties = myProperties;
            if (!properties.isEmpty()) consumer.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every key is read before any setter runs. Each property is always set, either to its
            // imported value or to its default, so values set earlier never survive an import.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String type = _properties.get("Type");
            String properties = _properties.get("Properties");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setType(type != null ? PropertyConverter.importString(type) : null);
            // A missing "Properties" key resets the list to empty rather than keeping the current
            // one.
            setProperties(properties != null ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList())
            ;
          }

          /**
           * Each entry pairs by index with the entry at the same position in _DEFAULTS below.
           * Reordering, adding or removing a property here without the same change there gives
           * properties the wrong default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightFormat.COMMENT,
            LightFormat.NAME,
            LightFormat.NAME_QUOTED,
            LightFormat.NAME_SCRIPTED,
            LightFormat.NAME_SURROGATE,
            LightFormat.OUTDATED,
            LightFormat.PROPERTIES,
            LightFormat.TYPE,
          };
          /**
           * Index-aligned with _PROPERTIES: COMMENT→null, NAME→NO_NAME, the four flags→false,
           * PROPERTIES→empty list, TYPE→null. exportProperties and importProperties follow the
           * same defaults.
           */
          static final Object[] _DEFAULTS = {
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            Collections.emptyList(),
            null,
          };
          static final long _INTERNAL = 4L;
          static final BasicMetaReference<SFlakeFormat, ?>[] _REFERENCES = null;
          /**
           * Ties the kind, interface, constructor and the parallel property and default arrays
           * together. _REFERENCES is null because this kind declares no references.
           */
          static BasicMetaObject<SFlakeFormat> META = new BasicMetaObject(ObjectKind.FORMAT, SFlakeFormat.class, LightFormat::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SFlakeFormat> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
