/*
 * Describes one built-in: its snake-case and camel-case names, a function giving its type for the
 * element where it is applied, and a test of which qualifier types it takes. The base takes any
 * qualifier and is never deprecated. Each nested subclass except ObjectBuiltIn overrides
 * acceptsQualifier to take one sort of value, such as strings, numbers, dates, nodes or hashes.
 * The shorter constructors all end in the first one: a PsiType is wrapped, a fixed FtlType becomes
 * a function that ignores the element, and a single name yields both spellings.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariableType;
import com.intellij.freemarker.psi.variables.FtlHashType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.util.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One built-in ("?name"): its names in both spellings, the qualifiers it applies to and the type it gives for a
 * qualifier. The nested kinds take the qualifiers of one sort of value.
 */
public class FtlBuiltInDescriptor {
  private final String mySnakeCaseName;
  private final String myCamelCaseName;
  /**
   * Called on every getType with the applied element; it may return null, and nothing caches its
   * result.
   */
  private final Function<FtlBuiltIn, ? extends FtlType> myType;

  public FtlBuiltInDescriptor(@NonNls String snakeCaseName, @NonNls String camelCaseName, Function<FtlBuiltIn, ? extends FtlType> type) {
    mySnakeCaseName = snakeCaseName;
    myCamelCaseName = camelCaseName;
    myType = type;
  }

  public FtlBuiltInDescriptor(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
    // The given name is the camel-case spelling; the snake-case one is derived from it, falling
    // back to the name itself where camelToSnakeCase returns null.
    this(java.util.Objects.requireNonNullElse(FtlPsiUtil.camelToSnakeCase(name), name), name, type);
  }

  public FtlBuiltInDescriptor(@NonNls String name, @Nullable FtlType type) {
    // A fixed type, null included, becomes a function that ignores the element, so every use of
    // the built-in gets the same type.
    this(name, inner -> type);
  }

  public FtlBuiltInDescriptor(@NonNls String name, PsiType type) {
    // The PsiType is wrapped as an FtlPsiType first, so its type stays fixed for every use.
    this(name, FtlPsiType.wrap(type));
  }

  public String getSnakeCaseName() {
    return mySnakeCaseName;
  }

  public String getCamelCaseName() {
    return myCamelCaseName;
  }

  /** The built-in's type where it is applied as the given element. */
  @Nullable
  public FtlType getType(FtlBuiltIn builtIn) {
    return myType.fun(builtIn);
  }

  /** True where the built-in applies to a value of the type; by default it applies to any. */
  public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
    // Subclasses narrow this; returning true here lets the built-in apply to a qualifier of any
    // type.
    return true;
  }

  /**
   * None of the nested kinds override this or getQuickFixReplacement, so every descriptor here is
   * undeprecated and offers no replacement text.
   */
  public boolean isDeprecated() {
    return false;
  }

  /** The text that replaces a deprecated use, or null where there is none. */
  @Nullable
  public String getQuickFixReplacement(FtlBuiltIn builtIn) {
    return null;
  }

  /**
   * Keeps the base test, so it applies to a qualifier of any type.
   */
  public static class ObjectBuiltIn extends FtlBuiltInDescriptor {
    public ObjectBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    public ObjectBuiltIn(@NonNls String name, PsiType type) {
      super(name, type);
    }
  }

  public static class StringBuiltIn extends FtlBuiltInDescriptor {
    public StringBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    public StringBuiltIn(@NonNls String name, PsiType type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Only qualifiers whose type is assignable to java.lang.String.
      return FtlPsiUtil.isAssignableToClass(qualifierType, "java.lang.String");
    }
  }

  public static class NumberBuiltIn extends FtlBuiltInDescriptor {
    public NumberBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    public NumberBuiltIn(@NonNls String name, PsiType type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // The numeric test takes the context element as well as the type; it is left to FtlPsiUtil.
      return FtlPsiUtil.isNumeric(qualifierType, context);
    }
  }

  public static class BooleanBuiltIn extends FtlBuiltInDescriptor {
    public BooleanBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // A qualifier may have several type components; one primitive boolean among them is enough,
      // and otherwise the whole type must be assignable to java.lang.Boolean.
      for (FtlPsiType type : FtlPsiUtil.getAllTypeComponents(qualifierType, FtlPsiType.class)) {
        if (PsiType.BOOLEAN.equals(type.getPsiType())) return true;
      }
      return FtlPsiUtil.isAssignableToClass(qualifierType, "java.lang.Boolean");
    }
  }

  public static class DateBuiltIn extends FtlBuiltInDescriptor {
    public DateBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    public DateBuiltIn(@NonNls String name, @Nullable FtlType type) {
      super(name, type);
    }

    /**
     * The only nested kind that takes both spellings explicitly instead of deriving the snake-case
     * one.
     */
    public DateBuiltIn(@NonNls String snakeCaseName, @NonNls String camelCaseName, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(snakeCaseName, camelCaseName, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      // Either a template date type or a Java type assignable to java.util.Date.
      return qualifierType.asInstanceOf(FtlDateType.class) != null || FtlPsiUtil.isAssignableToClass(qualifierType, "java.util.Date");
    }
  }

  public static class SequenceBuiltIn extends FtlBuiltInDescriptor {
    public SequenceBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      return FtlListDirective.isCollectionType(qualifierType);
    }
  }

  public static class NodeBuiltIn extends FtlBuiltInDescriptor {
    public NodeBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    public NodeBuiltIn(@NonNls String name, @Nullable FtlType type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      return qualifierType.asInstanceOf(FtlNodeType.class) != null;
    }
  }

  /** Built-ins of a list's loop variable: counter, index, hasNext, ... */
  public static class LoopVariableBuiltIn extends FtlBuiltInDescriptor {
    public LoopVariableBuiltIn(@NonNls String name, Function<FtlBuiltIn, ? extends FtlType> type) {
      super(name, type);
    }

    public LoopVariableBuiltIn(@NonNls String name, @Nullable FtlType type) {
      super(name, type);
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      return qualifierType.asInstanceOf(FtlLoopVariableType.class) != null;
    }
  }

  /** keys and values of a hash: a sequence of the map's key (0) or value (1) type. */
  public static class HashBuiltIn extends FtlBuiltInDescriptor {
    public HashBuiltIn(@NonNls String name, int typeParameter) {
      // The type is worked out at each use from the qualifier's type: a collection of the map's
      // key or value type argument. Where that argument cannot be found, the collection is built
      // with a null element type.
      super(name, inner -> new FtlCollectionType(getHashComponentType(inner.getQualifierType(), typeParameter)));
    }

    @Override
    public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
      return isHash(qualifierType);
    }

    public static boolean isHash(@Nullable FtlType type) {
      // A template hash type or a Java type assignable to java.util.Map counts; a null type is
      // passed to both checks as it is.
      return FtlPsiUtil.asInstanceOf(type, FtlHashType.class) != null || FtlPsiUtil.isAssignableToClass(type, "java.util.Map");
    }

    /** The map's type argument at the index (0 keys, 1 values), or null. */
    @Nullable
    public static FtlPsiType getHashComponentType(@Nullable FtlType type, int typeParameter) {
      // Where the type yields no Java class type, there are no type arguments to read and the
      // result is null.
      PsiType psiType = FtlPsiUtil.extractPsiType(type);
      if (!(psiType instanceof PsiClassType)) return null;
      PsiType[] parameters = ((PsiClassType)psiType).getParameters();
      // For Map<String, Integer> the parameters are [String, Integer], so index 1 gives Integer; a
      // raw Map has no parameters, so either index gives null.
      return typeParameter < parameters.length ? FtlPsiType.wrap(parameters[typeParameter]) : null;
    }
  }
}
