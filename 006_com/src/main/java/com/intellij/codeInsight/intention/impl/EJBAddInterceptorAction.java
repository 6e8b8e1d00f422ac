/*
 * Offers an intention that attaches an EJB interceptor to an EJB bean class or business method
 * through the @javax.interceptor.Interceptors annotation. isAvailable requires the caret on the
 * member's declaration header and asks getExplanation whether the member qualifies and what text
 * to show. invoke then runs generateInterceptorAnnotation, which either extends the existing
 * annotation's array or rebuilds it, and starts a live template whose single variable suggests the
 * facet's interceptor classes that are not yet listed. When the template finishes, a listener
 * resolves the typed class and, if it is missing, creates it through a dialog together with its
 * descriptor entry and interceptor methods.
 */
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.generation.actions.GenerateInterceptorMethods;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.ejb.actions.CreateInterceptorAction;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocCommentOwner;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EJBAddInterceptorAction extends PsiElementBaseIntentionAction {
  private static final Logger LOG = Logger.getInstance(EJBAddInterceptorAction.class.getName());

  /**
   * A method takes precedence over its enclosing class, so a caret inside a method body is checked
   * against that method, never against the class.
   */
  public boolean isAvailable(@NotNull final Project project, Editor editor, @NotNull final PsiElement element) {
    if (element instanceof PsiWhiteSpace) return false;
    PsiFile psiFile = element.getContainingFile();
    if (!(psiFile instanceof PsiJavaFile) || psiFile.getLanguage() != JavaLanguage.INSTANCE) return false;

    int offset = editor.getCaretModel().getOffset();

    PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    PsiDocCommentOwner memberCur;
    if (method == null) {
      PsiClass cls = PsiTreeUtil.getParentOfType(element, PsiClass.class);
      if (cls == null || !cls.isValid()) return false;
      if (cls.getQualifiedName() == null) return false;
      memberCur = cls;
      final TextRange textRange = HighlightNamesUtil.getClassDeclarationTextRange(cls);
      // The character just after the caret must lie inside the declaration header range, so a
      // caret placed after the header's last character does not count.
      if (!textRange.containsRange(offset, offset+1)) return false;
    } else {
      if (!method.isValid()) return false;
      memberCur = method;
      final TextRange textRange = HighlightNamesUtil.getMethodDeclarationTextRange(method);
      if (!textRange.containsRange(offset, offset+1)) return false;
    }

    // Members containing parse errors are skipped, because the annotation edit and class lookups
    // depend on a well-formed tree.
    if (PsiTreeUtil.getChildOfType(memberCur, PsiErrorElement.class) != null) return false;
    // The intention is also refused when the caret sits inside the member's doc comment.
    if (memberCur.getDocComment() != null && memberCur.getDocComment().getTextRange().containsRange(offset, offset + 1)) return false;
    // A non-null explanation both enables the intention and becomes its displayed text.
    String text = getExplanation(memberCur);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return CodeInsightBundle.message("intention.intercept.ejb.method.or.class.family");
  }

  @Nullable
  public static String getExplanation(final PsiMember memberCur) {
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(memberCur);
    if (ejbFacet == null) return null;

    // The facet's version must be at least 3.0; for example a facet reporting 2.1 makes the
    // comparison positive and yields null.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(ejbFacet)) > 0) return null;

    boolean good = false;

    // A class qualifies only when one of its roles is the EJB bean class itself.
    if (memberCur instanceof PsiClass) {
      final Collection<EjbClassRole> ejbRoles = Arrays.asList(OldEjbRolesUtil.getEjbRoles((PsiClass)memberCur));
      for (EjbClassRole classRole : ejbRoles) {
        if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
          good = true;
        }
      }
    } else if (memberCur instanceof PsiMethod) {
      final Collection<EjbMethodRole> ejbRoles = Arrays.asList(OldEjbRolesUtil.getEjbRoles((PsiMethod)memberCur));
      for (EjbMethodRole methodRole : ejbRoles) {
        // A method qualifies only as a business method implementation that is also inherited from
        // a business interface of one of its bean's classes.
        if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL &&
            EjbUtil.isInheritedFromBusinessInterface((PsiMethod)memberCur, 
                                                     EjbCommonModelUtil.getEjbClasses(methodRole.getEnterpriseBean(), false, false, true))) {
          good = true;
        }
      }
    }

    if (!good) return null;

    if (memberCur instanceof PsiClass) {
      return CodeInsightBundle.message("intention.intercept.ejb.method.or.class.class.text", memberCur.getName());
    }
    else {
      return CodeInsightBundle.message("intention.intercept.ejb.method.or.class.method.text", memberCur.getName());
    }
  }

  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    // Committing first keeps the PSI tree in step with the document before the caret offset is
    // mapped to elements.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    // Stops without changes when the file cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementForWrite(element)) return;
    generateInterceptorAnnotation(project, editor, element.getContainingFile());
  }

  private void generateInterceptorAnnotation(final Project project, final Editor editor, final PsiFile file) {
    final int offset = editor.getCaretModel().getOffset();
    PsiElement el = file.findElementAt(offset);
    PsiMethod method = PsiTreeUtil.getParentOfType(el, PsiMethod.class);
    PsiMember memberCur = method != null ? method : PsiTreeUtil.getParentOfType(el, PsiClass.class);
    // isAvailable already required a method or named class at the caret, so a missing member here
    // breaks that contract.
    LOG.assertTrue(memberCur != null);

    PsiAnnotation psiAnnotationCur = memberCur.getModifierList().findAnnotation("javax.interceptor.Interceptors");
    // Classes already named in the annotation's value are gathered so they are not offered again.
    final List<? extends AnnotationGenericValue<PsiClass>> list = AnnotationModelUtil.getPsiClassArrayValue(psiAnnotationCur, "value");
    final Set<PsiClass> excludedClasses = new HashSet<PsiClass>();
    for (final AnnotationGenericValue<PsiClass> value : list) {
      excludedClasses.add(value.getValue());
    }


    // The facet is used without a null check; isAvailable only succeeds when getExplanation found
    // one.
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(memberCur);
    final Set<PsiClass> interceptorClasses = new HashSet<PsiClass>();
    for (final Interceptor interceptor : ejbFacet.getMergedRoot().getInterceptors().getInterceptors()) {
      final PsiClass psiClass = interceptor.getInterceptorClass().getValue();
      // Interceptors whose class does not resolve are dropped, as are those already present in the
      // annotation.
      if (psiClass != null && !excludedClasses.contains(psiClass)) {
        interceptorClasses.add(psiClass);
      }
    }

    // Holds the text of a lone non-array value so it can be carried into the rebuilt array form.
    @NonNls String previousSingleValue = null;
    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      final PsiAnnotationMemberValue annotationMemberValue = psiAnnotationCur.findAttributeValue("value");
      boolean deleteCurrentAnnotation = false;
      if (annotationMemberValue instanceof PsiArrayInitializerMemberValue) {
        PsiArrayInitializerMemberValue psiArrayInitializerMemberValue = (PsiArrayInitializerMemberValue)annotationMemberValue;
        PsiAnnotationMemberValue[] memberValues = psiArrayInitializerMemberValue.getInitializers();
        if (memberValues.length != 0) {
          // With a non-empty array the annotation is kept and the caret moves after its last
          // element, so the template appends ", X.class" there.
          editor.getCaretModel().moveToOffset(memberValues[memberValues.length - 1].getTextRange().getEndOffset());
        } else {
          // Empty braces are dropped and the annotation is rebuilt from scratch.
          deleteCurrentAnnotation = true;
        }
      } else if (annotationMemberValue != null) {
        // A single value such as A.class is remembered and the annotation is deleted, to be
        // rebuilt as {A.class, X.class}.
        previousSingleValue = annotationMemberValue.getText();
        deleteCurrentAnnotation = true;
      } else if (annotationMemberValue == null) {
        deleteCurrentAnnotation = true;
      }
      if (deleteCurrentAnnotation) {
        ApplicationManager.getApplication().runWriteAction(() -> {
          try {
            psiAnnotationCur.delete();
          } catch(IncorrectOperationException e) {
            LOG.error (e);
          }
        });
      }
    }

    // The default is whichever candidate the HashSet yields first, so its choice is not ordered;
    // with no candidates there is no default, and each candidate becomes a completion item.
    ConstantNode classExpression = new ConstantNode (
            interceptorClasses.isEmpty() ? null : new TextResult(interceptorClasses.iterator().next().getQualifiedName()))
            .withLookupItems(ContainerUtil.map(interceptorClasses, cls->JavaClassNameCompletionContributor.createClassLookupItem(cls, true)));
    final Template template = TemplateManager.getInstance(project).createTemplate ("", "");
    // After a deletion the annotation is no longer valid, so the rebuild branch below is taken.
    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      template.addTextSegment(", ");
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class");
    } else {
      // The new annotation is inserted at the start of the modifier list, ending with a newline so
      // the declaration keeps its line.
      editor.getCaretModel().moveToOffset(memberCur.getModifierList().getTextOffset());
      template.addTextSegment("@javax.interceptor.Interceptors({");
      if (previousSingleValue != null) {
        template.addTextSegment(previousSingleValue + ", ");
      }
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class})\n");
    }
    TemplateManager.getInstance(project).startTemplate(editor, template);
    // The state of the template just started is fetched so the listener can read the final
    // variable value.
    TemplateState templateState = TemplateManagerImpl.getTemplateState (editor);
    templateState.addTemplateStateListener(new TemplateEditingAdapter() {
      public void beforeTemplateFinished(@NotNull final TemplateState state, final Template template) {
        final TextResult classQn = state.getVariableValue("class");
        // An empty class name leaves the inserted text as it is.
        if (classQn.getText().length() > 0) {
          final TextRange textRange = state.getVariableRange("class");
          final PsiElement el = file.findElementAt(textRange.getStartOffset());
          if (el == null) return;
          final PsiClassObjectAccessExpression expression = PsiTreeUtil.getParentOfType(el, PsiClassObjectAccessExpression.class);
          if (expression == null) return;
          // The type is read from the parsed ".class" expression, giving the canonical name of
          // what the user typed.
          final PsiClassType cl = (PsiClassType) expression.getOperand().getType();
          PsiClass psiClass = ensureInterceptorClassExists(project, file, cl.getCanonicalText());
          if (psiClass == null) return;
          // When the dialog created a class under a different name or package, the operand is
          // rewritten to the created class so the annotation resolves.
          if (!cl.getCanonicalText().equals(psiClass.getQualifiedName())) {
            try {
              final PsiElementFactory ef = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
              expression.getOperand().replace(ef.createTypeElement(ef.createType(psiClass)));
            } catch (IncorrectOperationException e) {
              LOG.error(e);
            }
          }
        }

      }
    });
  }

  @Nullable
  private PsiClass ensureInterceptorClassExists(final Project project, final PsiFile file, final String fqn) {
    if (fqn == null) return null;
    // The lookup covers the file's module with its dependencies and libraries.
    PsiClass psiClass = JavaPsiFacade.getInstance(file.getProject()).findClass(fqn, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(ModuleUtilCore.findModuleForPsiElement(file)));
    if (psiClass != null) return psiClass;

    final String name = PsiNameHelper.getShortClassName(fqn);
    String packageName;
    // For "a.b.Audit" the short name "Audit" is shorter, lastIndexOf gives 4, and the package
    // becomes "a.b"; an unqualified "Audit" falls back to the current directory's package, or ""
    // without one.
    if (name.length() < fqn.length()) {
      packageName = fqn.substring(0, fqn.lastIndexOf(name) - 1);
    } else {
      final PsiDirectory sourceDir = file.getContainingDirectory();
      final PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(sourceDir);
      packageName = aPackage != null ? aPackage.getQualifiedName() : "";
    }

    final CreateClassDialog dialog = new CreateClassDialog(project, J2EEBundle.message("dialog.title.new.typename", J2EEBundle.message("ejb.interceptor.type")), name, packageName,
        CreateClassKind.CLASS, false, ModuleUtilCore.findModuleForPsiElement(file));
    // Cancelling the dialog returns null and leaves the annotation text untouched.
    if (!dialog.showAndGet()) {return null;}
    final PsiDirectory targetDirectory = dialog.getTargetDirectory();
    if (targetDirectory == null) {
      return null;
    }

    try {
      // Class creation runs in a write action and records the current place as a change point in
      // navigation history.
      psiClass = WriteAction.compute(() -> {
        IdeDocumentHistory.getInstance(project).includeCurrentPlaceAsChangePlace();
        return JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());
      });

      final EjbFacet ejbFacet = EjbUtil.getEjbFacet(file);
      // The new interceptor is also registered in the EJB descriptor's XML root.
      CreateInterceptorAction.createInterceptorMetadata(ejbFacet.getXmlRoot(),
                                                        psiClass.getQualifiedName());

      // If an editor opens on the new class at its brace, interceptor methods are generated into
      // it.
      final Editor editor = CodeInsightUtil.positionCursorAtLBrace(project, psiClass.getContainingFile(), psiClass);
      if (editor != null) {
        final GenerateInterceptorMethods generateInterceptorMethods = new GenerateInterceptorMethods();
        generateInterceptorMethods.actionPerformedImpl(project, editor);
      }
    }
    catch (IncorrectOperationException e) {
      // Creation failures are reported to the user and yield null, so the annotation operand stays
      // unchanged.
      Messages.showErrorDialog(project, StringUtil.getMessage(e), IdeBundle.message("title.cannot.create.class"));
      return null;
    }

    return psiClass;
  }

  /**
   * Returns false because invoke shows dialogs and drives a live template, so writes are wrapped
   * in their own write actions instead.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
