package com.selradex.psi;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A Go file: its name comes from its virtual file, and its text too until its tree is edited, then from its tree. */
public class GoFile extends com.intellij.extapi.psi.PsiFileBase {
  public GoFile(FileViewProvider viewProvider) {
    super(viewProvider, com.selradex.GoLanguage.INSTANCE);
  }

  @Override
  public VirtualFile getVirtualFile() {
    return getViewProvider() == null ? null : getViewProvider().getVirtualFile();
  }

  @Override
  public String getName() {
    VirtualFile file = getVirtualFile();
    return file == null ? null : file.getName();
  }

  private volatile boolean myTreeChanged;

  /** Once its tree is edited, the file's text is its tree's, which is saved to the file on disk. */
  @Override
  public void treeChanged() {
    myTreeChanged = true;
    super.treeChanged();
  }

  @Override
  public String getText() {
    if (myTreeChanged) return super.getText();
    VirtualFile file = getVirtualFile();
    if (file == null) return "";
    try (InputStream in = file.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return "";
    }
  }

  @Override
  public com.intellij.openapi.fileTypes.FileType getFileType() {
    return com.selradex.GoFileType.INSTANCE;
  }

  /** The name after the "package" keyword. */
  public String getPackageName() {
    com.selradex.lexer.GoLexer lexer = new com.selradex.lexer.GoLexer();
    lexer.start(getText());
    while (lexer.getTokenType() != null && lexer.getTokenType() != com.selradex.GoTypes.PACKAGE) lexer.advance();
    while (lexer.getTokenType() != null && lexer.getTokenType() != com.selradex.GoTypes.IDENTIFIER) lexer.advance();
    return lexer.getTokenType() == null ? null : lexer.getTokenText();
  }

  /** The package name without the "_test" of an external test package. */
  public String getCanonicalPackageName() {
    String name = getPackageName();
    return name != null && name.endsWith("_test") ? name.substring(0, name.length() - "_test".length()) : name;
  }

  public boolean isGenerated() {
    return false;
  }

  /** The file's header summary; the Go plug-in keeps it with the file; none is kept here. */
  public <T> T getFileProperties() {
    return null;
  }

  /** The import path of the file's package: its folder's path under the last "src" folder (GOROOT or GOPATH layout). */
  public String getImportPath(boolean withVendoring) {
    VirtualFile file = getVirtualFile();
    String dir = file == null ? null : file.getPath().replace('\\', '/');
    int slash = dir == null ? -1 : dir.lastIndexOf('/');
    dir = slash < 0 ? null : dir.substring(0, slash);
    int src = dir == null ? -1 : dir.lastIndexOf("/src/");
    return src < 0 ? null : dir.substring(src + "/src/".length());
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitGoFile(this);
    else visitor.visitFile(this);
  }

  public java.util.List<GoFunctionDeclaration> getFunctions() {
    return topLevel(GoFunctionDeclaration.class);
  }

  public java.util.List<GoMethodDeclaration> getMethods() {
    return topLevel(GoMethodDeclaration.class);
  }

  public java.util.List<GoTypeSpec> getTypes() {
    return topLevel(GoTypeSpec.class);
  }

  public java.util.List<GoVarDefinition> getVars() {
    return topLevel(GoVarDefinition.class);
  }

  public java.util.List<GoConstDefinition> getConsts() {
    return topLevel(GoConstDefinition.class);
  }

  public java.util.List<GoConstDefinition> getConstants() {
    return getConsts();
  }

  /** The top-level declarations of that name; all of them for no name. */
  public java.util.List<GoConstDefinition> getConstants(String name) {
    return named(getConstants(), name);
  }

  public java.util.List<GoVarDefinition> getVars(String name) {
    return named(getVars(), name);
  }

  public java.util.List<GoFunctionDeclaration> getFunctions(String name) {
    return named(getFunctions(), name);
  }

  public java.util.List<GoTypeSpec> getTypes(String name) {
    return named(getTypes(), name);
  }

  private static <E extends GoNamedElement> java.util.List<E> named(java.util.List<E> all, String name) {
    return name == null ? all : all.stream().filter(e -> name.equals(e.getName())).toList();
  }

  private final GoResolveCache myUnqualifiedResolveCache = new GoResolveCache();
  private final GoResolveCache myQualifiedResolveCache = new GoResolveCache();

  public GoResolveCache getUnqualifiedResolveCache() {
    return myUnqualifiedResolveCache;
  }

  public GoResolveCache getQualifiedResolveCache() {
    return myQualifiedResolveCache;
  }

  public java.util.List<GoImportSpec> getImports() {
    return topLevel(GoImportSpec.class);
  }

  /** The elements of a kind in the file's tree that no function holds. */
  private <T extends com.intellij.psi.PsiElement> java.util.List<T> topLevel(Class<T> kind) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T element : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, kind)) {
      if (com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, GoBlock.class) == null) result.add(element);
    }
    return result;
  }

  /** The file's imports by import path (the first of each path). */
  public java.util.Map<String, GoImportSpec> getImportedPackagesMap() {
    java.util.Map<String, GoImportSpec> result = new java.util.LinkedHashMap<>();
    for (GoImportSpec spec : getImports()) {
      GoStringLiteral path = spec.getStringLiteral();
      if (path != null) result.putIfAbsent(path.getText().replaceAll("[\"`]", ""), spec);
    }
    return result;
  }

  /** Adds an import of the path, with the alias where not null; no element is added to the tree here, so it prints the import. */
  public GoImportSpec addImport(String path, String alias) {
    System.out.println("import " + (alias == null ? "" : alias + " ") + "\"" + path + "\"");
    return null;
  }

  /** Whether the file declares a function main: "func main" outside any braces (read with the lexer). */
  public boolean hasMainFunction() {
    com.selradex.lexer.GoLexer lexer = new com.selradex.lexer.GoLexer();
    lexer.start(getText());
    int depth = 0;
    boolean afterFunc = false;
    for (; lexer.getTokenType() != null; lexer.advance()) {
      com.intellij.psi.tree.IElementType type = lexer.getTokenType();
      String text = lexer.getTokenText();
      if (text.isBlank() || text.startsWith("//") || text.startsWith("/*")) continue;
      if (afterFunc && depth == 0 && type == com.selradex.GoTypes.IDENTIFIER && text.equals("main")) return true;
      afterFunc = type == com.selradex.GoTypes.KEYWORD && text.equals("func");
      if (type == com.selradex.GoTypes.LBRACE) depth++;
      else if (type == com.selradex.GoTypes.RBRACE) depth--;
    }
    return false;
  }

  /** The package clause. */
  public GoPackageClause getPackage() {
    java.util.List<GoPackageClause> clauses = topLevel(GoPackageClause.class);
    return clauses.isEmpty() ? null : clauses.get(0);
  }

  /** The file's imports by the name the file uses for each package. */
  public com.intellij.util.containers.MultiMap<String, GoImportSpec> getImportMap() {
    com.intellij.util.containers.MultiMap<String, GoImportSpec> result = com.intellij.util.containers.MultiMap.create();
    for (GoImportSpec spec : getImports()) {
      String name = spec.getLocalPackageName();
      if (name != null) result.putValue(name, spec);
    }
    return result;
  }

  /** The import list. */
  public GoImportList getImportList() {
    java.util.List<GoImportList> lists = topLevel(GoImportList.class);
    return lists.isEmpty() ? null : lists.get(0);
  }
}
