package com.intellij.database.dialects.h2.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class H2ImplModel extends BaseModel implements H2Model {

  static final class LightRoot extends LightBaseRoot implements H2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION
    };
    static final Object[] _DEFAULTS = {
      Dbms.H2,
      false,
      null
    };
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {

      static final BasicMetaProperty<?>[] _PROPERTIES = {
        CURRENT,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OUTDATED,
        SUBSTITUTED
      };
      static final Object[] _DEFAULTS = {
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false
      };
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements H2Schema {

        static final Object[] _DEFAULTS = {
          null,
          false,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false
        };
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        /**
         * Light sequence element with plain fields. It has no parent, database, schema or child
         * families, so every navigation getter returns null or an empty list.
         */
        static final class LightSequence extends LightBaseRegularNamedElement implements H2Sequence {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.SEQUENCE;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<H2Sequence> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          /**
           * Long.MIN_VALUE means no object id is known. Export skips it and import restores it
           * when the key is absent.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank comments are stored as null, so an empty comment is never exported.
            myComment = StringUtil.nullize(comment);
          }

          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

          @Override
          @NotNull
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }

          /**
           * The default cache size is 32. This value is repeated in exportProperties,
           * importProperties and _DEFAULTS, and all four must change together.
           */
          private long myCacheSize = 32L;

          @Override
          public long getCacheSize() {
            return myCacheSize;
          }

          @Override
          public void setCacheSize(long cacheSize) {
            myCacheSize = cacheSize;
          }

          private boolean myCycled = false;

          @Override
          public boolean isCycled() {
            return myCycled;
          }

          @Override
          public void setCycled(boolean cycled) {
            myCycled = cycled;
          }

          private boolean myAutoCreated = false;

          @Override
          public boolean isAutoCreated() {
            return myAutoCreated;
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            myAutoCreated = autoCreated;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only the properties that differ from their defaults. A sequence with all
           * defaults therefore exports nothing, and importProperties turns each absent key back
           * into the same default.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            final long objectId = myObjectId;
            // The sentinel id is left out, so an unset id does not appear as a number.
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            final String name = getName();
            if (name != null) {
              // The placeholder name counts as no name and is not written.
              if (!eq(name, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(name));
              }
            }
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            final String comment = myComment;
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }
            final boolean outdated = isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            final SequenceIdentity sequenceIdentity = mySequenceIdentity;
            // The field is declared not-null, so this check only guards the export; UNKNOWN is the
            // default and is skipped.
            if (sequenceIdentity != null) {
              if (!eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) {
                _consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
              }
            }
            final long cacheSize = myCacheSize;
            // The literal must match the field's initial value and the import fallback, so that 32
            // is never written out and reads back as 32 when missing.
            if (cacheSize != 32L) {
              _consumer.accept("CacheSize", PropertyConverter.export(cacheSize));
            }
            final boolean cycled = myCycled;
            if (cycled) {
              _consumer.accept("Cycled", PropertyConverter.export(cycled));
            }
            final boolean autoCreated = myAutoCreated;
            if (autoCreated) {
              _consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            }
          }

          /**
           * Every property is always assigned: a missing key resets it to its default rather than
           * keeping the current value. Importing an empty map therefore resets the element to a
           * fresh state, for example cacheSize 32 and objectId Long.MIN_VALUE.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String sequenceIdentity = _properties.get("SequenceIdentity");
            final String cacheSize = _properties.get("CacheSize");
            final String cycled = _properties.get("Cycled");
            final String autoCreated = _properties.get("AutoCreated");
            // All keys are read before any setter runs, so the order of the setters below does not
            // depend on the map.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment passes the value through nullize, so an imported empty string becomes
            // null.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : SequenceIdentity.UNKNOWN);
            setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 32L);
            setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
            setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            AUTO_CREATED,
            CACHE_SIZE,
            COMMENT,
            CYCLED,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            SEQUENCE_IDENTITY
          };
          static final Object[] _DEFAULTS = {
            false,
            32L,
            null,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            SequenceIdentity.UNKNOWN
          };
          /**
           * Passed unchanged to BasicMetaObject together with the property, reference and default
           * arrays.
           */
          static final long _INTERNAL = 1030L;
          static final BasicMetaReference<H2Sequence, ?>[] _REFERENCES = null;

          /**
           * The constructor reference lets the meta object create new empty sequences; these start
           * from the field initializers, which match _DEFAULTS.
           */
          static BasicMetaObject<H2Sequence> META =
            new BasicMetaObject<>(ObjectKind.SEQUENCE, H2Sequence.class, H2ImplModel.LightRoot.LightDatabase.LightSchema.LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

          @NotNull
          @Override
          public BasicMetaObject<H2Sequence> getMetaObject() {
            return META;
          }
        }
      }
    }
  }

  /**
   * Root of the H2 meta model, built from the root meta object and tied to the H2 dbms and the
   * H2Model interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

}
