/*
 * Maps each source line number in one class file's line tables to the signatures of the methods
 * that have code on that line. visitMethod returns a fresh visitor for every method, and each
 * line-number entry files that method's signature under its line. One line can list several
 * methods, and methods with no line entries, such as abstract ones, never appear.
 */
package com.intellij.zkm.bytecode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

class SignatureReaderImpl extends BytecodeReader implements SignatureReader {
    SignatureReaderImpl(@NotNull TypeFactory types) {
        super(types);
    }

    @Override
    public @NotNull Map<Integer, Set<Signature>> read(@NotNull InputStream stream) throws IOException {
        ClassReader reader = new ClassReader(stream);
        SignatureCollector collector = new SignatureCollector();
        // Frames are skipped; only line-number entries are read.
        reader.accept(collector, ClassReader.SKIP_FRAMES);
        return collector.getSignatures();
    }

    private class SignatureCollector extends ClassVisitor {
        private final Map<Integer, Set<Signature>> mySignatures = new HashMap<>();

        SignatureCollector() {
            super(Opcodes.ASM7);
        }

        @Override
        public MethodVisitor visitMethod(final int access, final String name, final String descriptor, String signature, String[] exceptions) {
            return new MethodVisitor(Opcodes.ASM7) {
                @Override
                public void visitLineNumber(int lineNumber, Label start) {
                    // A method can have several entries for the same line; the set keeps its
                    // signature only once per line.
                    Set<Signature> signatures = mySignatures.computeIfAbsent(lineNumber, k -> new HashSet<>());
                    signatures.add(createSignature(access, name, descriptor));
                }
            };
        }

        Map<Integer, Set<Signature>> getSignatures() {
            return Collections.unmodifiableMap(mySignatures);
        }
    }
}
