/*
 * Builds new persistent objects and listeners for a mappings model: it reuses or creates a Java
 * class in a chosen directory, puts the model's root annotation on it, and asks the subclass for
 * the matching model object through getOrCreateModelObject. The nested actions wrap this in the
 * action stages: update reads the facet and unit from the context, preInvoke asks for a directory
 * and class name and makes sure the JPA API library exists, addAffectedElements lists what will
 * change, and invokeAction creates the class and model object and reports both. The object action
 * and the listener action differ in group id and target element, and the listener action
 * afterwards asks the user to set the listener up.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ORMToAnnotationsConverter;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValueUtil;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MappingsManipulatorBase<T extends PersistenceMappings> extends AbstractPersistenceManipulator<T>
  implements PersistenceMappingsManipulator<T> {

  public MappingsManipulatorBase(final T target) {
    super(target);
  }

  static PsiClass getOrCreateAnnotatedClass(@NotNull final String className, @NotNull final PsiDirectory targetDirectory,
                                            @Nullable final String annotationText) {
    // Records the current place as a change place in the IDE's document history before the edit.
    IdeDocumentHistory.getInstance(targetDirectory.getProject()).includeCurrentPlaceAsChangePlace();
    try {
      PsiClass psiClass = getExistingClass(className, targetDirectory);
      if (psiClass == null) {
        psiClass = JavaDirectoryService.getInstance().createClass(targetDirectory, className);
      }
      final PsiModifierList modifierList = psiClass.getModifierList();
      // A class without a modifier list, or a call with null text, gets no annotation but is still
      // shortened and returned.
      if (modifierList != null && annotationText != null) {
        final PsiAnnotation annotation = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().
          createAnnotationFromText(annotationText, null);
        final PsiAnnotation existingAnnotation = modifierList.findAnnotation(annotation.getQualifiedName());
        if (existingAnnotation != null) {
          existingAnnotation.replace(annotation);
        } else {
          modifierList.addAfter(annotation, null);
        }
      }
      final PsiClass aClass =
        (PsiClass)JavaCodeStyleManager.getInstance(psiClass.getProject()).shortenClassReferences(psiClass);
      PostprocessReformattingAspect.getInstance(aClass.getProject()).doPostponedFormatting();
      return aClass;
    }
    catch (IncorrectOperationException e) {
      // The checked IncorrectOperationException is rethrown unchecked, so callers need no throws
      // clause.
      throw new RuntimeException(e);
    }
  }

  @Nullable
  static PsiClass getExistingClass(final String className, final PsiDirectory targetDirectory) {
    // Only the file named after the class is searched, e.g. "Order" looks in "Order.java"; a class
    // with that name declared in another file is not found and null is returned.
    final PsiFile file = targetDirectory.findFile(className + "." + StdFileTypes.JAVA.getDefaultExtension());
    // The cast happens only after isPlainJavaFile accepts the file.
    if (JamCommonUtil.isPlainJavaFile(file)) {
      final PsiJavaFile javaFile = (PsiJavaFile)file;
      for (PsiClass curClass : javaFile.getClasses()) {
        if (Comparing.equal(curClass.getName(), className)) {
          return curClass;
        }
      }
    }
    return null;
  }

  /**
   * The pair carries the target directory first and the short class name second; the first root
   * annotation of jamMeta gets an "@" prefix, and with no root annotation the class is left
   * unannotated. The returned pair is never null, but its model object may be, as
   * getOrCreateModelObject is nullable.
   */
  @NotNull
  protected<T extends PersistentObject> Pair<T,PsiClass> addPersistentObject(final PersistencePackage unit,
                                                               final Class<T> aClass,
                                                               final JamClassMeta<?> jamMeta,
                                                               Pair<PsiDirectory, String> pair) {
    final String rootAnnotation = JamCommonUtil.getFirstRootAnnotation(jamMeta);
    final PsiClass psiClass = getOrCreateAnnotatedClass(pair.getSecond(), pair.getFirst(), rootAnnotation == null ? null : "@" + rootAnnotation);
    return Pair.create(getOrCreateModelObject(unit, aClass, jamMeta, psiClass), psiClass);
  }

  /**
   * Same steps as addPersistentObject, bound to listener model types instead of persistent
   * objects.
   */
  @NotNull
  protected<T extends PersistenceListener> Pair<T,PsiClass> addPersistenceListener(final PersistencePackage unit,
                                                               final Class<T> aClass,
                                                               final JamClassMeta<?> jamMeta,
                                                               Pair<PsiDirectory, String> pair) {
    final String rootAnnotation = JamCommonUtil.getFirstRootAnnotation(jamMeta);
    final PsiClass psiClass = getOrCreateAnnotatedClass(pair.getSecond(), pair.getFirst(), rootAnnotation == null ? null : "@" + rootAnnotation);
    return Pair.create(getOrCreateModelObject(unit, aClass, jamMeta, psiClass), psiClass);
  }

  /**
   * Drops the class from the pair and returns only the model object, which may be null.
   */
  protected<T extends PersistentObject> T addPersistentObject(final PsiDirectory directory, final PersistencePackage unit, final Class<T> aClass,final JamClassMeta<?> jamMeta, final String shortClassName) throws IncorrectOperationException {
    return addPersistentObject(unit, aClass, jamMeta, Pair.create(directory, shortClassName)).getFirst();
  }

  /**
   * Implemented by subclasses to find or create the model object for the class; a null result is
   * tolerated by invokeAction.
   */
  @Nullable
  protected abstract<T> T getOrCreateModelObject(final PersistencePackage unit, final Class<T> aClass, final JamClassMeta<?> jamMeta, final PsiClass psiClass);

  /**
   * myFacet, myUnit and myPair are filled by update and preInvoke; addAffectedElements and
   * invokeAction read them unchecked, so they rely on preInvoke having returned true.
   */
  protected abstract static class MyActionBase<V extends CommonModelElement> extends AbstractPersistenceAction<MappingsManipulatorBase<? extends PersistenceMappings>> {
    protected PersistenceFacet myFacet;
    protected PersistencePackage myUnit;
    protected Pair<PsiDirectory, String> myPair;

    public MyActionBase(final MappingsManipulatorBase<?> manipulator, final String actionName, final Icon icon, final String objectType) {
      super(manipulator, actionName, objectType, icon);
    }

    @Override
    public void update(final AnActionEvent e) {
      super.update(e);
      myFacet = e.getData(PersistenceDataKeys.PERSISTENCE_FACET);
      myUnit = e.getData(PersistenceDataKeys.PERSISTENCE_UNIT);
      // Unlike the mappings-file action, a facet is not needed to enable this action.
      getPresentation().setEnabled(myUnit != null && !JamCommonUtil.isInLibrary(myUnit));
    }

    public boolean preInvoke(final UserResponse response) {
      final Module module = getManipulator().getManipulatorTarget().getModule();
      // The assert is checked only with assertions enabled; otherwise a null module goes on to the
      // dialog call.
      assert module != null;
      myPair = response.getClassName(module, JpaMessages.message("dialog.title.new.typename", getPresentation().getText()), "newEJBpersistence_create");
      // A cancelled dialog or a missing directory returns false, and the JPA API library is
      // ensured only for a valid choice.
      if (myPair != null && myPair.getFirst() != null) {
        ORMToAnnotationsConverter.ensureJpaApiLibraryExists(module);
        return true;
      }
      return false;
    }

    public void addAffectedElements(@NotNull final Collection<PsiElement> affectedElements) {
      final PersistenceMappings mappings = getManipulator().getManipulatorTarget();
      ContainerUtil.addIfNotNull(affectedElements, mappings.getIdentifyingPsiElement());
      // Only a class that already exists is listed; one that invokeAction will create cannot be
      // found yet.
      ContainerUtil.addIfNotNull(affectedElements, getExistingClass(myPair.getSecond(), myPair.getFirst()));
      final boolean domMode = mappings instanceof DomElement;
      // The unit's element is added unless the mappings are DOM based and already among the unit's
      // mapping files; annotation-based mappings therefore always add the unit.
      if (!(domMode && GenericValueUtil.containsValue(myUnit.getModelHelper().getMappingFiles(PersistenceMappings.class), mappings))) {
        ContainerUtil.addIfNotNull(affectedElements, myUnit.getIdentifyingPsiElement());
      }
    }

    protected abstract Pair<V,PsiClass> createClassAndModelObject();

    public void invokeAction(@NotNull final Collection<PsiElement> result) {
      final Pair<V,PsiClass> pair = createClassAndModelObject();
      // A null model object is skipped, but the class is always reported.
      if (pair.getFirst() != null) {
        result.add(pair.getFirst().getIdentifyingPsiElement());
      }
      result.add(pair.getSecond());
    }

  }

  protected static class MyObjectAction<V extends PersistentObject> extends MyActionBase<V> {
    protected final Class<V> myClazz;
    protected final JamClassMeta<?> myJamMeta;

    public MyObjectAction(final MappingsManipulatorBase manipulator, final String actionName, final Icon icon, final Class<V> clazz, final JamClassMeta<?> jamMeta, final String objectType) {
      super(manipulator, actionName, icon, objectType);
      myClazz = clazz;
      myJamMeta = jamMeta;
    }

    @Override
    protected Pair<V,PsiClass> createClassAndModelObject() {
      return getManipulator().addPersistentObject(myUnit, myClazz, myJamMeta, myPair);
    }

    /**
     * The target is the mappings' own element, where the new object is recorded.
     */
    protected PsiElement getTargetElement() {
      return getManipulator().getManipulatorTarget().getIdentifyingPsiElement();
    }

    @Override
    public int getGroupId() {
      return 40;
    }

  }

  protected static class MyListenerAction<V extends PersistenceListener> extends MyActionBase<V> {
    protected final Class<V> myClazz;
    protected final JamClassMeta<?> myJamMeta;
    /**
     * Set by createClassAndModelObject and read by postInvoke, so postInvoke expects invokeAction
     * to have run.
     */
    protected PsiClass myNewClass;

    public MyListenerAction(final MappingsManipulatorBase manipulator, final String actionName, final Icon icon, final Class<V> clazz, final JamClassMeta<?> jamMeta, final String objectType) {
      super(manipulator, actionName, icon, objectType);
      myClazz = clazz;
      myJamMeta = jamMeta;
    }

    @Override
    protected Pair<V, PsiClass> createClassAndModelObject() {
      final Pair<V, PsiClass> pair = getManipulator().addPersistenceListener(myUnit, myClazz, myJamMeta, myPair);
      myNewClass = pair.getSecond();
      return pair;
    }
    @Override
    public int getGroupId() {
      return 30;
    }

    public boolean postInvoke(final PersistenceAction action, final UserResponse response) {
      // Always returns true after handing the new class to the user dialog.
      response.askUserToSetupListener(action, myFacet, myNewClass);
      return true;
    }

    protected PsiElement getTargetElement() {
      return null;
    }
  }

}
