package com.intellij.lang.javascript.psi;

import java.util.List;
import java.util.Set;

/** The names of the language's common types, as the type evaluation and the type relations name them. */
public final class JSCommonTypeNames {
  public static final String STRING_TYPE_NAME = "string";
  public static final String NUMBER_TYPE_NAME = "number";
  public static final String BOOLEAN_TYPE_NAME = "boolean";
  public static final String NULL_TYPE_NAME = "null";
  public static final String REG_EXP_CLASS_NAME = "RegExp";
  /** ActionScript's type of classes. */
  public static final String CLASS_CLASS_NAME = "Class";

  /** What {@code typeof} may give. */
  public static final String[] TYPEOF_VALUES = {"string", "number", "bigint", "boolean", "symbol", "undefined", "object", "function"};
  /** The types {@code keyof} of any object gives. */
  public static final List<String> KEYOF_TYPES = List.of("string", "number", "symbol");
  /** The classes whose instances are functions. */
  /** Type names of documentation comments that name no declaration. */
  public static final Set<String> NON_REFERENCE_TYPES = Set.of("*", "?", "any", "void", "null", "undefined", "unknown", "never");
  public static final Set<String> FUNCTION_CLASS_NAMES = Set.of("Function", "CallableFunction", "NewableFunction");
  /** The classes every object or function is an instance of. */
  public static final Set<String> OBJECT_FUNCTION_CLASS_NAMES = Set.of("Object", "Function", "CallableFunction", "NewableFunction");
  /** The classes that an array is an instance of, or that take any array. */
  public static final Set<String> ARRAY_LIKE_CLASSES = Set.of("Array", "ReadonlyArray", "ArrayLike");
  /** The built-in collections that are iterable but not read by index. */
  public static final Set<String> BUILTIN_ITERABLES = Set.of("Set", "ReadonlySet", "Map", "ReadonlyMap");
  /** The typed arrays of numbers. */
  public static final Set<String> TYPED_ARRAY_NAMES = Set.of("Int8Array", "Uint8Array", "Uint8ClampedArray", "Int16Array", "Uint16Array",
                                                             "Int32Array", "Uint32Array", "Float32Array", "Float64Array",
                                                             "BigInt64Array", "BigUint64Array");
  /** The types Node.js gives its {@code require}. */
  public static final Set<String> NODE_REQUIRE_FUNCTIONS = Set.of("NodeRequire", "NodeRequireFunction", "NodeJS.Require", "NodeJS.RequireFunction");

  private JSCommonTypeNames() {
  }
}
