package com.intellij.database.dialects.db2.model;

import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"ClassReferencesSubclass", "CloneableClassInSecureContext"})
public final class Db2ImplModel extends BaseModel implements Db2Model {

  // Trigger element whose own fields hold comment, source length, turn, events and schema name.
  // Other properties go through Db2GeneratedModelUtil.
  abstract static class LightTriggerBase extends LightBaseRegularNamedElement implements Db2Trigger {
    @Override
    @NotNull
    public ObjectKind getKind() {
      @SuppressWarnings("ConstantConditions") @NotNull ObjectKind t = ObjectKind.TRIGGER;
      return t;
    }

// derived =============================================================================================================

    @Override
    @Nullable
    public Db2TriggerTarget getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModNamingFamily<Db2Trigger> getParentFamily() {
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
     * No child families exist. This matches hasChildren returning false.
     */
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      @SuppressWarnings({"unchecked", "ConstantConditions"})
      @NotNull List<ObjectKind> t = (List)Collections.emptyList();
      return t;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      @SuppressWarnings({"unchecked", "ConstantConditions"})
      @NotNull List<? extends ModFamily<? extends BasicModElement>> t = Collections.emptyList();
      return t;
    }

    @Override
    @Nullable
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      @NotNull String t = identity(true);
      return t;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      @NotNull Iterable<? extends BasicElement> t = Db2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
      return t;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      @NotNull String t = Db2GeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
      return t;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      @NotNull String t = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return t;
    }

    @NotNull
    public String getDisplayName() {
      @NotNull String t = Db2GeneratedModelUtil.getDisplayName(this);
      return t;
    }

// own property accessors ==============================================================================================

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean x) {
      Db2GeneratedModelUtil.setDisabled(this, x);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      @SuppressWarnings("ConstantConditions") @NotNull List<String> t = Db2GeneratedModelUtil.getColNames(this);
      return t;
    }

    @Override
    public void setColNames(@NotNull List<String> x) {
      Db2GeneratedModelUtil.setColNames(this, x);
    }

    /**
     * Varargs convenience that forwards to the List overload, so both paths share the same storage
     * logic.
     */
    public void setColNames(String... x) {
      setColNames(Arrays.asList(x));
    }

    @Override
    @Nullable
    public String getCondition() {
      return Db2GeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String x) {
      Db2GeneratedModelUtil.setCondition(this, x);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean x) {
      Db2GeneratedModelUtil.setInvalid(this, x);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean x) {
      Db2GeneratedModelUtil.setObfuscated(this, x);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean x) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, x);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      @SuppressWarnings("ConstantConditions") @NotNull List<SourceError> t = Db2GeneratedModelUtil.getErrors(this);
      return t;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> x) {
      Db2GeneratedModelUtil.setErrors(this, x);
    }

    public void setErrors(SourceError... x) {
      setErrors(Arrays.asList(x));
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

// own property fields =================================================================================================

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String x) {
      // nullize turns an empty string into null. An empty comment is therefore stored, and skipped
      // on export, exactly like no comment.
      myComment = StringUtil.nullize(x);
    }

    /**
     * Initializer values must stay equal to the matching _DEFAULTS entries. Otherwise a freshly
     * created trigger would export properties it never had set.
     */
    private int mySourceTextLength = 0;

    @Override
    public int getSourceTextLength() {
      return mySourceTextLength;
    }

    @Override
    public void setSourceTextLength(int x) {
      mySourceTextLength = x;
    }

    @Nullable
    private TrigTurn myTurn = null;

    @Override
    @Nullable
    public TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn x) {
      myTurn = x;
    }

    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    @NotNull
    public Set<TrigEvent> getEvents() {
      @SuppressWarnings({"ConstantConditions"}) @NotNull Set<TrigEvent> t = myEvents;
      return t;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> x) {
      // Guava's copyOf takes a snapshot that cannot be modified, so later changes to the caller's
      // set do not leak in. A null argument becomes the empty set, which keeps getEvents non-null.
      @NotNull Set<TrigEvent> t = x != null ? ImmutableSet.copyOf(x) : Collections.emptySet();
      myEvents = t;
    }

    @Nullable
    private String mySchemaName = null;

    @Override
    @Nullable
    public String getSchemaName() {
      return mySchemaName;
    }

    @Override
    public void setSchemaName(@Nullable String x) {
      // Empty schema names collapse to null here too, so export treats them as absent.
      mySchemaName = StringUtil.nullize(x);
    }

// light element plumbing ==============================================================================================

    public boolean hasChildren() {
      return false;
    }

// exporting and importing properties ==================================================================================

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      String _name = getName();
      // A null name and the NO_NAME placeholder are both left out. On import a missing Name
      // becomes NO_NAME again.
      if (_name != null && !Db2ImplModel.eq(_name, ModelConsts.NO_NAME)) {
        _consumer.accept("Name", PropertyConverter.export(_name));
      }
      boolean _nameSurrogate = isNameSurrogate();
      if (_nameSurrogate) {
        _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
      }
      boolean _nameScripted = isNameScripted();
      if (_nameScripted) {
        _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
      }
      boolean _nameQuoted = isNameQuoted();
      if (_nameQuoted) {
        _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
      }
      String _comment = myComment;
      if (_comment != null) {
        _consumer.accept("Comment", PropertyConverter.export(_comment));
      }
      boolean _outdated = isOutdated();
      if (_outdated) {
        _consumer.accept("Outdated", PropertyConverter.export(_outdated));
      }
      int _sourceTextLength = mySourceTextLength;
      // Zero is the default length and is not written. On import a missing key yields 0.
      if (_sourceTextLength != 0) {
        _consumer.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
      }
      TrigTurn _turn = myTurn;
      if (_turn != null) {
        _consumer.accept("Turn", PropertyConverter.export(_turn));
      }
      Set<TrigEvent> _events = myEvents;
      // An empty event set is the default and is omitted. Import restores it as an empty set.
      if (!_events.isEmpty()) {
        _consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(_events));
      }
      String _schemaName = mySchemaName;
      if (_schemaName != null) {
        _consumer.accept("SchemaName", PropertyConverter.export(_schemaName));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _name               = _properties.get("Name");
      String _nameSurrogate      = _properties.get("NameSurrogate");
      String _nameScripted       = _properties.get("NameScripted");
      String _nameQuoted         = _properties.get("NameQuoted");
      String _comment            = _properties.get("Comment");
      String _outdated           = _properties.get("Outdated");
      String _sourceTextLength   = _properties.get("SourceTextLength");
      String _turn               = _properties.get("Turn");
      String _events             = _properties.get("Events");
      String _schemaName         = _properties.get("SchemaName");

      // Every setter runs even when its key is absent, so an import fully replaces the prior state
      // instead of merging into it. Each fallback here must equal the value that exportProperties
      // skips.
      setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
      setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
      setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
      setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
      setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
      setTurn(_turn != null ? PropertyConverter.importTrigTurn(_turn) : null);
      setEvents(_events != null ? PropertyConverter.importSetOfTrigEvent(_events) : Collections.emptySet());
      setSchemaName(_schemaName != null ? PropertyConverter.importString(_schemaName) : null);
    }

// meta info ===========================================================================================================

    // _PROPERTIES, _INTERNAL, _DEFAULTS, _REFERENCES
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] { COMMENT, EVENTS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SCHEMA_NAME, SOURCE_TEXT_LENGTH, TURN};
    /**
     * Read by index alongside _PROPERTIES, so both arrays must keep the same order and length.
     * Index 1 pairs EVENTS with an empty set, index 2 pairs NAME with NO_NAME, and index 8 pairs
     * SOURCE_TEXT_LENGTH with 0. These entries must also match the field initializers and the
     * fallbacks in importProperties.
     */
    static final Object[] _DEFAULTS = new Object[] { null, Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, null, 0, null};
    static final long _INTERNAL = 10L;
    static final BasicMetaReference<Db2Trigger, ?>[] _REFERENCES = null;
  }
}
