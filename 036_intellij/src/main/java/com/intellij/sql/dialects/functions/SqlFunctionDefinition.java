package com.intellij.sql.dialects.functions;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A built-in function of a dialect, as its function list describes it: its name (each alias is a definition of its own
 * that shares the prototypes), the dialect's attributes of it ({@code aggregate}, {@code analytic}, {@code parens},
 * {@code self}, ...) and its prototypes, each a parameter list with a return type.
 */
public class SqlFunctionDefinition implements BuiltinFunction, DasSymbol {
  public static final Type ANY = new Type("any", DataTypeFactory.of("any"));
  /** A reference to an object: written {@code name: ref/KIND}, the kind naming the reference type. */
  public static final Type REF = new Type("ref", DataTypeFactory.of("ref"));
  public static final Type SETOF = new Type("setof", DataTypeFactory.of("setof"));
  public static final Type TABLE = new Type("table", DataTypeFactory.of("table"));
  public static final Type TUPLE = new Type("tuple", DataTypeFactory.of("tuple"));
  /** The rows of the argument: written {@code table(...x)}. */
  public static final Type UNNEST = new Type("unnest", DataTypeFactory.of("table"));
  /** The comma between two arguments: matched in the text like any syntax. */
  public static final Parameter COMMA = new SyntaxParameter(-1, ",");

  /** Where a call may stand: among expressions, or in FROM as a row source only. */
  public enum Location {NORMAL, TABLE_FUNCTION}

  public enum ParameterBlockType {SEQUENCE, OPTIONAL_SEQUENCE, CHOICE}

  private final String myName;
  private final String myPrimaryName;
  private final Map<String, String> myDialectAttributes;
  private final Prototype[] myPrototypes;
  private final Dbms myDbms;

  public SqlFunctionDefinition(@NotNull String name, @Nullable String primaryName, @NotNull Map<String, String> dialectAttributes,
                               @NotNull List<Prototype> prototypes, @NotNull Dbms dbms) {
    myName = name;
    myPrimaryName = primaryName != null ? primaryName : name;
    myDialectAttributes = dialectAttributes;
    myPrototypes = prototypes.toArray(new Prototype[0]);
    myDbms = dbms;
    for (Prototype prototype : myPrototypes) {
      if (prototype.myFunction == null) prototype.myFunction = this;
    }
  }

  /** The simple types every dialect's function list names, with the pseudo types. */
  public static void addSimpleTypes(@NotNull Map<String, Type> types, @NotNull SqlLanguageDialect dialect) {
    for (Type type : new Type[]{ANY, REF, SETOF, TABLE, TUPLE}) {
      types.put(type.getName(), type);
    }
    addSimpleType(types, "bool", "boolean", dialect);
    addSimpleType(types, "int", "integer", dialect);
    addSimpleType(types, "number", "numeric", dialect);
    addSimpleType(types, "real", "real", dialect);
    addSimpleType(types, "str", "varchar", dialect);
    addSimpleType(types, "char", "char", dialect);
    addSimpleType(types, "binary", "varbinary", dialect);
    addSimpleType(types, "date", "date", dialect);
    addSimpleType(types, "time", "time", dialect);
    addSimpleType(types, "timestamp", "timestamp", dialect);
    addSimpleType(types, "interval", "interval", dialect);
  }

  public static void addSimpleType(@NotNull Map<String, Type> types, @NonNls @NotNull String name, @NonNls @NotNull String specification,
                                   @NotNull SqlLanguageDialect dialect) {
    types.put(name, new Type(name, DataTypeFactory.of(specification)));
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public @NotNull String getPrimaryName() {
    return myPrimaryName;
  }

  @Override
  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  /** The type of the value that a postfix call follows ({@code value.fun()}), if the function has that form. */
  public @Nullable String getPostfixType() {
    return getDialectAttribute("postfix");
  }

  /** The function this name is an alias of (its own name where it is none). */
  public @NotNull String getAliasedFunction() {
    return myPrimaryName;
  }

  public @Nullable String getDialectAttribute(@NonNls @NotNull String name) {
    return myDialectAttributes.get(name);
  }

  public Prototype @NotNull [] getPrototypes() {
    return myPrototypes;
  }

  /** The type whose method this function is, if any. */
  public @Nullable String getSelf() {
    return getDialectAttribute("self");
  }

  /** Whether the method is called on a value of its type (else on the type). */
  public boolean isInstanceMethod() {
    return "true".equals(getDialectAttribute("instance"));
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  public @Nullable String getComment() {
    return null;
  }

  @Override
  public @Nullable DasObject getDasParent() {
    return null;
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    return JBIterable.empty();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public @NotNull DasObject getDasObject() {
    return this;
  }

  @Override
  public boolean isQuoted() {
    return false;
  }

  /** A built-in function is declared in no text. */
  @Override
  public @NotNull JBIterable<PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }

  @Override
  public @Nullable PsiElement getNavigationElement() {
    return null;
  }

  @Override
  public @Nullable PsiElement getContextElement() {
    return null;
  }

  @Override
  public String toString() {
    return myName;
  }

  /** A type of a parameter or a result. */
  public static class Type {
    private final String myName;
    private final DataType myDataType;

    public Type(@NonNls @NotNull String name, @Nullable DataType dataType) {
      myName = name;
      myDataType = dataType;
    }

    public @NotNull String getName() {
      return myName;
    }

    public @Nullable DataType getDataType() {
      return myDataType;
    }

    public @NotNull String getDisplayName() {
      return myName;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /** The type of the argument at this index ({@code P1} is the first). */
  public static class ParamType extends Type {
    private final int myIndex;

    public ParamType(int index) {
      super("P" + index, null);
      myIndex = index;
    }

    public int getIndex() {
      return myIndex;
    }
  }

  /** An item of a parameter list; its prototype's id tells which prototype it belongs to (-1: every one). */
  public abstract static class Parameter {
    public static final Parameter[] EMPTY_ARRAY = new Parameter[0];

    private final int myPrototypeId;

    protected Parameter(int prototypeId) {
      myPrototypeId = prototypeId;
    }

    public int getPrototypeId() {
      return myPrototypeId;
    }

    /** The same item in the prototype of this id (a macro's items copied into a prototype). */
    public abstract @NotNull Parameter copyWithPrototype(int prototypeId);

    /** The item as the prototype writes it. */
    protected abstract void appendTo(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback);
  }

  /** Told where each item's text starts and ends as a prototype is written out. */
  @FunctionalInterface
  public interface ParameterTextCallback {
    void consume(@NotNull Parameter parameter, boolean start);
  }

  /** A named argument of a type: {@code name: type}, {@code ...} after it when it repeats. */
  public static class SimpleParameter extends Parameter {
    private final String myName;
    private final Type myType;
    private final boolean myMany;

    public SimpleParameter(int prototypeId, @NotNull String name, @NotNull Type type, boolean many) {
      super(prototypeId);
      myName = name;
      myType = type;
      myMany = many;
    }

    public @NotNull String getName() {
      return myName;
    }

    public @NotNull Type getType() {
      return myType;
    }

    public boolean isMany() {
      return myMany;
    }

    @Override
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      return new SimpleParameter(prototypeId, myName, myType, myMany);
    }

    @Override
    protected void appendTo(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      callback.consume(this, true);
      sb.append(myName).append(": ").append(myType.getDisplayName());
      callback.consume(this, false);
      if (myMany) sb.append("...");
    }
  }

  /** An argument that names an object: {@code name: ref/KIND}. */
  public static class ReferenceParameter extends SimpleParameter {
    private final String myRefTypeName;

    public ReferenceParameter(int prototypeId, @NotNull String name, @NotNull Type type, @NotNull String refTypeName, boolean many) {
      super(prototypeId, name, type, many);
      myRefTypeName = refTypeName;
    }

    /** The reference type's name between {@code SQL_} and {@code _REFERENCE}. */
    public @NotNull String getRefTypeName() {
      return myRefTypeName;
    }

    @Override
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      return new ReferenceParameter(prototypeId, getName(), getType(), myRefTypeName, isMany());
    }

    @Override
    protected void appendTo(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      callback.consume(this, true);
      sb.append(getName()).append(": ").append(getType().getDisplayName()).append('/').append(myRefTypeName);
      callback.consume(this, false);
      if (isMany()) sb.append("...");
    }
  }

  /** A keyword to match in the call. */
  public static class Keyword extends Parameter {
    private final String myName;

    public Keyword(int prototypeId, @NotNull String name) {
      super(prototypeId);
      myName = name;
    }

    public @NotNull String getName() {
      return myName;
    }

    @Override
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      return new Keyword(prototypeId, myName);
    }

    @Override
    protected void appendTo(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      callback.consume(this, true);
      sb.append(myName);
      callback.consume(this, false);
    }
  }

  /** Syntax to match as written (an operator, a comma). */
  public static class SyntaxParameter extends Parameter {
    private final String myText;

    public SyntaxParameter(int prototypeId, @NotNull String text) {
      super(prototypeId);
      myText = text;
    }

    public @NotNull String getText() {
      return myText;
    }

    @Override
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      return this == COMMA ? this : new SyntaxParameter(prototypeId, myText);
    }

    @Override
    protected void appendTo(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      callback.consume(this, true);
      sb.append(myText);
      callback.consume(this, false);
      if (this == COMMA) sb.append(' ');
    }
  }

  /** A part that the dialect's own parser reads (a macro with no body): the node type it builds. */
  public static class ExternalParameter extends Parameter {
    private final IElementType myNodeType;
    private final String myName;

    public ExternalParameter(int prototypeId, @NotNull IElementType nodeType, @NotNull String name) {
      super(prototypeId);
      myNodeType = nodeType;
      myName = name;
    }

    public @NotNull IElementType getNodeType() {
      return myNodeType;
    }

    public @NotNull String getName() {
      return myName;
    }

    @Override
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      return new ExternalParameter(prototypeId, myNodeType, myName);
    }

    @Override
    protected void appendTo(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      callback.consume(this, true);
      sb.append(myName);
      callback.consume(this, false);
    }
  }

  /** Items in parentheses (a sequence), brackets (optional) or braces (a choice); {@code ...} after it when it repeats. */
  public static class ParameterBlock extends Parameter {
    private final ParameterBlockType myType;
    private final Parameter[] myParams;
    private final boolean myMany;
    private final boolean myGreedy;

    public ParameterBlock(int prototypeId, @NotNull ParameterBlockType type, Parameter @NotNull [] params, boolean many) {
      this(prototypeId, type, params, many, true);
    }

    public ParameterBlock(int prototypeId, @NotNull ParameterBlockType type, Parameter @NotNull [] params, boolean many, boolean greedy) {
      super(prototypeId);
      myType = type;
      myParams = params;
      myMany = many;
      myGreedy = greedy;
    }

    public @NotNull ParameterBlockType getType() {
      return myType;
    }

    public Parameter @NotNull [] getParams() {
      return myParams;
    }

    public boolean isMany() {
      return myMany;
    }

    public boolean isGreedy() {
      return myGreedy;
    }

    @Override
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      Parameter[] params = new Parameter[myParams.length];
      for (int i = 0; i < params.length; i++) params[i] = myParams[i].copyWithPrototype(prototypeId);
      return new ParameterBlock(prototypeId, myType, params, myMany, myGreedy);
    }

    @Override
    protected void appendTo(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      String open = myType == ParameterBlockType.SEQUENCE ? "(" : myType == ParameterBlockType.OPTIONAL_SEQUENCE ? "[" : "{";
      String close = myType == ParameterBlockType.SEQUENCE ? ")" : myType == ParameterBlockType.OPTIONAL_SEQUENCE ? "]" : "}";
      sb.append(open);
      appendParams(sb, callback);
      sb.append(close);
      if (myMany) sb.append(myGreedy ? "..." : "...?");
    }

    protected void appendParams(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      for (int i = 0; i < myParams.length; i++) {
        if (i > 0 && myType == ParameterBlockType.CHOICE) sb.append(" | ");
        else if (i > 0 && myParams[i] != COMMA && myParams[i - 1] != COMMA) sb.append(' ');
        myParams[i].appendTo(sb, callback);
      }
    }
  }

  /** One form of the function: an optional head block, the parameter list in parentheses, the return type. */
  public static class Prototype extends ParameterBlock {
    private SqlFunctionDefinition myFunction;
    private final Type myReturnType;
    private final ParameterBlock myHeadBlock;
    private final Map<String, String> myAttributes;

    public Prototype(@Nullable SqlFunctionDefinition function, @NotNull Type returnType, int prototypeId, @Nullable ParameterBlock headBlock,
                     Parameter @NotNull [] params, @Nullable Map<String, String> attributes) {
      super(prototypeId, ParameterBlockType.SEQUENCE, params, false);
      myFunction = function;
      myReturnType = returnType;
      myHeadBlock = headBlock;
      myAttributes = attributes != null ? attributes : Collections.emptyMap();
    }

    /** The function of the prototype (the first definition made of it where aliases share it). */
    public SqlFunctionDefinition getFunction() {
      return myFunction;
    }

    public @NotNull Type getReturnType() {
      return myReturnType;
    }

    public @Nullable ParameterBlock getHeadBlock() {
      return myHeadBlock;
    }

    /** The prototype's own attributes (as {@code analytic}). */
    public @NotNull Map<String, String> getAttributes() {
      return myAttributes;
    }

    /** A function that gives rows stands in FROM only. */
    public @NotNull Location getLocation() {
      DataType type = myReturnType.getDataType();
      boolean rows = myReturnType == UNNEST || myReturnType == TABLE || myReturnType == SETOF ||
                     type != null && "table".equalsIgnoreCase(type.typeName);
      return rows ? Location.TABLE_FUNCTION : Location.NORMAL;
    }

    @Override
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      Parameter[] params = ((ParameterBlock)super.copyWithPrototype(prototypeId)).getParams();
      return new Prototype(myFunction, myReturnType, prototypeId, myHeadBlock, params, myAttributes);
    }

    /** The prototype as its function list writes it, without the return type; the callback is told where each item stands. */
    public void toString(@NotNull StringBuilder sb, @NotNull ParameterTextCallback callback) {
      if (myHeadBlock != null) {
        myHeadBlock.appendTo(sb, callback);
        sb.append(' ');
      }
      sb.append('(');
      appendParams(sb, callback);
      sb.append(')');
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder(myFunction != null ? myFunction.getName() : "");
      toString(sb, (parameter, start) -> {});
      return sb.append(": ").append(myReturnType).toString();
    }
  }
}
