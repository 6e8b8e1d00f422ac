/*
 * Quick fix for an unresolved property or method reference on a qualifier of known Java type in a
 * FreeMarker template. It creates a static Java method in a target file and lets the user finish
 * it through a live template. isAvailable checks the reference under the caret and fills the
 * shared fields; getText uses myName. invoke only calls chooseTargetFile, inherited from the base
 * class, while the addDeclaration override does the editing. addDeclaration maps the target file
 * to Java, finds or creates a holding class, and builds a skeleton method whose first parameter
 * has the qualifier's type. It turns that skeleton into a template where the return type and
 * parameter names can be edited, and when the template ends it fills the body from a code
 * template.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.impl.TypeExpression;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayQuery;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Query;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CreateDynamicMethodFix extends CreateFromUsageIntentionBase implements IntentionAction {
  private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.inspections.CreateDynamicMethodFix");

  /**
   * Names of candidate return types inferred from how the reference is used; names that fail to
   * parse are dropped in addDeclaration.
   */
  private Collection<String> myReturnType;
  private String myName;
  /**
   * True for property access. In that case myName holds a getter name and void is placed late in
   * the return-type choices.
   */
  private boolean myProperty;
  /**
   * True when the reference sits directly inside an interpolation; it adds void to the offered
   * return types.
   */
  private boolean myHasVoid;

  @Override
  protected void addDeclaration(final PsiFile sourceFile, final Editor sourceEditor, final PsiFile targetFile, final Editor targetEditor)
    throws IncorrectOperationException {
    final Project project = sourceFile.getProject();
    final VirtualFile virtualFile = targetFile.getVirtualFile();
    assert virtualFile != null;

    // The fields are refilled from the reference at the source caret, and the skeleton's parameter
    // types come from here.
    PsiType[] parameterTypes = getParameterTypes(sourceEditor, sourceFile);

    // Mapping the target's template data language to Java gives its view provider a Java tree,
    // which the cast two lines below relies on. Committing first lets the PSI reflect the mapping.
    TemplateDataLanguageMappings.getInstance(project).setMapping(virtualFile, JavaLanguage.INSTANCE);
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final PsiJavaFile javaFile = (PsiJavaFile) sourceFile.getManager().findViewProvider(virtualFile).getPsi(JavaLanguage.INSTANCE);

    final PsiClass[] classes = javaFile.getClasses();
    PsiElementFactory factory = JavaPsiFacade.getInstance(javaFile.getProject()).getElementFactory();
    final PsiClass targetClass;
    // The first class in the file is reused. Otherwise a class named FreeMarkerDynamicMethods is
    // parsed from text, added, and preceded by a blank line.
    if (classes.length > 0) {
      targetClass = classes[0];
    }
    else {
      targetClass = (PsiClass)javaFile.add(((PsiJavaFile) PsiFileFactory.getInstance(project).createFileFromText("a.java", "class FreeMarkerDynamicMethods { }")).getClasses()[0]);      
      javaFile.addBefore(PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n\n"), targetClass);
    }

    // The earlier PSI edits leave the document blocked, so postponed operations are flushed before
    // the next PSI change.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
    // All skeleton parameters are named x, and the template renames them later. For a qualifier of
    // type Foo called as bar(s) with a String argument, this produces "static void bar(Foo x,
    // String x) {\n}".
    final PsiMethod method = (PsiMethod)targetClass.add(factory.createMethodFromText(
      "static void " + myName + "(" + StringUtil.join(parameterTypes, new Function<PsiType, String>() {
        @Override
        public String fun(final PsiType parameterType) {
          return parameterType.getCanonicalText() + " x";
        }
      }, ", ") + ") {\n}", null));


    final TemplateBuilderImpl builder = new TemplateBuilderImpl(method);

    List<PsiType> returnTypes = new ArrayList<PsiType>(myReturnType.size());
    for (String s : myReturnType) {
      try {
        returnTypes.add(factory.createTypeFromText(s, targetClass));
      }
      catch (IncorrectOperationException e) {
        // type names that can't be parsed are skipped
      }
    }
    // Sorting by presentable text gives the candidate list a stable order.
    Collections.sort(returnTypes, new Comparator<PsiType>() {
      public int compare(final PsiType o1, final PsiType o2) {
        return o1.getPresentableText().compareTo(o2.getPresentableText());
      }
    });

    if (myHasVoid) {
      // For a method, void goes first. For a property it goes just before the last entry: sorted
      // [Integer, String] becomes [Integer, void, String], and an empty list becomes [void].
      returnTypes.add(myProperty ? Math.max(returnTypes.size() - 1, 0) : 0, PsiType.VOID);
    }

    // With no candidates at all, the return type is a fixed "void".
    builder.replaceElement(method.getReturnTypeElement(), returnTypes.isEmpty() ? new ConstantNode("void") : new TypeExpression(project, returnTypes.toArray(PsiType.EMPTY_ARRAY)));

    // One set is passed to every suggestParameterName call for this method.
    final Set<String> usedNames = new THashSet<String>();
    final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      final String paramName = CreateSignatureDirectiveFromUsage.suggestParameterName(usedNames, codeStyleManager, parameter.getType());
      // The true flag makes the template stop at each parameter name even though it has a default
      // value.
      builder.replaceElement(parameter.getNameIdentifier(), new ConstantNode(paramName), true);
    }

    final Template template = builder.buildTemplate();
    template.setToReformat(true);
    template.setToIndent(true);
    template.setToShortenLongNames(true);

    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
    // The caret is moved to where the method starts, and the method is replaced by a newline.
    // startTemplate then inserts the template text at the caret in its place.
    targetEditor.getCaretModel().moveToOffset(method.getTextRange().getStartOffset());
    method.replace(PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n"));

    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
    // The template only changes text, so the body is set up afterwards in a separate write action
    // on the finished method.
    TemplateManager.getInstance(project).startTemplate(targetEditor, template, new TemplateEditingAdapter() {
      public void templateFinished(@NotNull final Template template, final boolean brokenOff) {
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          public void run() {
            PsiDocumentManager.getInstance(project).commitDocument(targetEditor.getDocument());
            final int offset = targetEditor.getCaretModel().getOffset();
            // After the template ends, the caret sits just past the inserted method, so offset - 1
            // lands inside it. If no method is found there, nothing more is done.
            final PsiMethod method = PsiTreeUtil.findElementOfClassAtOffset(targetClass.getContainingFile(), offset - 1, PsiMethod.class, false);
            if (method != null) {
              try {
                final PsiClass aClass = method.getContainingClass();
                // The body comes from the "Dynamic Method Body.java" code template; a failure is
                // logged and the editor is still set up.
                CreateFromUsageUtils.setupMethodBody(method, aClass, FileTemplateManager.getInstance(project).getCodeTemplate("Dynamic Method Body.java"));
              }
              catch (IncorrectOperationException e) {
                LOG.error(e);
              }
              CreateFromUsageUtils.setupEditor(method, targetEditor);
            }
          }
        });
      }
    });
  }

  @NotNull
  public String getText() {
    return FreeMarkerBundle.message("create.dynamic.method", myName);
  }

  @NotNull
  public String getFamilyName() {
    return FreeMarkerBundle.message("create.dynamic.method.or.property");
  }

  /**
   * This repeats the checks of isAvailable as assertions, so the caret must still be on a
   * reference that passed them. Slot 0 always holds the qualifier type, and slots 1..n hold the
   * types of the method call's positional arguments. Property access yields just the qualifier
   * type.
   */
  private PsiType[] getParameterTypes(Editor editor, PsiFile file) {
    final FtlQualifiedReference reference = findQualifiedReference(editor, file);
    assert reference != null;
    final FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    assert qualifier != null;
    final FtlPsiType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
    final String referenceName = reference.getReferenceName();
    assert type != null;
    PsiType qualifierType = type.getPsiType();
    // Only the first part of the inferred pair, the type-name collection, is kept.
    myReturnType = FtlCompletionContributor.inferVariableType(new ArrayQuery<PsiReference>(reference)).first;

    PsiElement expression = reference.getValidExpression();

    myHasVoid = expression.getParent() instanceof FtlInterpolation;
    if (expression instanceof FtlMethodCallExpression) {
      myProperty = false;
      myName = referenceName;
      FtlExpression[] arguments = ((FtlMethodCallExpression)expression).getArgumentList().getPositionalArguments();
      PsiType[] types = new PsiType[arguments.length + 1];
      types[0] = qualifierType;
      for (int i = 0; i < arguments.length; i++) {
        FtlExpression argument = arguments[i];
        final FtlPsiType psiType = FtlPsiUtil.asInstanceOf(argument.getType(), FtlPsiType.class);
        assert psiType != null;
        types[i + 1] = psiType.getPsiType();
      }
      return types;
    }
    else {
      return new PsiType[]{qualifierType};
    }
  }

  /**
   * The fix is offered only for a FreeMarker file in a module with source roots, with an
   * unresolved qualified reference whose qualifier has a Java type and whose name is known. For a
   * method call, every argument must also have a Java type, because getParameterTypes asserts
   * that.
   */
  public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
    if (!(file instanceof FtlFile)) return false;

    Module module = ModuleUtilCore.findModuleForPsiElement(file);
    if (module == null || ModuleRootManager.getInstance(module).getSourceRoots().length == 0) return false;

    final FtlQualifiedReference reference = findQualifiedReference(editor, file);
    if (reference == null || reference.multiResolve(false).length > 0) return false;

    final FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    if (qualifier == null) return false;
    final FtlPsiType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
    if (type == null) return false;

    final String referenceName = reference.getReferenceName();
    if (referenceName == null) return false;
    myReturnType = FtlCompletionContributor.inferVariableType(new ArrayQuery<PsiReference>(reference)).first;

    PsiElement expression = reference.getValidExpression();

    myHasVoid = expression.getParent() instanceof FtlInterpolation;
    if (expression instanceof FtlMethodCallExpression) {
      myProperty = false;
      myName = referenceName;
      for (FtlExpression argument : ((FtlMethodCallExpression)expression).getArgumentList().getPositionalArguments()) {
        if (FtlPsiUtil.asInstanceOf(argument.getType(), FtlPsiType.class) == null) return false;
      }
    } else {
      myProperty = true;
      // For a property, the method is named as a getter for the referenced name.
      myName = PropertyUtilBase.suggestGetterName(referenceName, null);
    }
    return true;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    // Choosing the target file is left to the base class; the declaration itself is added in
    // addDeclaration.
    chooseTargetFile(file, editor);
  }
}
