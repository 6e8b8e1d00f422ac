/*
 * Links a persistence model element of type T to find-usages and rename support. It resolves an
 * XML tag, a Java member or any other PSI element to the matching model element. It also builds a
 * find-usages handler whose secondary elements are either the element's accessors or only the
 * element the search began from. That choice comes from
 * askUserIfAccessorsShouldBeTakenIntoAccount, which shows a yes/no dialog for fields and for
 * simple property accessor methods, and answers yes without asking in unit-test mode or for any
 * other starting element.
 */
package com.intellij.javaee;

import com.intellij.find.FindBundle;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelRefactoringSupport;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ModelMergerUtil;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeFieldRefactoringSupport<T extends CommonModelElement> extends CommonModelRefactoringSupport<T, PsiMember> {
  /**
   * Every lookup filters through this class: a found object that is not an instance of it yields
   * null.
   */
  private final Class<T> myFieldClass;

  public JavaeeFieldRefactoringSupport(Class<T> fieldClass) {
    super(PsiMember.class);
    myFieldClass = fieldClass;
  }

  protected FindUsagesHandler createFindUsagesHandler(@NotNull T field, @NotNull final PsiElement originalElement) {
    // The handler is rooted at the model element's identifying PSI element, not at
    // originalElement; assertNotNull fails if the model element has none.
    final PsiElement psiElement = ObjectUtils.assertNotNull(field.getIdentifyingPsiElement());
    return new FindUsagesHandler(psiElement) {
      @NotNull
      public PsiElement[] getSecondaryElements() {
        // The question is asked each time secondary elements are requested, not when the handler
        // is built.
        final boolean takeAccessorsIntoAccount = askUserIfAccessorsShouldBeTakenIntoAccount(field, originalElement);
        // Declining still keeps the element the search began from as the sole secondary element.
        return takeAccessorsIntoAccount ? PsiUtilCore.toPsiElementArray(getAccessors(field)) : new PsiElement[]{originalElement};
      }
    };
  }

  /**
   * XML tags resolve through their DOM element, Java members through the shared model browser's
   * persistence attributes, and anything else through the JAM model object.
   */
  public T getModelElementFromMetaData(final PsiElement element) {
    if (element instanceof XmlTag) {
      final DomElement domElement = DomManager.getDomManager(((XmlTag)element).getProject()).getDomElement((XmlTag)element);
      //noinspection unchecked
      return ObjectUtils.tryCast(domElement, myFieldClass);
    }
    if (element instanceof PsiMember) {
      final PsiMember member = (PsiMember)element;
      // A member rejected by the subclass hook gives null without consulting the persistence
      // model.
      if (!acceptPsiMember(member)) return null;
      // The first attribute of the wanted class wins; further matching attributes on the same
      // member are ignored.
      for (PersistentAttribute attribute : PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member)) {
        if (myFieldClass.isInstance(attribute)) {
          return myFieldClass.cast(attribute);
        }
      }
      return null;
    }
    //noinspection unchecked
    return ObjectUtils.tryCast(JamCommonUtil.getModelObject(element), myFieldClass);
  }

  /**
   * Subclass hook; the default accepts every member.
   */
  protected boolean acceptPsiMember(@NotNull PsiMember member) {
    return true;
  }

  boolean askUserIfAccessorsShouldBeTakenIntoAccount(@NotNull T field, @NotNull PsiElement originalElement) {
    // Tests skip the dialog and always include accessors.
    if (ApplicationManager.getApplication().isUnitTestMode()) return true;
    // Derived from the model element's identifying PSI element by testing whether its navigation
    // element is originalElement; only the method branch below reads it.
    final boolean isModelNavigationElement =
      !ModelMergerUtil.createFilteringProcessor((PsiElement element) -> element.getNavigationElement() != originalElement).process(field.getIdentifyingPsiElement());
    final String title = ElementPresentationManager.getTypeNameForObject(field) +
                         " " +
                         ElementPresentationManager.getElementName(field);

    // Starting from a field always brings up the question.
    if (originalElement instanceof PsiField) {
      return Messages.showYesNoDialog("Do you want to search for all accessors of " +
                                      title +
                                      "?",
                                      FindBundle.message("find.field.accessors.title"), Messages.getQuestionIcon()) == Messages.YES;
    }
    // A method start asks only when it is a simple getter or setter and is not the model's own
    // navigation element; other methods fall through.
    if (originalElement instanceof PsiMethod &&
        !isModelNavigationElement &&
        PropertyUtilBase.isSimplePropertyAccessor((PsiMethod)originalElement)) {
      return Messages.showYesNoDialog("Do you want to search for all accessors of " +
                                      title +
                                      "?",
                                      FindBundle.message("find.field.accessors.title"), Messages.getQuestionIcon()) == Messages.YES;
    }
    // Any other start, such as an XML tag, includes accessors without asking.
    return true;
  }

}
