/*
 * Parses tab-indented mapping text into a Changelog. Each Class: line produces a key: the name
 * after its last tab, or, for NameNotChanged lines, the class name itself. A state machine works
 * through blank-line-separated blocks. A Class: line opens a ClassDataImpl, a "\tSource:" line
 * sets its source file, and after "\tMethodsOf:" each method line becomes a Signature. That
 * Signature is filed under the name after the line's last tab. Every ClassDataImpl shares the
 * single classes map that is finally wrapped in ChangelogImpl, so each can look up the others.
 */
package com.intellij.zkm.bytecode;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

class ChangelogReader {

    private static final Pattern PARAMETER_SEPARATOR = Pattern.compile(", ");
    private static final Pattern MODIFIER_SEPARATOR = Pattern.compile(" ");

    private final TypeFactory myTypes;

    ChangelogReader(@NotNull TypeFactory types) {
        myTypes = types;
    }

    @NotNull
    Changelog read(@NotNull BufferedReader reader) throws IOException {
        // The current state decides how a line is read; a blank line always resets it to INITIAL.
        State state = State.INITIAL;

        // This map is shared with every ClassDataImpl created below, so their type translation
        // also sees classes stored later.
        Map<String, ClassDataImpl> classes = new HashMap<>();
        String name = null;
        ClassDataImpl clazz = null;

        String line;
        while ((line = reader.readLine()) != null) {
            // A class is stored when an empty line follows its block or the input ends, and only if
            // something was parsed for it.
            if (line.isEmpty()) {
                state = State.INITIAL;
                // name is set only after clazz is created, so clazz is non-null here.
                if (name != null && !clazz.isEmpty()) {
                    classes.put(name, clazz);
                    name = null;
                }
                continue;
            }

            switch (state) {
                case INITIAL:
                    // Class: lines are only recognized in INITIAL, so a new class needs a blank
                    // line before it.
                    if (line.startsWith("Class:")) {
                        state = State.CLASS;
                        // With NameNotChanged no class name is set, so getClassName stays null for
                        // this entry.
                        clazz = new ClassDataImpl(classes);

                        if (line.endsWith("NameNotChanged")) {
                            // the name sits between the last space and the last tab
                            int classNamePos = line.lastIndexOf('\t');
                            // For "Class: public p.Foo\tNameNotChanged" the key becomes p.Foo.
                            int originalNamePos = line.lastIndexOf(' ', classNamePos - 1);

                            name = line.substring(originalNamePos + 1, classNamePos);
                        } else {
                            // the obfuscated name follows the last tab, the original name precedes it
                            int obfuscatedNamePos = line.lastIndexOf('\t');
                            name = line.substring(obfuscatedNamePos + 1);

                            // This needs two tabs. For "Class: public p.Foo\t\tp.a" the key is p.a
                            // and the class name is p.Foo.
                            int classNamePos = line.lastIndexOf('\t', obfuscatedNamePos - 1);
                            int originalNamePos = line.lastIndexOf(' ', classNamePos - 1);

                            clazz.setClassName(line.substring(originalNamePos + 1, classNamePos));
                        }
                    } else if (line.startsWith("TraceBackClass:") | line.startsWith("ForwardClass:") | line.startsWith(
                            "MemberClass:")) {
                        // these sections are skipped
                    }
                    break;
                case CLASS:
                    if (line.startsWith("\tSource:")) {
                        state = State.SOURCE;

                        int endPos = line.length() - 1;
                        // Keeps characters from index 10 up to the next-to-last one, so "\tSource:
                        // "Foo.java"" gives Foo.java. A line shorter than 11 characters makes
                        // substring throw.
                        clazz.setSourceFile(line.substring(10, endPos));
                    } else if (line.startsWith("\tMethodsOf:")) {
                        state = State.METHODS;
                    }
                    break;
                case SOURCE:
                    if (line.startsWith("\tMethodsOf:")) {
                        state = State.METHODS;
                    }
                    break;
                case METHODS:
                    // Methods marked NameNotChanged get no entry.
                    if (!line.endsWith("NameNotChanged")) {
                        // Example: for "\t\tpublic static int foo(int, java.lang.String)\tb", the
                        // modifiers are public and static, the return type is int, the name is
                        // foo, the parameters are int and java.lang.String, and the entry is filed
                        // under b.
                        int argsStartPos = line.indexOf('(');
                        int argsEndPos = line.indexOf(')', argsStartPos + 1);

                        int originalNamePos = line.lastIndexOf(' ', argsStartPos - 1);
                        int returnTypePos = line.lastIndexOf(' ', originalNamePos - 1);

                        if (returnTypePos < 0) {
                            // no return type in the line
                            returnTypePos = 2;
                        }

                        // Takes the text between the two-character indent and the space before the
                        // return type, split on single spaces.
                        String[] modifiers = Utilities.split(line.substring(2, returnTypePos), MODIFIER_SEPARATOR);
                        String original = line.substring(originalNamePos + 1, argsStartPos);
                        String returnType = line.substring(returnTypePos + 1, originalNamePos);
                        String[] parameterTypes = Utilities.split(line.substring(argsStartPos + 1, argsEndPos), PARAMETER_SEPARATOR);

                        int obfuscatedNamePos = line.lastIndexOf('\t');
                        // Entries are keyed by the name after the last tab. Several methods
                        // sharing that name gather in one set.
                        String obfuscated = line.substring(obfuscatedNamePos + 1);

                        clazz.add(obfuscated, createSignature(modifiers, returnType, original, parameterTypes));
                    }
                    break;
            }
        }

        if (name != null && !clazz.isEmpty()) {
            classes.put(name, clazz);
        }

        return new ChangelogImpl(classes);
    }

    /**
     * Modifier words are collected into a set, so repeats collapse, while the parameter list keeps
     * its order. Every type name goes through the shared TypeFactory.
     */
    private Signature createSignature(String @NotNull [] modifiers, @NotNull String returnType, @NotNull String name,
                                      String @NotNull [] parameterTypes) {
        Set<Modifier> modifierSet = Arrays.stream(modifiers).map(Modifier::parse).collect(Collectors.toSet());
        List<Type> parameterTypeList = Arrays.stream(parameterTypes).map(myTypes::create).collect(Collectors.toList());

        return new Signature(modifierSet, myTypes.create(returnType), name, parameterTypeList);
    }

    /**
     * INITIAL waits for Class:, CLASS accepts Source: or MethodsOf:, and SOURCE accepts only
     * MethodsOf:. METHODS parses every non-blank line as a method until a blank line.
     */
    private enum State {
        INITIAL,
        CLASS,
        SOURCE,
        METHODS
    }

}
