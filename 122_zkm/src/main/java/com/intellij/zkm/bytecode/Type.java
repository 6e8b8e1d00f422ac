/*
 * Models a Java type as a class name plus a single array flag, parsed from source-style names such
 * as "int[]". conforms compares types and parameter lists loosely: array-ness and primitive-ness
 * must agree, and primitives must match by name, while any two reference types match. equals and
 * hashCode use both fields, so a Type works as a set member or map key.
 */
package com.intellij.zkm.bytecode;

import com.intellij.util.containers.ContainerUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class Type implements Named {
    /**
     * "void" is included so that a void return type also counts as primitive.
     */
    private static final Set<String> PRIMITIVE_CLASS_NAMES = ContainerUtil.set("void", "byte", "short", "int", "long", "float", "double", "boolean", "char");

    private final String myClassName;
    private final boolean myIsArray;

    Type(String className, boolean isArray) {
        myClassName = className;
        myIsArray = isArray;
    }

    @NotNull String getClassName() {
        return myClassName;
    }

    boolean isArray() {
        return myIsArray;
    }

    boolean isPrimitive() {
        return PRIMITIVE_CLASS_NAMES.contains(myClassName);
    }

    @Override
    public @NotNull String getName() {
        return isArray() ? myClassName + "[]" : myClassName;
    }

    static @NotNull Type parse(@NotNull String type) {
        // Only one trailing "[]" is removed: "int[][]" becomes class name "int[]" with the array
        // flag set, and isPrimitive is then false for it.
        boolean isArray = type.endsWith("[]");
        String className = isArray ? type.substring(0, type.length() - 2) : type;
        return new Type(className, isArray);
    }

    /**
     * Example: (int, String[]) against (int, Object[]) conforms, while (int, String) against
     * (long, String) does not. The size check first ensures the expected iterator is never
     * exhausted.
     */
    static boolean conforms(List<? extends Type> actualTypes, List<? extends Type> expectedTypes) {
        if (actualTypes.size() != expectedTypes.size()) {
            return false;
        }

        Iterator<? extends Type> expectedTypeIterator = expectedTypes.iterator();
        for (Type actualType : actualTypes) {
            if (!actualType.conforms(expectedTypeIterator.next())) {
                return false;
            }
        }
        return true;

    }

    boolean conforms(Type expectedType) {
        // XOR is true when exactly one side is an array, so "String[]" against "Object" fails
        // here.
        if (isArray() ^ expectedType.isArray()) {
            return false;
        }

        boolean isPrimitive = isPrimitive();
        if (isPrimitive ^ expectedType.isPrimitive()) {
            return false;
        }

        // Example: "int[]" against "long[]" passes both checks above but fails here, because the
        // names differ.
        if (isPrimitive) {
            return myClassName.equals(expectedType.getClassName());
        }

        // any two reference types are treated as compatible
        return true;
    }

    /**
     * Example: "java.util.List" gives "List"; a name without a dot is returned unchanged.
     */
    static String simpleName(String qualifiedName) {
        int lastDot = qualifiedName.lastIndexOf('.');
        return lastDot == -1 ? qualifiedName : qualifiedName.substring(lastDot + 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Type type = (Type)o;

        if (myIsArray != type.myIsArray) return false;
        return myClassName.equals(type.myClassName);
    }

    @Override
    public int hashCode() {
        int result = myClassName.hashCode();
        result = 31 * result + (myIsArray ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return getName();
    }
}
