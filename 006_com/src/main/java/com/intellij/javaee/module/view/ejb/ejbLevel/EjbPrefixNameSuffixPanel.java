package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.PrefixNameSuffixPanel;
import com.intellij.openapi.module.Module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The name field of an EJB: the bean kind's name prefix and suffix (Java EE code style) around the name, kept unique among
 * the module's EJBs other than the bean's own old name.
 */
public abstract class EjbPrefixNameSuffixPanel extends PrefixNameSuffixPanel {
  private final Module myModule;
  private final EjbType myEjbType;
  private final String myOldName;
  private final String myOldRawName;

  public EjbPrefixNameSuffixPanel(Module module, EjbType ejbType, String oldName) {
    super(J2EEBundle.message("editbox.j2eenames.ejb.name.tag"), module.getProject());
    myModule = module;
    myEjbType = ejbType;
    myOldName = oldName;
    if (oldName != null) setFullNameAndUpdate(oldName);
    myOldRawName = oldName == null ? null : getRawName();
  }

  /** The raw name (without prefix and suffix) of the name the bean had. */
  public String getOldRawName() {
    return myOldRawName;
  }

  @Override
  protected Collection getExistingElements() {
    List<EnterpriseBean> others = new ArrayList<>();
    for (EnterpriseBean bean : EjbCommonModelUtil.getAllEjbs(myModule.getProject(), myModule, null)) {
      if (myOldName == null || !myOldName.equals(bean.getEjbName().getValue())) others.add(bean);
    }
    return others;
  }

  @Override
  protected String getPrefix(JavaeeCodeStyleSettings settings) {
    return myEjbType.getNamePrefix(settings);
  }

  @Override
  protected String getSuffix(JavaeeCodeStyleSettings settings) {
    return myEjbType.getNameSuffix(settings);
  }
}
