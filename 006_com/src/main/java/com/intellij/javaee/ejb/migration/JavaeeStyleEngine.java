package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The changes that give the configured EJBs the Java EE style: each bean class is annotated with its kind (the name from
 * the descriptor copied where it differs from the class name and copying is chosen), its EJB 2 life-cycle methods with
 * their callback annotations, and the home interfaces that are not kept are taken out of the descriptor and deleted.
 */
public class JavaeeStyleEngine {
  /** The EJB 2 life-cycle methods of session and message-driven beans, and the callbacks they become. */
  private static final String[][] CALLBACKS = {{"ejbCreate", "javax.annotation.PostConstruct"}, {"ejbRemove", "javax.annotation.PreDestroy"},
                                               {"ejbActivate", "javax.ejb.PostActivate"}, {"ejbPassivate", "javax.ejb.PrePassivate"}};
  private final ApplyJavaeeStyleConfiguration myConfiguration;
  private final Set<PsiFile> myFilesWithInvalidValues = new LinkedHashSet<>();

  public JavaeeStyleEngine(ApplyJavaeeStyleConfiguration configuration) {
    myConfiguration = configuration;
  }

  public UsageInfo[] calculateUsages() {
    List<UsageInfo> result = new ArrayList<>();
    for (EnterpriseBean bean : myConfiguration.getEnterpriseBeans()) {
      PsiClass ejbClass = bean.getEjbClass().getValue();
      if (ejbClass == null) continue;
      String kind = getKindAnnotation(bean);
      if (kind != null && !isAnnotated(ejbClass, kind)) {
        String name = bean.getEjbName().getValue();
        boolean copyName = myConfiguration.isCopyFromXml() && name != null && !name.equals(ejbClass.getName());
        result.add(new AnnotateUsageInfo(ejbClass, kind, copyName ? name : null));
      }
      if (!(bean instanceof EntityBean)) {
        for (String[] callback : CALLBACKS) {
          for (PsiMethod method : ejbClass.findMethodsByName(callback[0], false)) {
            if (method.getParameterList().getParametersCount() == 0 && !isAnnotated(method, callback[1])) {
              result.add(new AnnotateUsageInfo(method, callback[1], null));
            }
          }
        }
      }
      if (bean instanceof EjbWithHome withHome && !myConfiguration.isHomeInterfaceEnabled(bean)) {
        for (GenericValue<PsiClass> home : List.of(withHome.getHome(), withHome.getLocalHome())) {
          PsiClass homeClass = home.getValue();
          if (homeClass == null) continue;
          result.add(new RemoveHomeUsageInfo(homeClass, home));
          if (homeClass.getContainingFile() != null) myFilesWithInvalidValues.add(homeClass.getContainingFile());
        }
      }
    }
    return result.toArray(UsageInfo.EMPTY_ARRAY);
  }

  /** The files that the changes leave invalid (the dropped home interfaces'); they go once the changes are made. */
  public PsiFile[] getFileWithInvalidValues() {
    return myFilesWithInvalidValues.toArray(PsiFile.EMPTY_ARRAY);
  }

  /** The usages in the order they are made: additions before removals, each change once. */
  public static UsageInfo[] preprocessUsages(UsageInfo[] usages) {
    Map<List<Object>, UsageInfo> additions = new LinkedHashMap<>();
    Map<List<Object>, UsageInfo> removals = new LinkedHashMap<>();
    for (UsageInfo usage : usages) {
      MyUsageInfo info = (MyUsageInfo)usage;
      (info instanceof RemoveHomeUsageInfo ? removals : additions).putIfAbsent(info.getKey(), info);
    }
    List<UsageInfo> result = new ArrayList<>(additions.values());
    result.addAll(removals.values());
    return result.toArray(UsageInfo.EMPTY_ARRAY);
  }

  /** After the changes: where the descriptor's copies are to go, the beans now described by their annotations leave it. */
  public static void postProcess(ApplyJavaeeStyleConfiguration configuration) {
    if (!configuration.isCopyFromXml() || !configuration.isDeleteCopiedXmlTags()) return;
    for (EnterpriseBean bean : configuration.getEnterpriseBeans()) {
      if (bean instanceof EntityBean) continue;
      if (bean instanceof com.intellij.util.xml.DomElement element && element.getXmlTag() != null) element.undefine();
    }
  }

  /** Deletes the files that the changes left invalid. */
  public static void processInvalidValues(PsiFile[] files) {
    for (PsiFile file : files) {
      VirtualFile virtualFile = file.getVirtualFile();
      try {
        if (virtualFile != null) virtualFile.delete(JavaeeStyleEngine.class);
        else file.delete();
      }
      catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

  private static String getKindAnnotation(EnterpriseBean bean) {
    if (bean instanceof SessionBean session) {
      SessionType type = session.getSessionType().getValue();
      return type == SessionType.STATEFUL ? "javax.ejb.Stateful" : type == SessionType.SINGLETON ? "javax.ejb.Singleton" : "javax.ejb.Stateless";
    }
    if (bean instanceof MessageDrivenBean) return "javax.ejb.MessageDriven";
    // entity beans become JPA entities only through a persistence unit
    return null;
  }

  private static boolean isAnnotated(PsiModifierListOwner owner, String annotation) {
    PsiModifierList list = owner.getModifierList();
    return list == null || list.findAnnotation(annotation) != null;
  }

  public interface MyUsageVisitor {
    void visitMyUsageInfo(MyUsageInfo usageInfo);
  }

  /** A change to make: it makes itself and gives the elements it made. */
  public abstract static class MyUsageInfo extends UsageInfo {
    protected MyUsageInfo(PsiElement element) {
      super(element);
    }

    public void accept(MyUsageVisitor visitor) {
      visitor.visitMyUsageInfo(this);
    }

    public abstract PsiElement[] processUsage();

    /** What tells two usages that make the same change. */
    protected List<Object> getKey() {
      return Arrays.asList(getClass(), getElement());
    }
  }

  /** New members of a class. */
  public static class AddElementUsageInfo extends MyUsageInfo {
    private final List<? extends PsiElement> myNewElements;

    public AddElementUsageInfo(PsiElement element, List<? extends PsiElement> newElements) {
      super(element);
      myNewElements = newElements;
    }

    public List<? extends PsiElement> getNewElements() {
      return myNewElements;
    }

    @Override
    public PsiElement[] processUsage() {
      List<PsiElement> added = new ArrayList<>();
      for (PsiElement element : myNewElements) added.add(getElement().add(element));
      return added.toArray(PsiElement.EMPTY_ARRAY);
    }
  }

  /** An element that another takes the place of. */
  public static class ReplaceElementUsageInfo extends MyUsageInfo {
    private final PsiElement myNewElement;

    public ReplaceElementUsageInfo(PsiElement element, PsiElement newElement) {
      super(element);
      myNewElement = newElement;
    }

    public PsiElement getNewElement() {
      return myNewElement;
    }

    @Override
    public PsiElement[] processUsage() {
      return new PsiElement[]{getElement().replace(myNewElement)};
    }
  }

  /** An annotation for a class or method, with the name it gives where it gives one. */
  static class AnnotateUsageInfo extends MyUsageInfo {
    private final String myAnnotation;
    private final String myName;

    AnnotateUsageInfo(PsiModifierListOwner owner, String annotation, String name) {
      super(owner);
      myAnnotation = annotation;
      myName = name;
    }

    @Override
    protected List<Object> getKey() {
      return Arrays.asList(getClass(), getElement(), myAnnotation);
    }

    @Override
    public PsiElement[] processUsage() {
      PsiModifierList list = ((PsiModifierListOwner)getElement()).getModifierList();
      PsiAnnotation annotation = list == null ? null : list.addAnnotation(myAnnotation);
      if (annotation == null) return PsiElement.EMPTY_ARRAY;
      if (myName != null) {
        annotation.setDeclaredAttributeValue("name", JavaPsiFacade.getElementFactory(getElement().getProject())
          .createExpressionFromText("\"" + myName + "\"", annotation));
      }
      return new PsiElement[]{annotation};
    }
  }

  /** A home interface that the bean's descriptor no longer names. */
  static class RemoveHomeUsageInfo extends MyUsageInfo {
    private final GenericValue<PsiClass> myValue;

    RemoveHomeUsageInfo(PsiClass homeClass, GenericValue<PsiClass> value) {
      super(homeClass);
      myValue = value;
    }

    @Override
    public PsiElement[] processUsage() {
      if (myValue instanceof GenericDomValue<PsiClass> value) value.setValue(null);
      return PsiElement.EMPTY_ARRAY;
    }
  }
}
