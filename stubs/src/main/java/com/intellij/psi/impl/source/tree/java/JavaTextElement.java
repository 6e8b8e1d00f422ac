// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree.java;

import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.*;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.expr.*;
import com.github.javaparser.ast.nodeTypes.*;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.ReturnStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.type.Type;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.uast.java.JavaUastCodeGenerationPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * An element of a Java file made from text ({@link PsiJavaFileImpl}): one per node of the served parser's tree, of the
 * code-model kind the node is (class, method, field, parameter, annotation, literal, call...), with the host's
 * in-between elements (modifier, parameter, argument and annotation-attribute lists, a call's method reference) made
 * around their nodes. Its text and range are the node's in the file.
 */
public class JavaTextElement implements PsiElement {
  protected PsiJavaFileImpl myFile;
  protected PsiElement myParent;
  protected Node myNode;
  protected int myStart;
  protected int myEnd;
  protected final List<JavaTextElement> myKids = new ArrayList<>();
  private final Map<Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();
  /** The element's UAST view, kept so that it is the same object each time it is asked for. */
  public Object uast;

  /** The root of a file's tree: its children are the file's. */
  public static JavaTextElement build(PsiJavaFileImpl file, com.github.javaparser.ast.CompilationUnit unit) {
    JavaTextElement root = new JavaTextElement();
    root.init(file, file, unit, 0, file.getText().length());
    root.addNodes(root.childNodes(), file);
    return root;
  }

  JavaTextElement init(PsiJavaFileImpl file, PsiElement parent, Node node, int start, int end) {
    myFile = file;
    myParent = parent;
    myNode = node;
    myStart = start;
    myEnd = end;
    return this;
  }

  private List<Node> childNodes() {
    List<Node> nodes = new ArrayList<>();
    for (Node child : myNode.getChildNodes()) if (!(child instanceof Comment) && child.getRange().isPresent()) nodes.add(child);
    nodes.sort(Comparator.comparingInt(n -> myFile.offset(n.getBegin().get())));
    return nodes;
  }

  private JavaTextElement make(Node node, PsiElement parent) {
    JavaTextElement element = kind(node);
    element.init(myFile, parent, node, myFile.offset(node.getBegin().get()), myFile.offset(node.getEnd().get()) + 1);
    element.build();
    return element;
  }

  private static JavaTextElement kind(Node node) {
    if (node instanceof TypeDeclaration<?>) return new Cls();
    if (node instanceof AnnotationMemberDeclaration) return new AnnoMethod();
    if (node instanceof CallableDeclaration<?>) return new Method();
    if (node instanceof EnumConstantDeclaration) return new EnumConst();
    if (node instanceof VariableDeclarator) return node.getParentNode().orElse(null) instanceof FieldDeclaration ? new Field() : new Local();
    if (node instanceof Parameter) return new Param();
    if (node instanceof AnnotationExpr) return new Anno();
    if (node instanceof Name && node.getParentNode().orElse(null) instanceof AnnotationExpr) return new AnnoName();
    if (node instanceof Name && node.findAncestor(com.github.javaparser.ast.ImportDeclaration.class).isPresent()) return new ImportName();
    if (node instanceof MemberValuePair) return new Pair();
    if (node instanceof ArrayInitializerExpr) return new ArrayInit();
    if (node instanceof StringLiteralExpr || node instanceof TextBlockLiteralExpr) return new StrLiteral();
    if (node instanceof LiteralExpr) return new Literal();
    if (node instanceof NameExpr || node instanceof FieldAccessExpr) return new Ref();
    if (node instanceof MethodCallExpr) return new Call();
    if (node instanceof ObjectCreationExpr) return new New();
    if (node instanceof ClassExpr) return new ClassAccess();
    if (node instanceof ThisExpr) return new This();
    if (node instanceof LambdaExpr) return new Lambda();
    if (node instanceof BinaryExpr) return new Polyadic();
    if (node instanceof Expression) return new Expr();
    if (node instanceof BlockStmt) return new Block();
    if (node instanceof ReturnStmt) return new Ret();
    if (node instanceof ExpressionStmt) return new ExprStmt();
    if (node instanceof com.github.javaparser.ast.stmt.ThrowStmt) return new Throw();
    if (node instanceof com.github.javaparser.ast.stmt.IfStmt) return new If();
    if (node instanceof Statement) return new Stmt();
    if (node instanceof SimpleName) return new Ident();
    if (node instanceof Type) return new TypeElem();
    return new JavaTextElement();
  }

  /** A made element around some of this one's child nodes. */
  <T extends JavaTextElement> T wrap(T element, List<? extends Node> nodes, int start, int end) {
    element.init(myFile, this, myNode, start, end);
    element.addNodes(nodes, element);
    myKids.add(element);
    return element;
  }

  void addNodes(List<? extends Node> nodes, PsiElement parent) {
    for (Node node : nodes) myKids.add(make(node, parent));
  }

  private int begin(Node node) {
    return myFile.offset(node.getBegin().get());
  }

  private int end(Node node) {
    return myFile.offset(node.getEnd().get()) + 1;
  }

  private int textIndex(char c, int from) {
    int i = myFile.getText().indexOf(c, from);
    return i < 0 || i > myEnd ? from : i;
  }

  private void build() {
    List<Node> nodes = childNodes();
    if (myNode instanceof BodyDeclaration<?> || myNode instanceof Parameter || myNode instanceof VariableDeclarationExpr) {
      List<Node> modifiers = nodes.stream().filter(n -> n instanceof Modifier || n instanceof AnnotationExpr).toList();
      nodes.removeAll(modifiers);
      int start = modifiers.isEmpty() ? myStart : begin(modifiers.get(0));
      wrap(new ModList(), modifiers, start, modifiers.isEmpty() ? start : end(modifiers.get(modifiers.size() - 1)));
    }
    if (myNode instanceof CallableDeclaration<?> || myNode instanceof AnnotationMemberDeclaration) {
      List<Node> parameters = nodes.stream().filter(n -> n instanceof Parameter).toList();
      nodes.removeAll(parameters);
      int open = textIndex('(', end(((NodeWithSimpleName<?>)myNode).getName()));
      int close = parameters.isEmpty() ? textIndex(')', open) : textIndex(')', end(parameters.get(parameters.size() - 1)));
      wrap(new ParamList(), parameters, open, close + 1);
    }
    if (myNode instanceof LambdaExpr lambda) {
      List<Parameter> parameters = lambda.getParameters().stream().filter(p -> p.getRange().isPresent()).toList();
      nodes.removeAll(parameters);
      int arrow = myFile.getText().indexOf("->", parameters.isEmpty() ? myStart : end(parameters.get(parameters.size() - 1)));
      int close = arrow < 0 ? myStart : arrow;
      while (close > myStart && Character.isWhitespace(myFile.getText().charAt(close - 1))) close--;
      wrap(new ParamList(), parameters, myStart, close);
    }
    if (myNode instanceof MethodCallExpr call) {
      List<Node> reference = new ArrayList<>();
      call.getScope().ifPresent(reference::add);
      reference.add(call.getName());
      nodes.removeAll(reference);
      wrap(new Ref(), reference, begin(reference.get(0)), end(call.getName()));
    }
    if (myNode instanceof MethodCallExpr || myNode instanceof ObjectCreationExpr) {
      List<Expression> arguments = ((NodeWithArguments<?>)myNode).getArguments();
      nodes.removeAll(arguments);
      Node before = myNode instanceof MethodCallExpr call ? call.getName() : ((ObjectCreationExpr)myNode).getType();
      int open = textIndex('(', end(before));
      int close = arguments.isEmpty() ? textIndex(')', open) : textIndex(')', end(arguments.get(arguments.size() - 1)));
      wrap(new ExprList(), arguments, open, close + 1);
    }
    if (myNode instanceof AnnotationExpr annotation) {
      List<Node> attributes = nodes.stream().filter(n -> n != annotation.getName()).toList();
      nodes.removeAll(attributes);
      int open = textIndex('(', end(annotation.getName()));
      AnnoParams list = wrap(new AnnoParams(), myNode instanceof NormalAnnotationExpr ? attributes : List.of(), open, myNode instanceof MarkerAnnotationExpr ? open : myEnd);
      if (myNode instanceof SingleMemberAnnotationExpr single) {
        list.wrap(new Pair(), attributes, begin(single.getMemberValue()), end(single.getMemberValue()));
      }
    }
    // a chain of one operator (a + b + c, nested to the left in the parser's tree) is one expression of all its operands, as in the host
    for (Node left = myNode instanceof BinaryExpr chain ? chain.getLeft() : null;
         left instanceof BinaryExpr b && b.getOperator() == ((BinaryExpr)myNode).getOperator(); left = b.getLeft()) {
      nodes.remove(b);
      nodes.addAll(List.of(b.getLeft(), b.getRight()));
    }
    addNodes(nodes, this);
    myKids.sort(Comparator.comparingInt(e -> e.myStart));
  }

  /** The children of the kind. */
  public <T> List<T> childrenOf(Class<T> kind) {
    List<T> result = new ArrayList<>();
    for (JavaTextElement kid : myKids) if (kind.isInstance(kid)) result.add(kind.cast(kid));
    return result;
  }

  protected <T> T childOf(Class<T> kind) {
    List<T> children = childrenOf(kind);
    return children.isEmpty() ? null : children.get(0);
  }

  /** The nearest enclosing element of the kind (this one included). */
  protected <T> T enclosing(Class<T> kind) {
    for (PsiElement e = this; e instanceof JavaTextElement; e = e.getParent()) if (kind.isInstance(e)) return kind.cast(e);
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(myStart, myEnd);
  }

  /** The file's code-tree node of this element's range: the outermost of that range, else the innermost around it. */
  @Override
  public com.intellij.lang.ASTNode getNode() {
    com.intellij.lang.ASTNode node = myFile.getCodeTree();
    TextRange range = getTextRange();
    for (com.intellij.lang.ASTNode child = node.getFirstChildNode(); child != null && !node.getTextRange().equals(range); ) {
      if (child.getTextRange().contains(range)) node = child;
      child = node == child ? child.getFirstChildNode() : child.getTreeNext();
    }
    return node;
  }

  @Override
  public int getTextOffset() {
    return myStart;
  }

  @Override
  public int getStartOffsetInParent() {
    // The offset is measured from the element this one was built under. So a field's offset counts
    // from its declaration, although getParent gives the class.
    return myParent instanceof JavaTextElement parent ? myStart - parent.myStart : myStart;
  }

  @Override
  public String getText() {
    return myFile.getText().substring(myStart, myEnd);
  }

  @Override
  public int getTextLength() {
    return myEnd - myStart;
  }

  @Override
  public char[] textToCharArray() {
    return getText().toCharArray();
  }

  @Override
  public boolean textMatches(CharSequence text) {
    return getText().contentEquals(text);
  }

  @Override
  public PsiFile getContainingFile() {
    return myFile;
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    return myFile.getProject();
  }

  @Override
  public PsiManager getManager() {
    return myFile.getManager();
  }

  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  /** Valid while the file on disk that it was read from (if any) is there. */
  @Override
  public boolean isValid() {
    com.intellij.openapi.vfs.VirtualFile file = myFile == null ? null : myFile.getVirtualFile();
    // Unlike in the host, an element stays valid after its text is rewritten through write and the
    // file's elements are made anew. Only a local file that is gone makes it invalid.
    return file == null || !file.isInLocalFileSystem() || file.isValid();
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiElement getContext() {
    return myParent;
  }

  @Override
  public PsiElement getNavigationElement() {
    return this;
  }

  @Override
  public PsiElement[] getChildren() {
    // Only elements made from the parser's nodes and the wrapping lists are children here. Unlike
    // the host, there are no keyword, punctuation, white-space or comment leaves, so siblings and
    // first or last child skip them too.
    return myKids.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiElement getFirstChild() {
    return myKids.isEmpty() ? null : myKids.get(0);
  }

  @Override
  public PsiElement getLastChild() {
    return myKids.isEmpty() ? null : myKids.get(myKids.size() - 1);
  }

  private List<JavaTextElement> siblings() {
    return myParent instanceof JavaTextElement parent ? parent.myKids : myFile.getFirstChild() instanceof JavaTextElement first
      ? ((JavaTextElement)first).siblingsOfRoot() : List.of();
  }

  private List<JavaTextElement> siblingsOfRoot() {
    List<JavaTextElement> result = new ArrayList<>();
    for (PsiElement child : myFile.getChildren()) result.add((JavaTextElement)child);
    return result;
  }

  @Override
  public PsiElement getNextSibling() {
    List<JavaTextElement> siblings = siblings();
    int i = siblings.indexOf(this);
    return i < 0 || i + 1 >= siblings.size() ? null : siblings.get(i + 1);
  }

  @Override
  public PsiElement getPrevSibling() {
    List<JavaTextElement> siblings = siblings();
    int i = siblings.indexOf(this);
    return i <= 0 ? null : siblings.get(i - 1);
  }

  /** The deepest element at the offset (of the file's text). */
  @Override
  public PsiElement findElementAt(int offset) {
    // Unlike the host, whose offset counts from the element's start and which gives a leaf token,
    // this takes a file offset and gives the deepest built element. An offset in none of this
    // element's children gives null.
    for (JavaTextElement kid : myKids) {
      if (kid.myStart <= offset && offset < kid.myEnd) {
        PsiElement found = kid.findElementAt(offset);
        return found != null ? found : kid;
      }
    }
    return null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  /**
   * Writes the new element's text in this one's place in its file, as the Java literal manipulator writes a literal; nothing
   * where the new element has no text (the stand-in factory's identifiers, type elements and methods).
   */
  @Override
  public PsiElement replace(PsiElement newElement) {
    String text = newElement == null ? null : newElement.getText();
    return text == null || text.isEmpty() ? null : write(text);
  }

  /**
   * Writes the text in this element's place in its file on disk ({@link JavaUastCodeGenerationPlugin#replace}); the innermost
   * element over the written place in the file made anew, or null.
   */
  JavaTextElement write(String text) {
    PsiElement written = JavaUastCodeGenerationPlugin.replace(this, text);
    PsiElement e = written == null ? null : written.getContainingFile().findElementAt(written.getTextRange().getStartOffset());
    while (e != null && !e.getTextRange().equals(written.getTextRange())) e = e.getParent();
    return e instanceof JavaTextElement element ? element : null;
  }

  /** Writes the new name over the declaration's name; the declaration in the file made anew, or null. */
  PsiElement rename(String name) {
    JavaTextElement written = getNameIdentifier() instanceof JavaTextElement identifier ? identifier.write(name) : null;
    return written == null ? null : written.enclosing(getClass());
  }

  @Override
  public void acceptChildren(PsiElementVisitor visitor) {
    for (JavaTextElement kid : new ArrayList<>(myKids)) kid.accept(visitor);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getText();
  }

  /** The name's identifier of a declaration, or null. */
  public PsiIdentifier getNameIdentifier() {
    return childOf(Ident.class);
  }

  /** The declaration's modifier list: its own, or that of the declaration it is a variable of. */
  public PsiModifierList getModifierList() {
    ModList own = childOf(ModList.class);
    return own != null || !(myParent instanceof JavaTextElement parent) ? own : parent.childOf(ModList.class);
  }

  public boolean hasModifierProperty(String name) {
    PsiModifierList list = getModifierList();
    return list != null && list.hasModifierProperty(name);
  }

  /** The list of the written types: a reference over each one's type element (this element's child), its range theirs. */
  RefList referenceList(List<? extends Node> written) {
    List<TypeElem> types = childrenOf(TypeElem.class).stream().filter(t -> written.stream().anyMatch(n -> n == t.myNode)).toList();
    RefList list = (RefList)new RefList().init(myFile, this, myNode, types.isEmpty() ? myStart : types.get(0).myStart,
                                                   types.isEmpty() ? myStart : types.get(types.size() - 1).myEnd);
    list.myTypes = types;
    list.myReferences = types.stream()
      .map(t -> (PsiJavaCodeReferenceElement)new ClassRef().init(myFile, this, t.myNode, t.myStart, t.myEnd)).toArray(PsiJavaCodeReferenceElement[]::new);
    return list;
  }

  /** A throws, extends or implements list (see {@link #referenceList}). */
  public static class RefList extends JavaTextElement implements PsiReferenceList {
    private List<TypeElem> myTypes;
    private PsiJavaCodeReferenceElement[] myReferences;

    @Override
    public PsiJavaCodeReferenceElement[] getReferenceElements() {
      return myReferences.clone();
    }

    @Override
    public PsiClassType[] getReferencedTypes() {
      return myTypes.stream().map(TypeElem::getType).filter(PsiClassType.class::isInstance).toArray(PsiClassType[]::new);
    }
  }

  private static String declaredName(Node node) {
    return node instanceof NodeWithSimpleName<?> named ? named.getNameAsString() : null;
  }

  public static class Cls extends JavaTextElement implements PsiClass {
    @Override
    public String getName() {
      return declaredName(myNode);
    }

    @Override
    public String getQualifiedName() {
      if (myParent instanceof Cls outer) return outer.getQualifiedName() == null ? null : outer.getQualifiedName() + "." + getName();
      if (myParent != myFile) return null;
      return myFile.getPackageName().isEmpty() ? getName() : myFile.getPackageName() + "." + getName();
    }

    @Override
    public int getTextOffset() {
      return getNameIdentifier() == null ? myStart : getNameIdentifier().getTextOffset();
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
      return super.getNameIdentifier();
    }

    @Override
    public PsiModifierList getModifierList() {
      return super.getModifierList();
    }

    @Override
    public boolean hasModifierProperty(String name) {
      return super.hasModifierProperty(name);
    }

    @Override
    public PsiClass getContainingClass() {
      return myParent instanceof PsiClass outer ? outer : null;
    }

    /** Its name and its constructors' are written anew. */
    @Override
    public PsiElement setName(String name) {
      for (PsiMethod constructor : getConstructors()) ((Method)constructor).rename(name);
      return rename(name);
    }

    @Override
    public boolean isInterface() {
      return myNode instanceof ClassOrInterfaceDeclaration c && c.isInterface() || isAnnotationType();
    }

    @Override
    public boolean isEnum() {
      return myNode instanceof EnumDeclaration;
    }

    @Override
    public boolean isAnnotationType() {
      return myNode instanceof AnnotationDeclaration;
    }

    @Override
    public PsiMethod[] getMethods() {
      return childrenOf(PsiMethod.class).toArray(PsiMethod.EMPTY_ARRAY);
    }

    @Override
    public PsiMethod[] getConstructors() {
      return childrenOf(PsiMethod.class).stream().filter(PsiMethod::isConstructor).toArray(PsiMethod[]::new);
    }

    @Override
    public PsiField[] getFields() {
      List<PsiField> fields = new ArrayList<>(childrenOf(PsiEnumConstant.class));
      for (JavaTextElement kid : myKids) fields.addAll(kid.childrenOf(PsiField.class));
      return fields.toArray(PsiField.EMPTY_ARRAY);
    }

    @Override
    public PsiClass[] getInnerClasses() {
      return childrenOf(PsiClass.class).toArray(PsiClass.EMPTY_ARRAY);
    }

    private PsiTypeParameter[] myTypeParameters;

    /** The class's type parameters, by their names: the same objects each time (a substitutor's keys). */
    @Override
    public synchronized PsiTypeParameter[] getTypeParameters() {
      if (!(myNode instanceof NodeWithTypeParameters<?> generic)) return PsiTypeParameter.EMPTY_ARRAY;
      if (myTypeParameters == null) {
        myTypeParameters = generic.getTypeParameters().stream().map(p -> (PsiTypeParameter)new PsiTypeParameter() {
          @Override
          public String getName() {
            return p.getNameAsString();
          }

          @Override
          public PsiTypeParameterListOwner getOwner() {
            return Cls.this;
          }
        }).toArray(PsiTypeParameter[]::new);
      }
      return myTypeParameters.clone();
    }

    /** The type elements of the extends and implements lists. */
    public List<PsiTypeElement> getSuperTypeElements() {
      List<Node> written = new ArrayList<>();
      if (myNode instanceof NodeWithExtends<?> declaration) written.addAll(declaration.getExtendedTypes());
      if (myNode instanceof NodeWithImplements<?> declaration) written.addAll(declaration.getImplementedTypes());
      List<PsiTypeElement> result = new ArrayList<>();
      for (JavaTextElement kid : myKids) if (kid instanceof PsiTypeElement type && written.stream().anyMatch(n -> n == kid.myNode)) result.add(type);
      return result;
    }

    /** The classes of its extends clause. */
    @Override
    public PsiReferenceList getExtendsList() {
      return referenceList(myNode instanceof NodeWithExtends<?> declaration ? declaration.getExtendedTypes() : List.of());
    }

    /** The classes of its implements clause. */
    @Override
    public PsiReferenceList getImplementsList() {
      return referenceList(myNode instanceof NodeWithImplements<?> declaration ? declaration.getImplementedTypes() : List.of());
    }

    @Override
    public PsiClassType[] getExtendsListTypes() {
      if (!(myNode instanceof ClassOrInterfaceDeclaration declaration)) return PsiClassType.EMPTY_ARRAY;
      return declaration.getExtendedTypes().stream().map(t -> (PsiClassType)myFile.type(t)).toArray(PsiClassType[]::new);
    }

    @Override
    public PsiClassType[] getImplementsListTypes() {
      if (!(myNode instanceof NodeWithImplements<?> declaration)) return PsiClassType.EMPTY_ARRAY;
      return declaration.getImplementedTypes().stream().map(t -> (PsiClassType)myFile.type(t)).toArray(PsiClassType[]::new);
    }

    @Override
    public PsiClassType[] getSuperTypes() {
      // Only written types count. A class without an extends clause gets no java.lang.Object here,
      // unlike the host, so getSupers, getAllMethods, getAllFields and isInheritor leave out
      // Object and its members.
      List<PsiClassType> types = new ArrayList<>(List.of(getExtendsListTypes()));
      types.addAll(List.of(getImplementsListTypes()));
      return types.toArray(PsiClassType.EMPTY_ARRAY);
    }

    @Override
    public PsiClass[] getSupers() {
      return java.util.Arrays.stream(getSuperTypes()).map(PsiClassType::resolve).filter(java.util.Objects::nonNull).toArray(PsiClass[]::new);
    }

    @Override
    public PsiClass getSuperClass() {
      // Null for any interface, and for any class without an extends clause (enums and records
      // included). There the host gives the implicit superclass, such as java.lang.Object.
      if (isInterface()) return null;
      PsiClassType[] types = getExtendsListTypes();
      return types.length == 0 ? null : types[0].resolve();
    }

    @Override
    public PsiClass[] getInterfaces() {
      PsiClassType[] types = isInterface() ? getExtendsListTypes() : getImplementsListTypes();
      return java.util.Arrays.stream(types).map(PsiClassType::resolve).filter(java.util.Objects::nonNull).toArray(PsiClass[]::new);
    }

    @Override
    public boolean isInheritor(PsiClass baseClass, boolean checkDeep) {
      for (PsiClass superClass : getSupers()) {
        if (java.util.Objects.equals(superClass.getQualifiedName(), baseClass.getQualifiedName())) return true;
        if (checkDeep && superClass != this && superClass.isInheritor(baseClass, true)) return true;
      }
      return false;
    }

    /** Its own methods, then those of its supers. */
    @Override
    public PsiMethod[] getAllMethods() {
      List<PsiMethod> result = new ArrayList<>(List.of(getMethods()));
      for (PsiClass superClass : getSupers()) if (superClass != this) result.addAll(List.of(superClass.getAllMethods()));
      return result.toArray(PsiMethod.EMPTY_ARRAY);
    }

    @Override
    public PsiField[] getAllFields() {
      List<PsiField> result = new ArrayList<>(List.of(getFields()));
      for (PsiClass superClass : getSupers()) if (superClass != this) result.addAll(List.of(superClass.getAllFields()));
      return result.toArray(PsiField.EMPTY_ARRAY);
    }

    @Override
    public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
      return java.util.Arrays.stream(checkBases ? getAllMethods() : getMethods()).filter(m -> name.equals(m.getName())).toArray(PsiMethod[]::new);
    }

    @Override
    public PsiField findFieldByName(String name, boolean checkBases) {
      for (PsiField field : checkBases ? getAllFields() : getFields()) if (name.equals(field.getName())) return field;
      return null;
    }

    @Override
    public PsiClass findInnerClassByName(String name, boolean checkBases) {
      // checkBases is ignored: only this class's own member classes are searched, where the host
      // also searches the supers.
      for (PsiClass inner : getInnerClasses()) if (name.equals(inner.getName())) return inner;
      return null;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor java) java.visitClass(this);
      else visitor.visitElement(this);
    }
  }

  public static class Method extends JavaTextElement implements PsiMethod {
    @Override
    public String getName() {
      return declaredName(myNode);
    }

    @Override
    public int getTextOffset() {
      return getNameIdentifier() == null ? myStart : getNameIdentifier().getTextOffset();
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
      return super.getNameIdentifier();
    }

    @Override
    public PsiModifierList getModifierList() {
      return super.getModifierList();
    }

    @Override
    public boolean hasModifierProperty(String name) {
      return super.hasModifierProperty(name);
    }

    @Override
    public PsiClass getContainingClass() {
      return myParent instanceof PsiClass psiClass ? psiClass : null;
    }

    @Override
    public PsiElement setName(String name) {
      return rename(name);
    }

    @Override
    public boolean isConstructor() {
      return myNode instanceof ConstructorDeclaration;
    }

    @Override
    public PsiType getReturnType() {
      return myNode instanceof NodeWithType<?, ?> typed ? myFile.type(typed.getType()) : null;
    }

    @Override
    public PsiTypeElement getReturnTypeElement() {
      return childOf(PsiTypeElement.class);
    }

    @Override
    public PsiParameterList getParameterList() {
      return childOf(PsiParameterList.class);
    }

    @Override
    public boolean hasParameters() {
      return !getParameterList().isEmpty();
    }

    @Override
    public PsiCodeBlock getBody() {
      return childOf(PsiCodeBlock.class);
    }

    /** An annotation method's default value, or null. */
    public PsiAnnotationMemberValue getDefaultValue() {
      return myNode instanceof AnnotationMemberDeclaration ? childOf(PsiAnnotationMemberValue.class) : null;
    }

    /** The classes of its throws clause. */
    @Override
    public PsiReferenceList getThrowsList() {
      return referenceList(myNode instanceof CallableDeclaration<?> callable ? callable.getThrownExceptions() : List.of());
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor java) java.visitMethod(this);
      else visitor.visitElement(this);
    }
  }

  /** A method of an annotation type. */
  public static class AnnoMethod extends Method implements PsiAnnotationMethod {
  }

  /** A field, local variable or parameter. */
  public abstract static class Var extends JavaTextElement implements PsiVariable {
    @Override
    public String getName() {
      return declaredName(myNode);
    }

    @Override
    public PsiElement setName(String name) {
      return rename(name);
    }

    @Override
    public int getTextOffset() {
      return getNameIdentifier() == null ? myStart : getNameIdentifier().getTextOffset();
    }

    @Override
    public PsiIdentifier getNameIdentifier() {
      return super.getNameIdentifier();
    }

    @Override
    public PsiModifierList getModifierList() {
      return super.getModifierList();
    }

    @Override
    public boolean hasModifierProperty(String name) {
      return super.hasModifierProperty(name);
    }

    @Override
    public PsiType getType() {
      PsiType declared = myFile.type(((NodeWithType<?, ?>)myNode).getType());
      return declared != null || getInitializer() == null ? declared : getInitializer().getType();
    }

    public PsiTypeElement getTypeElement() {
      return childOf(PsiTypeElement.class);
    }

    @Override
    public PsiExpression getInitializer() {
      return childOf(PsiExpression.class);
    }
  }

  public static class Field extends Var implements PsiField {
    @Override
    public PsiClass getContainingClass() {
      return myParent.getParent() instanceof PsiClass psiClass ? psiClass : null;
    }

    /** As in the host, a field's parent is its class (not the declaration that may hold several fields). */
    @Override
    public PsiElement getParent() {
      return getContainingClass() != null ? getContainingClass() : myParent;
    }

    @Override
    public PsiTypeElement getTypeElement() {
      return super.getTypeElement();
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      // An enum constant, which inherits this, is also visited through visitField, where the host
      // calls visitEnumConstant.
      if (visitor instanceof JavaElementVisitor java) java.visitField(this);
      else visitor.visitElement(this);
    }
  }

  /** An enum's constant: a field of the enum's type, whose parent is the enum. */
  public static class EnumConst extends Field implements PsiEnumConstant {
    @Override
    public PsiClass getContainingClass() {
      return myParent instanceof PsiClass psiClass ? psiClass : null;
    }

    @Override
    public PsiType getType() {
      return getContainingClass() == null ? null : JavaPsiFacade.getElementFactory(getProject()).createType(getContainingClass());
    }
  }

  /**
   * A local's declaration is an expression element inside an expression statement here, where the
   * host has a declaration statement.
   */
  public static class Local extends Var implements PsiLocalVariable {
  }

  public static class Param extends Var implements PsiParameter {
    @Override
    public boolean isVarArgs() {
      return ((Parameter)myNode).isVarArgs();
    }

    @Override
    public PsiElement getDeclarationScope() {
      // Two levels up: the method or lambda above a parameter list. A catch clause's parameter has
      // no list, so this gives the try statement, where the host gives the catch section.
      return myParent.getParent();
    }

    @Override
    public PsiTypeElement getTypeElement() {
      return super.getTypeElement();
    }

    @Override
    public PsiType getType() {
      PsiType type = super.getType();
      return isVarArgs() ? new PsiEllipsisType(type) : type;
    }
  }

  public static class ModList extends JavaTextElement implements PsiModifierList {
    /** As in the host, a field's modifier list stands under its field (the first of its declaration), not under the declaration. */
    @Override
    public PsiElement getParent() {
      Field field = myNode instanceof FieldDeclaration && myParent instanceof JavaTextElement declaration ? declaration.childOf(Field.class) : null;
      return field != null ? field : myParent;
    }

    @Override
    public boolean hasExplicitModifier(String name) {
      for (Node node : myNode.getChildNodes()) if (node instanceof Modifier m && m.getKeyword().asString().equals(name)) return true;
      return false;
    }

    /**
     * A written modifier; as in Java, a method of an interface is also public unless private, a field also public, static and final,
     * a member class public and static, and a member interface, enum or record of any class static.
     */
    @Override
    public boolean hasModifierProperty(String name) {
      // Unlike in the host, abstract is never implied (interfaces, interface methods without a
      // body), final is never implied (enums, records), and package-local never holds, as it is no
      // written keyword.
      boolean ofInterface = myParent.getParent() instanceof Cls c && c.isInterface();
      return hasExplicitModifier(name) || (PsiModifier.STATIC.equals(name) || PsiModifier.FINAL.equals(name) || PsiModifier.PUBLIC.equals(name)) &&
                                          myNode instanceof FieldDeclaration && ofInterface ||
             (PsiModifier.STATIC.equals(name) || PsiModifier.PUBLIC.equals(name)) && myNode instanceof TypeDeclaration<?> && ofInterface ||
             PsiModifier.STATIC.equals(name) && myParent.getParent() instanceof Cls && myParent instanceof Cls member &&
             (member.isInterface() || member.isEnum() || myNode instanceof RecordDeclaration) ||
             PsiModifier.PUBLIC.equals(name) && myNode instanceof MethodDeclaration && ofInterface && !hasExplicitModifier(PsiModifier.PRIVATE);
    }

    @Override
    public PsiAnnotation[] getAnnotations() {
      return childrenOf(PsiAnnotation.class).toArray(PsiAnnotation.EMPTY_ARRAY);
    }

    @Override
    public PsiAnnotation findAnnotation(String qualifiedName) {
      for (PsiAnnotation annotation : getAnnotations()) if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
      return null;
    }
  }

  public static class ParamList extends JavaTextElement implements PsiParameterList {
    @Override
    public PsiParameter[] getParameters() {
      return childrenOf(PsiParameter.class).toArray(PsiParameter.EMPTY_ARRAY);
    }

    @Override
    public int getParametersCount() {
      return getParameters().length;
    }

    @Override
    public PsiParameter getParameter(int index) {
      return index < getParametersCount() ? getParameters()[index] : null;
    }

    @Override
    public boolean isEmpty() {
      return getParametersCount() == 0;
    }
  }

  public static class Anno extends JavaTextElement implements PsiAnnotation, PsiAnnotationMemberValue {
    @Override
    public String getQualifiedName() {
      return myFile.qualify(((AnnotationExpr)myNode).getNameAsString());
    }

    @Override
    public boolean hasQualifiedName(String qualifiedName) {
      return qualifiedName.equals(getQualifiedName());
    }

    @Override
    public PsiAnnotationParameterList getParameterList() {
      return childOf(PsiAnnotationParameterList.class);
    }

    @Override
    public PsiJavaCodeReferenceElement getNameReferenceElement() {
      return childOf(AnnoName.class);
    }

    @Override
    public PsiAnnotationMemberValue findDeclaredAttributeValue(String attributeName) {
      String name = attributeName == null ? "value" : attributeName;
      for (PsiNameValuePair pair : getParameterList().getAttributes()) {
        if (name.equals(pair.getName() == null ? "value" : pair.getName())) return pair.getValue();
      }
      return null;
    }

    /** The declared value, else the default of the annotation type's method where the type is found. */
    @Override
    public PsiAnnotationMemberValue findAttributeValue(String attributeName) {
      PsiAnnotationMemberValue declared = findDeclaredAttributeValue(attributeName);
      if (declared != null) return declared;
      PsiClass type = myFile.findClass(getQualifiedName());
      for (PsiMethod method : type == null ? PsiMethod.EMPTY_ARRAY : type.findMethodsByName(attributeName == null ? "value" : attributeName, false)) {
        if (method instanceof Method m && m.getDefaultValue() != null) return m.getDefaultValue();
      }
      return null;
    }
  }

  /** An annotation's name: it resolves to the annotation type where the type is found. */
  public static class AnnoName extends JavaTextElement implements PsiJavaCodeReferenceElement {
    @Override
    public PsiElement resolve() {
      return myFile.findClass(getCanonicalText());
    }

    @Override
    public String getCanonicalText() {
      return ((Anno)myParent).getQualifiedName();
    }
  }

  /**
   * A name in an import: over its last name, the reference to the class it names, else (a static single import's member) to
   * that class's field; its rename writes the last name.
   */
  public static class ImportName extends JavaTextElement {
    @Override
    public PsiReference[] getReferences() {
      Name name = (Name)myNode;
      PsiElement target = myFile.findClass(name.asString());
      if (target == null && name.getParentNode().orElse(null) instanceof com.github.javaparser.ast.ImportDeclaration i && i.isStatic() && !i.isAsterisk()) {
        PsiClass owner = name.getQualifier().map(q -> myFile.findClass(q.asString())).orElse(null);
        target = owner == null ? null : owner.findFieldByName(name.getIdentifier(), true);
      }
      int start = getTextLength() - name.getIdentifier().length();
      return target == null ? PsiReference.EMPTY_ARRAY
                            : new PsiReference[]{new PsiReferenceBase.Immediate<>(this, new TextRange(start, getTextLength()), target) {
        /** Writes the new name over the last name. */
        @Override
        public PsiElement handleElementRename(String newElementName) {
          JavaTextElement written = write(ImportName.this.getText().substring(0, start) + newElementName);
          return written == null ? ImportName.this : written;
        }
      }};
    }
  }

  public static class AnnoParams extends JavaTextElement implements PsiAnnotationParameterList {
    @Override
    public PsiNameValuePair[] getAttributes() {
      return childrenOf(PsiNameValuePair.class).toArray(new PsiNameValuePair[0]);
    }
  }

  public static class Pair extends JavaTextElement implements PsiNameValuePair {
    @Override
    public String getName() {
      return myNode instanceof MemberValuePair pair ? pair.getNameAsString() : null;
    }

    @Override
    public PsiAnnotationMemberValue getValue() {
      return childOf(PsiAnnotationMemberValue.class);
    }
  }

  public static class Expr extends JavaTextElement implements PsiExpression {
    @Override
    public PsiType getType() {
      // Null for any expression without its own override (binary, cast, array access, conditional
      // and so on), where the host computes a type.
      return null;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      // Polyadic, new, lambda and array-initializer expressions land in visitExpression here too,
      // where the host calls their own visit methods.
      if (visitor instanceof JavaElementVisitor java) java.visitExpression(this);
      else visitor.visitElement(this);
    }
  }

  /** Operands joined by one operator. */
  public static class Polyadic extends Expr implements PsiPolyadicExpression {
    /**
     * Even a two-operand expression is only polyadic here, with no binary-expression getters,
     * where the host gives a PsiBinaryExpression.
     */
    @Override
    public PsiExpression[] getOperands() {
      return childrenOf(PsiExpression.class).toArray(new PsiExpression[0]);
    }

    @Override
    public com.intellij.psi.tree.IElementType getOperationTokenType() {
      com.intellij.lexer.JavaLexer lexer = new com.intellij.lexer.JavaLexer(null);
      String operator = ((BinaryExpr)myNode).getOperator().asString();
      lexer.start(operator, 0, operator.length(), 0);
      return lexer.getTokenType();
    }
  }

  public static class ArrayInit extends Expr implements PsiArrayInitializerMemberValue {
    @Override
    public PsiAnnotationMemberValue[] getInitializers() {
      return childrenOf(PsiAnnotationMemberValue.class).toArray(new PsiAnnotationMemberValue[0]);
    }
  }

  public static class Literal extends Expr implements PsiLiteralExpression {
    @Override
    public Object getValue() {
      if (myNode instanceof StringLiteralExpr s) return s.asString();
      if (myNode instanceof TextBlockLiteralExpr s) return s.asString();
      if (myNode instanceof IntegerLiteralExpr i) return i.asNumber().intValue();
      if (myNode instanceof LongLiteralExpr l) return l.asNumber().longValue();
      if (myNode instanceof DoubleLiteralExpr d) return d.getValue().toLowerCase().endsWith("f") ? (Object)(float)d.asDouble() : d.asDouble();
      if (myNode instanceof BooleanLiteralExpr b) return b.getValue();
      if (myNode instanceof CharLiteralExpr c) return c.asChar();
      return null;
    }

    @Override
    public PsiType getType() {
      Object value = getValue();
      if (value instanceof String) return myFile.classType(CommonClassNames.JAVA_LANG_STRING);
      if (value instanceof Integer) return PsiType.INT;
      if (value instanceof Long) return PsiType.LONG;
      if (value instanceof Double) return PsiType.DOUBLE;
      if (value instanceof Float) return PsiType.FLOAT;
      if (value instanceof Boolean) return PsiType.BOOLEAN;
      if (value instanceof Character) return PsiType.CHAR;
      return PsiType.NULL;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      PsiLiteralExpression.super.accept(visitor);
    }
  }

  /** A string literal or text block, which can host injected text. */
  public static class StrLiteral extends Literal implements PsiLanguageInjectionHost {
    @Override
    public boolean isValidHost() {
      return true;
    }
  }

  /** A name or field access, or the method name (with its qualifier) of a call; as in the host, its own reference. */
  public static class Ref extends Expr implements PsiReferenceExpression, PsiReference {
    @Override
    public String getReferenceName() {
      if (myNode instanceof MethodCallExpr call) return call.getNameAsString();
      return declaredName(myNode);
    }

    @Override
    public PsiExpression getQualifierExpression() {
      return childOf(PsiExpression.class);
    }

    /** The method of the call, the variable of the name (a local or parameter before it, a field, a statically imported field), or the class it names. */
    @Override
    public PsiElement resolve() {
      if (myNode instanceof MethodCallExpr && myParent instanceof PsiCallExpression call) return call.resolveMethod();
      String name = getReferenceName();
      PsiExpression qualifier = getQualifierExpression();
      if (qualifier != null) {
        PsiClass owner = qualifier instanceof Ref ref && ref.resolve() instanceof PsiClass c ? c : classOf(qualifier.getType());
        PsiField field = owner == null ? null : owner.findFieldByName(name, true);
        return field != null ? field : myFile.findClass(myFile.qualify(getText().replaceAll("\\s", "")));
      }
      for (PsiElement scope = myParent; scope instanceof JavaTextElement e; scope = scope.getParent()) {
        for (JavaTextElement kid : e.myKids) {
          List<Var> variables = new ArrayList<>();
          declared(kid, variables);
          for (Var variable : variables) {
            if (name.equals(variable.getName()) && (variable instanceof PsiField || variable.myStart < myStart)) return variable;
          }
          if (kid instanceof ParamList parameters) {
            for (PsiParameter parameter : parameters.getParameters()) if (name.equals(parameter.getName())) return parameter;
          }
        }
        if (e instanceof PsiClass psiClass && psiClass.findFieldByName(name, true) != null) return psiClass.findFieldByName(name, true);
      }
      PsiField imported = myFile.findStaticImport(name);
      return imported != null ? imported : myFile.findClass(myFile.qualify(name));
    }

    /** As the host's reference expression is its own reference: over its name, resolving as it does. */
    @Override
    public PsiReference getReference() {
      return this;
    }

    /** Its own reference, as the host's reference expression gives it among its references (usage searches find it). */
    @Override
    public PsiReference[] getReferences() {
      return new PsiReference[]{this};
    }

    @Override
    public PsiElement getElement() {
      return this;
    }

    @Override
    public TextRange getRangeInElement() {
      String name = String.valueOf(getReferenceName());
      int end = getTextLength(), start = getText().endsWith(name) ? end - name.length() : 0;
      return new TextRange(start, end);
    }

    @Override
    public String getCanonicalText() {
      return getRangeInElement().substring(getText());
    }

    @Override
    public boolean isReferenceTo(PsiElement element) {
      return element != null && resolve() == element;
    }

    /** Writes the new name over its name; the reference in the file made anew (itself where nothing is written). */
    @Override
    public PsiElement handleElementRename(String newElementName) {
      List<Ident> names = childrenOf(Ident.class);
      JavaTextElement written = names.isEmpty() ? null : names.get(names.size() - 1).write(newElementName);
      return written == null ? this : written.enclosing(Ref.class);
    }

    @Override
    public PsiType getType() {
      return resolve() instanceof PsiVariable variable ? variable.getType() : null;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor java) java.visitReferenceExpression(this);
      else visitor.visitElement(this);
    }
  }

  /** The variables the element declares in its scope (not those of blocks, classes or methods in it). */
  static void declared(JavaTextElement element, List<Var> result) {
    if (element instanceof Var variable) result.add(variable);
    else if (!(element instanceof Block || element instanceof PsiClass || element instanceof PsiMethod ||
               element instanceof Expr && !(element.myNode instanceof VariableDeclarationExpr))) {
      for (JavaTextElement kid : element.myKids) declared(kid, result);
    }
  }

  static PsiClass classOf(PsiType type) {
    return type instanceof PsiClassType classType ? classType.resolve() : null;
  }

  public static class Call extends Expr implements PsiMethodCallExpression {
    @Override
    public PsiReferenceExpression getMethodExpression() {
      return childOf(Ref.class);
    }

    @Override
    public PsiExpressionList getArgumentList() {
      return childOf(PsiExpressionList.class);
    }

    /** The method of the name that takes as many arguments, in the qualifier's class, else in the enclosing classes. */
    @Override
    public PsiMethod resolveMethod() {
      PsiExpression qualifier = getMethodExpression().getQualifierExpression();
      List<PsiClass> owners = new ArrayList<>();
      // A qualifier that is neither a class name nor typed (super, or any plain Expr) gives a null
      // owner, which matching skips, so the call stays unresolved.
      if (qualifier != null) owners.add(qualifier instanceof Ref ref && ref.resolve() instanceof PsiClass c ? c : classOf(qualifier.getType()));
      else for (PsiElement e = this; e instanceof JavaTextElement; e = e.getParent()) if (e instanceof PsiClass c) owners.add(c);
      return matching(owners, getMethodExpression().getReferenceName(), getArgumentList().getExpressions().length);
    }

    @Override
    public PsiType getType() {
      PsiMethod method = resolveMethod();
      return method == null ? null : method.getReturnType();
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor java) java.visitMethodCallExpression(this);
      else visitor.visitElement(this);
    }
  }

  static PsiMethod matching(List<PsiClass> owners, String name, int arguments) {
    for (PsiClass owner : owners) {
      if (owner == null) continue;
      for (PsiMethod method : name == null ? owner.getConstructors() : owner.findMethodsByName(name, true)) {
        PsiParameter[] parameters = method.getParameterList().getParameters();
        // Counts only: the first method whose parameter count fits is taken. Varargs accepts any
        // count from one less than its parameters. The host instead chooses among overloads by
        // argument types.
        if (parameters.length == arguments || parameters.length > 0 && parameters[parameters.length - 1].isVarArgs() && arguments >= parameters.length - 1) {
          return method;
        }
      }
    }
    return null;
  }

  public static class New extends Expr implements PsiNewExpression {
    @Override
    public PsiExpressionList getArgumentList() {
      return childOf(PsiExpressionList.class);
    }

    @Override
    public PsiType getType() {
      return myFile.type(((ObjectCreationExpr)myNode).getType());
    }

    /** The constructor of the class that takes as many arguments. */
    @Override
    public PsiMethod resolveMethod() {
      return matching(java.util.Collections.singletonList(classOf(getType())), null, getArgumentList().getExpressions().length);
    }
  }

  public static class ClassAccess extends Expr implements PsiClassObjectAccessExpression {
    @Override
    public PsiTypeElement getOperand() {
      return childOf(PsiTypeElement.class);
    }

    @Override
    public PsiType getType() {
      return myFile.classType(CommonClassNames.JAVA_LANG_CLASS);
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor java) java.visitClassObjectAccessExpression(this);
      else visitor.visitElement(this);
    }
  }

  public static class This extends Expr implements PsiThisExpression {
    /** The type of the enclosing class, or of the enclosing class it names (Outer.this); none in an anonymous class's body. */
    @Override
    public PsiType getType() {
      String outer = ((ThisExpr)myNode).getTypeName().map(Name::getIdentifier).orElse(null);
      for (PsiElement e = this; e instanceof JavaTextElement k; e = e.getParent()) {
        // Where this branch gives no type, the host types the expression as the anonymous class.
        if (outer == null && k.myNode instanceof BodyDeclaration<?> && k.myNode.getParentNode().orElse(null) instanceof ObjectCreationExpr) return null;
        if (e instanceof PsiClass c && (outer == null || outer.equals(c.getName()))) return JavaPsiFacade.getElementFactory(getProject()).createType(c);
      }
      return null;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      PsiThisExpression.super.accept(visitor);
    }
  }

  public static class ExprList extends JavaTextElement implements PsiExpressionList {
    @Override
    public PsiExpression[] getExpressions() {
      return childrenOf(PsiExpression.class).toArray(new PsiExpression[0]);
    }
  }

  public static class TypeElem extends JavaTextElement implements PsiTypeElement {
    @Override
    public PsiType getType() {
      return myFile.type((Type)myNode);
    }

    /** Where the type names a class: the reference to that class (a class's usages are found through it). */
    @Override
    public PsiReference[] getReferences() {
      PsiClass target = classOf(getType());
      return target == null ? PsiReference.EMPTY_ARRAY
                            : new PsiReference[]{new PsiReferenceBase.Immediate<>(this, new TextRange(0, getTextLength()), target) {
        /** Writes the new name over the class's name in the type. */
        @Override
        public PsiElement handleElementRename(String newElementName) {
          JavaTextElement written = childOf(Ident.class) == null ? null : childOf(Ident.class).write(newElementName);
          return written == null ? TypeElem.this : written.enclosing(TypeElem.class);
        }
      }};
    }
  }

  /** A class named by a type: it resolves, and its canonical text is the qualified name, through the file's imports. */
  public static class ClassRef extends JavaTextElement implements PsiJavaCodeReferenceElement {
    @Override
    public PsiElement resolve() {
      return classOf(myFile.type((Type)myNode));
    }

    @Override
    public String getCanonicalText() {
      PsiType type = myFile.type((Type)myNode);
      return type == null ? getText() : type.getCanonicalText();
    }
  }

  public static class Ident extends JavaTextElement implements PsiIdentifier {
    @Override
    public void accept(PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor java) java.visitIdentifier(this);
      else visitor.visitElement(this);
    }
  }

  public static class Stmt extends JavaTextElement implements PsiStatement {
    @Override
    public void accept(PsiElementVisitor visitor) {
      // Every statement kind here, throw, return, if and expression statements included, goes to
      // visitStatement, where the host calls each kind's own visit method.
      if (visitor instanceof JavaElementVisitor java) java.visitStatement(this);
      else visitor.visitElement(this);
    }
  }

  public static class Lambda extends Expr implements PsiLambdaExpression {
    public PsiParameterList getParameterList() {
      return childOf(PsiParameterList.class);
    }

    /** The code block, or the expression of an expression body. */
    @Override
    public PsiElement getBody() {
      JavaTextElement body = myKids.isEmpty() ? null : myKids.get(myKids.size() - 1);
      if (body instanceof ParamList) return null;
      return body instanceof ExprStmt statement && ((LambdaExpr)myNode).getExpressionBody().isPresent() ? statement.getExpression() : body;
    }
  }

  public static class Throw extends Stmt implements PsiThrowStatement {
    @Override
    public PsiExpression getException() {
      return childOf(PsiExpression.class);
    }
  }

  /** An {@code if} statement: its children are the condition, the then branch and, where there is one, the else branch. */
  public static class If extends Stmt {
  }

  public static class ExprStmt extends Stmt implements PsiExpressionStatement {
    @Override
    public PsiExpression getExpression() {
      return childOf(PsiExpression.class);
    }
  }

  public static class Ret extends Stmt implements PsiReturnStatement {
    @Override
    public PsiExpression getReturnValue() {
      return childOf(PsiExpression.class);
    }
  }

  public static class Block extends JavaTextElement implements PsiCodeBlock {
    @Override
    public PsiStatement[] getStatements() {
      return childrenOf(PsiStatement.class).toArray(new PsiStatement[0]);
    }
  }
}
