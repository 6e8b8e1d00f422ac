package com.intellij.dsm.model.classes;

import com.intellij.openapi.module.Module;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.RecordComponentVisitor;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Reads class files and records, for each class, how often it names each other class: in its
 * supertypes, signatures, fields, annotations and code. Nested classes count as their top-level
 * class, names are dotted, and a class's references to itself are left out.
 */
class DependencyVisitor {
  private final ClassesDependencyMap myDependencies = new ClassesDependencyMap();
  private String myCurrentClassName;

  public void setCurrentModule(@Nullable Module module) {
    myDependencies.setCurrentModule(module);
  }

  /**
   * A file that cannot be read fails with an unchecked exception, which the caller logs and skips.
   */
  public void processFile(@NotNull File file) {
    try {
      process(Files.readAllBytes(file.toPath()));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void processStream(@NotNull InputStream stream) throws IOException {
    try (InputStream in = stream) {
      process(in.readAllBytes());
    }
  }

  /**
   * The class read last, or null before the first one.
   */
  @Nullable
  public String getCurrentClassName() {
    return myCurrentClassName;
  }

  @NotNull
  public ClassesDependencyMap getDependencies() {
    return myDependencies;
  }

  private void process(byte[] bytes) {
    ClassReader reader = new ClassReader(bytes);
    String from = toClassName(reader.getClassName());
    myCurrentClassName = from;
    reader.accept(new ClassRemapper(new NoOpClassVisitor(), new Remapper() {
      @Override
      public String map(String internalName) {
        String to = toClassName(internalName);
        if (!to.equals(from)) myDependencies.addDependency(from, to);
        return internalName;
      }
    }), ClassReader.SKIP_FRAMES);
  }

  /**
   * "a/b/Outer$Inner" gives "a.b.Outer".
   */
  @NotNull
  static String toClassName(@NotNull String internalName) {
    int dollar = internalName.indexOf('$', internalName.lastIndexOf('/') + 1);
    String topLevel = dollar > 0 ? internalName.substring(0, dollar) : internalName;
    return topLevel.replace('/', '.');
  }

  /**
   * Visits every part of a class, so that the remapper above sees each name.
   */
  private static class NoOpClassVisitor extends ClassVisitor {
    NoOpClassVisitor() {
      super(Opcodes.ASM9);
    }

    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
      return new AnnotationVisitor(Opcodes.ASM9) {};
    }

    @Override
    public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
      return new FieldVisitor(Opcodes.ASM9) {
        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
          return new AnnotationVisitor(Opcodes.ASM9) {};
        }
      };
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
      return new MethodVisitor(Opcodes.ASM9) {
        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
          return new AnnotationVisitor(Opcodes.ASM9) {};
        }

        @Override
        public AnnotationVisitor visitParameterAnnotation(int parameter, String descriptor, boolean visible) {
          return new AnnotationVisitor(Opcodes.ASM9) {};
        }
      };
    }

    @Override
    public RecordComponentVisitor visitRecordComponent(String name, String descriptor, String signature) {
      return new RecordComponentVisitor(Opcodes.ASM9) {};
    }
  }
}
