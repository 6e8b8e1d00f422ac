/*
 * JSP file PSI that also serves as a Java file by passing Java queries to the Java-language root
 * of its view provider, which holds the generated class, package, imports and language level.
 * Import queries that do not apply to JSP return empty arrays or null, and setPackageName always
 * throws. getTags gathers directive tags of one kind from the root context file and from every
 * file it includes recursively, so directives in an including page also apply to included
 * fragments. processDeclarations adds script declarations for JSPX files on top of the base
 * lookup.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiJavaModule;
import com.intellij.psi.PsiPackageStatement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.impl.source.html.ScriptSupportUtil;
import com.intellij.psi.impl.source.jsp.jspJava.JspClass;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspFileImpl extends BaseJspFileImpl implements JspFile, PsiJavaFile {

  public JspFileImpl(@NotNull JspxFileViewProvider viewProvider) {
    super(viewProvider);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that know Java JSP elements get visitJspFile; any other visitor sees a plain file.
    if (visitor instanceof JavaJspElementVisitor) {
      ((JavaJspElementVisitor)visitor).visitJspFile(this);
    }
    else {
      visitor.visitFile(this);
    }
  }

  @Override
  @NotNull
  public JspClass getJavaClass() {
    JspJavaFileImpl psiFile = getJavaRoot();
    return psiFile.getJavaClass();
  }

  private JspJavaFileImpl getJavaRoot() {
    // The Java PSI of this view provider is cast to JspJavaFileImpl, and every Java-facing method
    // below reads through it.
    return (JspJavaFileImpl)getViewProvider().getPsi(JavaLanguage.INSTANCE);
  }

  @Override
  protected <T extends BaseJspFile> void visitAllIncludedFilesRecursively(final T baseJspFile, final Processor<T> processor) {
    JspUtil.visitAllIncludedFilesRecursively(baseJspFile, processor, true);
  }

  @Override
  public XmlTag[] getDirectiveTagsInContext(JspDirectiveKind directiveKind) {
    return getTags(directiveKind, this);
  }

  @NotNull
  public static XmlTag[] getTags(JspDirectiveKind directiveKind, BaseJspFile file) {
    final List<XmlTag> directives = new ArrayList<>();
    final Processor<BaseJspFile> fileProcessor = jspFile -> {
      directives.addAll(JspDirectiveCollector.collectDirectives(jspFile, directiveKind));
      return true;
    };

    final Project project = file.getProject();
    // In the default project only this file's own directives are collected. Elsewhere, collection
    // starts at the root context file from JspContextManager and takes in all files included from
    // it.
    if (project.isDefault()) {
      fileProcessor.process(file);
    }
    else {
      final JspContextManager manager = JspContextManager.getInstance(project);
      final BaseJspFile rootContextFile = manager.getRootContextFile(file);
      fileProcessor.process(rootContextFile);
      JspUtil.visitAllIncludedFilesRecursively(rootContextFile, fileProcessor, true);
    }

    return directives.toArray(XmlTag.EMPTY);
  }

  @Override
  @NotNull
  public PsiClass[] getClasses() {
    return getJavaRoot().getClasses();
  }

  @Override
  @Nullable
  public PsiPackageStatement getPackageStatement() {
    return getJavaRoot().getPackageStatement();
  }

  @Override
  @NotNull
  public String getPackageName() {
    return getJavaRoot().getPackageName();
  }

  @Override
  public void setPackageName(String packageName) throws IncorrectOperationException {
    // The package of a JSP file cannot be changed through PSI, so this always throws.
    throw new IncorrectOperationException("Cannot set package name for jsp files");
  }

  @Override
  @Nullable
  public PsiImportList getImportList() {
    return getJavaRoot().getImportList();
  }


  @Override
  public PsiJavaCodeReferenceElement findImportReferenceTo(PsiClass aClass) {
    // Import lookups, implicit imports and the module declaration are not modelled for JSP, so
    // these return null or empty arrays.
    return null;
  }

  @Override
  public boolean importClass(@NotNull PsiClass aClass) {
    // Adding an import goes through JavaCodeStyleManager with this JSP file as the target.
    return JavaCodeStyleManager.getInstance(getProject()).addImport(this, aClass);
  }

  @Override
  @NotNull
  public String[] getImplicitlyImportedPackages() {
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }

  @Override
  @NotNull
  public PsiJavaCodeReferenceElement[] getImplicitlyImportedPackageReferences() {
    return PsiJavaCodeReferenceElement.EMPTY_ARRAY;
  }

  @Override
  @NotNull
  public LanguageLevel getLanguageLevel() {
    return getJavaRoot().getLanguageLevel();
  }

  @Nullable
  @Override
  public PsiJavaModule getModuleDeclaration() {
    return null;
  }

  @NotNull
  @Override
  public PsiClass[] getSingleClassImports(boolean checkIncludes) {
    return PsiClass.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public PsiElement[] getOnDemandImports(boolean includeImplicit, boolean checkIncludes) {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    boolean b = super.processDeclarations(processor, state, lastParent, place);

    // ScriptSupportUtil is consulted only for JSPX files, and only when the base lookup has not
    // already stopped.
    if (b && getLanguage() == JSPXLanguage.INSTANCE) {
      b = ScriptSupportUtil.processDeclarations(this, processor, state, lastParent, place);
    }
    return b;
  }
}
