/*
 * Presents a JSP page's code as a synthetic Java method named jsp_service_method inside the page's
 * generated Java class, so Java resolution can treat scriptlet code as a method body. Its text,
 * range, parent and containing file all come from that class, which is found through the Java view
 * of the same file. The signature is fixed: a void return, request and response parameters,
 * IOException and ServletException in the throws list, and no super methods. During resolution it
 * offers implicit page variables and the local declarations of files included before the lookup
 * point. The implicit variables, the parameter list and the include-offset map are built lazily
 * and are all dropped together by clearCaches.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.HierarchicalMethodSignature;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.ElementPresentationUtil;
import com.intellij.psi.impl.PsiClassImplUtil;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.impl.PsiSuperMethodImplUtil;
import com.intellij.psi.impl.light.LightModifierList;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureBackedByPsiMethod;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.IconManager;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectProcedure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JspHolderMethodImpl extends CompositePsiElement implements JspHolderMethod {
    private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspHolderMethod");

    /**
     * Returned by getName; setName refuses to change it.
     */
    private static final String JSP_SERVICE_METHOD_SYNTHETIC_NAME = "jsp_service_method";

  public JspHolderMethodImpl() {
    super(JspElementType.HOLDER_METHOD);
  }

    @Override
    public PsiFile getContainingFile() {
    // The element has no file of its own, so it reports the file of the JSP class; a null file
    // means the element is no longer valid.
    final PsiFile file = getJspClass().getContainingFile();
        if (file == null) {
            throw new PsiInvalidElementAccessException(this);
        }
        return file;
    }

  /**
   * The range is the whole class's range, so this method overlaps every other element of the
   * class.
   */
  public TextRange getTextRange() {
    return getJspClass().getTextRange();
  }

  public PsiElement getParent() {
    return getJspClass();
  }

  public String toString() {
    return "Holder method for file "+ getJspClass().getJspxFile().getName() +".";
  }

  @NotNull
  public String getText() {
    // The text is the entire containing file, not a slice of it.
    return getContainingFile().getText();
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Java visitors see this element as a method, so method-specific handling applies to it; other
    // visitors get the generic callback.
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitMethod(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  /**
   * The method cannot exist apart from its class, so the whole JSP class is cloned and the clone's
   * holder method is returned.
   */
  public ASTNode copyElement() {
    final JspClass jspClass = getJspClass();
    JspClassImpl clonedJspClass = (JspClassImpl)jspClass.copy();
    return clonedJspClass.getHolderMethod();
  }

  public PsiType getReturnType() {
    return PsiType.VOID;
  }

  public PsiTypeElement getReturnTypeElement() {
    return null;
  }

    @Override
    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                       @NotNull final ResolveState state,
                                       final PsiElement lastParent,
                                       @NotNull final PsiElement place) {
    // Parameters and other method-level declarations are offered first; a false result means the
    // processor asked to stop, and that is passed straight up.
    if (!PsiImplUtil.processDeclarationsInMethod(this, processor, state, lastParent, place)) return false;

    final ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
    // Implicit variables are offered only when there is no hint or the hint accepts variables.
    if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.VARIABLE)) {
      final JspImplicitVariable[] implicits = getPredefinedVariables();
      for (int i = 0; i < implicits.length; i++) {
        final JspImplicitVariable implicitVariable = implicits[i];
        if (!processor.execute(implicitVariable,state)) return false;
      }
    }

    // For each included JSP file, feeds the local declarations of that file's holder method body
    // to the same processor. Once the processor returns false, stop stays true, and later files
    // are skipped on entry.
    class IncludesVisitor extends JavaJspElementVisitor {
      boolean stop = false;
      public void visitJspFile(JspFile file) {
        if (stop) return;
        final JspClass javaClass = file.getJavaClass();
        final JspHolderMethod holderMethod = javaClass.getHolderMethod();
        final JspCodeBlock jspCodeBlock = (JspCodeBlock)holderMethod.getBody();
        final PsiElement[] declarations = jspCodeBlock.getLocalDeclarations();
        for (int i = 0; i < declarations.length; i++) {
          stop = !processor.execute(declarations[i], state);
          if (stop) break;
        }
      }
    }
    final IncludesVisitor visitor = new IncludesVisitor();
    final Set<XmlTag> set = new HashSet<XmlTag>();
    // Include directives are filtered against the start offset of the place being resolved.
    final int offset = place.getTextRange().getStartOffset();
    // The lock is shared with clearCaches, which nulls the map, so the map cannot be reset between
    // being built and being read here.
    synchronized (this) {
      buildOffsetToIncludeTagMap();
      // only include directives located before the place are visible
      myOffsetToIncludeTag.forEachEntry(new TIntObjectProcedure<XmlTag>() {
        public boolean execute(int o, XmlTag xmlTag) {
          // For example, with the place at offset 120 and directives at 40 and 300, only the tag
          // at 40 is collected; returning true keeps the iteration going in both cases.
          if (o > offset) return true;
          set.add(xmlTag);
          return true;
        }
      });
    }
    // Only the collected tags are followed, and the result is false if any include made the
    // processor stop.
    JspUtil.visitAllIncludes(JspPsiUtil.getJspFile(this), set, visitor);
    return !visitor.stop;
  }

    @NotNull
    public PsiParameterList getParameterList() {
        // The list is built once and reused until clearCaches resets it.
        if (myParameterList != null) return myParameterList;

        PsiParameterList parameterList = null;
        try {
            final PsiElementFactory factory = JavaPsiFacade.getInstance(getProject()).getElementFactory();
            // Names and types are paired by position, so request is typed HttpServletRequest and
            // response is typed HttpServletResponse; both are resolved in this element's resolve
            // scope.
            final String[] parameterNames = {"request", "response"};
            final PsiType[] parameterValues = {
            factory.createTypeByFQClassName("javax.servlet.http.HttpServletRequest", getResolveScope()),
                    factory.createTypeByFQClassName("javax.servlet.http.HttpServletResponse", getResolveScope())
            };
            myParameterList = factory.createParameterList(parameterNames, parameterValues);
            parameterList = myParameterList;
        }
        catch(IncorrectOperationException e) {
            // On failure nothing is cached, so the next call tries to build the list again.
            LOG.error(e);
            return null;
        }

        return parameterList;
    }

    @NotNull
  public PsiReferenceList getThrowsList() {
    // Unlike the parameter list, the throws list is rebuilt on every call.
    final PsiElementFactory factory = JavaPsiFacade.getInstance(getProject()).getElementFactory();
    final PsiJavaCodeReferenceElement ioException = factory.createFQClassNameReferenceElement(CommonClassNames.JAVA_IO_IOEXCEPTION,
        getResolveScope());
    final PsiJavaCodeReferenceElement servletException = factory.createFQClassNameReferenceElement("javax.servlet.ServletException",
        getResolveScope());
    final PsiJavaCodeReferenceElement[] referenceElement = {
      ioException,
      servletException
    };

    final PsiReferenceList list;
    try {
      list = factory.createReferenceList(referenceElement);
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
      return null;
    }
    return list;
  }

  @NotNull
    public PsiCodeBlock getBody() {
        // The body is taken from the first child node, which is cast to a code block.
        return ((PsiCodeBlock)getFirstChildNode().getPsi());
    }

    public boolean isConstructor() {
        return false;
    }

    public boolean isVarArgs() {
        return false;
    }

    @NotNull
    public MethodSignature getSignature(@NotNull PsiSubstitutor substitutor) {
        // The signature is always built with the empty substitutor, whatever substitutor is passed
        // in.
        return MethodSignatureBackedByPsiMethod.create(this, PsiSubstitutor.EMPTY);
    }

    public PsiIdentifier getNameIdentifier() {
        return null;
    }

    /**
     * None of the super-method lookups below return anything, so this method has no overriding
     * relationships.
     */
    @NotNull
    public PsiMethod[] findSuperMethods() {
        return PsiMethod.EMPTY_ARRAY;
    }

    @NotNull
    public PsiMethod[] findSuperMethods(boolean checkAccess) {
        return PsiMethod.EMPTY_ARRAY;
    }


    @NotNull
    public PsiMethod[] findSuperMethods(final PsiClass parentClass) {
      return PsiMethod.EMPTY_ARRAY;
    }

    @NotNull
    public List<MethodSignatureBackedByPsiMethod> findSuperMethodSignaturesIncludingStatic(boolean checkAccess) {
        return Collections.emptyList();
    }

    public PsiMethod findDeepestSuperMethod() {
        return null;
    }

    @NotNull
    public PsiMethod[] findDeepestSuperMethods() {
        return PsiMethod.EMPTY_ARRAY;
    }

    public PsiClass getContainingClass() {
        return getJspClass();
    }

    @NotNull
    public PsiModifierList getModifierList() {
        // A new light modifier list is created on each call, while hasModifierProperty reports
        // false for every modifier.
        return new LightModifierList(getManager());
    }

    public boolean hasModifierProperty(@NotNull String name) {
        return false;
    }

    @NotNull
    public String getName() {
        return JSP_SERVICE_METHOD_SYNTHETIC_NAME;
    }

    @NotNull
    public HierarchicalMethodSignature getHierarchicalMethodSignature() {
        return PsiSuperMethodImplUtil.getHierarchicalMethodSignature(this);
    }

    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
        // Any rename is rejected with an exception.
        throw new IncorrectOperationException("Can't change name of JSP service method");
    }

    public PsiDocComment getDocComment() {
        return null;
    }

    public boolean isDeprecated() {
        return false;
    }

    public PsiTypeParameterList getTypeParameterList() { return null; }

    public boolean hasTypeParameters() {
        return false;
    }

    @NotNull
    public PsiTypeParameter[] getTypeParameters() {
        return PsiTypeParameter.EMPTY_ARRAY;
    }

    /**
     * A null value means not built yet; volatile makes a finished array visible to other threads.
     */
    private volatile JspImplicitVariable[] myCachedPredefinedVariables;

  private JspImplicitVariable[] getPredefinedVariables() {
    // The check and the build are not locked, so concurrent first calls may each build an array,
    // and the last assignment remains.
    if(myCachedPredefinedVariables == null) {
      final List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();
      vars.add(new JspImplicitVariableImpl(this, "jspContext", "javax.servlet.jsp.JspContext", null));
      vars.add(new JspImplicitVariableImpl(this, "application", "javax.servlet.ServletContext", null));
      vars.add(new JspImplicitVariableImpl(this, "out", "javax.servlet.jsp.JspWriter", null));
      vars.add(new JspImplicitVariableImpl(this, "config", "javax.servlet.ServletConfig", null));
      vars.add(new JspImplicitVariableImpl(this, "page", "java.lang.Object", null));

          final JspFile jspxFile = getJspClass().getJspxFile();
          // Example: an error page without session support gets the five base variables plus
          // exception, followed by any shared variables.
          if(jspxFile.isErrorPage()) vars.add(new JspImplicitVariableImpl(this, "exception", "java.lang.Throwable", null));
          if(jspxFile.isSessionPage()) vars.add(new JspImplicitVariableImpl(this, "session", "javax.servlet.http.HttpSession", null));

          // Shared implicit variables that depend on the file are appended after the page-specific
          // ones.
          JspImplUtil.addSharedImplicitVars(this, jspxFile, vars);

          myCachedPredefinedVariables = vars.toArray(JspImplicitVariable.EMPTY_ARRAY);
    }
    return myCachedPredefinedVariables;
  }

    private volatile PsiParameterList myParameterList;

  /**
   * All three caches are reset together, so the next access rebuilds each of them from the current
   * tree.
   */
  public synchronized void clearCaches() {
    super.clearCaches();
    myCachedPredefinedVariables = null;
    myParameterList = null;
    myOffsetToIncludeTag = null;
  }

    /**
     * Maps each include directive's start offset to its tag; it is null until first built.
     */
    private volatile TIntObjectHashMap<XmlTag> myOffsetToIncludeTag;

    private void buildOffsetToIncludeTagMap() {
    if (myOffsetToIncludeTag == null) {
      myOffsetToIncludeTag = new TIntObjectHashMap<XmlTag>();
      JspFile file = JspPsiUtil.getJspFile(this);
      // Without a JSP file the map stays empty but not null, so it is not rebuilt until
      // clearCaches.
      if (file != null) {
        final XmlTag[] tags = file.getDirectiveTags(JspDirectiveKind.INCLUDE, false);
        for (int i = 0; i < tags.length; i++) {
          XmlTag tag = tags[i];
          myOffsetToIncludeTag.put(tag.getTextRange().getStartOffset(), tag);
        }
      }
    }
  }

  public boolean isWritable() {
    return false;
  }

  public JspClass getJspClass() {
    // Goes from this node to its file root, then asks the file's view provider for the Java tree.
    final TreeElement fileElement = TreeUtil.getFileElement(this);
    final PsiFile psiFile = (PsiFile)fileElement.getPsi();
    FileViewProvider viewProvider = psiFile.getViewProvider();
    final PsiJavaFile javaRoot = (PsiJavaFile)viewProvider.getPsi(JavaLanguage.INSTANCE);
    if (javaRoot == null) {
      // The result is null when the file has no Java view.
      return null;
    }
    // The first top-level class of the Java tree is taken as the JSP class.
    return (JspClass)javaRoot.getClasses()[0];
  }

    @NotNull
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

    public Icon getElementIcon(final int flags) {
        // hasModifierProperty always returns false, so the plain method icon is always the one
        // chosen.
        final boolean isAbstract = hasModifierProperty(PsiModifier.ABSTRACT);
        final Icon methodIcon = isAbstract ? PlatformIcons.ABSTRACT_METHOD_ICON : PlatformIcons.METHOD_ICON;
        final RowIcon baseIcon = IconManager.getInstance().createLayeredIcon(this, methodIcon,
                                                                             ElementPresentationUtil.getFlags(this, false));
        return ElementPresentationUtil.addVisibilityIcon(this, flags, baseIcon);
    }

    protected boolean isVisibilitySupported() {
        return true;
    }

  public boolean isEquivalentTo(final PsiElement another) {
    return PsiClassImplUtil.isMethodEquivalentTo(this, another);
  }

    @NotNull
  public SearchScope getUseScope() {
    return PsiImplUtil.getMemberUseScope(this);
  }

  public PsiElement getContext() {
    final PsiClass cc = getContainingClass();
    // Falls back to the default context only when no JSP class can be found.
    return cc != null ? cc : super.getContext();
  }
}
