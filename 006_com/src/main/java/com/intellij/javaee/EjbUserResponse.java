/*
 * Extends UserResponse with a callback that picks a new primary key class name for an entity bean,
 * and provides TEST, a fixed response that needs no user. TEST answers every yes/no dialog with
 * yes, agrees to delete all given dependencies and returns null as the key class name. It rethrows
 * deletion errors as unchecked exceptions instead of logging them.
 */
package com.intellij.javaee;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

public interface EjbUserResponse extends UserResponse {

  String getNewPKClassName(EntityBean ejb);

  /**
   * As an interface field, TEST is implicitly public, static and final, so it is one shared
   * constant.
   */
  static EjbUserResponse TEST = new EjbUserResponse() {
    public String getNewPKClassName(EntityBean ejb) {
      return null;
    }

    public int showYesNoDialog(String s, String s1, Icon icon) {
      return Messages.YES;
    }

    public Collection<PsiElement> askUserToDeletePsiElements(Collection<? extends PsiElement> dependencies, String label) {
      // Returns a new list holding every dependency, so later changes to the result leave the
      // argument untouched.
      return new ArrayList<>(dependencies);
    }

    public void logErrorWhileDeletingModelElement(IncorrectOperationException ex, CommonModelElement element) {
      throw new RuntimeException(ex);
    }

    public void logErrorWhileDeletingPsiElement(IncorrectOperationException ex, String xml, PsiElement psiElement) {
      throw new RuntimeException(ex);
    }

    public void onDeletingHasBeenFinished() {
    }
  };
}
