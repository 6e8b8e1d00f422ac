// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.WildcardType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.java.JavaTextElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Java file made from text: the served Java parser (javaparser) reads it into the tree of {@link JavaTextElement}s,
 * whose classes, members, annotations and expressions carry their text ranges. Type names resolve through the file's
 * imports, its package and java.lang; classes are looked up in the file, then among the Java files made so far, then
 * through {@link JavaPsiFacade}.
 */
public class PsiJavaFileImpl extends PsiJavaFileBaseImpl {
  private static final Map<String, PsiClass> MADE = new ConcurrentHashMap<>();
  /** The Java files made from text (in memory, without a file on disk). */
  private static final java.util.Set<PsiJavaFileImpl> MADE_FILES = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));
  private final String myName;
  private final String myText;
  private final int[] myLineStarts;
  private final CompilationUnit myUnit;
  private final JavaTextElement myRoot;

  public PsiJavaFileImpl(String name, FileViewProvider viewProvider) {
    super(null, null, viewProvider);
    myName = name;
    myText = viewProvider.getContents().toString();
    List<Integer> starts = new ArrayList<>(List.of(0));
    for (int i = 0; i < myText.length(); i++) if (myText.charAt(i) == '\n') starts.add(i + 1);
    myLineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
    myUnit = new JavaParser(new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17))
      .parse(myText).getResult().orElse(new CompilationUnit());
    myRoot = JavaTextElement.build(this, myUnit);
    if (viewProvider.getVirtualFile() == null) MADE_FILES.add(this);
    for (PsiClass psiClass : getAllClasses(getClasses())) {
      if (psiClass.getQualifiedName() != null) MADE.put(psiClass.getQualifiedName(), psiClass);
    }
  }

  private static List<PsiClass> getAllClasses(PsiClass[] classes) {
    List<PsiClass> result = new ArrayList<>();
    for (PsiClass psiClass : classes) {
      result.add(psiClass);
      result.addAll(getAllClasses(psiClass.getInnerClasses()));
    }
    return result;
  }

  /** A class of a Java file made from text, by its qualified name; null where none was made. */
  public static PsiClass findMadeClass(String qualifiedName) {
    PsiClass found = MADE.get(qualifiedName);
    return found != null && found.isValid() ? found : null;
  }

  private static final Map<String, java.util.Optional<PsiClass>> JDK = new ConcurrentHashMap<>();

  /**
   * A public top-level class of the JDK that the host runs on (the project's JDK), by its qualified name: its public and
   * protected signatures written as a Java file of its own and read as the others; one object per class. An inner class
   * (java.util.Map.Entry) is its outer class's. Null where the JDK has none.
   */
  public static synchronized PsiClass jdkClass(String qualifiedName) {
    java.util.Optional<PsiClass> known = JDK.get(qualifiedName);
    if (known != null) return known.orElse(null);
    PsiClass made = compiledClass(qualifiedName, ClassLoader.getPlatformClassLoader());
    int dot = qualifiedName.lastIndexOf('.');
    PsiClass outer = made == null && dot > 0 ? jdkClass(qualifiedName.substring(0, dot)) : null;
    if (outer != null) made = outer.findInnerClassByName(qualifiedName.substring(dot + 1), false);
    JDK.put(qualifiedName, java.util.Optional.ofNullable(made));
    return made;
  }

  /**
   * A public top-level class that the loader gives (the JDK's, or a library's compiled classes): its public and protected
   * signatures written as a Java file of its own and read as the others. Null where the loader has none, or lacks a class that its signatures name.
   */
  public static PsiClass compiledClass(String qualifiedName, ClassLoader loader) {
    PsiClass made = null;
    try {
      Class<?> c = Class.forName(qualifiedName, false, loader);
      if (c.getName().equals(qualifiedName) && c.getEnclosingClass() == null && java.lang.reflect.Modifier.isPublic(c.getModifiers())) {
        com.intellij.openapi.vfs.VirtualFile file = new com.intellij.testFramework.LightVirtualFile(c.getSimpleName() + ".java",
          com.intellij.ide.highlighter.JavaFileType.INSTANCE, signatures(c));
        PsiClass[] classes = new PsiJavaFileImpl(file.getName(), new FileViewProvider() {
          @Override
          public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
            return file;
          }

          @Override
          public Language getBaseLanguage() {
            return JavaLanguage.INSTANCE;
          }

          @Override
          public PsiManager getManager() {
            return PsiManager.getInstance(host.Registry.project());
          }
        }).getClasses();
        made = classes.length == 1 ? classes[0] : null;
      }
    }
    catch (ClassNotFoundException | LinkageError | SecurityException | TypeNotPresentException e) {
      made = null;
    }
    return made;
  }

  /**
   * The Java text of a class's public and protected signatures (bodies empty), with those of its inner classes, and the
   * annotations that its class file holds at run time on the class, its fields and methods; an annotation type's members keep their defaults.
   */
  private static String signatures(Class<?> c) {
    int visible = java.lang.reflect.Modifier.PUBLIC | java.lang.reflect.Modifier.PROTECTED;
    StringBuilder text = new StringBuilder(c.getEnclosingClass() == null ? "package " + c.getPackageName() + ";\n" : "").append(annotations(c)).append("public ");
    if (c.getEnclosingClass() != null && java.lang.reflect.Modifier.isStatic(c.getModifiers())) text.append("static ");
    if (!c.isInterface() && !c.isEnum()) {
      text.append(java.lang.reflect.Modifier.toString(c.getModifiers() & (java.lang.reflect.Modifier.ABSTRACT | java.lang.reflect.Modifier.FINAL))).append(' ');
    }
    text.append(c.isAnnotation() ? "@interface " : c.isInterface() ? "interface " : c.isEnum() ? "enum " : "class ").append(c.getSimpleName())
      .append(typeParameters(c.getTypeParameters()));
    java.util.List<String> interfaces = java.util.Arrays.stream(c.getGenericInterfaces()).map(PsiJavaFileImpl::typeText).toList();
    if (!c.isInterface() && !c.isEnum() && !c.isRecord() && c.getGenericSuperclass() != null) text.append(" extends ").append(typeText(c.getGenericSuperclass()));
    if (!c.isAnnotation() && !interfaces.isEmpty()) text.append(c.isInterface() ? " extends " : " implements ").append(String.join(", ", interfaces));
    text.append(" {\n");
    if (c.isEnum()) {
      text.append(java.util.Arrays.stream(c.getDeclaredFields()).filter(java.lang.reflect.Field::isEnumConstant)
        .map(java.lang.reflect.Field::getName).collect(java.util.stream.Collectors.joining(", "))).append(";\n");
    }
    for (java.lang.reflect.Field field : c.getDeclaredFields()) {
      if ((field.getModifiers() & visible) == 0 || field.isEnumConstant() || field.isSynthetic()) continue;
      text.append(annotations(field)).append(java.lang.reflect.Modifier.toString(field.getModifiers() & (visible | java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.FINAL)))
        .append(' ').append(typeText(field.getGenericType())).append(' ').append(field.getName()).append(";\n");
    }
    java.util.List<java.lang.reflect.Executable> members = new ArrayList<>();
    if (!c.isInterface() && !c.isEnum()) members.addAll(List.of(c.getDeclaredConstructors()));
    members.addAll(List.of(c.getDeclaredMethods()));
    for (java.lang.reflect.Executable member : members) {
      if ((member.getModifiers() & visible) == 0 || member.isSynthetic() || member instanceof java.lang.reflect.Method m && m.isBridge()) continue;
      boolean bodyless = c.isInterface() && java.lang.reflect.Modifier.isAbstract(member.getModifiers()) ||
                         java.lang.reflect.Modifier.isAbstract(member.getModifiers());
      text.append(annotations(member)).append(java.lang.reflect.Modifier.toString(member.getModifiers() & (visible | java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.FINAL |
                                                                               java.lang.reflect.Modifier.ABSTRACT)));
      if (member instanceof java.lang.reflect.Method m && m.isDefault()) text.append(" default");
      text.append(' ').append(typeParameters(member.getTypeParameters())).append(' ');
      if (member instanceof java.lang.reflect.Method m) text.append(typeText(m.getGenericReturnType())).append(' ').append(m.getName());
      else text.append(c.getSimpleName());
      java.lang.reflect.Type[] parameters = member.getGenericParameterTypes();
      if (parameters.length != member.getParameterCount()) parameters = member.getParameterTypes();
      List<String> written = new ArrayList<>();
      for (int i = 0; i < parameters.length; i++) {
        String type = typeText(parameters[i]);
        if (member.isVarArgs() && i == parameters.length - 1 && type.endsWith("[]")) type = type.substring(0, type.length() - 2) + "...";
        written.add(type + " p" + i);
      }
      text.append('(').append(String.join(", ", written)).append(')');
      if (c.isAnnotation() && member instanceof java.lang.reflect.Method m) text.append(defaultText(m));
      text.append(bodyless ? ";\n" : " {}\n");
    }
    for (Class<?> inner : c.getDeclaredClasses()) if ((inner.getModifiers() & visible) != 0 && !inner.isSynthetic()) text.append(signatures(inner));
    return text.append("}\n").toString();
  }

  /** The Java text of the element's annotations kept at run time, each with the values given that are not its member's default. */
  private static String annotations(java.lang.reflect.AnnotatedElement element) {
    StringBuilder text = new StringBuilder();
    for (java.lang.annotation.Annotation annotation : element.getDeclaredAnnotations()) {
      try {
        text.append(valueText(annotation)).append(' ');
      }
      catch (ReflectiveOperationException | RuntimeException e) {
        // an annotation whose values the loader cannot give (a type missing, a member not open) is left out
      }
    }
    return text.toString();
  }

  /** " default value" of an annotation type's member, or "" where it has none (or the loader cannot give it). */
  private static String defaultText(java.lang.reflect.Method member) {
    try {
      return member.getDefaultValue() == null ? "" : " default " + valueText(member.getDefaultValue());
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      return "";
    }
  }

  /** An annotation member's value as Java text: strings and chars quoted, enum constants qualified, class literals, arrays in braces, annotations. */
  private static String valueText(Object value) throws ReflectiveOperationException {
    if (value instanceof java.lang.annotation.Annotation annotation) {
      List<String> values = new ArrayList<>();
      for (java.lang.reflect.Method member : annotation.annotationType().getDeclaredMethods()) {
        member.trySetAccessible();
        Object given = member.invoke(annotation);
        if (!java.util.Objects.deepEquals(given, member.getDefaultValue())) values.add(member.getName() + " = " + valueText(given));
      }
      return "@" + typeText(annotation.annotationType()) + (values.isEmpty() ? "" : "(" + String.join(", ", values) + ")");
    }
    if (value.getClass().isArray()) {
      List<String> elements = new ArrayList<>();
      for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) elements.add(valueText(java.lang.reflect.Array.get(value, i)));
      return "{" + String.join(", ", elements) + "}";
    }
    if (value instanceof String || value instanceof Character) {
      StringBuilder text = new StringBuilder();
      for (char ch : value.toString().toCharArray()) {
        text.append(ch == '"' || ch == '\'' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\%03o", (int)ch) : String.valueOf(ch));
      }
      return value instanceof String ? "\"" + text + "\"" : "'" + text + "'";
    }
    if (value instanceof Enum<?> constant) return typeText(constant.getDeclaringClass()) + "." + constant.name();
    if (value instanceof Class<?> type) return typeText(type) + ".class";
    return value instanceof Long ? value + "L" : value instanceof Float ? value + "f" : value.toString();
  }

  private static String typeParameters(java.lang.reflect.TypeVariable<?>[] parameters) {
    if (parameters.length == 0) return "";
    List<String> written = new ArrayList<>();
    for (java.lang.reflect.TypeVariable<?> parameter : parameters) {
      List<String> bounds = java.util.Arrays.stream(parameter.getBounds()).filter(b -> b != Object.class).map(PsiJavaFileImpl::typeText).toList();
      written.add(parameter.getName() + (bounds.isEmpty() ? "" : " extends " + String.join(" & ", bounds)));
    }
    return "<" + String.join(", ", written) + ">";
  }

  private static String typeText(java.lang.reflect.Type type) {
    return type.getTypeName().replace('$', '.');
  }

  /** The Java files made from text so far. */
  public static List<PsiJavaFileImpl> madeFiles() {
    synchronized (MADE_FILES) {
      return new ArrayList<>(MADE_FILES);
    }
  }

  /** The offset of a parser position (line and column from 1). */
  public int offset(com.github.javaparser.Position position) {
    int line = Math.min(position.line, myLineStarts.length) - 1;
    return Math.min(myText.length(), myLineStarts[Math.max(0, line)] + position.column - 1);
  }

  /** The qualified name a type name stands for in this file: an import's, a class of the file's, java.lang's, else the package's. */
  public String qualify(String name) {
    if (name.contains(".")) {
      String first = name.substring(0, name.indexOf('.'));
      String outer = qualify(first);
      return outer.equals(first) || outer.equals(packagePrefix() + first) && findClass(outer) == null ? name : outer + name.substring(first.length());
    }
    for (ImportDeclaration anImport : myUnit.getImports()) {
      if (!anImport.isAsterisk() && !anImport.isStatic() && anImport.getName().getIdentifier().equals(name)) return anImport.getNameAsString();
    }
    for (PsiClass psiClass : getAllClasses(getClasses())) {
      if (name.equals(psiClass.getName())) return psiClass.getQualifiedName();
    }
    for (ImportDeclaration anImport : myUnit.getImports()) {
      if (anImport.isAsterisk() && !anImport.isStatic() && findClass(anImport.getNameAsString() + "." + name) != null) {
        return anImport.getNameAsString() + "." + name;
      }
    }
    try {
      Class.forName("java.lang." + name, false, getClass().getClassLoader());
      return "java.lang." + name;
    }
    catch (ClassNotFoundException | LinkageError e) {
      return packagePrefix() + name;
    }
  }

  /** The field that a static import of the file brings in under the name (a single import before one on demand), or null. */
  public PsiField findStaticImport(String name) {
    for (ImportDeclaration anImport : myUnit.getImports()) {
      if (anImport.isStatic() && !anImport.isAsterisk() && anImport.getName().getIdentifier().equals(name)) {
        PsiClass owner = anImport.getName().getQualifier().map(q -> findClass(q.asString())).orElse(null);
        if (owner != null && owner.findFieldByName(name, true) != null) return owner.findFieldByName(name, true);
      }
    }
    for (ImportDeclaration anImport : myUnit.getImports()) {
      PsiClass owner = anImport.isStatic() && anImport.isAsterisk() ? findClass(anImport.getNameAsString()) : null;
      if (owner != null && owner.findFieldByName(name, true) != null) return owner.findFieldByName(name, true);
    }
    return null;
  }

  private String packagePrefix() {
    return getPackageName().isEmpty() ? "" : getPackageName() + ".";
  }

  /** The type a type node of this file stands for; null for none. */
  public PsiType type(Type type) {
    if (type == null || type.isVarType()) return null;
    if (type instanceof ArrayType array) return new PsiArrayType(type(array.getComponentType()));
    if (type.isVoidType()) return PsiType.VOID;
    if (type.isPrimitiveType()) {
      for (PsiPrimitiveType primitive : new PsiPrimitiveType[]{PsiType.BOOLEAN, PsiType.BYTE, PsiType.CHAR, PsiType.DOUBLE, PsiType.FLOAT,
        PsiType.INT, PsiType.LONG, PsiType.SHORT}) {
        if (primitive.getCanonicalText().equals(type.asString())) return primitive;
      }
    }
    if (type instanceof ClassOrInterfaceType classType) return classType(typeVariableOwner(classType).map(owner -> owner + "." + classType.getNameAsString())
      .orElseGet(() -> qualify(classType.getNameWithScope())), classType.getTypeArguments()
      .map(args -> args.stream().map(this::type).toArray(PsiType[]::new)).orElse(PsiType.EMPTY_ARRAY));
    if (type instanceof WildcardType w) return new PsiWildcardType(w.getExtendedType().map(this::type).orElse(w.getSuperType().map(this::type)
      .orElse(null)), w.getExtendedType().isPresent());
    return null;
  }

  /**
   * Where the type names a type parameter of a class (the nearest declaration of its name is that class's; a method's hides it):
   * the class's qualified name. A type parameter's type is named by it and its name (shelf.Box.T), so that a substitutor tells
   * Box's T from a subclass's T.
   */
  private static java.util.Optional<String> typeVariableOwner(ClassOrInterfaceType type) {
    if (type.getScope().isPresent() || type.getTypeArguments().isPresent()) return java.util.Optional.empty();
    for (com.github.javaparser.ast.Node node = type.getParentNode().orElse(null); node != null; node = node.getParentNode().orElse(null)) {
      if (node instanceof com.github.javaparser.ast.nodeTypes.NodeWithTypeParameters<?> generic &&
          generic.getTypeParameters().stream().anyMatch(p -> p.getNameAsString().equals(type.getNameAsString()))) {
        return node instanceof com.github.javaparser.ast.body.TypeDeclaration<?> declaration ? declaration.getFullyQualifiedName() : java.util.Optional.empty();
      }
    }
    return java.util.Optional.empty();
  }

  /** The type of the class of the qualified name (with its type arguments), which resolves to that class where one is found. */
  public PsiClassType classType(String qualifiedName, PsiType... parameters) {
    PsiJavaFileImpl file = this;
    return new PsiClassType() {
      @Override
      public PsiType[] getParameters() {
        return parameters;
      }

      @Override
      public PsiClass resolve() {
        return file.findClass(qualifiedName);
      }

      @Override
      public String getClassName() {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
      }

      @Override
      public String getCanonicalText() {
        return qualifiedName;
      }

      @Override
      public String getPresentableText() {
        return getClassName();
      }

      @Override
      public boolean equals(Object o) {
        return o instanceof PsiClassType other && qualifiedName.equals(other.getCanonicalText());
      }

      @Override
      public int hashCode() {
        return qualifiedName.hashCode();
      }
    };
  }

  /** The class of the qualified name: one of this file's, one made from text, else the one the facade finds. */
  public PsiClass findClass(String qualifiedName) {
    for (PsiClass psiClass : getAllClasses(getClasses())) {
      if (qualifiedName.equals(psiClass.getQualifiedName())) return psiClass;
    }
    PsiClass made = findMadeClass(qualifiedName);
    if (made != null) return made;
    return getProject() == null ? null : JavaPsiFacade.getInstance(getProject())
      .findClass(qualifiedName, com.intellij.psi.search.GlobalSearchScope.allScope(getProject()));
  }

  /** The file's code tree. */
  @Override
  public ASTNode getNode() {
    return getCodeTree();
  }

  private static final com.intellij.psi.tree.IFileElementType CODE_TREE = new com.intellij.psi.tree.IFileElementType("java.FILE", JavaLanguage.INSTANCE);
  private ASTNode myCodeTree;

  /** The file's code tree as the stand-in's Java parser makes it, code blocks parsed into statements (the index maps it). */
  public synchronized ASTNode getCodeTree() {
    if (myCodeTree == null) {
      com.intellij.lang.PsiBuilder builder = com.intellij.lang.impl.PsiBuilderImpl.create(new com.intellij.lang.java.JavaParserDefinition(), null, myText);
      com.intellij.lang.java.parser.JavaParserUtil.setParseStatementCodeBlocksDeep(builder, true);
      com.intellij.lang.PsiBuilder.Marker root = builder.mark();
      com.intellij.lang.java.parser.JavaParser.INSTANCE.getFileParser().parse(builder);
      root.done(CODE_TREE);
      myCodeTree = builder.getTreeBuilt();
    }
    return myCodeTree;
  }

  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @Override
  public com.intellij.openapi.fileTypes.FileType getFileType() {
    return com.intellij.ide.highlighter.JavaFileType.INSTANCE;
  }

  @Override
  public String getName() {
    return getVirtualFile() != null ? super.getName() : myName;
  }

  @Override
  public PsiClass[] getClasses() {
    return myRoot == null ? PsiClass.EMPTY_ARRAY : myRoot.childrenOf(PsiClass.class).toArray(PsiClass.EMPTY_ARRAY);
  }

  @Override
  public String getPackageName() {
    return myUnit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, myText.length());
  }

  @Override
  public PsiElement getFirstChild() {
    return myRoot.getFirstChild();
  }

  @Override
  public PsiElement getLastChild() {
    return myRoot.getLastChild();
  }

  @Override
  public PsiElement[] getChildren() {
    return myRoot.getChildren();
  }

  @Override
  public PsiElement findElementAt(int offset) {
    return myRoot.findElementAt(offset);
  }

  /** The first reference over the offset, of the element there or of one of its parents. */
  @Override
  public PsiReference findReferenceAt(int offset) {
    for (PsiElement e = findElementAt(offset); e != null && e != this; e = e.getParent()) {
      for (PsiReference reference : e.getReferences()) {
        if (reference.getRangeInElement().shiftRight(e.getTextRange().getStartOffset()).containsOffset(offset)) return reference;
      }
    }
    return null;
  }

  @Override
  public void acceptChildren(PsiElementVisitor visitor) {
    myRoot.acceptChildren(visitor);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }
}
