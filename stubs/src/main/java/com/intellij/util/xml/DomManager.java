// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;

public class DomManager implements com.intellij.openapi.util.ModificationTracker {
  private static final DomManager instance = new DomManager();

  public ModelMerger createModelMerger() {
    return new ModelMerger() {};
  }

  /** An element of the class over no XML: its getters give elements and values without XML. */
  public <T extends DomElement> T createMockElement(Class<T> domClass, com.intellij.openapi.module.Module module, boolean physical) {
    T mock = domClass.cast(DomProxy.create(domClass, null, null, null, null));
    myMocks.add(mock);
    return mock;
  }

  private final java.util.Set<Object> myMocks = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

  /** Whether createMockElement made the element. */
  public boolean isMockElement(DomElement element) {
    return myMocks.contains(element);
  }

  public static DomManager getDomManager(Project project) {
    return host.Registry.service(DomManager.class);
  }

  /**
   * The file's DOM model of the class: where a registered description (point {@code com.intellij.util.xml.DomFileDescription})
   * has the class, the file must be its; else the root tag's name is the class's name in dashed lower case
   * ({@code WebApp}: {@code web-app}), or the host's own name for it ({@code JavaeeApplication}: {@code application}).
   */
  public <T extends DomElement> DomFileElement<T> getFileElement(XmlFile file, Class<T> domClass) {
    if (domClass != null) ourRootClasses.add(domClass);
    com.intellij.psi.xml.XmlDocument document = file == null ? null : file.getDocument();
    com.intellij.psi.xml.XmlTag root = document == null ? null : document.getRootTag();
    if (root == null) return null;
    boolean described = false;
    for (Object o : host.Registry.<Object>extensions("com.intellij.util.xml.DomFileDescription")) {
      if (o instanceof DomFileDescription<?> description && description.getRootElementClass() == domClass) {
        if (description.isMyFile(file, null)) return fileElement(file, domClass, root);
        described = true;
      }
    }
    return !described && rootTagName(domClass).equals(root.getLocalName()) ? fileElement(file, domClass, root) : null;
  }

  /** The classes of the files' models asked for so far: the host knows a file's model once it is made. */
  private static final java.util.Set<Class<? extends DomElement>> ourRootClasses = java.util.concurrent.ConcurrentHashMap.newKeySet();

  /** The root tag of the class's files: its name in dashed form, but {@code application} for the host's application.xml model. */
  private static String rootTagName(Class<?> domClass) {
    return domClass == com.intellij.javaee.model.xml.application.JavaeeApplication.class ? "application" : dashed(domClass.getSimpleName());
  }

  private static <T extends DomElement> DomFileElement<T> fileElement(XmlFile file, Class<T> domClass, com.intellij.psi.xml.XmlTag root) {
    T rootElement = domClass.cast(DomProxy.create(domClass, null, root, null, null));
    DomFileElement<T> fileElement = new DomFileElement<>() {
      @Override
      public T getRootElement() {
        return rootElement;
      }

      @Override
      public XmlFile getFile() {
        return file;
      }

      @Override
      public com.intellij.openapi.module.Module getModule() {
        return com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(file);
      }
    };
    // the root element's parent is its file element
    ((DomProxy)java.lang.reflect.Proxy.getInvocationHandler(rootElement)).myFileElement = fileElement;
    return fileElement;
  }

  /** {@code ServletMapping}: {@code servlet-mapping}. */
  static String dashed(String name) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (Character.isUpperCase(c) && i > 0) result.append('-');
      result.append(Character.toLowerCase(c));
    }
    return result.toString();
  }

  /**
   * A DOM element over a tag, as the host's DOM reads it: a getter of a list of elements gives the sub-tags named as
   * its name in the singular ({@code getServletMappings}: {@code servlet-mapping}), a getter of one element the first
   * sub-tag of its name (an element without XML where there is none), and a value's {@code getValue} its trimmed text
   * (for an enum type, the constant of that value or name), or, for a value of an element type (or of an interface that elements implement, where no converter is named), the element of that type in the file whose {@link NameValue} is that text.
   */
  private static final class DomProxy implements java.lang.reflect.InvocationHandler {
    private final Class<?> myType;
    private final java.lang.reflect.Type myValueType;
    private final com.intellij.psi.xml.XmlTag myTag;
    private final com.intellij.psi.xml.XmlTag myRoot;
    private final DomElement myRootElement;
    private DomFileElement<?> myFileElement;
    /** For an attribute's value: the attribute's name on the tag. */
    private String myAttribute;
    /** For a value: the converter its getter names with {@link Convert}. */
    private Convert myConvert;
    /**
     * Writing (add and set calls): the file's written copy is a W3C document (its text becomes the file's); the element
     * stands for {@link #myWritten} there, or, not yet written, is made in its parent's element under its tag name.
     */
    private org.w3c.dom.Element myWritten;
    private DomProxy myWrittenParent;
    private String myWrittenName;

    private DomProxy(Class<?> type, java.lang.reflect.Type valueType, com.intellij.psi.xml.XmlTag tag, com.intellij.psi.xml.XmlTag root,
                     DomElement rootElement) {
      myType = type;
      myValueType = valueType;
      myTag = tag;
      myRoot = root;
      myRootElement = rootElement;
    }

    static Object create(Class<?> type, java.lang.reflect.Type valueType, com.intellij.psi.xml.XmlTag tag, com.intellij.psi.xml.XmlTag root,
                         DomElement rootElement) {
      // the root element is made without a root element of its own: it is its own
      return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                                                      new DomProxy(type, valueType, tag, root, rootElement));
    }

    private DomElement root(Object proxy) {
      return myRootElement != null ? myRootElement : (DomElement)proxy;
    }

    @Override
    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
      // a method that the element's type redeclares (a getter with a narrower type) is read as the type declares it
      try {
        method = myType.getMethod(method.getName(), method.getParameterTypes());
      }
      catch (NoSuchMethodException e) {
        // declared by Object or another interface: as called
      }
      String name = method.getName();
      int count = args == null ? 0 : args.length;
      if (name.equals("equals") && count == 1) {
        return args[0] != null && java.lang.reflect.Proxy.isProxyClass(args[0].getClass()) &&
               java.lang.reflect.Proxy.getInvocationHandler(args[0]) instanceof DomProxy other && myTag != null && other.myTag == myTag &&
               other.myType == myType && java.util.Objects.equals(other.myAttribute, myAttribute);
      }
      if (name.equals("hashCode") && count == 0) return System.identityHashCode(myTag);
      if (name.equals("toString") && count == 0) return myType.getSimpleName() + (myTag == null ? "" : "<" + myTag.getName() + ">");
      if (count == 0 && (name.equals("getXmlTag") || name.equals("getXmlElement"))) return myTag;
      if (count == 0 && name.equals("getParent") && myFileElement != null) return myFileElement;
      // a child of the root tag: its parent is the root element
      if (count == 0 && name.equals("getParent") && myTag != null && myTag.getParentTag() != null && myRootElement != null &&
          myRootElement.getXmlTag() == myTag.getParentTag()) {
        return myRootElement;
      }
      if (count == 0 && name.equals("createStableCopy")) {
        return java.lang.reflect.Proxy.newProxyInstance(myType.getClassLoader(), new Class<?>[]{myType, StableElement.class},
          (copy, m, a) -> m.getName().equals("getWrappedElement") && m.getParameterCount() == 0 ? proxy : m.invoke(proxy, a));
      }
      if (count == 0 && name.equals("getStringValue")) return text();
      if (count == 0 && name.equals("getRawText")) return text();
      if (count == 0 && name.equals("getConverter") && myConvert != null) return converter(myConvert.value());
      if (count == 0 && name.equals("getValue") && !DomElement.class.isAssignableFrom(method.getReturnType())) return value(proxy);
      if (count == 1 && name.equals("accept") && args[0] instanceof DomElementVisitor visitor) {
        accept(proxy, visitor);
        return null;
      }
      if (count == 0 && name.equals("undefine") && (myTag != null || myWritten != null)) {
        // the element's tag (an attribute's value) leaves the written copy
        if (myAttribute != null) write(null);
        else {
          org.w3c.dom.Element element = element();
          if (element != null && element.getParentNode() != null) {
            element.getParentNode().removeChild(element);
            myWritten = null;
            update();
          }
        }
        return null;
      }
      if (count == 1 && name.equals("acceptChildren") && args[0] instanceof DomElementVisitor visitor) {
        // the children that the type's own getters give (sub-tags, values and attributes), each in turn
        for (java.lang.reflect.Method getter : myType.getMethods()) {
          if (getter.getParameterCount() != 0 || getter.isDefault() || !getter.getName().startsWith("get") ||
              getter.getDeclaringClass() == DomElement.class || getter.getDeclaringClass() == GenericValue.class ||
              getter.getDeclaringClass() == GenericDomValue.class) continue;
          Object child = child(proxy, getter);
          for (Object element : child instanceof java.util.List<?> list ? list : java.util.Collections.singletonList(child)) {
            if (element instanceof DomElement domElement) domElement.accept(visitor);
          }
        }
        return null;
      }
      if (count == 2 && name.equals("getParentOfType") && args[0] instanceof Class<?> required) {
        return parentOfType(proxy, required, Boolean.TRUE.equals(args[1]));
      }
      if (count == 0 && name.startsWith("add") && name.length() > 3 && DomElement.class.isAssignableFrom(method.getReturnType())) {
        return added(method);
      }
      if (count == 1 && (name.equals("setStringValue") || name.equals("setValue")) && method.getReturnType() == void.class) {
        write(args[0]);
        return null;
      }
      if (count == 0 && name.startsWith("get") && name.length() > 3 && method.getDeclaringClass() != DomElement.class &&
          method.getDeclaringClass() != GenericValue.class && method.getDeclaringClass() != GenericDomValue.class) {
        Object child = child(proxy, method);
        if (child != NONE) return child;
      }
      if (method.isDefault()) return java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, args);
      Class<?> returnType = method.getReturnType();
      if (returnType == boolean.class) return false;
      if (returnType.isPrimitive() && returnType != void.class) return 0;
      return returnType == java.util.List.class ? new java.util.ArrayList<>() : null;
    }

    private static final Object NONE = new Object();

    /**
     * A converter of the class: a new one, or, for an abstract class, the implementation registered for it
     * (point {@code com.intellij.dom.converter}).
     */
    private static Converter<?> converter(Class<? extends Converter> type) {
      if (java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
        for (Object o : host.Registry.<Object>extensions("com.intellij.dom.converter")) {
          if (type.isInstance(o)) return (Converter<?>)o;
        }
        return null;
      }
      try {
        java.lang.reflect.Constructor<? extends Converter> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
    }

    /** Calls the visitor's method for the element's type: visitX for its interface X, else for the nearest super-interface that it has one for. */
    private void accept(Object proxy, DomElementVisitor visitor) throws ReflectiveOperationException {
      java.util.ArrayDeque<Class<?>> types = new java.util.ArrayDeque<>(java.util.List.of(myType));
      java.util.Set<Class<?>> seen = new java.util.HashSet<>();
      while (!types.isEmpty()) {
        Class<?> type = types.poll();
        if (!seen.add(type)) continue;
        for (java.lang.reflect.Method method : visitor.getClass().getMethods()) {
          if (method.getName().equals("visit" + type.getSimpleName()) && method.getParameterCount() == 1 &&
              method.getParameterTypes()[0].isAssignableFrom(myType)) {
            method.invoke(visitor, proxy);
            return;
          }
        }
        types.addAll(java.util.List.of(type.getInterfaces()));
      }
      visitor.visitDomElement((DomElement)proxy);
    }

    /** The nearest element of the class whose tag holds the element's tag (or the element itself, where not strict). */
    private Object parentOfType(Object proxy, Class<?> required, boolean strict) {
      if (!strict && required.isInstance(proxy)) return proxy;
      java.util.List<Object> found = new java.util.ArrayList<>();
      DomElement root = root(proxy);
      if (required.isInstance(root)) found.add(root);
      collect(root, required, found);
      for (com.intellij.psi.xml.XmlTag tag = myTag == null ? null : myTag.getParentTag(); tag != null; tag = tag.getParentTag()) {
        for (Object element : found) {
          if (((DomElement)element).getXmlTag() == tag) return element;
        }
      }
      return null;
    }

    private Object child(Object proxy, java.lang.reflect.Method method) {
      Object result = childImpl(proxy, method);
      if (result != NONE && result != null && java.lang.reflect.Proxy.isProxyClass(result.getClass()) &&
          java.lang.reflect.Proxy.getInvocationHandler(result) instanceof DomProxy child && child.myTag == null &&
          (myTag == null ? myWritten != null || myWrittenParent != null : true)) {
        // a child not in the file (or of an element only written): made in this one's element when written
        if (child.myAttribute != null) {
          child.myWritten = myWritten;
          child.myWrittenParent = myWrittenParent;
          child.myWrittenName = myWrittenName;
          child.myFile = myFile != null ? myFile : file();
        }
        else {
          SubTag subTag = method.getAnnotation(SubTag.class);
          String tagName = subTag != null && !subTag.value().isEmpty() ? subTag.value() : dashed(method.getName().substring(3));
          org.w3c.dom.Element existing = myWritten == null ? null : firstChild(myWritten, tagName);
          child.myFile = myFile != null ? myFile : file();
          if (existing != null) child.myWritten = existing;
          else {
            child.myWrittenParent = this;
            child.myWrittenName = tagName;
          }
        }
      }
      return result;
    }

    /** The file of the element's tree. */
    private com.intellij.psi.xml.XmlFile myFile;

    private com.intellij.psi.xml.XmlFile file() {
      if (myFile != null) return myFile;
      com.intellij.psi.xml.XmlTag tag = myTag != null ? myTag : myRoot;
      return tag == null ? null : (com.intellij.psi.xml.XmlFile)tag.getContainingFile();
    }

    /** The written copies of files: a W3C document each, made from the file's text at its first write. */
    private static final java.util.Map<com.intellij.psi.xml.XmlFile, org.w3c.dom.Document> ourWritten =
      java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The file's written copy; null where its text is no XML document (then nothing is written). */
    private static org.w3c.dom.Document written(com.intellij.psi.xml.XmlFile file) {
      if (file == null) return null;
      synchronized (ourWritten) {
        org.w3c.dom.Document document = ourWritten.get(file);
        if (document != null) return document;
        try {
          javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
          factory.setNamespaceAware(true);
          document = factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(file.getText())));
        }
        catch (Exception e) {
          return null;
        }
        ourWritten.put(file, document);
        return document;
      }
    }

    private static org.w3c.dom.Element firstChild(org.w3c.dom.Element element, String name) {
      for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof org.w3c.dom.Element e && name.equals(e.getLocalName() != null ? e.getLocalName() : e.getTagName())) return e;
      }
      return null;
    }

    /** This element's element in the written copy: the tag's (by its place under the root), else made in its parent's. */
    private org.w3c.dom.Element element() {
      if (myWritten != null) return myWritten;
      if (myWrittenParent != null) {
        org.w3c.dom.Element parent = myWrittenParent.element();
        if (parent == null || myWrittenName == null) return parent;
        org.w3c.dom.Element existing = firstChild(parent, myWrittenName);
        if (existing != null) return myWritten = existing;
        myWritten = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), myWrittenName);
        parent.appendChild(myWritten);
        return myWritten;
      }
      if (myTag == null) return null;
      java.util.List<Integer> path = new java.util.ArrayList<>();
      for (com.intellij.psi.xml.XmlTag tag = myTag; tag.getParentTag() != null; tag = tag.getParentTag()) {
        path.add(0, java.util.Arrays.asList(tag.getParentTag().getSubTags()).indexOf(tag));
      }
      org.w3c.dom.Document document = written(file());
      if (document == null) return null;
      org.w3c.dom.Element element = document.getDocumentElement();
      for (int index : path) {
        int i = 0;
        for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
          if (n instanceof org.w3c.dom.Element e && i++ == index) {
            element = e;
            break;
          }
        }
      }
      return myWritten = element;
    }

    /** A new child element of the add method's kind, last in this one's element. */
    private Object added(java.lang.reflect.Method method) {
      return added(dashed(method.getName().substring(3)), method.getReturnType());
    }

    /** A new child element of the tag name and type, last in this one's element. */
    private Object added(String tagName, Class<?> type) {
      org.w3c.dom.Element parent = element();
      if (parent == null) return null;
      org.w3c.dom.Element child = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), tagName);
      parent.appendChild(child);
      Object created = create(type, null, null, myRoot, myRootElement);
      DomProxy handler = (DomProxy)java.lang.reflect.Proxy.getInvocationHandler(created);
      handler.myWritten = child;
      handler.myFile = file();
      update();
      return created;
    }

    /** Sets the value (its text, or its attribute's); the file's text becomes the written copy's. */
    private void write(Object value) {
      String text = value == null ? null : value instanceof NamedEnum named ? named.getValue() : value instanceof Enum<?> e ? e.name()
        : value instanceof com.intellij.psi.PsiClass c ? c.getQualifiedName() : value.toString();
      // no value: a tag not in the file is not made for it
      if (text == null && myWritten == null && myTag == null) return;
      org.w3c.dom.Element element = element();
      if (element == null) return;
      if (text == null && myAttribute == null) {
        element.getParentNode().removeChild(element);
        myWritten = null;
        update();
        return;
      }
      if (myAttribute != null) {
        if (text == null) element.removeAttribute(myAttribute);
        else element.setAttribute(myAttribute, text);
      }
      else if (text != null) {
        element.setTextContent(text);
      }
      update();
    }

    private void update() {
      com.intellij.psi.xml.XmlFile file = file();
      if (!(file instanceof com.intellij.psi.impl.source.xml.XmlFileImpl impl) || written(file) == null) return;
      try {
        javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
        java.io.StringWriter out = new java.io.StringWriter();
        transformer.transform(new javax.xml.transform.dom.DOMSource(written(file)), new javax.xml.transform.stream.StreamResult(out));
        impl.setWrittenText(out.toString());
      }
      catch (javax.xml.transform.TransformerException e) {
        throw new IllegalStateException(e);
      }
    }

    private Object childImpl(Object proxy, java.lang.reflect.Method method) {
      String property = method.getName().substring(3);
      java.lang.reflect.Type generic = method.getGenericReturnType();
      if (method.getReturnType() == java.util.List.class && generic instanceof java.lang.reflect.ParameterizedType list) {
        java.lang.reflect.Type element = list.getActualTypeArguments()[0];
        Class<?> elementClass = raw(element);
        if (elementClass == null || !DomElement.class.isAssignableFrom(elementClass)) return NONE;
        String singular = property.endsWith("ies") ? property.substring(0, property.length() - 3) + "y"
                        : property.endsWith("sses") || property.endsWith("xes")
                          ? property.substring(0, property.length() - 2)
                        : property.endsWith("s") ? property.substring(0, property.length() - 1) : property;
        java.util.List<Object> result = new java.util.ArrayList<>();
        if (myTag == null) return result;
        SubTagList subTagList = method.getAnnotation(SubTagList.class);
        String tagName = subTagList != null ? subTagList.value() : dashed(singular);
        for (com.intellij.psi.xml.XmlTag sub : myTag.getSubTags()) {
          if (tagName.equals(sub.getLocalName())) result.add(create(chosen(elementClass, sub), valueType(element), sub, myRoot, root(proxy)));
        }
        return result;
      }
      if (!DomElement.class.isAssignableFrom(method.getReturnType())) return NONE;
      if (GenericAttributeValue.class.isAssignableFrom(method.getReturnType())) {
        // an attribute's value: the tag's attribute of the annotated (else the getter's dashed) name
        Attribute attribute = method.getAnnotation(Attribute.class);
        Object value = create(method.getReturnType(), valueType(generic), myTag, myRoot, root(proxy));
        ((DomProxy)java.lang.reflect.Proxy.getInvocationHandler(value)).myAttribute =
          attribute != null && !attribute.value().isEmpty() ? attribute.value() : dashed(property);
        ((DomProxy)java.lang.reflect.Proxy.getInvocationHandler(value)).myConvert = method.getAnnotation(Convert.class);
        return value;
      }
      SubTag subTag = method.getAnnotation(SubTag.class);
      String tagName = subTag != null && !subTag.value().isEmpty() ? subTag.value() : dashed(property);
      com.intellij.psi.xml.XmlTag sub = myTag == null ? null : myTag.findFirstSubTag(tagName);
      Object child = create(method.getReturnType(), valueType(generic), sub, myRoot, root(proxy));
      ((DomProxy)java.lang.reflect.Proxy.getInvocationHandler(child)).myConvert = method.getAnnotation(Convert.class);
      return child;
    }

    /** The type that a registered description's chooser gives the tag's element (the declared type where none does). */
    private static Class<?> chosen(Class<?> type, com.intellij.psi.xml.XmlTag tag) {
      for (Object o : host.Registry.<Object>extensions("com.intellij.util.xml.DomFileDescription")) {
        TypeChooser chooser = o instanceof DomFileDescription<?> description ? description.getTypeChooser(type) : null;
        if (chooser != null && chooser.chooseType(tag) instanceof Class<?> chosen && type.isAssignableFrom(chosen)) return chosen;
      }
      return type;
    }

    private static Class<?> raw(java.lang.reflect.Type type) {
      return type instanceof Class<?> c ? c : type instanceof java.lang.reflect.ParameterizedType p ? (Class<?>)p.getRawType() : null;
    }

    private static java.lang.reflect.Type valueType(java.lang.reflect.Type type) {
      return type instanceof java.lang.reflect.ParameterizedType p && GenericValue.class.isAssignableFrom((Class<?>)p.getRawType())
             ? p.getActualTypeArguments()[0] : null;
    }

    private String text() {
      // an element only written so far: its written text (a set value is read back)
      if (myTag == null && myWritten != null) {
        return myAttribute != null ? (myWritten.hasAttribute(myAttribute) ? myWritten.getAttribute(myAttribute) : null) : myWritten.getTextContent().trim();
      }
      if (myAttribute != null) return myTag == null ? null : myTag.getAttributeValue(myAttribute);
      return myTag == null ? null : myTag.getValue().getTrimmedText();
    }

    private Object value(Object proxy) {
      String text = text();
      Class<?> valueClass = raw(myValueType);
      if (text == null || valueClass == null || valueClass == String.class || valueClass == Object.class) return text;
      if (valueClass == Boolean.class) return Boolean.valueOf(text);
      if (valueClass == Integer.class) {
        try {
          return Integer.valueOf(text);
        }
        catch (NumberFormatException e) {
          return null;
        }
      }
      if (valueClass.isEnum()) {
        // an enum's constant: the one whose value (a named enum's) or name the text is
        for (Object constant : valueClass.getEnumConstants()) {
          if (text.equals(constant instanceof NamedEnum named ? named.getValue() : ((Enum<?>)constant).name())) return constant;
        }
        return null;
      }
      if (valueClass == com.intellij.psi.PsiClass.class) {
        // a class value: the class of that qualified name in the project
        com.intellij.openapi.project.Project project = host.Registry.project();
        return com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(text, com.intellij.psi.search.GlobalSearchScope.allScope(project));
      }
      if (valueClass == com.intellij.psi.PsiType.class && myConvert == null) {
        // a type value: the type that the text names, its classes found in the project
        try {
          return com.intellij.psi.JavaPsiFacade.getElementFactory(host.Registry.project()).createTypeFromText(text, null);
        }
        catch (com.intellij.util.IncorrectOperationException e) {
          return null;
        }
      }
      if (!DomElement.class.isAssignableFrom(valueClass) && (myConvert != null || !valueClass.isInterface())) {
        // a value of another type: what its getter's converter makes of the text
        Converter<?> converter = myConvert == null ? null : converter(myConvert.value());
        return converter == null ? null : converter.fromString(text, new ConvertContext() {
          @Override
          public DomElement getInvocationElement() {
            return (DomElement)proxy;
          }
        });
      }
      java.util.List<Object> found = new java.util.ArrayList<>();
      collect(root(proxy), valueClass, found);
      for (Object element : found) {
        if (text.equals(name(element))) return element;
      }
      return null;
    }

    /** The elements of the type below the element, through its getters of elements that stand in the file. */
    private static void collect(Object element, Class<?> type, java.util.List<Object> found) {
      for (java.lang.reflect.Method method : element.getClass().getInterfaces()[0].getMethods()) {
        if (method.getParameterCount() != 0 || !method.getName().startsWith("get") || method.isDefault() ||
            method.getDeclaringClass() == DomElement.class || GenericValue.class.isAssignableFrom(method.getReturnType())) {
          continue;
        }
        boolean list = method.getReturnType() == java.util.List.class;
        if (!list && !DomElement.class.isAssignableFrom(method.getReturnType())) continue;
        try {
          Object value = method.invoke(element);
          for (Object child : list ? (java.util.List<?>)value : java.util.Collections.singletonList(value)) {
            if (!(child instanceof DomElement dom) || dom.getXmlTag() == null) continue;
            if (type.isInstance(child)) found.add(child);
            collect(child, type, found);
          }
        }
        catch (ReflectiveOperationException | ClassCastException e) {
          // not a child getter
        }
      }
    }

    private static String name(Object element) {
      for (java.lang.reflect.Method method : element.getClass().getInterfaces()[0].getMethods()) {
        if (method.getParameterCount() == 0 && method.isAnnotationPresent(NameValue.class)) {
          try {
            Object value = method.invoke(element);
            return value instanceof GenericValue<?> generic ? generic.getStringValue() : value == null ? null : value.toString();
          }
          catch (ReflectiveOperationException e) {
            return null;
          }
        }
      }
      return null;
    }
  }

  public com.intellij.util.xml.reflect.DomCollectionChildDescription findChildrenDescription(com.intellij.psi.xml.XmlTag tag, DomElement parent) {
    return null;
  }

  /** Hears of DOM changes until the parent is disposed (no DOM changes are made here). */
  public void addDomEventListener(DomEventListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }

  /**
   * The DOM element over the tag: below the root element of its file's model (a registered description's, or the host's
   * web.xml model), the element whose tag it is; null for a tag of no element.
   */
  public DomElement getDomElement(com.intellij.psi.xml.XmlTag tag) {
    if (tag == null || !(tag.getContainingFile() instanceof XmlFile file)) return null;
    java.util.List<Class<? extends DomElement>> roots = new java.util.ArrayList<>(java.util.List.of(com.intellij.javaee.model.xml.web.WebApp.class));
    for (Object o : host.Registry.<Object>extensions("com.intellij.util.xml.DomFileDescription")) {
      if (o instanceof DomFileDescription<?> description && description.getRootElementClass() != null &&
          DomElement.class.isAssignableFrom(description.getRootElementClass())) {
        roots.add(description.getRootElementClass().asSubclass(DomElement.class));
      }
    }
    for (Class<? extends DomElement> asked : ourRootClasses) if (!roots.contains(asked)) roots.add(asked);
    for (Class<? extends DomElement> root : roots) {
      DomFileElement<? extends DomElement> fileElement = getFileElement(file, root);
      if (fileElement == null) continue;
      if (fileElement.getRootElement().getXmlTag() == tag) return fileElement.getRootElement();
      java.util.List<Object> found = new java.util.ArrayList<>();
      DomProxy.collect(fileElement.getRootElement(), DomElement.class, found);
      for (Object element : found) {
        if (((DomElement)element).getXmlTag() == tag) return (DomElement)element;
      }
    }
    return null;
  }

  /**
   * As the host's DOM gives an attribute's value, or a tag's value, of a DOM element: where its value resolves (its converter
   * is a resolving one, or its type an element's, or, for a tag's value, a class) and its converter makes no references of its
   * own, one reference over the value (a class's over its short name) that resolves to the value's code element (the
   * converter's, else the element's tag); none otherwise. A tag value's reference writes a rename in its place in the file.
   */
  public static com.intellij.psi.PsiReference[] getValueReferences(com.intellij.psi.xml.XmlElement value) {
    com.intellij.psi.xml.XmlAttribute attribute = value.getParent() instanceof com.intellij.psi.xml.XmlAttribute a ? a : null;
    com.intellij.psi.xml.XmlTag tag = value instanceof com.intellij.psi.xml.XmlTag t ? t : null;
    DomElement element = attribute == null && tag == null ? null
      : host.Registry.service(DomManager.class).getDomElement(attribute != null ? attribute.getParent() : tag.getParentTag());
    // the element's values: its attributes' for an attribute's value, else its sub-tags' (single or listed)
    java.util.List<Object> values = new java.util.ArrayList<>();
    for (java.lang.reflect.Method getter : element == null ? new java.lang.reflect.Method[0] : element.getClass().getInterfaces()[0].getMethods()) {
      Class<?> type = getter.getReturnType();
      if (getter.getParameterCount() != 0 || (attribute != null ? !GenericAttributeValue.class.isAssignableFrom(type) : getter.isDefault() || !getter.getName().startsWith("get") ||
          GenericAttributeValue.class.isAssignableFrom(type) || !GenericDomValue.class.isAssignableFrom(type) && type != java.util.List.class)) continue;
      Object child = call(getter, element);
      values.addAll(child instanceof java.util.List<?> list ? list : java.util.Collections.singletonList(child));
    }
    for (Object o : values) {
      if (!(o instanceof GenericDomValue<?> domValue) || !(java.lang.reflect.Proxy.getInvocationHandler(o) instanceof DomProxy proxy)) continue;
      if (attribute != null ? !attribute.getName().equals(proxy.myAttribute) : proxy.myTag != tag) continue;
      Converter<?> converter = domValue.getConverter();
      Class<?> valueClass = DomProxy.raw(proxy.myValueType);
      ConvertContext context = new ConvertContext() {
        @Override
        public DomElement getInvocationElement() {
          return domValue;
        }
      };
      if (!(converter instanceof ResolvingConverter<?> || converter == null && valueClass != null &&
            (DomElement.class.isAssignableFrom(valueClass) || tag != null && valueClass == com.intellij.psi.PsiClass.class)) ||
          converter instanceof CustomReferenceConverter custom && custom.createReferences(domValue, value, context).length > 0) {
        break;
      }
      String raw = tag == null ? "" : tag.getValue().getText(), text = raw.trim();
      int from = tag == null ? 0 : tag.getValue().getTextRange().getStartOffset() - tag.getTextRange().getStartOffset() + raw.indexOf(text);
      com.intellij.openapi.util.TextRange range = tag == null ? com.intellij.psi.ElementManipulators.getValueTextRange(value)
        : new com.intellij.openapi.util.TextRange(from + (valueClass == com.intellij.psi.PsiClass.class ? text.lastIndexOf('.') + 1 : 0), from + text.length());
      return new com.intellij.psi.PsiReference[]{new com.intellij.psi.PsiReferenceBase<>(value, range, false) {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public com.intellij.psi.PsiElement resolve() {
          Object resolved = domValue.getValue();
          com.intellij.psi.PsiElement target = converter instanceof ResolvingConverter resolving ? resolving.getPsiElement(resolved) : null;
          return target != null ? target : resolved instanceof DomElement dom ? dom.getXmlTag() : resolved instanceof com.intellij.psi.PsiElement psi ? psi : null;
        }

        @Override
        public com.intellij.psi.PsiElement handleElementRename(String newName) {
          com.intellij.psi.PsiElement written = tag == null ? null
            : org.jetbrains.uast.java.JavaUastCodeGenerationPlugin.replace(tag, getRangeInElement().replace(tag.getText(), newName));
          return written != null ? written : super.handleElementRename(newName);
        }
      }};
    }
    return com.intellij.psi.PsiReference.EMPTY_ARRAY;
  }

  /** The project of the models (the stand-in's manager serves every project). */
  public Project getProject() {
    return null;
  }

  /**
   * The children kinds of a type of element, by tag name: a collection child (for any name) gives the elements of the
   * type's list getter of that name in the singular ({@code getEnvEntries}: {@code env-entry}), a fixed child (where the
   * type has one) the element of its getter of that name ({@code getResRefName}: {@code res-ref-name}).
   */
  public com.intellij.util.xml.reflect.DomGenericInfo getGenericInfo(java.lang.reflect.Type type) {
    Class<?> raw = com.intellij.util.ReflectionUtil.getRawType(type);
    // an element made by this manager: its DOM type's getters, with their annotations
    Class<?> c = java.lang.reflect.Proxy.isProxyClass(raw) ? raw.getInterfaces()[0] : raw;
    return new com.intellij.util.xml.reflect.DomGenericInfo() {
      @Override
      public com.intellij.util.xml.reflect.DomCollectionChildDescription getCollectionChildDescription(String tagName) {
        java.lang.reflect.Method getter = getter(c, tagName, true);
        return new com.intellij.util.xml.reflect.DomCollectionChildDescription() {
          @Override
          public XmlName getXmlName() {
            return new XmlName(tagName, null);
          }

          @Override
          public java.lang.reflect.Type getType() {
            return getter == null ? Object.class : ((java.lang.reflect.ParameterizedType)getter.getGenericReturnType()).getActualTypeArguments()[0];
          }

          @Override
          @SuppressWarnings("unchecked")
          public java.util.List<? extends DomElement> getValues(DomElement parent) {
            return getter == null ? java.util.List.of() : (java.util.List<? extends DomElement>)call(getter, parent);
          }

          @Override
          public DomElement addValue(DomElement parent) {
            return java.lang.reflect.Proxy.isProxyClass(parent.getClass()) &&
                   java.lang.reflect.Proxy.getInvocationHandler(parent) instanceof DomProxy proxy
                   ? (DomElement)proxy.added(tagName, com.intellij.util.ReflectionUtil.getRawType(getType())) : null;
          }
        };
      }

      @Override
      public com.intellij.util.xml.reflect.DomFixedChildDescription getFixedChildDescription(String tagName) {
        java.lang.reflect.Method getter = getter(c, tagName, false);
        return getter == null ? null : parent -> java.util.List.of((DomElement)call(getter, parent));
      }
    };
  }

  private static Object call(java.lang.reflect.Method getter, Object element) {
    try {
      return getter.invoke(element);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static java.lang.reflect.Method getter(Class<?> type, String tagName, boolean list) {
    for (java.lang.reflect.Method m : type.getMethods()) {
      if (m.getParameterCount() != 0 || !m.getName().startsWith("get") || m.getName().length() == 3) continue;
      String property = m.getName().substring(3);
      if (list && m.getReturnType() == java.util.List.class) {
        String singular = property.endsWith("ies") ? property.substring(0, property.length() - 3) + "y"
                        : property.endsWith("sses") || property.endsWith("xes") ? property.substring(0, property.length() - 2)
                        : property.endsWith("s") ? property.substring(0, property.length() - 1) : property;
        SubTagList subTagList = m.getAnnotation(SubTagList.class);
        if ((subTagList != null ? subTagList.value() : dashed(singular)).equals(tagName)) return m;
      }
      else if (!list && DomElement.class.isAssignableFrom(m.getReturnType())) {
        SubTag subTag = m.getAnnotation(SubTag.class);
        if ((subTag != null && !subTag.value().isEmpty() ? subTag.value() : dashed(property)).equals(tagName)) return m;
      }
    }
    return null;
  }

  /** The factory's value (the stand-in makes it once; the host's makes it again once it is no longer valid). */
  public <T> T createStableValue(com.intellij.openapi.util.Factory<? extends T> provider) {
    return provider.create();
  }

  /** The count of changes of the DOM models (the stand-in's models are read only: none). */
  @Override
  public long getModificationCount() {
    return 0;
  }
}
