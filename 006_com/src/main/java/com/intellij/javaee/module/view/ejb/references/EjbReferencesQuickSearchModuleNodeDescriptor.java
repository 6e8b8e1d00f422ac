/*
 * Root node of the reference picker's tree. It holds the project's beans, the presentable name of
 * the reference owner, the owning facet's name as tooltip, and the local or remote flag, and it
 * passes that flag down to each bean node. It has a null parent, which is where the bean lookup in
 * CreateEjbReferenceTab stops climbing.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbReferencesQuickSearchModuleNodeDescriptor extends JavaeeNodeDescriptor {
  private final Collection<? extends EnterpriseBean> myEjbs;
  private final String myTooltip;
  private final boolean myLocal;

  public EjbReferencesQuickSearchModuleNodeDescriptor(final Project project,
                                                      final Collection<? extends EnterpriseBean> ejbs,
                                                      final String tooltip,
                                                      final String presentableName,
                                                      final Object element, final boolean local) {
    // The parent is null and the module parameters are built with false. The element is whatever
    // the caller passes, which is the facet in CreateEjbReferenceTab.
    super(project, null, new J2EEModuleParameters(false), element);
    myLocal = local;
    // The display name is stored directly in myName, which is why getNewNodeText returns null.
    myName = presentableName;
    myEjbs = ejbs;
    myTooltip = tooltip;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> descriptorList = new ArrayList<JavaeeNodeDescriptor>();
    for (final EnterpriseBean ejb : myEjbs) {
      if (!(ejb instanceof EntityBean) && !(ejb instanceof SessionBean)) continue;
      descriptorList.add(new EjbReferencesQuickSearchEjbNodeDescriptor(ejb, this, getParameters(), myLocal));
    }
    return descriptorList.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  /**
   * The root offers no delete action and answers no data requests.
   */
  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public Object getData(final @NotNull String dataId) {
    return null;
  }

  public String getNewNodeText() {
    return null;
  }

  public String getNewTooltip() {
    return myTooltip;
  }

  /**
   * Uses the EJB facet type's icon for the root.
   */
  public Icon getNewIcon() {
    return EjbFacetType.getInstance().getIcon();
  }
}
