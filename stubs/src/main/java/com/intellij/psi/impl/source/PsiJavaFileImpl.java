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
    if (type instanceof ClassOrInterfaceType classType) return classType(qualify(classType.getNameWithScope()), classType.getTypeArguments()
      .map(args -> args.stream().map(this::type).toArray(PsiType[]::new)).orElse(PsiType.EMPTY_ARRAY));
    if (type instanceof WildcardType w) return new PsiWildcardType(w.getExtendedType().map(this::type).orElse(w.getSuperType().map(this::type)
      .orElse(null)), w.getExtendedType().isPresent());
    return null;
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
      public ClassResolveResult resolveGenerics() {
        return new ClassResolveResult(resolve());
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
