/*
 * Holds one changelog entry: an optional class name, an optional source file, and method
 * signatures grouped by the name they are filed under. When signatures are fetched, each
 * non-primitive type is looked up in the shared classes map. A type named after another entry's
 * key is replaced by that entry's class name. Line numbers pass through unchanged.
 */
package com.intellij.zkm.bytecode;

import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ClassDataImpl implements ClassData {

    /**
     * Map of all parsed classes, filled by the reader and shared by every instance; it is only
     * read here.
     */
    private final Map<String, ? extends ClassData> myClasses;
    private String myClassName;
    private String mySourceFile;
    private final Map<String, Set<Signature>> mySignatures;

    ClassDataImpl(@NotNull Map<String, ? extends ClassData> classes) {
        mySignatures = new HashMap<>();

        myClasses = classes;
    }

    @Override
    public @Nullable String getClassName() {
        return myClassName;
    }

    void setClassName(@Nullable String originalName) {
        myClassName = originalName;
    }

    @Override
    public @Nullable String getSourceFile() {
        return mySourceFile;
    }

    void setSourceFile(@Nullable String sourceFile) {
        mySourceFile = sourceFile;
    }

    @Override
    public @NotNull Set<Signature> getSignatures(@NotNull String obfuscatedMethodName) {
        // An unknown name gives an empty set. A known set is translated again on each call into a
        // new read-only set, so the stored signatures never change.
        return Optional.ofNullable(mySignatures.get(obfuscatedMethodName)).map(this::translate).map(Collections::unmodifiableSet)
                .orElse(Collections.emptySet());
    }

    void add(@NotNull String methodName, @NotNull Signature signature) {
        mySignatures.computeIfAbsent(methodName, __ -> new HashSet<>()).add(signature);
    }

    private Set<Signature> translate(Set<Signature> signatures) {
        return signatures.stream()
                .map(signature -> new Signature(signature.getModifiers(), translate(signature.getReturnType()), signature.getName(),
                        ContainerUtil.map(signature.getParameterTypes(), this::translate))).collect(Collectors.toSet());
    }

    /**
     * Example: if key p.a maps to an entry whose class name is p.Foo, type p.a becomes p.Foo and
     * keeps its array flag. Primitives, unknown names, entries without a class name and equal
     * names are returned as they are.
     */
    private Type translate(Type type) {
        if (type.isPrimitive()) {
            return type;
        }

        ClassData data = myClasses.get(type.getClassName());
        if (data != null && data.getClassName() != null && !type.getClassName().equals(data.getClassName())) {
            return new Type(data.getClassName(), type.isArray());
        }

        return type;
    }

    @Override
    public int getLineNumber(int lineNumber) {
        return lineNumber;
    }

    /**
     * True only when nothing was set or added; the reader then leaves the block out of the map.
     */
    boolean isEmpty() {
        return myClassName == null && mySourceFile == null && mySignatures.isEmpty();
    }

}
