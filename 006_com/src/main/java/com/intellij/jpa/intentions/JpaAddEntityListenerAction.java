/*
 * Intention offered on the declaration header of a Java class with an entity or mapped-superclass
 * persistence role; it adds a listener class to @javax.persistence.EntityListeners through a live
 * template. The template's single variable offers completion of the entity-listener classes known
 * in the class's persistence facet, minus those already listed. isAvailable gates on caret
 * position and sets the text via getExplanation; invoke commits documents and hands over to
 * generateEntityListenerAnnotation, which rewrites or extends the annotation. Just before the
 * template finishes, a listener resolves the typed name and, if no class exists, offers to create
 * one and fills it with listener methods. Because dialogs and template editing run outside a write
 * action, each PSI write is wrapped explicitly.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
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
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"ComponentNotRegistered"})
public class JpaAddEntityListenerAction extends PsiElementBaseIntentionAction {
  // Receives the IncorrectOperationException from annotation deletion and operand replacement,
  // which are logged rather than rethrown.
  private final static Logger LOG = Logger.getInstance("#com.intellij.jpa.intentions.JpaAddEntityListenerAction");

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (element instanceof PsiWhiteSpace) return false;
    final PsiFile file = element.getContainingFile();
    // Only genuine Java files qualify, not other languages whose files are PsiJavaFile instances.
    if (!(file instanceof PsiJavaFile && file.getLanguage() == JavaLanguage.INSTANCE)) {
      return false;
    }

    final int offset = editor.getCaretModel().getOffset();
    final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // A null qualified name excludes anonymous and local classes.
    if (targetClass == null || !targetClass.isValid() || targetClass.getQualifiedName() == null) {
      return false;
    }
    // The character right after the caret must lie in the class declaration range, so the
    // intention is not offered inside the class body.
    if (!HighlightNamesUtil.getClassDeclarationTextRange(targetClass).containsRange(offset, offset + 1)) {
      return false;
    }
    // A direct child error element means the class header does not parse, so no template is
    // started on it.
    if (PsiTreeUtil.getChildOfType(targetClass, PsiErrorElement.class) != null) {
      return false;
    }

    // A doc comment lies inside the declaration range, so a caret there is excluded explicitly.
    if (targetClass.getDocComment() != null && targetClass.getDocComment().getTextRange().containsRange(offset, offset + 1)) {
      return false;
    }

    // The explanation is non-null only when a suitable role exists, and the same string becomes
    // the intention text.
    String text = getExplanation(targetClass);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.add.entity.listener.family");
  }

  @Nullable
  public static String getExplanation(final PsiClass member) {
    return findAvailableFacet(member) != null ? JpaMessages.message("intention.persistence.add.entity.listener.text", member.getName()) : null;
  }

  @Nullable
  private static PersistenceClassRole findAvailableFacet(PsiClass member) {
    // The first role of type ENTITY or MAPPED_SUPERCLASS in the returned order wins; its facet
    // later scopes the listener search.
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(member)) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY || role.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        return role;
      }
    }
    return null;
  }

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    // Committing first makes the PSI match the document text before the caret is mapped back to
    // elements.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final PsiFile file = element.getContainingFile();
    // The action stops if the file cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementForWrite(element)) return;
    generateEntityListenerAnnotation(project, editor, file);
  }

  private void generateEntityListenerAnnotation(final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    int offset = editor.getCaretModel().getOffset();
    final PsiElement element = file.findElementAt(offset);
    // The class is found again from the caret rather than from the passed element; the assert
    // relies on isAvailable having found a class at this position.
    final PsiClass member = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    assert member != null;

    final PsiAnnotation psiAnnotationCur = member.getModifierList().findAnnotation("javax.persistence.EntityListeners");

    final List<? extends AnnotationGenericValue<PsiClass>> list = AnnotationModelUtil.getPsiClassArrayValue(psiAnnotationCur, "value");
    // Classes already listed in the annotation are collected so that completion does not offer
    // them a second time.
    final HashSet<PsiClass> excludedClasses = new HashSet<>();
    for (AnnotationGenericValue<PsiClass> value : list) {
      excludedClasses.add(value.getValue());
    }

    final PersistenceFacet facet = findAvailableFacet(member).getFacet();
    // The lambda yields the listener class for roles in the facet whose listener resolves to a
    // class not yet listed, and null for any other role.
    final HashSet<PsiClass> entityListenerClasses = PersistenceCommonUtil.mapPersistenceRoles(new HashSet<>(), project, facet, null, role -> {
      if (role.getEntityListener() instanceof EntityListener) {
        PsiClass aClass = ((EntityListener)role.getEntityListener()).getClazz().getValue();
        if (aClass != null && !excludedClasses.contains(aClass)) return aClass;
      }
      return null;
    });

    // Keeps a non-array value so the rebuilt annotation retains it: for @EntityListeners(A.class)
    // it holds "A.class".
    String previousSingleValue = null;
    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      final PsiAnnotationMemberValue annotationMemberValue = psiAnnotationCur.findAttributeValue("value");
      boolean deleteCurrentAnnotation = false;
      if (annotationMemberValue instanceof PsiArrayInitializerMemberValue) {
        PsiArrayInitializerMemberValue psiArrayInitializerMemberValue = (PsiArrayInitializerMemberValue)annotationMemberValue;
        final PsiAnnotationMemberValue[] memberValues = psiArrayInitializerMemberValue.getInitializers();
        if (memberValues.length != 0) {
          // With a non-empty array the caret goes to the end of the last element, so {A.class}
          // becomes {A.class, B.class} once the template appends ", B.class".
          editor.getCaretModel().moveToOffset(memberValues[memberValues.length - 1].getTextRange().getEndOffset());
        }
        else {
          // An empty array is deleted and recreated in full, because appending ", X.class" after
          // "{" would not be valid.
          deleteCurrentAnnotation = true;
        }
      }
      else if (annotationMemberValue != null) {
        previousSingleValue = annotationMemberValue.getText();
        deleteCurrentAnnotation = true;
      }
      else {
        // An annotation without a value is likewise rebuilt from scratch.
        deleteCurrentAnnotation = true;
      }
      if (deleteCurrentAnnotation) {
        // The delete needs its own write action because startInWriteAction returns false.
        ApplicationManager.getApplication().runWriteAction(() -> {
          try {
            psiAnnotationCur.delete();
          }
          catch (IncorrectOperationException e) {
            LOG.error(e);
          }
        });
      }
    }

    // The variable starts empty, with no default result, and offers each collected listener class
    // as a lookup item.
    final Expression classExpression = new ConstantNode((Result)null).withLookupItems(ContainerUtil.map(entityListenerClasses, listenerClass ->
     JavaClassNameCompletionContributor.createClassLookupItem(listenerClass, true)));

    final Template template = TemplateManager.getInstance(project).createTemplate("", "");
    // A deleted annotation is no longer valid, so this branch is reached only when the existing
    // array is extended in place.
    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      template.addTextSegment(", ");
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class");
    }
    else {
      // The caret moves to the start of the modifier list, so the new annotation and its trailing
      // newline come before the modifiers.
      editor.getCaretModel().moveToOffset(member.getModifierList().getTextOffset());
      template.addTextSegment("@javax.persistence.EntityListeners({");
      if (previousSingleValue != null) {
        // With previousSingleValue "A.class" the inserted text reads
        // @javax.persistence.EntityListeners({A.class, X.class}), where X is the typed name.
        template.addTextSegment(previousSingleValue + ", ");
      }
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class})\n");
    }
    TemplateManager.getInstance(project).startTemplate(editor, template);

    final TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
    // Resolution is deferred to template completion because the class name is known only after the
    // user has typed or picked it.
    templateState.addTemplateStateListener(new TemplateEditingAdapter() {
      @Override
      public void beforeTemplateFinished(@NotNull final TemplateState state, final Template template) {
        final TextResult textResult = state.getVariableValue("class");

        // An empty variable leaves the inserted text as it is, with no class lookup or creation.
        if (textResult.getText().length() > 0) {
          final TextRange textRange = state.getVariableRange("class");
          final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());
          if (psiElement == null) return;
          // The text at the variable's start must sit inside a Name.class expression; otherwise
          // nothing is rewritten.
          final PsiClassObjectAccessExpression classObjectAccessExpression = PsiTreeUtil.getParentOfType(psiElement, PsiClassObjectAccessExpression.class);
          if (classObjectAccessExpression == null) return;

          final PsiClassType classType = (PsiClassType)classObjectAccessExpression.getOperand().getType();
          // The canonical text of the operand's type, resolved or not, is the name that is looked
          // up or offered for creation.
          final PsiClass psiClass = ensureEntityListenerClassExists(project, file, classType.getCanonicalText());
          // When the found class's qualified name equals the typed text, the reference is already
          // right; otherwise the operand is replaced with a type built from the class, such as one
          // just created in another package.
          if (psiClass == null || classType.getCanonicalText().equals(psiClass.getQualifiedName())) return;
          try {
            final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
            classObjectAccessExpression.getOperand().replace(psiElementFactory.createTypeElement(psiElementFactory.createType(psiClass)));
          }
          catch (IncorrectOperationException e) {
            LOG.error(e);
          }
        }
      }
    });
  }

  @Nullable
  private PsiClass ensureEntityListenerClassExists(final Project project,
                                                  final PsiFile file,
                                                  String className) {
    if (className == null) return null;

    // The search covers the file's module together with its dependencies and libraries.
    PsiClass psiTargetClass = JavaPsiFacade.getInstance(file.getProject()).findClass(className,
                                                                                     GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(
                                                                                       ModuleUtilCore.findModuleForPsiElement(file)));

    if (psiTargetClass != null) return psiTargetClass;

    String shortClassName = PsiNameHelper.getShortClassName(className);
    String targetPackageName;
    if (shortClassName.length() < className.length()) {
      // The package comes from the qualified name: for "a.b.Listener" the short name starts at
      // index 4, so substring(0, 3) gives "a.b".
      targetPackageName = className.substring(0, className.lastIndexOf(shortClassName) - 1);
    }
    else {
      PsiDirectory sourceDir = file.getContainingDirectory();
      PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(sourceDir);
      // A simple name takes the package of the current file's directory, or the default package
      // when that directory has none.
      targetPackageName = aPackage != null ? aPackage.getQualifiedName() : "";
    }

    CreateClassDialog dialog = new CreateClassDialog(
      project,
      JpaMessages.message("dialog.title.new.typename", JpaMessages.message("persistence.entity.listener.type")),
      shortClassName, targetPackageName,
      CreateClassKind.CLASS,
      false,
      ModuleUtilCore.findModuleForPsiElement(file)
    );

    // Cancelling the dialog or choosing no directory returns null, which leaves the typed name
    // unchanged in the annotation.
    if (!dialog.showAndGet()) return null;
    final PsiDirectory targetDirectory = dialog.getTargetDirectory();
    if (targetDirectory == null) return null;
    try {
      // Creation runs in a write action and records the current place in the edit history before
      // the class file is written.
      PsiClass targetClass = WriteAction.compute(() -> {
        IdeDocumentHistory.getInstance(project).includeCurrentPlaceAsChangePlace();
        return JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());
      });
      // The new class opens with the caret at its left brace, where GenerateEntityListenerMethods
      // then generates listener methods.
      final Editor targetEditor = CodeInsightUtil.positionCursorAtLBrace(project, targetClass.getContainingFile(), targetClass);
      if (targetEditor != null) {
        new GenerateEntityListenerMethods().actionPerformedImpl(project, targetEditor);
      }
      return targetClass;
    }
    catch (IncorrectOperationException e) {
      // A failed creation is reported in an error dialog and falls through to return null.
      Messages.showErrorDialog(project, StringUtil.getMessage(e), IdeBundle.message("title.cannot.create.class"));
    }

    return null;
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false lets the creation dialog and template editing run outside a write action;
    // each PSI change above takes its own.
    return false;
  }
}
