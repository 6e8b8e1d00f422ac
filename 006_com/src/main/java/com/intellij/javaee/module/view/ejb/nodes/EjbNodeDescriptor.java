/*
 * Represents one enterprise bean in the project view and builds its child nodes. When members are
 * shown, getChildren adds, in order, the primary key class for entity beans, the bean class and
 * interfaces through processClasses, CMR and CMP fields for entity beans, and an interceptor
 * methods node when hasInterceptorMethods finds one. findFile picks the file behind the bean,
 * either the descriptor view file or the bean class source, and both getData and getNavigatable go
 * through it. The static processClasses helpers and getEjbIcon can be used by other nodes as well.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbNodeDescriptor extends JavaeeObjectDescriptor<EnterpriseBean> {
  /**
   * getData answers this key with the bean itself.
   */
  @NonNls public static final String EJB_SELECTED_OR_PARENT = "EjbImpl";

  public EjbNodeDescriptor(EnterpriseBean ejb, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(ejb, parentDescriptor, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    // With members hidden the bean node has no children.
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    List<JavaeeNodeDescriptor> children = new ArrayList<>();
    final EnterpriseBean ejb = getJamElement();
    if (ejb instanceof EntityBean) {
      // The primary key class value is cast to PsiClass; when it does not resolve, no primary key
      // node is added.
      final PsiClass psiClass = (PsiClass)((EntityBean)ejb).getPrimKeyClass().getValue();
      if (psiClass != null) {
        EjbPKClassNodeDescriptor nodeDescriptor = new EjbPKClassNodeDescriptor(psiClass, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // The factory returns null for roles whose class does not resolve and for nodes the parameters
    // disable; both flags set to true request the bean class and its interfaces.
    processClasses(ejb, pair -> {
      final PsiClass value = pair.getFirst().getValue();
      if (value == null) return null;
      EjbClassNodeDescriptor nodeDescriptor = new EjbClassNodeDescriptor(pair.getSecond(), value, EjbNodeDescriptor.this, parameters);
      return parameters.isNodeEnabled(nodeDescriptor) ? nodeDescriptor : null;
    },true, true, children);

    if (ejb instanceof EntityBean) {
      final EntityBean entityBean = (EntityBean)ejb;
      for (final CmrField field : entityBean.getCmrFields()) {
        // CMR fields whose name has no value are left out.
        if (field.getCmrFieldName().getValue() != null) {
          final CmrFieldNodeDescriptor nodeDescriptor = new CmrFieldNodeDescriptor(field, this, parameters);
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
        }
      }
      for (CmpField cmpField : entityBean.getCmpFields()) {
        final CmpFieldNodeDescriptor nodeDescriptor = new CmpFieldNodeDescriptor(cmpField, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // The interceptor node's navigation is overridden to open the file of the bean class, and
    // returns null when that class does not resolve.
    if (hasInterceptorMethods()) {
      final InterceptorMethodsNodeDescriptor<EnterpriseBean> nodeDescriptor = new InterceptorMethodsNodeDescriptor<EnterpriseBean>(
        getJamElement(), this, parameters) {
        protected Navigatable getNavigatable() {
          final EnterpriseBean ejb = getJamElement();
          final GenericValue<PsiClass> ejbClass = ejb.getEjbClass();
          if (ejbClass.getValue() == null) return null;
          return new OpenFileDescriptor(getProject(), ejbClass.getValue().getContainingFile().getVirtualFile());
        }
      };
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }
    return children.toArray(EMPTY_ARRAY);
  }

  /**
   * Fixed sort weight for bean nodes; the primary key class node uses 3 instead.
   */
  public int getWeight() {
    return 5;
  }

  public boolean expandOnDoubleClick() {
    return false;
  }

  public Object getData(@NotNull final String dataId) {
    // The custom bean key and VIRTUAL_FILE are answered here; every other key falls back to the
    // superclass.
    if (EJB_SELECTED_OR_PARENT.equals(dataId)) {
      return getJamElement();
    }
    if (CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId)) {
      return findFile();
    }
    return super.getData(dataId);
  }

  @Nullable
  private VirtualFile findFile() {
    // When the merged bean has an EjbBase implementation, the file comes from
    // EjbAsVirtualFileImpl; otherwise it is the source file of the bean class, or null when that
    // class does not resolve.
    final EjbBase ejbBase = ModelMergerUtil.getImplementation(getJamElement(), EjbBase.class);
    VirtualFile file;
    if (ejbBase != null) {
      file = EjbAsVirtualFileImpl.findFile(getJamElement());
    }
    else {
      final PsiClass aClass = getJamElement().getEjbClass().getValue();
      file = aClass == null ? null : aClass.getContainingFile().getVirtualFile();
    }
    return file;
  }

  protected Navigatable getNavigatable() {
    final VirtualFile file = findFile();
    return file == null ? null : new OpenFileDescriptor(getJamElement().getModule().getProject(), file);
  }

  public String getNewNodeText() {
    // A bean that is no longer valid yields null text instead of reading its name.
    if (!getJamElement().isValid()) return null;
    return getJamElement().getEjbName().getValue();
  }

  protected String getNewNodeTextExt() {
    if (!getJamElement().isValid()) return null;
    // The extra node text is the bean class in presentable form, again null for an invalid bean.
    return JavaeeUtil.getClassPresentableText(getJamElement().getEjbClass(), true, false);
  }

  public static Icon getEjbIcon(final EnterpriseBean ejbBase) {
    // Entity, session and message-driven beans each get their own icon; any other bean kind gets
    // the generic EJB icon.
    return ejbBase instanceof EntityBean
      ? JavaeeIcons.ENTITY_BEAN
      : ejbBase instanceof SessionBean
        ? JavaeeIcons.SESSION_BEAN
        : ejbBase instanceof MessageDrivenBean
          ? JavaeeIcons.MESSAGE_BEAN
          : JavaUltimateIcons.Javaee.Ejb;
  }

  public Icon getNewIcon() {
    return getEjbIcon(getJamElement());
  }

  /**
   * Collects into a new list and returns it as an array, for callers that have no list to append
   * to.
   */
  protected static JavaeeNodeDescriptor[] processClasses(EnterpriseBean ejb,
                                                         Function<? super Pair<GenericValue<PsiClass>,EjbClassRoleEnum>, ? extends JavaeeNodeDescriptor> factory, final boolean includeClass,
                                                         final boolean includeInterfaces) {
    List<JavaeeNodeDescriptor> result = new ArrayList<>();
    processClasses(ejb, factory, includeClass, includeInterfaces, result);
    return result.toArray(EMPTY_ARRAY);
  }

  protected static void processClasses(EnterpriseBean ejb,
                                       Function<? super Pair<GenericValue<PsiClass>,EjbClassRoleEnum>, ? extends JavaeeNodeDescriptor> factory,
                                       final boolean includeClass,
                                       final boolean includeInterfaces, List<? super JavaeeNodeDescriptor> result) {
    // The same includeInterfaces flag is passed for both interface-related arguments of
    // collectEjbClasses.
    result.addAll(EjbCommonModelUtil.collectEjbClasses(ejb, includeClass, includeInterfaces, includeInterfaces, factory));
  }

  private boolean hasInterceptorMethods() {
    // A bean whose version is ordered before EJB 3.0 is treated as having no interceptor methods.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(getJamElement().getEjbVersion()) > 0) return false;
    // The find-first processor stops after the first interceptor method, so this only checks that
    // at least one exists.
    final CommonProcessors.FindFirstProcessor<InterceptorMethod> fp = new CommonProcessors.FindFirstProcessor<InterceptorMethod>();
    getJamElement().processInterceptorMethods(null, fp);
    return fp.isFound();
  }
}
