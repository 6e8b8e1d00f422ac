package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  final static class LightRoot extends LightBaseRoot implements MysqlRoot {

    final static BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS,LightRoot.DEFAULT_CASING,LightRoot.DEFAULT_ENGINE,LightRoot.DEFAULT_TMP_ENGINE,LightRoot.OUTDATED,LightRoot.SERVER_VERSION};
    /**
     * Defaults line up by index with _PROPERTIES: DBMS defaults to MYSQL, casing to
     * UNKNOWN_CASING, outdated to false, and the engines and server version to null.
     */
    final static Object[] _DEFAULTS = {Dbms.MYSQL,LightRoot.UNKNOWN_CASING,null,null,false,null};
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;
    
    final static class LightSchema extends LightBaseRegularNamedElement implements MysqlSchema {
      
      @Nullable
      private String myCollation = null;

      /**
       * This array has ten entries, and no _PROPERTIES array is declared in this class; any table
       * matching entries to properties depends on the order the inherited properties are listed
       * in.
       */
      final static Object[] _DEFAULTS = {null,false,null,0,ModelConsts.NO_NAME,false,false,false,false,false};
      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      /**
       * A table that holds only its own scalar properties. Every child family returns
       * NullFamily.INSTANCE and hasChildren always answers false, so no columns, indices, keys,
       * foreign keys, checks or triggers can be attached here.
       */
      final static class LightTable extends LightBaseRegularNamedElement implements MysqlTable {
        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // An empty list of families matches hasChildren returning false: there is no child
          // collection for a traversal to walk.
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MysqlTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlTrigger> getTriggers() {
          return NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          // The no-argument form includes the surrogate part of the identity; call identity(false)
          // when surrogate names must not take part.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        
        @NotNull
        public String calculateDisplayOrder() {
          return MysqlGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate) {
          return MysqlGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isTemporary() {
          return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
        MysqlGeneratedModelUtil.setTemporary(this,temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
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
          // Setters pass the value through StringUtil.nullize, so an empty string is stored as
          // null. The null checks in exportProperties therefore also skip empty values, and an
          // exported empty string cannot occur.
          myComment = StringUtil.nullize(comment);
        }

        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        @Nullable
        private String myEngine = null;

        @Override
        @Nullable
        public String getEngine() {
          return myEngine;
        }

        @Override
        public void setEngine(@Nullable String engine) {
          myEngine = StringUtil.nullize(engine);
        }

        @Nullable
        private String myCollation = null;

        @Override
        @Nullable
        public String getCollation() {
          return myCollation;
        }

        @Override
        public void setCollation(@Nullable String collation) {
          myCollation = StringUtil.nullize(collation);
        }

        
        /**
         * Always false, matching the NullFamily returns above; if a real child family is added,
         * this must change with it.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          String _n;
          boolean _b;
          _n = getName();
          // A name equal to NO_NAME is treated as unset and not exported; importProperties
          // restores NO_NAME when "Name" is missing, so the two stay symmetric.
          if (_n != null && !MysqlImplModel.eq(_n, ModelConsts.NO_NAME))
            _consumer.accept("Name", PropertyConverter.export(_n));
          _b = isNameSurrogate();
          // Boolean flags are exported only when true, since false is their default on import;
          // writing false would add keys without changing the imported result.
          if (_b) _consumer.accept("NameSurrogate", PropertyConverter.export(_b));
          _b = isNameScripted();
          if (_b) _consumer.accept("NameScripted", PropertyConverter.export(_b));
          _b = isNameQuoted();
          if (_b) _consumer.accept("NameQuoted", PropertyConverter.export(_b));
          // Comment, engine and collation are read straight from their fields rather than through
          // getters, while the name flags and outdated come through accessors of the base element.
          _n = myComment;
          if (_n != null) _consumer.accept("Comment", PropertyConverter.export(_n));
          _b = isOutdated();
          if (_b) _consumer.accept("Outdated", PropertyConverter.export(_b));
          _b = mySystem;
          if (_b) _consumer.accept("System", PropertyConverter.export(_b));
          _n = myEngine;
          if (_n != null) _consumer.accept("Engine", PropertyConverter.export(_n));
          _n = myCollation;
          if (_n != null) _consumer.accept("Collation", PropertyConverter.export(_n));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          final String v$Name = _properties.get("Name");
          final String v$NameSurrogate = _properties.get("NameSurrogate");
          final String v$NameScripted = _properties.get("NameScripted");
          final String v$NameQuoted = _properties.get("NameQuoted");
          final String v$Comment = _properties.get("Comment");
          final String v$Outdated = _properties.get("Outdated");
          final String v$System = _properties.get("System");
          final String v$Engine = _properties.get("Engine");
          final String v$Collation = _properties.get("Collation");
          // Every absent key resets its property to the same default that exportProperties omits,
          // so an export followed by an import round-trips. It also means importing a partial map
          // clears any property the map lacks instead of keeping the current value.
          setName(v$Name != null ? PropertyConverter.importString(v$Name) : ModelConsts.NO_NAME);
          setNameSurrogate(v$NameSurrogate != null ? PropertyConverter.importBoolean(v$NameSurrogate) : false);
          setNameScripted(v$NameScripted != null ? PropertyConverter.importBoolean(v$NameScripted) : false);
          setNameQuoted(v$NameQuoted != null ? PropertyConverter.importBoolean(v$NameQuoted) : false);
          setComment(v$Comment != null ? PropertyConverter.importString(v$Comment) : null);
          setOutdated(v$Outdated != null ? PropertyConverter.importBoolean(v$Outdated) : false);
          setSystem(v$System != null ? PropertyConverter.importBoolean(v$System) : false);
          setEngine(v$Engine != null ? PropertyConverter.importString(v$Engine) : null);
          setCollation(v$Collation != null ? PropertyConverter.importString(v$Collation) : null);
        }

        final static BasicMetaProperty<?>[] _PROPERTIES = {LightTable.COLLATION,LightTable.COMMENT,LightTable.ENGINE,LightTable.NAME,LightTable.NAME_QUOTED,LightTable.NAME_SCRIPTED,LightTable.NAME_SURROGATE,LightTable.OUTDATED,LightTable.SYSTEM};
        /**
         * Each default pairs by index with _PROPERTIES above: COLLATION, COMMENT and ENGINE
         * default to null, NAME to NO_NAME, and the five flags to false. Reordering either array
         * without the other pairs a property with the wrong default.
         */
        final static Object[] _DEFAULTS = {null,null,null,ModelConsts.NO_NAME,false,false,false,false,false};
        /**
         * The value 3L is used as given; changing it may alter how the model treats this element
         * type.
         */
        final static long _INTERNAL = 3L;
        static final BasicMetaReference<MysqlTable, ?>[] _REFERENCES = null;
      }
    }
  }

}
