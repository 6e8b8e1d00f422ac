package com.intellij.database.dialects.db2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * The DB2 LUW metamodel uses LightRoot.META as its root object.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {
    // meta-object
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]
      {
        DBMS, OUTDATED, SERVER_VERSION
      };
    /**
     * One default per entry of _PROPERTIES, in the same order: DBMS defaults to DB2_LUW, OUTDATED
     * to false and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = new Object[]
      {
        Dbms.DB2_LUW, Boolean.FALSE, null
      };
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
      // meta-object
      static final Object[] _DEFAULTS = new Object[]
        {
          null, Boolean.FALSE, null, 0, ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE
        };
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightModule extends LightBaseRegularNamedElement implements Db2Module {
        // meta-object
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]
          {
            COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED
          };
        /**
         * Positional defaults for the 7 properties above. For example, OBJECT_ID at index 5
         * defaults to Long.MIN_VALUE, the same "no id" sentinel that conditions use.
         */
        static final Object[] _DEFAULTS = new Object[]
          {
            null, ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Long.MIN_VALUE, Boolean.FALSE
          };
        static final BasicMetaReference<Db2Module, ?>[] _REFERENCES = null;

        static final class LightModuleRoutine extends LightBaseRegularNamedElement implements Db2ModuleRoutine {
          // meta-object
          static final Object[] _DEFAULTS = new Object[]
            {
              Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, 0, Boolean.FALSE, Boolean.TRUE, null, Boolean.FALSE, Boolean.FALSE,
              null, ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, null, Long.MIN_VALUE, Boolean.FALSE, null, null,
              Boolean.FALSE, DasRoutine.Kind.NONE, null, 0, Boolean.FALSE, 0, null, null,
              Boolean.FALSE, Boolean.FALSE
            };
          static final long _INTERNAL = 268447768L;
          static final BasicMetaReference<Db2ModuleRoutine, ?>[] _REFERENCES = null;

          static final class LightArgument extends LightArgumentBase implements Db2Argument {
            @NotNull
            static BasicMetaObject<Db2Argument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, Db2Argument.class, LightArgument::new,
              _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, null
            );
            @Override
            @NotNull
            public BasicMetaObject<Db2Argument> getMetaObject(){
              return META;
            }
          }
          @NotNull
          static BasicMetaObject<Db2ModuleRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, Db2ModuleRoutine.class, LightModuleRoutine::new,
            _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
            new BasicMetaObject[] {
              LightArgument.META,
            }
          );
          @Override
          @NotNull
          public BasicMetaObject<Db2ModuleRoutine> getMetaObject(){
            return META;
          }
        }

        /**
         * Condition declared inside a module, exposed with kind EXCEPTION. It keeps its own object
         * id, published flag and SQLSTATE in fields; comment, names and the derived values come
         * from the base class and Db2GeneratedModelUtil.
         */
        static final class LightCondition extends LightBaseRegularNamedElement implements Db2Condition {
          // data holders
          private long myObjectId = Long.MIN_VALUE;
          private boolean myPublished = false;
          @Nullable
          private String mySqlState = null;

          @Override
          @NotNull
          public ObjectKind getKind(){
            return ObjectKind.EXCEPTION;
          }
          @Override
          @Nullable
          public Module getParent(){
            // This element keeps no parent link. getParent, getParentFamily, getDatabase and
            // getSchema all return null here, so callers cannot use them to walk up from a
            // condition.
            return null;
          }
          @Override
          @Nullable
          public ModNamingIdentifyingFamily<Db2Condition> getParentFamily(){
            return null;
          }
          @Override
          public BasicDatabase getDatabase(){
            return null;
          }
          @Override
          public Db2Schema getSchema(){
            return null;
          }
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds(){
            // A condition has no child families. This agrees with hasChildren returning false and
            // with the null child list in its META.
            List result = Collections.emptyList();
            return result;
          }
          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies(){
            List result = Collections.emptyList();
            return result;
          }
          @Override
          @Nullable
          public String getRealName(){
            return Db2GeneratedModelUtil.getRealName(this);
          }
          @Override
          @Nullable
          public String getNaturalName(){
            return Db2GeneratedModelUtil.getNaturalName(this);
          }
          /**
           * The no-argument identity always includes the surrogate part.
           */
          @Override
          @NotNull
          public String identity(){
            String result = identity(true);
            return result;
          }
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors(){
            JBIterable result = Db2GeneratedModelUtil.getPredecessors(this);
            return result;
          }
          @Override
          @NotNull
          public boolean isElementSurrogate(){
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }
          @NotNull
          public String calculateDisplayOrder(){
            String result = Db2GeneratedModelUtil.calculateDisplayOrder(this);
            return result;
          }
          @NotNull
          public String identity(boolean including_surrogate){
            String result = Db2GeneratedModelUtil.identity(this, including_surrogate);
            return result;
          }
          @NotNull
          public String getDisplayName(){
            String result = Db2GeneratedModelUtil.getDisplayName(this);
            return result;
          }
          @Override
          @Nullable
          public String getComment(){
            return Db2GeneratedModelUtil.getComment(this);
          }
          @Override
          public void setComment(@Nullable String new_value){
            Db2GeneratedModelUtil.setComment(this, new_value);
          }
          @Override
          public boolean isAutoCreated(){
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }
          public boolean hasChildren(){
            return false;
          }
          @Override
          public long getObjectId(){
            return myObjectId;
          }
          @Override
          public void setObjectId(long new_value){
            myObjectId = new_value;
          }
          @Override
          public boolean isPublished(){
            return myPublished;
          }
          @Override
          public void setPublished(boolean new_value){
            myPublished = new_value;
          }
          @Override
          @Nullable
          public String getSqlState(){
            return mySqlState;
          }
          @Override
          public void setSqlState(@Nullable String new_value){
            // nullize turns "" into null, so an empty SQLSTATE and a missing one read back the
            // same, and neither is exported.
            mySqlState = StringUtil.nullize(new_value);
          }
          /**
           * Writes only properties that differ from their defaults, so a condition in its default
           * state exports nothing. importProperties maps every absent key back to the same
           * default, which keeps an export and import round trip lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> sink){
            long object_id = myObjectId;
            // Long.MIN_VALUE is the "no id" sentinel, so an id that really equals Long.MIN_VALUE
            // is never written and reads back as unset.
            if(object_id != Long.MIN_VALUE)sink.accept("ObjectId", PropertyConverter.export(object_id));
            String name = getName();
            // A null name and NO_NAME are both left out; on import either one becomes NO_NAME.
            if(name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME))sink.accept("Name", PropertyConverter.export(name));
            boolean name_surrogate = isNameSurrogate();
            if(name_surrogate)sink.accept("NameSurrogate", PropertyConverter.export(name_surrogate));
            boolean name_scripted = isNameScripted();
            if(name_scripted)sink.accept("NameScripted", PropertyConverter.export(name_scripted));
            boolean name_quoted = isNameQuoted();
            if(name_quoted)sink.accept("NameQuoted", PropertyConverter.export(name_quoted));
            boolean outdated = isOutdated();
            if(outdated)sink.accept("Outdated", PropertyConverter.export(outdated));
            boolean published = myPublished;
            if(published)sink.accept("Published", PropertyConverter.export(published));
            String sql_state = mySqlState;
            // setSqlState never stores an empty string, so this check also drops blank SQLSTATE
            // values.
            if(sql_state != null)sink.accept("SqlState", PropertyConverter.export(sql_state));
          }
          /**
           * Every property is reassigned, not merged. A key missing from the map resets that
           * property to its default and overwrites whatever the element held before. For example,
           * a map holding only "Name" leaves ObjectId at Long.MIN_VALUE and Published at false.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> properties){
            String object_id = properties.get("ObjectId");
            String name = properties.get("Name");
            String name_surrogate = properties.get("NameSurrogate");
            String name_scripted = properties.get("NameScripted");
            String name_quoted = properties.get("NameQuoted");
            String outdated = properties.get("Outdated");
            String published = properties.get("Published");
            String sql_state = properties.get("SqlState");
            setObjectId(object_id != null ? PropertyConverter.importLong(object_id) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(name_surrogate != null ? PropertyConverter.importBoolean(name_surrogate) : false);
            setNameScripted(name_scripted != null ? PropertyConverter.importBoolean(name_scripted) : false);
            setNameQuoted(name_quoted != null ? PropertyConverter.importBoolean(name_quoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setPublished(published != null ? PropertyConverter.importBoolean(published) : false);
            setSqlState(sql_state != null ? PropertyConverter.importString(sql_state) : null);
          }

          // meta-object
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]
            {
              NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, PUBLISHED, SQL_STATE
            };
          /**
           * Parallel to _PROPERTIES: entry i is the default for property i, so both arrays must
           * keep the same length and order (8 here). These values must also match the skip checks
           * in exportProperties and the fallbacks in importProperties.
           */
          static final Object[] _DEFAULTS = new Object[]
            {
              ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Long.MIN_VALUE, Boolean.FALSE, Boolean.FALSE, null
            };
          static final long _INTERNAL = 12L;
          static final BasicMetaReference<Db2Condition, ?>[] _REFERENCES = null;
          @NotNull
          static BasicMetaObject<Db2Condition> META = new BasicMetaObject<>(ObjectKind.EXCEPTION, Db2Condition.class, LightCondition::new,
            _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
            null
          );
          @Override
          @NotNull
          public BasicMetaObject<Db2Condition> getMetaObject(){
            return META;
          }
        }
        ;
        /**
         * Child kinds of a module are definition types, variables, routines and conditions.
         * Conditions are registered under ObjectKind.EXCEPTION, not a kind of their own.
         */
        static BasicMetaObject<Db2Module> META = new BasicMetaObject<>(ObjectKind.PACKAGE, Db2Module.class, LightModule::new,
          _PROPERTIES, _REFERENCES, _DEFAULTS, 3L,
          new BasicMetaObject[] {
            LightModuleDefType.META,
            LightModuleVariable.META,
            LightModuleRoutine.META,
            LightCondition.META,
          }
        );
        @Override
        @NotNull
        public BasicMetaObject<Db2Module> getMetaObject(){
          return META;
        }
      }
    }
  }
}
