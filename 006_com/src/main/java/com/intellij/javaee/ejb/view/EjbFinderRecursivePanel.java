/*
 * Shows the EJBs of one module, or of the whole project, as a flat sorted list in a finder panel
 * nested under a parent panel. getListItems gathers the beans, and the cell renderer draws each
 * one with an icon for its kind and its name. Selecting a bean supplies a documentation view of
 * its identifying PSI element, and that same element answers navigation data requests. The module
 * given at construction fixes the scope of every listing.
 */
package com.intellij.javaee.ejb.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.JavaeeIcons;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFinderRecursivePanel extends FinderRecursivePanel<EnterpriseBean> {

  /**
   * Scope of the listing. When null, the panel lists all EJBs in the project rather than those of
   * one module's facets.
   */
  private final Module myModule;

  public EjbFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @Nullable Module module, @NotNull String groupId) {
    // The project is taken from the parent panel, so this panel always works in its parent's
    // project.
    super(parent.getProject(), parent, groupId);
    myModule = module;
  }

  @Override
  @Nullable
  protected JComponent createRightComponent(@NotNull EnterpriseBean bean) {
    // A bean without an identifying PSI element gets no right-hand component, because null is
    // returned.
    final PsiElement element = getPsiElement(bean);
    if (element != null) {
      return DocumentationComponent.createAndFetch(getProject(), element, this);
    }
    return null;
  }

  @Nullable
  @Override
  public Object getData(@NotNull @NonNls String dataId) {
    EnterpriseBean jamElement = getSelectedValue();
    PsiElement element = getPsiElement(jamElement);
    // Only the navigation key is answered here, and only when a selected bean has a PSI element.
    // Every other key, and this key without an element, falls through to the superclass.
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) return element;

    return super.getData(dataId);
  }

  @Nullable
  private static PsiElement getPsiElement(@Nullable EnterpriseBean jamElement) {
    return jamElement == null ? null : jamElement.getIdentifyingPsiElement();
  }


  @Override
  @NotNull
  protected String getItemText(@NotNull EnterpriseBean bean) {
    // Builds plain text from the bean name, the qualified class name and the short annotation
    // names, skipping each part that is missing. For example, name Foo and class com.x.FooBean
    // annotated with javax.ejb.Stateless give "Foo com.x.FooBean @Stateless".
    StringBuilder sb = new StringBuilder();
    String value = bean.getEjbName().getStringValue();
    if (value != null) {
      sb.append(value);
      sb.append(" ");
    }
    PsiClass aClass = bean.getEjbClass().getValue();
    if (aClass != null) {
      String qualifiedName = aClass.getQualifiedName();
      if (qualifiedName != null) sb.append(qualifiedName);

      PsiModifierList modifierList = aClass.getModifierList();
      if (modifierList != null) {
        final PsiAnnotation[] annotations = modifierList.getAnnotations();
        for (final PsiAnnotation annotation : annotations) {
          String sname = annotation.getQualifiedName();
          if (sname != null) sb.append(" @").append(StringUtil.getShortName(sname));
        }

      }
    }

    return sb.toString();
  }

  @Override
  protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp, @NotNull JList list, @NotNull EnterpriseBean value, int index,
                                         boolean selected, boolean hasFocus) {
    // Cleared first so that text from a previously rendered cell is not appended to.
    comp.clear();
    comp.setIcon(getItemIcon(value));

    final String beanName;
    final PsiClass beanClass;
    beanName = value.getEjbName().getStringValue();
    beanClass = value.getEjbClass().getValue();

    // Without a resolved bean class, only a gray placeholder follows the icon already set.
    if (beanClass == null) {
      comp.append("<unknown>", SimpleTextAttributes.GRAY_ATTRIBUTES);
      return;
    }

    String qnameOfBeanClass = beanClass.getQualifiedName();
    final String shortName = StringUtil.getShortName(qnameOfBeanClass);
    // A named bean shows its quoted name with the class short name in gray, as in "Foo" (FooBean).
    // An unnamed bean shows the short name, the package in gray and the annotations in gray
    // italic, as in FooBean (com.x) @Stateless.
    if (!StringUtil.isEmptyOrSpaces(beanName)) {
      comp.append("\"" + beanName + "\"");
      comp.append(" (" + shortName + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    else {
      final PsiElement element = value.getIdentifyingPsiElement();
      comp.append(shortName);
      comp.append(" (" + StringUtil.getPackageName(qnameOfBeanClass) + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);

      // These annotations come from the identifying PSI element, not from the bean class, and are
      // shown only when that element is a class.
      if (element instanceof PsiClass) {
        PsiModifierList modifierList = ((PsiClass)element).getModifierList();
        if (modifierList != null) {
          final PsiAnnotation[] annotations = modifierList.getAnnotations();
          for (final PsiAnnotation annotation : annotations) {
            String sname = annotation.getQualifiedName();
            if (sname != null) {
              comp.append(" @" + StringUtil.getShortName(sname), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
            }
          }
        }
      }

    }
  }

  @Override
  @Nullable
  protected Icon getItemIcon(@NotNull EnterpriseBean ejb) {
    // The kinds are checked in this order, and a bean of none of the three kinds gets the generic
    // EJB icon.
    if (ejb instanceof EntityBean) {
      return JavaeeIcons.ENTITY_BEAN;
    }
    else if (ejb instanceof SessionBean) {
      return JavaeeIcons.SESSION_BEAN;
    }
    else if (ejb instanceof MessageDrivenBean) {
      return JavaeeIcons.MESSAGE_BEAN;
    }
    else {
      return JavaUltimateIcons.Javaee.Ejb;
    }
  }

  @NotNull
  protected List<EnterpriseBean> getListItems() {

    final List<EnterpriseBean> beans = new ArrayList<EnterpriseBean>();

    // With a module, beans are collected facet by facet, so a module with several EJB facets
    // contributes the beans of each. Without a module, all EJBs of the project are taken.
    if (myModule != null) {
      for (EjbFacet facet : EjbFacet.getInstances(myModule)) {
        beans.addAll(EjbCommonModelUtil.getAllEjbs(getProject(), myModule, facet));
      }
    }
    else {
      beans.addAll(EjbCommonModelUtil.getAllEjbs(getProject()));
    }

    // sort by EJB name, beans without a name first
    Collections.sort(beans, (o1, o2) -> {
      String value1 = o1.getEjbName().getValue();
      String value2 = o2.getEjbName().getValue();

      if (value1 == null && value2 == null) {
        return 0;
      }
      if (value1 == null) {
        return -1;
      }
      if (value2 == null) {
        return 1;
      }
      // Named beans compare with String.compareTo, which is case-sensitive, so the names B and a
      // sort as B before a.
      return value1.compareTo(value2);
    });

    return beans;
  }

  @Override
  protected boolean hasChildren(@NotNull EnterpriseBean bean) {
    // Every bean is a leaf, so no further panel is nested below this one.
    return false;
  }

}
