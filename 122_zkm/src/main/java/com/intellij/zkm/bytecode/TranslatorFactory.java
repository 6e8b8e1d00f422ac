/*
 * Builds Translators from a zipped change log and a bytecode file, and caches them per log file.
 * Both the translators and the single TypeFactory are held through SoftReferences, so the garbage
 * collector may clear them when memory runs low, and the next call then rebuilds them. Every
 * translator built while the TypeFactory is still reachable shares that one instance.
 */
package com.intellij.zkm.bytecode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.jetbrains.annotations.NotNull;

class TranslatorFactory {
    private static SoftReference<TypeFactory> ourTypeFactory;

    private static final Map<File, SoftReference<Translator>> ourTranslators = new HashMap<>();
    
    public static @NotNull Translator create(@NotNull File logFile, @NotNull File bytecodeFile) throws IOException {
        // Only the log file is used as the cache key, so a later call with the same log but
        // another bytecode file returns the cached translator.
        SoftReference<Translator> reference = ourTranslators.get(logFile);
        if (reference != null) {
            Translator translator = reference.get();
            if (translator != null) {
                return translator;
            }
        }
        Translator translator = doCreate(logFile, bytecodeFile);
        // The new reference replaces any cleared one under the same key.
        ourTranslators.put(logFile, new SoftReference<>(translator));
        return translator;
    }

    private static Translator doCreate(File logFile, File bytecodeFile) throws IOException {
        TypeFactory typeFactory = getTypeFactory();

        Changelog changelog;
        try (ZipFile zip = new ZipFile(logFile)) {
            // The change log must be the "ChangeLog.txt" entry, decoded as UTF-8; if it is
            // missing, getEntry returns null and the read fails. The log is fully read before the
            // zip is closed.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(zip.getEntry("ChangeLog.txt")), StandardCharsets.UTF_8))) {
                changelog = new ChangelogReader(typeFactory).read(reader);
            }
        }

        // Both bytecode readers use the same TypeFactory as the changelog reader.
        Bytecode bytecode = new BytecodeImpl(new JarArchive(bytecodeFile), new SignatureReaderImpl(typeFactory), new InvocationReaderImpl(typeFactory));
        return new TranslatorImpl(changelog, bytecode);
    }

    private static @NotNull TypeFactory getTypeFactory() {
        TypeFactory typeFactory = ourTypeFactory == null ? null : ourTypeFactory.get();
        if (typeFactory == null) {
            typeFactory = new TypeFactoryImpl();
            ourTypeFactory = new SoftReference<>(typeFactory);
        }
        return typeFactory;
    }
}
