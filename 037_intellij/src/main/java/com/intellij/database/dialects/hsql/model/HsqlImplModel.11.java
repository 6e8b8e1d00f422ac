package com.intellij.database.dialects.hsql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * The metamodel for the HSQL dialect, rooted at LightRoot.META and typed by HsqlModel.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {                         // 属性数组，定义了模型元对象的所有属性
      DBMS, // 数据库管理系统属性
      OUTDATED, // 过期标志属性
      SERVER_VERSION, // 服务器版本属性
    };
    /**
     * Three defaults pair index by index with _PROPERTIES, so the DBMS entry defaults to HSQL and
     * the server version to null.
     */
    static final Object[] _DEFAULTS = {                       // 默认值数组，与_PROPERTIES对应的默认值
      Dbms.HSQL, // DBMS管理系统的默认值
      false, // 过期标志的默认值
      null, // 服务器版本的默认值
    };
    /**
     * Null marks that the root declares no references.
     */
    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {

      static final BasicMetaProperty<?>[] _PROPERTIES = {                         // 属性数组，定义了模型元对象的所有属性
        CURRENT, // 当前属性
        NAME, // 名称属性
        NAME_QUOTED, // 带引号的名字属性
        NAME_SCRIPTED, // 脚本化的名字属性
        NAME_SURROGATE, // 名称代理属性
        OUTDATED, // 过期标志属性
        SUBSTITUTED, // 是否被替换的属性
      };
      /**
       * Seven defaults pair index by index with the seven entries of _PROPERTIES above; adding a
       * property without a matching default misaligns every later entry.
       */
      static final Object[] _DEFAULTS = {                       // 默认值数组，与_PROPERTIES对应的默认值
        false, // 当前属性的默认值，表示非当前数据库
        ModelConsts.NO_NAME, // 名字属性的默认值
        false, // 带引号的名字属性的默认值，表示不带引号
        false, // 脚本化的名字属性的默认值，表示非脚本化
        false,
        false,
        false, // 是否被替换的属性的默认值，表示未被替换
      };

      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {


        /**
         * Nine defaults are listed with no _PROPERTIES array beside them in this class; any array
         * they are paired with must have the same length and order.
         */
        static final Object[] _DEFAULTS = {                       // 默认值数组，与_PROPERTIES对应的默认值
          false,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false,
        };

        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements HsqlRoutine {

          @Override
          public void setWithDebugInfo(boolean value) {
            HsqlGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @NotNull
          @Override
          public List<SourceError> getErrors() {
            // The utility may return null, and that is reported here because the result is
            // declared NotNull.
            List<SourceError> list = HsqlGeneratedModelUtil.getErrors(this);if (list == null) {
              $$$reportNull$$$0(9); // getErrors() 保护规则：返回的源错误列表不能为 null
            }
            return list;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            // Null is reported before delegating, because the utility expects a non-null list.
            if (value == null) {
              $$$reportNull$$$0(10); // setErrors(List) 保护规则：源错误列表值不能为 null
            }
            HsqlGeneratedModelUtil.setErrors(this, value);
          }

          /**
           * Varargs convenience form; the array is wrapped by Arrays.asList, so the list shares
           * the caller's array and has a fixed size.
           */
          public void setErrors(SourceError... value) {
            setErrors(Arrays.asList(value));
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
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
            // Empty strings are stored as null, so getComment never returns "" and
            // exportProperties only writes non-empty comments.
            myComment = StringUtil.nullize(comment);
          }

          private int mySourceTextLength = 0;

          @Override
          public  int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            // No range check is made; a negative length is stored and exported as is, since only
            // zero is skipped.
            mySourceTextLength = sourceTextLength;
          }

          @NotNull
          private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @NotNull
          @Override
          public  DasRoutine.Kind getRoutineKind() {
            DasRoutine.Kind kind = myRoutineKind;if (kind == null) {
              $$$reportNull$$$0(11); // getRoutineKind() 保护规则：返回的例程类型不能为 null
            }
            return kind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {if (routineKind == null) {
            $$$reportNull$$$0(12); // setRoutineKind(Kind) 保护规则：例程类型参数不能为 null
          }
            myRoutineKind = routineKind;
          }

          @Nullable
          private String mySpecificName = null;

          @Override
          @Nullable
          public String getSpecificName() {
            return mySpecificName;
          }

          @Override
          public void setSpecificName(@Nullable String specificName) {
            // An empty specific name is stored as null and is then skipped on export.
            mySpecificName = StringUtil.nullize(specificName);
          }


          /**
           * Routines here have no children.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only non-default values, in a fixed order; the keys must match those read in
           * importProperties or the property is lost on a round trip.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            if (_consumer == null) {
              $$$reportNull$$$0(13); // LightRoutine.exportProperties 保护规则：属性消费者不能为 null
            }
            final String thisName = getName();
            // The name is compared with NO_NAME through eq, so a name equal to the placeholder is
            // not exported.
            if (thisName != null && !HsqlImplModel.eq(thisName, ModelConsts.NO_NAME))
              _consumer.accept("Name", PropertyConverter.export(thisName));
            final boolean thisNameSurrogate = isNameSurrogate();
            if (thisNameSurrogate)
              _consumer.accept("NameSurrogate", PropertyConverter.export(thisNameSurrogate));
            final boolean thisNameScripted = isNameScripted();
            if (thisNameScripted)
              _consumer.accept("NameScripted", PropertyConverter.export(thisNameScripted));
            final boolean thisNameQuoted = isNameQuoted();
            if (thisNameQuoted)
              _consumer.accept("NameQuoted", PropertyConverter.export(thisNameQuoted));
            final String thisComment = myComment;
            if (thisComment != null)
              _consumer.accept("Comment", PropertyConverter.export(thisComment));
            final boolean thisOutdated = isOutdated();
            if (thisOutdated)
              _consumer.accept("Outdated", PropertyConverter.export(thisOutdated));
            final int thisSourceTextLength = mySourceTextLength;
            // Zero is the default source length and is skipped; importProperties puts zero back
            // when the key is missing.
            if (thisSourceTextLength != 0)
              _consumer.accept("SourceTextLength", PropertyConverter.export(thisSourceTextLength));
            final DasRoutine.Kind thisRoutineKind = myRoutineKind;
            // NONE is the default kind and is omitted; importProperties restores NONE for a
            // missing key.
            if (thisRoutineKind != null && !HsqlImplModel.eq(thisRoutineKind, DasRoutine.Kind.NONE))
              _consumer.accept("RoutineKind", PropertyConverter.export(thisRoutineKind));
            final String thisSpecificName = mySpecificName;
            if (thisSpecificName != null)
              _consumer.accept("SpecificName", PropertyConverter.export(thisSpecificName));
          }

          /**
           * All nine properties are set each time, with defaults for missing keys, so a partial
           * map clears any property it leaves out.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14); // LightRoutine.importProperties 保护规则：属性映射不能为 null
            }
            String name = _properties.get("Name");String nameSurrogate = _properties.get("NameSurrogate");String nameScripted = _properties.get("NameScripted");String nameQuoted = _properties.get("NameQuoted");String comment = _properties.get("Comment");String outdated = _properties.get("Outdated");String sourceTextLength = _properties.get("SourceTextLength");String routineKind = _properties.get("RoutineKind");String specificName = _properties.get("SpecificName");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment stores null for an empty string, so an empty imported comment ends up as
            // no comment.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // Routes through setRoutineKind, so a null converter result reaches the null check
            // there.
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            setSpecificName(specificName != null ? PropertyConverter.importString(specificName) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {                         // 属性数组，定义了模型元对象的所有属性
            COMMENT, // 注释属性
            NAME, // 名称属性
            NAME_QUOTED, // 带引号的名字属性
            NAME_SCRIPTED, // 名称脚本属性
            NAME_SURROGATE, // 名称替代属性
            OUTDATED, // 过期状态属性
            ROUTINE_KIND, // 例程类型属性
            SOURCE_TEXT_LENGTH, // 源码文本长度属性
            SPECIFIC_NAME, // 特定名称属性
          };
          /**
           * Defaults match _PROPERTIES index by index; these are the same values exportProperties
           * skips and importProperties falls back to, so all three places must change together.
           */
          static final Object[] _DEFAULTS = {                       // 默认值数组，与_PROPERTIES对应的默认值
            null, // 注释的默认值
            ModelConsts.NO_NAME, // 名字的默认值，表示无名字
            false, // 带引号的名字的默认值，表示无引号
            false, // 脚本化的名字的默认值，表示非脚本化
            false, // 名字替代的默认值，表示非名字替代
            false, // 过时标志的默认值，表示非过时
            DasRoutine.Kind.NONE, // 例程类型的默认值，表示无例程
            0, // 源代码文本长度的默认值，表示无源代码文本长度
            null, // 特定名称的默认值，表示无特定名称
          };
          /**
           * Bits 0, 1 and 3 are set, so _INTERNAL equals 11; the indexes refer to this class's
           * _PROPERTIES order, marking COMMENT, NAME and NAME_SCRIPTED, and shift meaning if
           * entries are inserted or reordered.
           */
          static final long _INTERNAL = (1L << 0) | (1L << 1) | (1L << 3);

          static final BasicMetaReference<HsqlRoutine, ?>[] _REFERENCES = null;

          static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements HsqlArgument {

            @NotNull
            @Override
            public ObjectKind getKind() {
              // The kind is a fixed constant; the null check only backs the NotNull contract.
              ObjectKind kind = ObjectKind.ARGUMENT;if (kind == null) {
                $$$reportNull$$$0(0); // getKind() 保护规则：返回的对象类型不能为 null
              }
              return kind;
            }

            
            /**
             * Parent, parent family, database and schema are all null for this element, so callers
             * must handle a missing container.
             */
            @Nullable
            @Override
            public Routine getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<HsqlArgument> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              // This element has no child families, so both family queries return empty immutable
              // lists.
              List<ObjectKind> list = Collections.emptyList();if (list == null) {
                $$$reportNull$$$0(1); // getFamilyKinds() 保护规则：家族类型列表不能为 null
              }
              return list;
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();if (list == null) {
                $$$reportNull$$$0(2); // getFamilies() 保护规则：模型家族列表不能为 null
              }
              return list;
            }

            @Override
            @Nullable
            public String getRealName() {
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            /**
             * The no-argument identity includes the surrogate part by delegating with true.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<? extends BasicElement> iterable = HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);if (iterable == null) {
                $$$reportNull$$$0(4); // getPredecessors() 保护规则：前驱元素可迭代结果不能为 null
              }
              return iterable;
            }

            @Override
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              String display = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);if (display == null) {
                $$$reportNull$$$0(5); // calculateDisplayOrder() 保护规则：计算出的显示顺序字符串不能为 null
              }
              return display;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String identity = HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);if (identity == null) {
                $$$reportNull$$$0(6); // identity(boolean) 保护规则：身份标识字符串不能为 null
              }
              return identity;
            }

            @NotNull
            public String getDisplayName() {
              String displayName = HsqlGeneratedModelUtil.getDisplayName(this);if (displayName == null) {
                $$$reportNull$$$0(7); // getDisplayName() 保护规则：获取到的显示名称字符串不能为 null
              }
              return displayName;
            }

            @Override
            @Nullable
            public String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }
            @Override
            public void setComment(@Nullable String comment) {HsqlGeneratedModelUtil.setComment(this, comment);}

            @Override
            public boolean isNotNull() {
              return HsqlGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull( boolean notNull) {HsqlGeneratedModelUtil.setNotNull(this, notNull);}

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            private short myPosition = 0;

            @Override
            public  short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition( short position) {
              myPosition = position;
            }

            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

            @NotNull
            @Override
            public  ArgumentDirection getArgumentDirection() {
              ArgumentDirection direction = myArgumentDirection;if (direction == null) {
                $$$reportNull$$$0(8); // getArgumentDirection() 保护规则：返回的参数方向不能为 null
              }
              return direction;
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {if (argumentDirection == null) {
              $$$reportNull$$$0(9); // setArgumentDirection(ArgumentDirection) 保护规则：参数方向参数不能为 null
            }
              myArgumentDirection = argumentDirection;
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override
            public  DataType getDataType() {
              DataType dataType = myDataType;if (dataType == null) {
                $$$reportNull$$$0(10); // getDataType() 保护规则：返回的数据类型不能为 null
              }
              return dataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {if (dataType == null) {
              $$$reportNull$$$0(11); // setDataType(DataType) 保护规则：数据类型参数不能为 null
            }
              myDataType = dataType;
            }

            @Nullable
            private String myDefaultExpression = null;

            @Override
            @Nullable
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              // An empty default expression is stored as null, which exportProperties treats as
              // absent.
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }


            /**
             * Arguments have no children.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so a round trip through
             * importProperties restores the same state: a missing key maps back to the default.
             * For example an argument at position 0 with direction IN writes neither key.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              if (_consumer == null) {
                $$$reportNull$$$0(12); // LightArgument.exportProperties 保护规则：属性消费者不能为 null
              }
              // Position is compared to 0, the same value importProperties uses when the key is
              // absent.
              final short thisPosition = myPosition;
              if (thisPosition != 0)
                _consumer.accept("Position", PropertyConverter.export(thisPosition));
              final String thisName = getName();
              if (thisName != null && !HsqlImplModel.eq(thisName, ModelConsts.NO_NAME))
                _consumer.accept("Name", PropertyConverter.export(thisName));
              final boolean thisNameSurrogate = isNameSurrogate();
              if (thisNameSurrogate)
                _consumer.accept("NameSurrogate", PropertyConverter.export(thisNameSurrogate));
              final boolean thisNameScripted = isNameScripted();
              if (thisNameScripted)
                _consumer.accept("NameScripted", PropertyConverter.export(thisNameScripted));
              final boolean thisNameQuoted = isNameQuoted();
              if (thisNameQuoted)
                _consumer.accept("NameQuoted", PropertyConverter.export(thisNameQuoted));
              final boolean thisOutdated = isOutdated();
              if (thisOutdated)
                _consumer.accept("Outdated", PropertyConverter.export(thisOutdated));
              final ArgumentDirection thisArgumentDirection = myArgumentDirection;
              // IN is the default direction and is never exported; importProperties restores IN
              // when the key is missing.
              if (thisArgumentDirection != null && !HsqlImplModel.eq(thisArgumentDirection, ArgumentDirection.IN))
                _consumer.accept("ArgumentDirection", PropertyConverter.export(thisArgumentDirection));
              final DataType thisDataType = myDataType;
              // NO_DATA_TYPE is compared through eq rather than by reference, so an equal data
              // type is also treated as the default and omitted.
              if (thisDataType != null && !HsqlImplModel.eq(thisDataType, ModelConsts.NO_DATA_TYPE))
                _consumer.accept("DataType", PropertyConverter.export(thisDataType));
              final String thisDefaultExpression = myDefaultExpression;
              if (thisDefaultExpression != null)
                _consumer.accept("DefaultExpression", PropertyConverter.export(thisDefaultExpression));
            }

            /**
             * Every property is assigned, not only those present in the map: a missing key resets
             * the field to its default, so importing an empty map returns the argument to its
             * initial state.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(13); // LightArgument.importProperties 保护规则：属性映射不能为 null
              }
              String position = _properties.get("Position");String name = _properties.get("Name");String nameSurrogate = _properties.get("NameSurrogate");String nameScripted = _properties.get("NameScripted");String nameQuoted = _properties.get("NameQuoted");String outdated = _properties.get("Outdated");String argumentDirection = _properties.get("ArgumentDirection");String dataType = _properties.get("DataType");String defaultExpression = _properties.get("DefaultExpression");
              // The short cast keeps the conditional's type as short; setPosition takes a short
              // and an int branch would not compile.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // Passes through setArgumentDirection, so a converter result of null is reported by
              // the same null check as any other caller.
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              // Goes through setDefaultExpression, so an imported empty string is turned into null
              // by nullize and will not be exported again.
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {                         // 属性数组，定义了模型元对象的所有属性
              ARGUMENT_DIRECTION, // 参数方向属性
              DATA_TYPE, // 数据类型属性
              DEFAULT_EXPRESSION, // 默认表达式属性
              NAME, // 名称属性
              NAME_QUOTED, // 带引号的名字属性
              NAME_SCRIPTED, // 名称脚本属性
              NAME_SURROGATE, // 名称替代属性
              OUTDATED, // 过期状态属性
              POSITION, // 位置属性
            };
            /**
             * Each entry is the default for the property at the same index in _PROPERTIES, so both
             * arrays must keep the same length and order; position is a short, so the literal is
             * cast to keep the boxed type Short.
             */
            static final Object[] _DEFAULTS = {                       // 默认值数组，与_PROPERTIES对应的默认值
              ArgumentDirection.IN, // 参数方向的默认值
              ModelConsts.NO_DATA_TYPE, // 数据类型的默认值
              null, // 默认表达式的默认值
              ModelConsts.NO_NAME, // 名字的默认值，表示无名字
              false, // 带引号的名字的默认值，表示无引号
              false, // 脚本化的名字的默认值，表示非脚本化
              false, // 名字替代的默认值，表示非名字替代
              false, // 过时标志的默认值，表示非过时
              (short) 0, // 位置的默认值，表示无位置
            };
            /**
             * Bits 0 and 1 are set, so _INTERNAL equals 3; the bit indexes are positions in this
             * class's _PROPERTIES array, marking ARGUMENT_DIRECTION and DATA_TYPE, and must be
             * updated if the array order changes.
             */
            static final long _INTERNAL = (1L << 0) | (1L << 1);

            static final BasicMetaReference<HsqlArgument, ?>[] _REFERENCES = null;

            /**
             * The metaobject binds the ARGUMENT kind, the constructor and the three arrays;
             * _PROPERTIES, _DEFAULTS and _INTERNAL are declared above this line, so they are
             * initialised before it runs.
             */
            static BasicMetaObject<HsqlArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, HsqlArgument.class, LightArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @NotNull
            @Override
            public BasicMetaObject<HsqlArgument> getMetaObject() {
              // META is a non-final static field, so the null check guards against it being
              // reassigned to null.
              BasicMetaObject<HsqlArgument> meta = META;
              if (meta == null) {
                $$$reportNull$$$0(14); // getMetaObject() 保护规则：返回的对象元数据不能为 null
              }
              return meta;
            }
          }
        }
      }
    }
  }
}
