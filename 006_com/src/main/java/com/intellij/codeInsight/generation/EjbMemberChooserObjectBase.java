package com.intellij.codeInsight.generation;

import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;

/** A bean as the parent entry of its members in a member chooser: its name and icon. */
public class EjbMemberChooserObjectBase extends MemberChooserObjectBase {
  public EjbMemberChooserObjectBase(final EnterpriseBean bean) {
    super(bean.getEjbName().getValue(), IconUtilEx.getIcon(bean, 0, null));
  }
}
