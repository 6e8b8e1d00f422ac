package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Parallel to _PROPERTIES: DBMS defaults to Snowflake, OUTDATED to false and SERVER_VERSION to
     * null.
     */
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements SFlakeDatabase {
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements SFlakeSchema {
        static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        static final class LightSequence extends LightBaseRegularNamedElement implements SFlakeSequence {

          @Nullable
          private String myComment = null;

          @SuppressWarnings("SpellCheckingInspection")
          @Override
          public long getCacheSize() {
            return -1;
          }

          @SuppressWarnings("SpellCheckingInspection")
          @Override
          public void setCacheSize(long cacheSize) {

          }

          @Override
          public boolean isCycled() {
            return false;
          }

          @Override
          public void setCycled(boolean cycled) {

          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String value) {
            // An empty comment is stored as null, so it is never exported and comes back as null
            // after import.
            myComment = StringUtil.nullize(value);
          }

          /**
           * Starts as UNKNOWN and is never null, because the setter accepts only non-null values.
           */
          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }


          public boolean hasChildren() {
            // There're no child elements
            return false;
          }

          /**
           * Writes only values that differ from their defaults, so a sequence with no name, flags,
           * comment or known identity exports nothing. The keys must match the ones
           * importProperties reads, or the value is lost on a round trip.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
            String nameProp = getName();
            // Unnamed elements carry ModelConsts.NO_NAME rather than null, so both cases are left
            // out of the export.
            if (nameProp != null && !SFlakeImplModel.eq(nameProp, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(nameProp));
            }
            boolean nameSurrogateProp = isNameSurrogate();
            if (nameSurrogateProp) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogateProp));
            }
            boolean nameScriptedProp = isNameScripted();
            if (nameScriptedProp) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScriptedProp));
            }
            boolean nameQuotedProp = isNameQuoted();
            if (nameQuotedProp) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuotedProp));
            }
            String commentProp = myComment;
            if (commentProp != null) {
              consumer.accept("Comment", PropertyConverter.export(commentProp));
            }
            boolean outdatedProp = isOutdated();
            if (outdatedProp) {
              consumer.accept("Outdated", PropertyConverter.export(outdatedProp));
            }
            SequenceIdentity sequenceIdentityProp = mySequenceIdentity;
            // Only a known identity is written. UNKNOWN is the field default, so on import an
            // absent key restores it.
            if (sequenceIdentityProp != null && !SFlakeImplModel.eq(sequenceIdentityProp, SequenceIdentity.UNKNOWN)) {
              consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentityProp));
            }
          }

          /**
           * Every key missing from the map resets its property to the default, so importing
           * replaces the whole state rather than merging into it. An empty map yields a sequence
           * equal to a freshly constructed one.
           */
          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            String nameProp = _properties.get("Name");
            String nameSurrogateProp = _properties.get("NameSurrogate");
            String nameScriptedProp = _properties.get("NameScripted");
            String nameQuotedProp = _properties.get("NameQuoted");
            String commentProp = _properties.get("Comment");
            String outdatedProp = _properties.get("Outdated");
            String sequenceIdentityProp = _properties.get("SequenceIdentity");
            // A missing name falls back to ModelConsts.NO_NAME, the same value export skips, so an
            // unnamed sequence stays unnamed after a round trip.
            setName(nameProp != null ? PropertyConverter.importString(nameProp) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogateProp != null ? PropertyConverter.importBoolean(nameSurrogateProp) : false);
            setNameScripted(nameScriptedProp != null ? PropertyConverter.importBoolean(nameScriptedProp) : false);
            setNameQuoted(nameQuotedProp != null ? PropertyConverter.importBoolean(nameQuotedProp) : false);
            setComment(commentProp != null ? PropertyConverter.importString(commentProp) : null);
            setOutdated(outdatedProp != null ? PropertyConverter.importBoolean(outdatedProp) : false);
            setSequenceIdentity(sequenceIdentityProp != null ? PropertyConverter.importSequenceIdentity(sequenceIdentityProp) : SequenceIdentity.UNKNOWN);
          }

          /**
           * Parallel to _DEFAULTS below: entry i of _PROPERTIES takes default i, so COMMENT
           * defaults to null, NAME to ModelConsts.NO_NAME, the four flags to false and
           * SEQUENCE_IDENTITY to UNKNOWN. Reordering or adding a property means editing both
           * arrays in step.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SEQUENCE_IDENTITY};
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, SequenceIdentity.UNKNOWN};
          static final long _INTERNAL = 2;
          @SuppressWarnings("unchecked") static final BasicMetaReference<SFlakeSequence, ?>[] _REFERENCES = null;
          /**
           * The factory builds a bare LightSequence. The child meta objects are null because a
           * sequence has no child families, which matches hasChildren and the empty family lists
           * below.
           */
          static BasicMetaObject<SFlakeSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, SFlakeSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @NotNull
          @Override
          public BasicMetaObject<SFlakeSequence> getMetaObject() { return META; }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }
            
          @NotNull
          @Override
          public ObjectKind getKind() { return ObjectKind.SEQUENCE; }

          @Nullable
          @Override
          public Schema getParent() { return null; }

          @Nullable
          @Override
          public ModNamingFamily<SFlakeSequence> getParentFamily() { return null; }

          @Override
          public BasicDatabase getDatabase() { return null; }

          
          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Nullable
          @Override
          public String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName(this);
          }          

          @Nullable
          @Override
          public String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            // The plain identity always includes the surrogate part.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }
        }
      }
    }
  }
}
