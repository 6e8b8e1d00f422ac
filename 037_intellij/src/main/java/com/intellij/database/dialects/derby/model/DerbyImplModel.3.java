package com.intellij.database.dialects.derby.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  static final class LightRoot extends LightBaseRoot implements DerbyRoot {
    final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    final static Object[] _DEFAULTS = new Object[]{Dbms.DERBY, false, null};
    @SuppressWarnings("unchecked")
    final static BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = (BasicMetaReference<DerbyRoot, ?>[])(BasicMetaReference<?, ?>[])null;

    static final class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      final static Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      @SuppressWarnings("unchecked")
      final static BasicMetaReference<DerbySchema, ?>[] _REFERENCES = (BasicMetaReference<DerbySchema, ?>[])(BasicMetaReference<?, ?>[])null;

      static final class LightTable extends LightBaseRegularNamedElement implements DerbyTable {
        final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY};
        final static Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, false, false};
        @SuppressWarnings("unchecked")
        final static BasicMetaReference<DerbyTable, ?>[] _REFERENCES = (BasicMetaReference<DerbyTable, ?>[])(BasicMetaReference<?, ?>[])null;

        static final class LightTableColumn extends LightBaseRegularNamedElement implements DerbyTableColumn {

          /**
           * Property order here is alphabetical and must stay aligned index by index with
           * _DEFAULTS below; for example POSITION is the ninth entry and pairs with (short)0.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY};
          /**
           * Each default has the runtime type of its property, so POSITION takes a short literal
           * rather than an int 0.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};
          static final long _INTERNAL = 6L;
          @SuppressWarnings("unchecked")
          final static BasicMetaReference<DerbyTableColumn, ?>[] _REFERENCES = (BasicMetaReference<DerbyTableColumn, ?>[])(BasicMetaReference<?, ?>[])null;
          /**
           * Built from the static arrays above, which must therefore be declared before this field
           * so they are already initialised when it runs.
           */
          static BasicMetaObject<DerbyTableColumn> META = new BasicMetaObject<DerbyTableColumn>(ObjectKind.COLUMN,
                                                                                       DerbyTableColumn.class,
                                                                                       LightTableColumn::new,
                                                                                       _PROPERTIES,
                                                                                       _REFERENCES,
                                                                                       _DEFAULTS,
                                                                                       _INTERNAL,
                                                                                       (BasicMetaObject<? extends DerbyTableColumn>[])null);

          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.COLUMN;
            return kind;
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<DerbyTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            return null;
          }
          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> emptyList = Collections.emptyList();
            return emptyList;
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
            return emptyList;
          }

          @Override
          @Nullable
          public String getRealName() {
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            // The plain identity includes surrogate names; use identity(false) to exclude them.
            String identity = identity(true/*surrogate*/);
            return identity;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            // Comment, auto-increment, computed and auto-created state are not held in fields
            // here; they are read and written through DerbyGeneratedModelUtil, so exportProperties
            // and importProperties do not cover them.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String s = DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            return s;
          }

          @NotNull
          public String identity(boolean surrogates) {
            String identity = DerbyGeneratedModelUtil.identity((BasicElement)this, surrogates);
            return identity;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = DerbyGeneratedModelUtil.getDisplayName(this);
            return displayName;
          }

          @Override
          @Nullable
          public String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoInc() {
            return DerbyGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            DerbyGeneratedModelUtil.setAutoInc(this, autoInc);
          }


          @Override
          public boolean isComputed() {
            return DerbyGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            DerbyGeneratedModelUtil.setComputed(this, computed);
          }


          @Override
          public boolean isAutoCreated() {
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Position is a short, so values beyond 32767 cannot be stored. It defaults to 0, which
           * export and import treat as "not set".
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }


          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @NotNull
          @Override
          public DataType getDataType() {
            DataType myDataType = this.myDataType;
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }


          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }


          @Nullable
          private SequenceIdentity mySequenceIdentity = null;

          @Nullable
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }


          @Nullable
          private String myDefaultExpression = null;

          @Nullable
          @Override
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // Blank input is stored as null via StringUtil.nullize, so export never writes an
            // empty "DefaultExpression" and "no default" has one representation.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults, so a column left at defaults
           * exports nothing. Each check mirrors the fallback used in importProperties; changing a
           * default in one place without the other changes what a round trip restores.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position = myPosition;
            // Zero is the default position and is omitted; a column at position 0 exports no
            // "Position" key and imports back as 0.
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // A name equal to ModelConsts.NO_NAME counts as unset and is not written, matching the
            // import fallback.
            if (name != null && !DerbyImplModel.eq(name , ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            DataType dataType = myDataType;
            // Same rule as for the name: the NO_DATA_TYPE placeholder is treated as absent and
            // skipped.
            if (dataType != null && !DerbyImplModel.eq(dataType , ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            boolean notNull = myNotNull;
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            SequenceIdentity sequenceIdentity = mySequenceIdentity;
            if (sequenceIdentity != null) {
              consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
            }
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          /**
           * Every property is reset, not merged: a key missing from the map sets that property
           * back to its default, so a partial map clears values set earlier. Keys must match the
           * names used in exportProperties exactly, including case.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            String sequenceIdentity = _properties.get("SequenceIdentity");
            String defaultExpression = _properties.get("DefaultExpression");

            // Keys without an entry fall back to the same defaults listed in _DEFAULTS, for
            // example position 0 and not-null false.
            setPosition(position == null ? 0 : PropertyConverter.importShort(position));
            setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            setDataType(dataType == null ? ModelConsts.NO_DATA_TYPE : PropertyConverter.importDataType(dataType));
            setNotNull(notNull == null ? false : PropertyConverter.importBoolean(notNull));
            setSequenceIdentity(sequenceIdentity == null ? null : PropertyConverter.importSequenceIdentity(sequenceIdentity));
            // Goes through setDefaultExpression, so an imported empty string becomes null just as
            // a direct call would.
            setDefaultExpression(defaultExpression == null ? null : PropertyConverter.importString(defaultExpression));
          }

          @Override
          @NotNull
          public BasicMetaObject<DerbyTableColumn> getMetaObject() {
            BasicMetaObject<DerbyTableColumn> meta = META;
            return meta;
          }

        }
      }
    }
  }
}
