/*
 * Answers per-line questions about a class's compiled methods. It reads the class bytes from a
 * ClassProvider, parses them with a SignatureReader or an InvocationReader, and caches the parsed
 * maps in memory. Signatures are parsed once per class and then serve every line. Invocations are
 * parsed and cached per class, method and line, so each new combination opens the class stream
 * again. Results are returned as unmodifiable views of the cached collections.
 */
package com.intellij.zkm.bytecode;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class BytecodeImpl implements Bytecode {

    private final ClassProvider myClassProvider;
    private final SignatureReader mySignatureReader;
    private final InvocationReader myInvocationReader;

    /**
     * Maps class name to line number to the signatures at that line; the whole class is filled on
     * its first query.
     */
    private final Map<String, Map<Integer, Set<Signature>>> mySignaturesCache;
    /**
     * Maps class name to method name to line number to signature to invocations; each line entry
     * is filled separately.
     */
    private final Map<String, Map<String, Map<Integer, Map<Signature, Set<Invocation>>>>> myInvocationsCache;

    BytecodeImpl(@NotNull ClassProvider classProvider, @NotNull SignatureReader signatureReader, @NotNull InvocationReader invocationReader) throws IOException {
        mySignaturesCache = new HashMap<>();
        myInvocationsCache = new HashMap<>();

        myClassProvider = classProvider;
        mySignatureReader = signatureReader;
        myInvocationReader = invocationReader;
    }

    @Override
    public boolean contains(@NotNull String className) {
        // Classes already queried answer from the caches without asking the provider.
        return mySignaturesCache.containsKey(className) || myInvocationsCache.containsKey(className) || myClassProvider.contains(className);
    }

    @Override
    public @NotNull Set<Signature> getSignaturesAt(@NotNull String className, int originalLineNumber) throws IOException {
        Map<Integer, Set<Signature>> cache = mySignaturesCache.get(className);
        if (cache == null) {
            cache = readSignatures(className);
            mySignaturesCache.put(className, cache);
        }

        // A line with no entry gives an empty set, not null. The view is read-only, so callers
        // cannot change the cache.
        return Collections.unmodifiableSet(cache.getOrDefault(originalLineNumber, Collections.emptySet()));
    }

    private Map<Integer, Set<Signature>> readSignatures(String className) throws IOException {
        // Opens a fresh stream for each read and closes it even if the reader throws. A failed
        // read stores nothing, so the next call tries again.
        try (BufferedInputStream inputStream = new BufferedInputStream(myClassProvider.getInputStream(className))) {
            return mySignatureReader.read(inputStream);
        }
    }

    @Override
    public @NotNull Map<Signature, Set<Invocation>> getInvocationsAt(@NotNull String className, @NotNull String methodName, int originalLineNumber) throws IOException {
        // The class and method levels are created before the read, so they stay even if the read
        // throws, and contains then reports the class.
        Map<Integer, Map<Signature, Set<Invocation>>> cache =
                myInvocationsCache.computeIfAbsent(className, __ -> new HashMap<>()).computeIfAbsent(methodName, __ -> new HashMap<>());

        // Null means this line has not been read yet; once stored, the result is reused for the
        // same class, method and line.
        Map<Signature, Set<Invocation>> result = cache.get(originalLineNumber);
        if (result == null) {
            result = readInvocationsAt(className, methodName, originalLineNumber);
            cache.put(originalLineNumber, result);
        }

        return Collections.unmodifiableMap(result);
    }

    private Map<Signature, Set<Invocation>> readInvocationsAt(@NotNull String className, @NotNull String methodName, int originalLineNumber) throws IOException {
        try (BufferedInputStream inputStream = new BufferedInputStream(myClassProvider.getInputStream(className))) {
            return myInvocationReader.read(inputStream, methodName, originalLineNumber);
        }
    }

}
