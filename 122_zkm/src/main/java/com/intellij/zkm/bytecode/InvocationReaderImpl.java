/*
 * Parses one class file with ASM and collects the method calls made inside every method that has a
 * given name, optionally only those on one source line. Each read call builds a fresh
 * InvocationCollector and lets ClassReader.accept drive it. visitMethod hands a MyMethodVisitor to
 * each method whose name matches, overloads included. That visitor tracks the latest line-number
 * entry and adds each call instruction to the collector's shared map, keyed by the signature of
 * the enclosing method. The caller gets a read-only view of that map.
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

class InvocationReaderImpl extends BytecodeReader implements InvocationReader {
    InvocationReaderImpl(@NotNull TypeFactory types) {
        super(types);
    }

    @Override
    public @NotNull Map<Signature, Set<Invocation>> read(@NotNull InputStream stream, @NotNull String methodName, int lineNumber) throws IOException {
        ClassReader reader = new ClassReader(stream);
        InvocationCollector collector = new InvocationCollector(methodName, lineNumber);
        // SKIP_FRAMES stops ASM from parsing stack map frames, because only line-number entries
        // and call instructions are used here.
        reader.accept(collector, ClassReader.SKIP_FRAMES);
        return collector.getInvocations();
    }

    private class InvocationCollector extends ClassVisitor {
        private final String myMethodName;
        private final int myLineNumber;

        private final Map<Signature, Set<Invocation>> myInvocations = new HashMap<>();

        InvocationCollector(String methodName, int lineNumber) {
            super(Opcodes.ASM7);
            myMethodName = methodName;
            myLineNumber = lineNumber;
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, final String descriptor, String signature, String[] exceptions) {
            // Returning null makes ASM skip the body of any method whose name differs; only the
            // name is compared, so every overload is visited, each under its own signature.
            return myMethodName.equals(name) ? new MyMethodVisitor(createSignature(access, name, descriptor)) : null;
        }

        Map<Signature, Set<Invocation>> getInvocations() {
            // A method that makes no matching calls gets no entry, so the map is empty when
            // nothing matched.
            return Collections.unmodifiableMap(myInvocations);
        }

        private class MyMethodVisitor extends MethodVisitor {
            private final Signature mySignature;

            /**
             * Stays -1 until the first line-number entry, so when lineNumber is not -1, calls in
             * code without line info are never collected.
             */
            private int myCurrentLineNumber = -1;

            MyMethodVisitor(Signature signature) {
                super(Opcodes.ASM7);
                mySignature = signature;
            }

            @Override
            public void visitLineNumber(int line, Label start) {
                myCurrentLineNumber = line;
            }

            @Override
            public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
                // a line number of -1 means every line of the method is collected
                if (myLineNumber != -1 && myCurrentLineNumber != myLineNumber) {
                    return;
                }
                // Example: with lineNumber 42, calls that follow visitLineNumber(42) and come
                // before the next line entry are stored; a call equal to one already in the set is
                // kept only once.
                Set<Invocation> invocations = myInvocations.computeIfAbsent(mySignature, k -> new HashSet<>());
                invocations.add(createInvocation(owner, name, descriptor));
            }
        }
    }
}
