/*
 * Presents the Java class synthesized for a JSP or JSPX page as a PSI class whose members are the
 * page's class-level declarations. Members are found by walking the tree under the holder-method
 * child and taking the PsiMember children of each class-level declaration statement. The member
 * list, the extends list and the children array are cached in volatile fields that clearCaches
 * resets. Text, range, validity and scope come from the JSP file reached through the view
 * provider's base language. Additions go into an existing declaration statement or into a freshly
 * parsed template one, and name resolution visits own members, then the superclass, then members
 * of included pages.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.HierarchicalMethodSignature;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.InheritanceImplUtil;
import com.intellij.psi.impl.PsiClassImplUtil;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.impl.PsiSuperMethodImplUtil;
import com.intellij.psi.impl.light.LightEmptyImplementsList;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.psi.impl.source.tree.ChangeUtil;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspClassImpl extends CompositePsiElement implements JspClass {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspClass");

  /**
   * Cached result of getChildren, built once and kept until clearCaches sets it back to null.
   */
  private volatile PsiElement[] myChildrenArray;
  private volatile JspExtendsList myExtendsList;
  private volatile List<PsiMember> myMembers;
  @NonNls private static final String JSPCLASS_SYNTHETIC_NAME = "JspClass";

  public JspClassImpl() {
    super(JspElementType.JSP_CLASS);
  }

  /**
   * Drops all three cached values so the next call to getChildren, getExtendsList or calcMembers
   * rebuilds them from the current tree.
   */
  public void clearCaches() {
    super.clearCaches();
    myExtendsList = null;
    myChildrenArray = null;
    myMembers = null;
  }

  /**
   * Looks up the holder method as the direct child of the HOLDER_METHOD element type; the member
   * walk and the insertion logic both start from this node.
   */
  public JspHolderMethodImpl getHolderMethod(){
    return (JspHolderMethodImpl)findChildByType(JspElementType.HOLDER_METHOD);
  }

  /**
   * The range is that of the whole page, not of this node's own children.
   */
  public TextRange getTextRange() {
    return getJspxFile().getTextRange();
  }

  /**
   * Takes the PSI of the view provider's base language, so it yields the page file even when the
   * containing file is the Java view; returns null when there is no containing file.
   */
  public JspFile getJspxFile() {
    PsiFile psiFile = getContainingFile();
    if(psiFile != null) {
      final FileViewProvider viewProvider = psiFile.getViewProvider();
      return JspPsiUtil.getJspFile(viewProvider.getPsi(viewProvider.getBaseLanguage()));
    } else {
      return null;
    }
  }

  public PsiFile getContainingFile() {
    return SharedImplUtil.getContainingFile(this);
  }

  public String toString() {
    final JspFile jspxFile = getJspxFile();
    return jspxFile != null ? "Jsp class for " + jspxFile.getName() + "." : "Invalid JSP class";
  }

  /**
   * Java visitors treat this node as a class; any other visitor gets the generic element callback.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitClass(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  /**
   * A class cannot be copied apart from its page, so the whole JSP file is copied and the class
   * node of that copy is returned.
   */
  public ASTNode copyElement() {
    return ((JspFileImpl) getJspxFile().copy()).getJavaClass().getNode();
  }

  public String getQualifiedName() { return null; }

  public boolean isInterface() { return false; }

  public boolean isAnnotationType() { return false; }

  public boolean isEnum() { return false; }

  /**
   * The first page directive that carries an extends attribute supplies the list; otherwise a
   * default list is built from whether the page is a tag page. The result is cached without
   * locking, so concurrent callers may each build one and the last write stays.
   */
  @NotNull
  public PsiReferenceList getExtendsList() {
    JspExtendsList extendsList = myExtendsList;
    if(extendsList != null) return extendsList;

    XmlTag[] directiveTags = getJspxFile().getDirectiveTagsInContext(JspDirectiveKind.PAGE);
    for (XmlTag directiveTag : directiveTags) {
      XmlAttribute attribute = directiveTag.getAttribute("extends", null);
      if (attribute != null) {
        JspExtendsList list = new JspExtendsList(attribute);
        myExtendsList = list;
        return list;
      }
    }

    JspExtendsList list = new JspExtendsList(getManager(), getJspxFile().isTagPage());
    myExtendsList = list;
    return list;
  }

  public PsiReferenceList getImplementsList() {
    return new LightEmptyImplementsList(getManager());
  }

  public PsiClassType @NotNull [] getExtendsListTypes() { return getExtendsList().getReferencedTypes(); }

  public PsiClassType @NotNull [] getImplementsListTypes() { return PsiClassType.EMPTY_ARRAY; }

  /**
   * Uses the first referenced type of the extends list; resolve may give null, in which case
   * getSupers returns an empty array.
   */
  public PsiClass getSuperClass() { return getExtendsList().getReferencedTypes()[0].resolve(); }

  public PsiClass @NotNull [] getInterfaces() { return PsiClass.EMPTY_ARRAY; }

  public PsiClass @NotNull [] getSupers() {
    PsiClass superClass = getSuperClass();
    return superClass != null ? new PsiClass[] { superClass } : PsiClass.EMPTY_ARRAY;
  }

  public PsiClassType @NotNull [] getSuperTypes() {
    return getExtendsListTypes();
  }

  /**
   * Filters the cached member list, so repeated calls rescan no tree once calcMembers has run.
   */
  public PsiField @NotNull [] getFields() {
    ArrayList<PsiField> fields = new ArrayList<PsiField>();

    for (final PsiMember member : calcMembers()) {
      if (member instanceof PsiField) {
        fields.add((PsiField) member);
      }
    }

    return fields.toArray(PsiField.EMPTY_ARRAY);
  }

  /**
   * The result includes the holder method itself, because calcMembers puts it first in the member
   * list.
   */
  public PsiMethod @NotNull [] getMethods() {
    ArrayList<PsiMethod> methods = new ArrayList<PsiMethod>();
    for (PsiMember member : calcMembers()) {
      if (member instanceof PsiMethod) {
        methods.add((PsiMethod) member);
      }
    }

    return methods.toArray(PsiMethod.EMPTY_ARRAY);
  }

  public PsiMethod @NotNull [] getConstructors() { return PsiMethod.EMPTY_ARRAY; }

  public PsiClass @NotNull [] getInnerClasses() {
    List<PsiClass> classes = new ArrayList<PsiClass>();
    for (PsiMember member : calcMembers()) {
      if (member instanceof PsiClass) {
        classes.add((PsiClass) member);
      }
    }

    return classes.toArray(PsiClass.EMPTY_ARRAY);
  }

  public PsiClassInitializer @NotNull [] getInitializers() {
    List<PsiClassInitializer> initializers = new ArrayList<PsiClassInitializer>();
    for (PsiMember member : calcMembers()) {
      if (member instanceof PsiClassInitializer) {
        initializers.add((PsiClassInitializer) member);
      }
    }

    return initializers.toArray(PsiClassInitializer.EMPTY_ARRAY);
  }

  public PsiTypeParameter @NotNull [] getTypeParameters() {
    return PsiTypeParameter.EMPTY_ARRAY;
  }

  /**
   * These "all" variants return only this class's own members; nothing is gathered from
   * superclasses.
   */
  public PsiField @NotNull [] getAllFields() { return getFields(); }

  public PsiMethod @NotNull [] getAllMethods() { return getMethods(); }

  public PsiClass @NotNull [] getAllInnerClasses() { return getInnerClasses(); }

  /**
   * checkBases is ignored and the first field with an equal name wins; name must be non-null since
   * equals is called on it.
   */
  public PsiField findFieldByName(String name, boolean checkBases) {
    PsiField[] fields = getFields();
    for (PsiField field : fields) {
      if (name.equals(field.getName())) return field;
    }
    return null;
  }

  public PsiMethod findMethodBySignature(PsiMethod patternMethod, boolean checkBases) {
    return PsiClassImplUtil.findMethodBySignature(this, patternMethod, checkBases);
  }

  public PsiMethod @NotNull [] findMethodsBySignature(PsiMethod patternMethod, boolean checkBases) {
    return PsiClassImplUtil.findMethodsBySignature(this, patternMethod, checkBases);
  }

  /**
   * checkBases is ignored; every own method with an equal name is returned in member order, the
   * holder method included if its name matches.
   */
  public PsiMethod @NotNull [] findMethodsByName(String name, boolean checkBases) {
    PsiMethod[] allmethods = getMethods();
    ArrayList<PsiMethod> methods = new ArrayList<>();

    for (PsiMethod child : allmethods) {
      if (name.equals(child.getName())) {
        methods.add(child);
      }
    }

    return methods.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  public List<Pair<PsiMethod, PsiSubstitutor>> findMethodsAndTheirSubstitutorsByName(String name, boolean checkBases) {
    return PsiClassImplUtil.findMethodsAndTheirSubstitutorsByName(this, name, checkBases);
  }

  @NotNull
  public List<Pair<PsiMethod, PsiSubstitutor>> getAllMethodsAndTheirSubstitutors() {
    return PsiClassImplUtil.getAllWithSubstitutorsByMap(this, PsiClassImplUtil.MemberType.METHOD);
  }

  public PsiClass findInnerClassByName(String name, boolean checkBases) {
    PsiClass[] classes = getInnerClasses();
    for (PsiClass aClass : classes) {
      if (name.equals(aClass.getName())) return aClass;
    }
    return null;
  }

  public PsiJavaToken getLBrace() { return null; }

  public PsiJavaToken getRBrace() { return null; }

  public PsiIdentifier getNameIdentifier() { return null; }

  public PsiElement getScope() { return getJspxFile(); }

  public boolean isInheritorDeep(PsiClass baseClass, PsiClass classToByPass) {
    return InheritanceImplUtil.isInheritorDeep(this, baseClass, classToByPass);
  }

  /**
   * checkDeep is not passed on; the inheritance check is always made deep.
   */
  public boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep) {
    return InheritanceImplUtil.isInheritor(this, baseClass, true);
  }

  /**
   * The name is fixed, so setName below always throws.
   */
  public String getName() { return "JspClass"; }

  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("There is no way to set up jsp class name");
  }

  public PsiClass getContainingClass() { return null; }

  @NotNull
  public Collection<HierarchicalMethodSignature> getVisibleSignatures() {
    return PsiSuperMethodImplUtil.getVisibleSignatures(this);
  }

  public PsiTypeParameterList getTypeParameterList() { return null; }

  public boolean hasTypeParameters() { return false; }

  public PsiDocComment getDocComment() { return null; }

  public boolean isDeprecated() { return false; }

  public PsiModifierList getModifierList() { return null; }

  public boolean hasModifierProperty(@NotNull String name) { return false; }

  /**
   * Marks each node from first through last (inclusive, stopping at last) with encoded information
   * before the move, then inserts the range into a chosen declaration statement after that
   * statement's first child node and decodes the result.
   */
  public TreeElement addInternal(TreeElement first, ASTNode last, ASTNode anchor, Boolean before) {
    for (ASTNode cur = first; cur != null; cur = cur.getTreeNext()) {
      ChangeUtil.encodeInformation((TreeElement)cur);
      if (cur == last) break;
    }

    JspClassLevelDeclarationStatementImpl statement = findOrCreateDeclStatement(anchor, before);
    return ChangeUtil.decodeInformation(statement.addInternal(first, last, statement.getFirstChildNode(), Boolean.FALSE));
  }

  /**
   * Collects declaration statements met before the anchor. If there are none, a new one is parsed
   * and placed in the page. If there are some, a non-null anchor picks the last one collected, and
   * a null anchor picks the single one returned.
   */
  private JspClassLevelDeclarationStatementImpl findOrCreateDeclStatement(ASTNode anchor, Boolean before) {
    List<JspClassLevelDeclarationStatementImpl> declarationStatements = getAllDeclarationStatementsUntil(anchor);
    JspClassLevelDeclarationStatementImpl statement;
    if (declarationStatements.isEmpty()) {
      Language baseLanguage = getContainingFile().getViewProvider().getBaseLanguage();
      boolean isJspx = baseLanguage == JSPXLanguage.INSTANCE;

      statement = isJspx ? createJspxTemplateDeclarationStatement() : createJspTemplateDeclarationStatement();

      if (isJspx) {
        // The new statement goes in front of the node that follows the first body element of the
        // holder method, and the following leaf is marked so the formatter reindents before it.
        PsiCodeBlock body = getHolderMethod().getBody();
        ASTNode statementAnchor = body.getFirstBodyElement().getNode().getTreeNext();
        CodeEditUtil.addChild((CompositeElement)body, statement, statementAnchor);
        final TreeElement firstLeaf = TreeUtil.findFirstLeaf(statementAnchor);
        CodeEditUtil.markToReformatBefore(firstLeaf, false);
      }
      else {
        // In JSP the new statement is inserted just before the nearest template statement,
        // searching first in the requested direction and then the other way.
        JspTemplateStatementImpl anchorStatement = findNearestTemplateStatement((TreeElement)anchor, before);
        if (anchorStatement != null) {
          CodeEditUtil.addChild((CompositeElement)anchorStatement.getParent(), statement, anchorStatement);
        }
        else {
          // With no template statement in either direction, the statement is appended at the end
          // of the holder method body.
          CodeEditUtil.addChild((CompositeElement)getHolderMethod().getBody(), statement, null);
        }
      }
    }
    else {
      if (anchor != null) {
        statement = declarationStatements.get(declarationStatements.size() - 1);
      }
      else {
        statement = declarationStatements.get(0);
      }
    }
    return statement;
  }

  /**
   * Parses a throwaway JSP file holding an empty declaration block; the leaf at offset 0 is the
   * block's prefix, whose parent is a Java comment node whose parent is the declaration statement.
   */
  private JspClassLevelDeclarationStatementImpl createJspTemplateDeclarationStatement () {
    final String templateText = "<%!\n%>";
    PsiFile template = ((PsiFileFactoryImpl)PsiFileFactory.getInstance(getProject())).createFileFromText("foo.jsp", StdFileTypes.JSP, NewJspLanguage.getInstance(), JavaLanguage.INSTANCE, templateText, -1, false, true);
    ASTNode prefixLeaf = template.getNode().findLeafElementAt(0);
    return (JspClassLevelDeclarationStatementImpl) ((JspJavaComment) prefixLeaf.getTreeParent()).getParent();
  }

  /**
   * Parses a throwaway JSPX document; the leaf at offset "<root>".length(), that is 6, is the
   * start of the jsp:declaration tag, and the search climbs from it, including the leaf itself, to
   * the enclosing declaration statement.
   */
  private JspClassLevelDeclarationStatementImpl createJspxTemplateDeclarationStatement () {
    final String templateText = "<root><jsp:declaration>\n</jsp:declaration></root>";
    PsiFile file = ((PsiFileFactoryImpl)PsiFileFactory.getInstance(getProject()))
        .createFileFromText("foo.jspx", StdFileTypes.JSPX, StdFileTypes.JSPX.getLanguage(), JavaLanguage.INSTANCE, templateText, -1, false, true);
    @SuppressWarnings({"ConstantConditions"})
    JspClassLevelDeclarationStatementImpl statement = (JspClassLevelDeclarationStatementImpl) PsiTreeUtil
        .getParentOfType(file.getNode().findLeafElementAt("<root>".length()).getPsi(), JspClassLevelDeclarationStatementImpl.class, false);
    assert statement != null;
    return statement;
  }

  /**
   * Falls back to the opposite direction only when the first search finds nothing, so a statement
   * on either side is used before giving up.
   */
  private JspTemplateStatementImpl findNearestTemplateStatement(TreeElement anchor, Boolean before) {
    JspTemplateStatementImpl st = doFindNearestTemplateStatement(anchor, before);
    if (st != null) {
      return st;
    } else {
      return doFindNearestTemplateStatement(anchor, !before);
    }
  }
  /**
   * A template statement is recognized by an outer-language leaf whose parent is a
   * JspTemplateStatement. With a null anchor the walk starts from the holder method's last leaf
   * (backward) or first leaf (forward). The starting leaf itself is never tested, since the step
   * happens before the check, and the loop ends once the walk runs out of leaves.
   */
  private JspTemplateStatementImpl doFindNearestTemplateStatement(TreeElement anchor, Boolean before) {
    ASTNode leaf = anchor;
    if (before) {
      if (leaf == null) leaf = TreeUtil.findLastLeaf(getHolderMethod());
      do {
        leaf = TreeUtil.prevLeaf(leaf);
        if (leaf instanceof OuterLanguageElement && leaf.getTreeParent() instanceof JspTemplateStatement) {
          return (JspTemplateStatementImpl)leaf.getTreeParent();
        }
      } while (leaf != null);
    }
    else {
      if (leaf == null) leaf = TreeUtil.findFirstLeaf(getHolderMethod());
      do {
        leaf = TreeUtil.nextLeaf(leaf);
        if (leaf instanceof OuterLanguageElement && leaf.getTreeParent() instanceof JspTemplateStatement) {
          return (JspTemplateStatementImpl)leaf.getTreeParent();
        }
      } while (leaf != null);
    }
    return null;
  }

  /**
   * A copy of the element is inserted into the first declaration statement found, or a newly
   * created one, right after that statement's first child node.
   */
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException{
    TreeElement elementCopy = ChangeUtil.copyToElement(element);
    JspClassLevelDeclarationStatementImpl statement = findOrCreateDeclStatement(null, Boolean.FALSE);
    TreeElement treeElement = statement.addInternal(elementCopy, elementCopy, statement.getFirstChildNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(treeElement).getPsi();
  }

  /**
   * The anchor only chooses which declaration statement receives the copy; inside it the copy
   * still goes after the statement's first child, not next to the anchor. The anchor must be
   * non-null.
   */
  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException{
    TreeElement elementCopy = ChangeUtil.copyToElement(element);
    JspClassLevelDeclarationStatementImpl statement = findOrCreateDeclStatement(anchor.getNode(), Boolean.TRUE);
    TreeElement treeElement = statement.addInternal(elementCopy, elementCopy, statement.getFirstChildNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(treeElement).getPsi();
  }

  /**
   * Same placement as addBefore, with the search direction for a template statement set forward
   * when a new statement has to be created.
   */
  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException{
    TreeElement elementCopy = ChangeUtil.copyToElement(element);
    JspClassLevelDeclarationStatementImpl statement = findOrCreateDeclStatement(anchor.getNode(), Boolean.FALSE);
    TreeElement treeElement = statement.addInternal(elementCopy, elementCopy, statement.getFirstChildNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(treeElement).getPsi();
  }

  /**
   * Puts the containing Java file's import list first, when there is one, then the PSI of each AST
   * child, and caches the array until clearCaches.
   */
  public PsiElement @NotNull [] getChildren() {
    PsiElement[] childrenArray = myChildrenArray;
    if (childrenArray == null) {
      List<PsiElement> result = new ArrayList<PsiElement>();
      PsiFile psiJavaFile = getContainingFile();
      if (psiJavaFile instanceof PsiJavaFile) {
        ContainerUtil.addIfNotNull(result, ((PsiJavaFile)psiJavaFile).getImportList());
      }
      for (ASTNode child : getChildren(null)) {
        result.add(child.getPsi());
      }
      myChildrenArray = childrenArray = PsiUtilCore.toPsiElementArray(result);
    }
    return childrenArray;
  }

  /**
   * Valid exactly when the page file exists and is itself valid.
   */
  public boolean isValid() {
    final JspFile file = getJspxFile();
    return file != null && file.isValid();
  }

  /**
   * Reports the class as not writable, and replace below returns null without changing the tree.
   */
  public boolean isWritable() { return false; }

  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException { return null; }

  /**
   * Both text comparisons, and textToCharArray, use the whole page's text.
   */
  public boolean textMatches(@NotNull CharSequence text) {
    return getJspxFile().textMatches(text);
  }

  public boolean textMatches(@NotNull PsiElement element) {
    return getJspxFile().textMatches(element);
  }

  public char @NotNull [] textToCharArray() { return getJspxFile().textToCharArray(); }

  public int getChildRole(@NotNull ASTNode child) {
    LOG.assertTrue(child.getTreeParent() == this);
    final IElementType elementType = child.getElementType();
    // role ids: 3 inner class, 4 field, 5 method, 6 class initializer, 0 none
    if (elementType == JavaElementType.CLASS) return 3;
    if (elementType == JavaElementType.FIELD) return 4;
    if (elementType == JavaElementType.METHOD || elementType == JavaElementType.ANNOTATION_METHOD) return 5;
    if (elementType == JavaElementType.CLASS_INITIALIZER) return 6;
    return 0;
  }

  /**
   * Depth-first walk with a stack, starting from the holder method, which is added as the first
   * member. A declaration statement contributes its direct PsiMember children and is not searched
   * further. Since children are pushed in order and popped last first, later statements are
   * reached first: with sibling statements A then B, B's members come before A's.
   */
  private List<PsiMember> calcMembers() {
    List<PsiMember> members = myMembers;
    if (members != null) return members;

    members = new ArrayList<PsiMember>();


    JspHolderMethodImpl holderMethod = getHolderMethod();
    members.add(holderMethod);

    Stack<PsiElement> processingQueue = new Stack<PsiElement>();
    processingQueue.add(holderMethod);

    while(!processingQueue.isEmpty()) {
      PsiElement element = processingQueue.pop();

      if (element instanceof JspClassLevelDeclarationStatement) {
        for (PsiElement child : element.getChildren()) {
          if (child instanceof PsiMember) {
            members.add((PsiMember) child);
          }
        }
        continue;
      }
      ContainerUtil.addAll(processingQueue, element.getChildren());
    }
    myMembers = members;
    return members;
  }

  /**
   * Uses the same stack walk as calcMembers and stops on reaching the given element, so "until"
   * follows traversal order, where later siblings come before earlier ones, rather than text
   * order. With no element it returns as soon as the first statement is found.
   */
  private List<JspClassLevelDeclarationStatementImpl> getAllDeclarationStatementsUntil(ASTNode element) {
    List<JspClassLevelDeclarationStatementImpl> statements = new ArrayList<JspClassLevelDeclarationStatementImpl>();
    Stack<PsiElement> processingQueue = new Stack<PsiElement>();
    JspHolderMethodImpl holder = getHolderMethod();
    processingQueue.add(holder);

    // Treating the holder as no anchor matters because the holder is popped first, so the walk
    // would otherwise stop before collecting anything.
    if (element == holder) element = null;
    while (!processingQueue.isEmpty()) {
      PsiElement e = processingQueue.pop();
      if (e == element) {
        break;
      }
      if (e instanceof JspClassLevelDeclarationStatementImpl) {
        statements.add((JspClassLevelDeclarationStatementImpl) e);
        if (element == null) {
          return statements;
        }
      }
      ContainerUtil.addAll(processingQueue, e.getChildren());
    }
    return statements;
  }

  /**
   * Offers own members except the holder method, then the superclass declarations, then every
   * member of each included page, and returns false as soon as the processor asks to stop.
   */
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    final List<PsiMember> members = calcMembers();
    JspHolderMethod holderMethod = getHolderMethod();
    for (PsiMember member : members) {
      if (member == holderMethod) continue;
      if (!processor.execute(member, state)) return false;
    }

    for (PsiClass aSuper : getSupers()) {
      if (!aSuper.processDeclarations(processor, state, lastParent, place)) return false;
    }

    // The stop flag keeps the processor's request to halt across files, so later files are skipped
    // and the method's result reflects it after the traversal ends.
    class IncludesVisitor implements Processor<JspFile>{
      boolean stop;
      public boolean process(final JspFile file) {
        if(stop) return false;
        // Members of included pages come from their own cached lists, and those lists include each
        // page's holder method.
        List<PsiMember> members = ((JspClassImpl)file.getJavaClass()).calcMembers();
        for(final PsiMember member : members) {
          stop = !processor.execute(member, state);
          if(stop) return false;
        }
        return true;
      }
    }
    IncludesVisitor visitor = new IncludesVisitor();
    JspUtil.visitAllIncludedFilesRecursively(getJspxFile(), visitor, true);
    return !visitor.stop;
  }

  /**
   * Reports Java as its language even though the node lives in a JSP tree, so Java tooling handles
   * it.
   */
  @NotNull
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  public Icon getElementIcon(int flags) {
    return PsiClassImplUtil.getClassIcon(flags, this, PlatformIcons.JSP_ICON);
  }

  /**
   * When this class's parent Java file is a copy, equivalence is decided by comparing the copy's
   * original file with the other class's parent file; otherwise the general class rule is used.
   */
  public boolean isEquivalentTo(final PsiElement another) {
    if (another instanceof JspClassImpl) {
      final JspClassImpl aClass = (JspClassImpl)another;
      final PsiElement otherParent = aClass.getParent();
      final PsiElement parent = getParent();
      if (parent instanceof JspJavaFileImpl && otherParent instanceof JspJavaFileImpl) {
        final PsiFile originalFile = ((JspJavaFileImpl)parent).getOriginalFile();
        // If parent file is a copy check with original one
        if (originalFile != parent) {
          return originalFile.equals(otherParent);
        }
      }
    }
    return PsiClassImplUtil.isClassEquivalentTo(this, another);
  }

  @NotNull
  public SearchScope getUseScope() {
    return PsiClassImplUtil.getClassUseScope(this);
  }
}
