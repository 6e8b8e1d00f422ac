/*
 * Generates a serializable value class from an entity bean's property getters and, if the user
 * asks, adds bulk getter and setter methods for it to the bean and its interfaces. The action is
 * offered only for an entity bean whose bean class yields at least one candidate accessor from
 * getVOMembers. actionPerformed shows a chooser over those accessors, then runs
 * createTransferObject as one undoable command inside a write action. createTransferObject builds
 * the new class next to the bean class, opens it, and adds methods passed through reformat to the
 * remote and local interfaces and to the bean class.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.generation.GenerateConstructorHandler;
import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.module.view.ejb.CreateEjbUtil;
import com.intellij.javaee.module.view.ejb.CreateTransferObjectDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CreateTransferObjectAction extends EjbAbstractCreateAction {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.module.view.ejb.CreateTransferObjectAction");

  /**
   * Accessors declared in any class whose qualified name starts with this prefix are left out, so
   * ones inherited from java.* or javax.* types are skipped.
   */
  @NonNls protected static final String JAVA_PREFIX = "java";
  @NonNls protected static final String GET_PREFIX = "get";

  private CreateTransferObjectAction(final String name) {
    super(name, null, PlatformIcons.CLASS_ICON);
  }

  public CreateTransferObjectAction() {
    this(J2EEBundle.message("action.name.create.new.transfer.object"));
  }

  /**
   * A null bean or any bean kind other than an entity bean fails the instanceof check, so the
   * action is inactive for it.
   */
  private static boolean isActionValid(EnterpriseBean selectedEjb) {
    return selectedEjb instanceof EntityBean && getVOMembers(((EntityBean)selectedEjb)).size() != 0;
  }

  public void actionPerformed(@NotNull AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    if (dataContext == null) return;
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) return;

    // The bean comes from the "EjbImpl" data key; anything other than an entity bean ends the
    // action.
    final EnterpriseBean ejb = (EnterpriseBean)dataContext.getData("EjbImpl");
    final EntityBean selectedEjb = ejb instanceof EntityBean ? (EntityBean)ejb : null;
    if (selectedEjb == null) return;
    final List<PsiMethod> members = getVOMembers(selectedEjb);
    final PsiMethod[] voMembers = members.toArray(PsiMethod.EMPTY_ARRAY);
    // The dialog lists the same accessors that getVOMembers found, and it also holds the class
    // name and the getter and setter options that createTransferObject reads later.
    final CreateTransferObjectDialog memberChooser = new CreateTransferObjectDialog(project, selectedEjb, voMembers);
    memberChooser.setCopyJavadocVisible(false);
    // Cancelling the dialog ends the action before anything is written.
    final boolean taken = memberChooser.showAndGet();
    if (!taken) return;
    final List<PsiMethodMember> selectedElements = memberChooser.getSelectedElements();
    // Wrapping the write action in a named command makes the whole generation a single undoable
    // step; the selection is read before it, outside the write action.
    CommandProcessor.getInstance().executeCommand(project, () -> {
        final Runnable action = () -> createTransferObject(selectedEjb, selectedElements, memberChooser);
        ApplicationManager.getApplication().runWriteAction(action);
      }, J2EEBundle.message("command.name.create.transfer.object"),
                                                  null);
  }

  /**
   * Collects the public, non-static simple property accessors of the bean class, including
   * inherited ones returned by getAllMethods, then drops any accessor that another kept accessor
   * overrides, so each property appears once. If the bean class does not resolve, the list is
   * empty and the action stays inactive.
   */
  private static List<PsiMethod> getVOMembers(EntityBean ejb) {
    final List<PsiMethod> members = new ArrayList<>();
    final PsiClass aClass = ejb.getEjbClass().getValue();
    if (aClass == null) return members;
    final PsiMethod[] methods = aClass.getAllMethods();
    for (PsiMethod method : methods) {
      if (!method.hasModifierProperty(PsiModifier.PUBLIC)) continue;
      if (method.hasModifierProperty(PsiModifier.STATIC)) continue;

      if (PropertyUtilBase.isSimplePropertyAccessor(method)) {
        final String className = method.getContainingClass().getQualifiedName();
        // A class with no qualified name, such as an anonymous or local class, is skipped too.
        if (className == null || className.startsWith(JAVA_PREFIX)) continue;
        members.add(method);
      }
    }

    // restart the scan after each removal, the list has changed
    outer:
    while (true) {
      // Each pass removes at most one overridden accessor and then starts over, because removing
      // inside a for-each would break the iteration; a full pass with no removal returns. For
      // example, if a subclass getter overrides one in its superclass, only the subclass version
      // is kept.
      for (Object member1 : members) {
        PsiMethod member = (PsiMethod)member1;
        final PsiMethod[] superMethods = member.findSuperMethods(true);
        for (PsiMethod superMethod : superMethods) {
          if (members.contains(superMethod)) {
            members.remove(superMethod);
            continue outer;
          }
        }
      }
      return members;
    }
  }

  /**
   * Must run inside the write action and command that actionPerformed sets up. An
   * IncorrectOperationException from any PSI edit is logged and stops generation, and whatever was
   * already added stays in place.
   */
  private static void createTransferObject(EntityBean ejb, List<PsiMethodMember> selectedElements, CreateTransferObjectDialog dialog) {
    try {
      final PsiClass[] classesToModify = new PsiClass[]{
        ejb.getEjbClass().getValue(),
        ejb.getRemote().getValue(),
        ejb.getLocal().getValue()
      };
      // Every class that will be edited (bean, remote and local, where present) must be made
      // writable first; if any of them refuses, nothing is created. A missing interface is null
      // and is skipped.
      for (final PsiClass aClass : classesToModify) {
        if (aClass != null && !FileModificationService.getInstance().preparePsiElementForWrite(aClass)) return;
      }

      // The new class goes in the directory of the bean class file, under the name typed in the
      // dialog.
      final PsiDirectory targetDirectory = ejb.getEjbClass().getValue().getContainingFile().getContainingDirectory();
      final PsiClass psiClass = JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());
      // Any constructors that come with the class template are removed, so the one generated below
      // is the only one.
      final PsiMethod[] constructors = psiClass.getConstructors();
      for (PsiMethod constructor : constructors) {
        constructor.delete();
      }
      final PsiElementFactory factory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
      final Project project = psiClass.getProject();
      CreateEjbUtil.implementClass(psiClass, CommonClassNames.JAVA_IO_SERIALIZABLE);

      final List<PsiField> aFields = new ArrayList<>();
      for (final PsiMethodMember selected : selectedElements) {
        final PsiMethod method = selected.getElement();
        final String name = EjbUtil.getEjbFieldNameByAccessor(method);
        final PsiType type = PropertyUtilBase.getPropertyType(method);
        // Each selected accessor becomes a final field named after its property and typed with the
        // accessor's property type, plus a matching getter. Because the fields are final, no
        // setters are made.
        final PsiField field = factory.createField(name, type);
        PsiUtil.setModifierProperty(field, PsiModifier.FINAL, true);
        aFields.add(field);
        psiClass.add(field);
        psiClass.add(PropertyUtilBase.generateGetterPrototype(field));
      }

      final PsiField[] fields = aFields.toArray(PsiField.EMPTY_ARRAY);
      // A single constructor takes every field in selection order, and it is the only way to set
      // the final fields.
      psiClass.add(GenerateConstructorHandler.generateConstructorPrototype(psiClass, null, false, fields));
      openClass(psiClass);

      final EjbHelper helper = EjbHelper.getEjbHelper();

      // The bulk getter is declared without a body in each remote or local interface that exists,
      // and it is implemented in the bean class.
      if (dialog.isGenGetter()) {
        final String getterName = dialog.getGetterName();
        final PsiClass[] interfaces = new PsiClass[]{ejb.getRemote().getValue(), ejb.getLocal().getValue()};
        for (PsiClass anInterface : interfaces) {
          if (anInterface == null) continue;
          PsiMethod method = factory.createMethod(getterName, factory.createType(psiClass));
          method.getBody().delete();
          EjbUtil.tuneMethodForEjb(helper.getEjbRole(anInterface), method, method);
          anInterface.add(reformat(project, method));
        }

        // The body calls the new constructor with the bean's own getters. For example, fields name
        // and age in class PersonVO give { return new PersonVO(getName(), getAge()); }.
        String body = "{ return new " + psiClass.getName() + "(";
        for (int i = 0; i < fields.length; i++) {
          PsiField field = fields[i];
          if (i > 0) body += ", ";
          body += PropertyUtilBase.suggestGetterName(field) + "()";
        }
        body += "); }";
        final PsiMethod method = factory.createMethod(getterName, factory.createType(psiClass));
        method.getBody().replace(factory.createCodeBlockFromText(body, method));
        EjbUtil.tuneMethodForEjb(helper.getEjbRole(ejb.getEjbClass().getValue()), method, method);
        ejb.getEjbClass().getValue().add(reformat(project, method));
      }

      if (dialog.isGenSetter()) {
        final String setterName = dialog.getSetterName();
        final PsiClass[] interfaces = new PsiClass[]{ejb.getRemote().getValue(), ejb.getLocal().getValue()};

        // One void template with a single parameter, value, of the new class type is copied for
        // each interface and for the bean, so each target gets its own element.
        PsiMethod methodTemplate = factory.createMethod(setterName, PsiType.VOID);
        methodTemplate.getParameterList().add(factory.createParameter("value", factory.createType(psiClass)));
        // Without a body the template is a plain declaration that fits an interface; the bean's
        // copy gets a new block below.
        methodTemplate.getBody().delete();

        for (PsiClass anInterface : interfaces) {
          if (anInterface == null) continue;
          PsiMethod method = (PsiMethod)methodTemplate.copy();
          EjbUtil.tuneMethodForEjb(helper.getEjbRole(anInterface), method, method);
          anInterface.add(reformat(project, method));
        }

        // Copies each field from the argument through the bean's setters. For example, name and
        // age give { setName(value.getName());setAge(value.getAge()); }.
        String body = "{ ";
        for (PsiField field : fields) {
          body += PropertyUtilBase.suggestSetterName(field) + "(value." + PropertyUtilBase.suggestGetterName(field) + "());";
        }
        body += " }";
        PsiMethod method = (PsiMethod)methodTemplate.copy();
        method.add(factory.createCodeBlockFromText(body, method));
        EjbUtil.tuneMethodForEjb(helper.getEjbRole(ejb.getEjbClass().getValue()), method, method);
        ejb.getEjbClass().getValue().add(reformat(project, method));
      }
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
  }

  /**
   * Replaces the base check: the action is active only when there is a project and an entity bean
   * with at least one accessor, whatever the EJB facet allows.
   */
  protected boolean isActive(@NotNull AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    final EnterpriseBean ejb = (EnterpriseBean)dataContext.getData("EjbImpl");
    return isActionValid(ejb) && dataContext.getData(CommonDataKeys.PROJECT) != null;
  }

  /**
   * Opens the new class's file at the offset of the class declaration; passing true requests
   * focus.
   */
  private static void openClass(PsiClass psiClass) {
    final Navigatable descriptor = PsiNavigationSupport.getInstance().createNavigatable(psiClass.getProject(),
                                             psiClass.getContainingFile().getVirtualFile(), psiClass.getTextOffset());
    descriptor.navigate(true);
  }

  /**
   * Shortens fully qualified references, adding imports where needed, and then reformats. Either
   * step may return a different element, so the result is reassigned, and callers add the element
   * that is returned.
   */
  private static PsiMethod reformat(Project project, PsiMethod result) throws IncorrectOperationException {
    CodeStyleManager formatter = CodeStyleManager.getInstance(project);
    final JavaCodeStyleManager styler = JavaCodeStyleManager.getInstance(project);
    result = (PsiMethod)styler.shortenClassReferences(result);
    result = (PsiMethod) formatter.reformat(result);
    return result;
  }

}
