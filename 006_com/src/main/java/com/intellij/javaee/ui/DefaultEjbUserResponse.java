package com.intellij.javaee.ui;

import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import javax.swing.Icon;

/** Asks the user of the project what a change of the EJB model needs to know. */
public class DefaultEjbUserResponse extends DefaultUserResponse implements EjbUserResponse {
  public DefaultEjbUserResponse(Project project) {
    super(project);
  }

  /** The answers of the user of the element's project. */
  public DefaultEjbUserResponse(com.intellij.javaee.model.common.JavaeeModelElement element) {
    super(element);
  }

  /** The name of the bean's new composite primary key class, as the user gives it (null where cancelled). */
  @Override
  public String getNewPKClassName(EntityBean ejb) {
    return Messages.showInputDialog(getProject(), J2EEBundle.message("message.text.new.primary.key.class.name", ejb.getEjbName().getValue()),
                                    J2EEBundle.message("message.title.primary.key.class"), Messages.getQuestionIcon(), null, null);
  }

  @Override
  public int showYesNoDialog(String message, String title, Icon icon) {
    return Messages.showYesNoDialog(getProject(), message, title, icon);
  }
}
