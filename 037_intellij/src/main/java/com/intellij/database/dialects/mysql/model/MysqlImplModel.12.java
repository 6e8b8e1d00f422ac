package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  static final class LightRoot
  extends BaseModel.LightBaseRoot
  implements MysqlRoot {
    
    /**
     * This array and _DEFAULTS below are matched by position. For example, DBMS defaults to
     * Dbms.MYSQL and OUTDATED to false. Keep both arrays the same length and order.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.DEFAULT_ENGINE, LightRoot.DEFAULT_TMP_ENGINE, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    
    static final Object[] _DEFAULTS = {Dbms.MYSQL, LightRoot.UNKNOWN_CASING, null, null, false, null};
    
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;
    
    static final class LightSchema
    extends BaseModel.LightBaseRegularNamedElement
    implements MysqlSchema {
      
      // Throws for a null @NotNull argument or a null @NotNull return value
      private static void $$$reportNull$$$0(int i) {
        String s;
        switch (i) {
          case 12:
          case 13:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        int size;
        switch (i) {
          case 12:
          case 13:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
        Object[] args = new Object[size];
        switch (i) {
          case 12:
            args[0] = "consumer";
            break;
          case 13:
            args[0] = "_properties";
            break;
          default:
            args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema";
            break;
        }
        switch (i) {
          case 1:
            args[1] = "getFamilyKinds";
            break;
          case 2:
            args[1] = "getFamilies";
            break;
          case 3:
            args[1] = "getTables";
            break;
          case 4:
            args[1] = "getViews";
            break;
          case 5:
            args[1] = "getRoutines";
            break;
          case 6:
            args[1] = "getEvents";
            break;
          case 7:
          case 10:
            args[1] = "identity";
            break;
          case 8:
            args[1] = "getPredecessors";
            break;
          case 9:
            args[1] = "calculateDisplayOrder";
            break;
          case 11:
            args[1] = "getDisplayName";
            break;
          case 12:
          case 13:
            args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema";
            break;
          case 14:
            args[1] = "getMetaObject";
            break;
          default:
            args[1] = "getKind";
            break;
        }
        switch (i) {
          case 12:
            args[2] = "exportProperties";
            break;
          case 13:
            args[2] = "importProperties";
            break;
          default:
            break;
        }
        String message = String.format(s, args);
        RuntimeException e;
        switch (i) {
          case 12:
          case 13:
            e = new IllegalArgumentException(message);
            break;
          default:
            e = new IllegalStateException(message);
            break;
        }
        throw e;
      }
      
    }
    
    static final class LightCollation
    extends BaseModel.LightBaseRegularNamedElement
    implements MysqlCollation {
      
      /**
       * A collation in this light model has no parent, database, schema, children or families. So
       * the navigation getters below return null or empty lists.
       */
      @Override
      public @NotNull ObjectKind getKind() {
        ObjectKind kind = ObjectKind.COLLATION;
        if (kind == null) {
          $$$reportNull$$$0(0);
        }
        return kind;
      }
      
      @Override
      public @Nullable ModNamingFamily<MysqlCollation> getParentFamily() {
        return null;
      }
      
      @Override
      public @Nullable Root getParent() {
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
      
      public boolean hasChildren() {
        return false;
      }
      
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        List<ObjectKind> kinds = Collections.emptyList();
        if (kinds == null) {
          $$$reportNull$$$0(1);
        }
        return kinds;
      }
      
      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
        if (families == null) {
          $$$reportNull$$$0(2);
        }
        return families;
      }
      
      @Override
      public @Nullable String getRealName() {
        return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }
      
      /**
       * Each null check that follows an assignment fires only if the value is null. It passes a
       * code to the reporter. The code picks the method name used in the message, for example 1
       * gives "getFamilyKinds".
       */
      @Override
      public @Nullable String getNaturalName() {
        return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }
      
      @Override
      public @NotNull String identity() {
        // Passing true keeps surrogate elements in the computed identity.
        String identity = identity(true);
        if (identity == null) {
          $$$reportNull$$$0(3);
        }
        return identity;
      }
      
      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
        if (predecessors == null) {
          $$$reportNull$$$0(4);
        }
        return predecessors;
      }
      
      @Override
      public @NotNull boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }
      
      public @NotNull
      String calculateDisplayOrder() {
        String order = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        if (order == null) {
          $$$reportNull$$$0(5);
        }
        return order;
      }
      
      public @NotNull
      String identity(boolean includingSurrogate) {
        String result = MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        if (result == null) {
          $$$reportNull$$$0(6);
        }
        return result;
      }
      
      public @NotNull
      String getDisplayName() {
        String name = MysqlGeneratedModelUtil.getDisplayName(this);
        if (name == null) {
          $$$reportNull$$$0(7);
        }
        return name;
      }
      
      @Override
      public @Nullable String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }
      
      @Override
      public void setComment(@Nullable String comment) {
        MysqlGeneratedModelUtil.setComment(this, comment);
      }
      
      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }
      
      private @Nullable String myCharset = null;
      
      @Override
      public @Nullable String getCharset() {
        return myCharset;
      }
      
      @Override
      public void setCharset(@Nullable String charset) {
        // StringUtil.nullize turns an empty string into null. So an empty charset is stored as
        // absent, and exportProperties will not write it.
        myCharset = StringUtil.nullize(charset);
      }
      
      private boolean myDefaultForCharset = false;
      
      @Override
      public boolean isDefaultForCharset() {
        return myDefaultForCharset;
      }
      
      @Override
      public void setDefaultForCharset(boolean defaultForCharset) {
        myDefaultForCharset = defaultForCharset;
      }
      
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(8);
        }
        // Export writes only values that differ from their defaults. Name is skipped when null or
        // equal to NO_NAME, booleans only when true, Charset only when non-null. Import restores
        // the rest from its fallbacks, so both methods must agree on those defaults.
        String name = getName();
        if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        if (myCharset != null) {
          consumer.accept("Charset", PropertyConverter.export(myCharset));
        }
        if (myDefaultForCharset) {
          consumer.accept("DefaultForCharset", PropertyConverter.export(myDefaultForCharset));
        }
      }
      
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(9);
        }
        // Every key is read before any setter runs. Absent keys yield null and are then replaced
        // by defaults.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String charset = _properties.get("Charset");
        String defaultForCharset = _properties.get("DefaultForCharset");
        // A missing key falls back to the same value listed in _DEFAULTS. Name falls back to
        // ModelConsts.NO_NAME, booleans to false and Charset to null. So importing the output of
        // exportProperties restores every property, including the ones export left out.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setCharset(charset != null ? PropertyConverter.importString(charset) : null);
        setDefaultForCharset(defaultForCharset != null ? PropertyConverter.importBoolean(defaultForCharset) : false);
      }
      
      /**
       * This array and _DEFAULTS are matched by position, and both are sorted by property name.
       * Index 0 pairs CHARSET with null, and index 2 pairs NAME with NO_NAME. Inserting into one
       * array without the other misaligns every later default.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightCollation.CHARSET, LightCollation.DEFAULT_FOR_CHARSET, LightCollation.NAME, LightCollation.NAME_QUOTED, LightCollation.NAME_SCRIPTED, LightCollation.NAME_SURROGATE, LightCollation.OUTDATED};
      
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false};
      
      /**
       * This value is passed to BasicMetaObject as its internal flag argument.
       */
      static final long _INTERNAL = 1L;
      
      static final BasicMetaReference<MysqlCollation, ?>[] _REFERENCES = null;
      
      /**
       * This describes the collation kind to the meta model. It supplies the factory
       * LightCollation::new, the property and default arrays and the _INTERNAL flag. Null
       * references and a null child-object array mean the kind has no references and no child
       * kinds.
       */
      static BasicMetaObject<MysqlCollation> META = new BasicMetaObject(
        ObjectKind.COLLATION, MysqlCollation.class, LightCollation::new,
        (BasicMetaProperty[]) LightCollation._PROPERTIES, (BasicMetaReference[]) LightCollation._REFERENCES, LightCollation._DEFAULTS,
        LightCollation._INTERNAL, (BasicMetaObject[]) null
      );
      
      @Override
      public @NotNull BasicMetaObject<MysqlCollation> getMetaObject() {
        BasicMetaObject<MysqlCollation> meta = META;
        if (meta == null) {
          $$$reportNull$$$0(10);
        }
        return meta;
      }
      
      // Throws for a null @NotNull argument or a null @NotNull return value
      private static void $$$reportNull$$$0(int i) {
        String s;
        switch (i) {
          case 8:
          case 9:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        int size;
        switch (i) {
          case 8:
          case 9:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
        Object[] args = new Object[size];
        switch (i) {
          case 8:
            args[0] = "consumer";
            break;
          case 9:
            args[0] = "_properties";
            break;
          default:
            args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightCollation";
            break;
        }
        switch (i) {
          case 1:
            args[1] = "getFamilyKinds";
            break;
          case 2:
            args[1] = "getFamilies";
            break;
          case 3:
          case 6:
            args[1] = "identity";
            break;
          case 4:
            args[1] = "getPredecessors";
            break;
          case 5:
            args[1] = "calculateDisplayOrder";
            break;
          case 7:
            args[1] = "getDisplayName";
            break;
          case 8:
          case 9:
            args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightCollation";
            break;
          case 10:
            args[1] = "getMetaObject";
            break;
          default:
            args[1] = "getKind";
            break;
        }
        switch (i) {
          case 8:
            args[2] = "exportProperties";
            break;
          case 9:
            args[2] = "importProperties";
            break;
          default:
            break;
        }
        String message = String.format(s, args);
        RuntimeException e;
        switch (i) {
          case 8:
          case 9:
            e = new IllegalArgumentException(message);
            break;
          default:
            e = new IllegalStateException(message);
            break;
        }
        throw e;
      }
      
    }
    
  }
  
}
