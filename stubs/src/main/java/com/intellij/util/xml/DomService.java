// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DomService {
  private static final DomService instance = new DomService();

  public static DomService getInstance() {
    return instance;
  }

  public ModelMerger createModelMerger() {
    return new SimpleModelMerger();
  }

  /**
   * A small merger: a proxy of the interface that hands each call to the first registered strategy that accepts the
   * method, else to the first implementation.
   */
  private static class SimpleModelMerger implements ModelMerger {
    private final List<Object[]> strategies = new ArrayList<>();

    @Override
    public <T> void addInvocationStrategy(Class<T> aClass, InvocationStrategy<T> strategy) {
      strategies.add(new Object[]{aClass, strategy});
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T mergeModels(Class<? super T> aClass, Collection<? extends T> implementations) {
      List<T> list = new ArrayList<>(implementations);
      return (T)Proxy.newProxyInstance(aClass.getClassLoader(), new Class<?>[]{aClass}, (proxy, method, args) -> {
        if (method.getDeclaringClass() == Object.class) {
          return switch (method.getName()) {
            case "equals" -> proxy == args[0];
            case "hashCode" -> System.identityHashCode(proxy);
            default -> aClass.getName() + list;
          };
        }
        for (Object[] s : strategies) {
          InvocationStrategy<Object> strategy = (InvocationStrategy<Object>)s[1];
          if (((Class<?>)s[0]).isAssignableFrom(aClass) && strategy.accepts(method)) {
            return unwrap(() -> strategy.invokeMethod(new JavaMethod(method), proxy, args, list));
          }
        }
        method.trySetAccessible();
        return list.isEmpty() ? null : unwrap(() -> method.invoke(list.get(0), args));
      });
    }

    private interface Call {
      Object call() throws IllegalAccessException, InvocationTargetException;
    }

    private static Object unwrap(Call call) throws Throwable {
      try {
        return call.call();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
  }

  public enum StructureViewMode {
    SHOW, SHOW_CHILDREN, NOT_SHOW
  }

  /** The root tag's name and namespace; the document type is not read here. */
  public XmlFileHeader getXmlFileHeader(com.intellij.psi.xml.XmlFile file) {
    com.intellij.psi.xml.XmlDocument document = file.getDocument();
    com.intellij.psi.xml.XmlTag root = document != null ? document.getRootTag() : null;
    return new XmlFileHeader(root != null ? root.getLocalName() : null, root != null ? root.getNamespace() : null, null, null);
  }

  /** The file of the element's XML, or null where it has none. */
  public com.intellij.psi.xml.XmlFile getContainingFile(DomElement element) {
    com.intellij.psi.xml.XmlTag tag = element == null ? null : element.getXmlTag();
    return tag == null ? null : (com.intellij.psi.xml.XmlFile)tag.getContainingFile();
  }

  /** The files in the scope that hold a model of the class (the stand-in keeps no index of DOM files: none). */
  public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getDomFileCandidates(Class<? extends DomElement> rootElementClass,
                                                                                        com.intellij.openapi.project.Project project,
                                                                                        com.intellij.psi.search.GlobalSearchScope scope) {
    return new java.util.ArrayList<>();
  }

  /** The file elements of the model class in the scope (the stand-in keeps no index of DOM files: none). */
  public <T extends DomElement> java.util.List<DomFileElement<T>> getFileElements(Class<T> clazz, com.intellij.openapi.project.Project project,
                                                                               com.intellij.psi.search.GlobalSearchScope scope) {
    return new java.util.ArrayList<>();
  }
}
