/*
 * Base for bytecode readers that turns ASM owner names, method descriptors and access flags into
 * this package's Invocation and Signature values. A descriptor is split into its return type and
 * argument types. ASM's Type gives each one as a dotted Java name, which is then passed to the
 * shared TypeFactory.
 */
package com.intellij.zkm.bytecode;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import org.jetbrains.annotations.NotNull;

class BytecodeReader {

    private final TypeFactory myTypes;

    protected BytecodeReader(@NotNull TypeFactory types) {
        myTypes = types;
    }

    /**
     * Example: owner "java/lang/String", name "indexOf" and desc "(I)I" give owner type
     * java.lang.String, return type int and one int parameter. The method name is passed through
     * unchanged.
     */
    protected Invocation createInvocation(String owner, String name, String desc) {
        // Despite the name classInternalName, getClassName returns the dotted form, such as
        // java.lang.String, not the slash form.
        String classInternalName = Type.getObjectType(owner).getClassName();
        String returnType = Type.getReturnType(desc).getClassName();
        List<com.intellij.zkm.bytecode.Type> parameterTypes = Arrays.stream(Type.getArgumentTypes(desc)).map(Type::getClassName)
                .map(myTypes::create)
                .collect(Collectors.toList());

        return new Invocation(myTypes.create(classInternalName), myTypes.create(returnType), name, parameterTypes);
    }

    /**
     * Example: access ACC_PUBLIC|ACC_STATIC with desc "([Ljava/lang/String;)V" gives modifiers
     * {PUBLIC, STATIC}, return type void and one parameter, java.lang.String[].
     */
    protected Signature createSignature(int access, @NotNull String name, @NotNull String desc) {
        String returnType = Type.getReturnType(desc).getClassName();
        List<com.intellij.zkm.bytecode.Type> parameterTypes = Arrays.stream(Type.getArgumentTypes(desc)).map(Type::getClassName)
                .map(myTypes::create)
                .collect(Collectors.toList());

        return new Signature(createModifier(access), myTypes.create(returnType), name, parameterTypes);
    }

    /**
     * Each flag bit is tested on its own, so any combination is kept. Bits with no check here,
     * such as ACC_NATIVE, are dropped. The EnumSet iterates in the enum's declaration order.
     */
    private static Set<com.intellij.zkm.bytecode.Modifier> createModifier(int access) {
        Set<com.intellij.zkm.bytecode.Modifier> modifiers = EnumSet.noneOf(com.intellij.zkm.bytecode.Modifier.class);

        if ((access & Opcodes.ACC_PUBLIC) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.PUBLIC);
        }

        if ((access & Opcodes.ACC_PRIVATE) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.PRIVATE);
        }

        if ((access & Opcodes.ACC_PROTECTED) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.PROTECTED);
        }

        if ((access & Opcodes.ACC_STATIC) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.STATIC);
        }

        if ((access & Opcodes.ACC_FINAL) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.FINAL);
        }

        if ((access & Opcodes.ACC_SYNCHRONIZED) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.SYNCHRONIZED);
        }

        if ((access & Opcodes.ACC_ABSTRACT) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.ABSTRACT);
        }

        if ((access & Opcodes.ACC_SYNTHETIC) != 0) {
            modifiers.add(com.intellij.zkm.bytecode.Modifier.SYNTHETIC);
        }
        if ((access & Opcodes.ACC_BRIDGE) != 0) {
            modifiers.add(Modifier.BRIDGE);
        }

        return modifiers;
    }

}
