// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.semantic.SemKey;

public class JamMemberMeta<Psi extends com.intellij.psi.PsiElement, Jam> extends JamMemberArchetype<Psi, Jam> {
  private static final SemKey<JamMemberMeta<?, ?>> META_KEY = SemKey.createKey("JamMemberMeta");

  private Class<Jam> myJamClass;
  private final java.util.List<JamAnnotationMeta> myRootAnnotations = new java.util.ArrayList<>();
  /** The elements made over members, one a member. */
  private final java.util.Map<Object, Jam> myElements = new java.util.concurrent.ConcurrentHashMap<>();

  public JamMemberMeta() {
  }

  public JamMemberMeta(JamMemberArchetype<? super Psi, ? super Jam> parent, Class<Jam> jamClass) {
    myJamClass = jamClass;
  }

  @SuppressWarnings("unchecked")
  public JamMemberMeta(JamMemberArchetype<? super Psi, ? super Jam> parent, Class<? extends Jam> jamClass, SemKey<Jam> jamKey) {
    myJamClass = (Class<Jam>)jamClass;
    myJamKey = jamKey;
  }

  /** The key the meta's elements stand under (JamService.JAM_ELEMENT_KEY where none is given). */
  private SemKey<Jam> myJamKey;
  /** The patterns of the code elements the meta was registered for; none: not registered. */
  private final java.util.List<com.intellij.patterns.ElementPattern<?>> myPlaces = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Sets the class of the meta's elements and their key (for subclasses whose constructors take them). */
  @SuppressWarnings("unchecked")
  void init(Class<? extends Jam> jamClass, SemKey<? extends Jam> jamKey) {
    myJamClass = (Class<Jam>)jamClass;
    myJamKey = (SemKey<Jam>)jamKey;
  }

  private Object myCreator;

  /** Keeps the creator that makes the meta's elements. */
  public JamMemberMeta<Psi, Jam> setCreator(Object creator) {
    myCreator = creator;
    return this;
  }

  public SemKey<JamMemberMeta<?, ?>> getMetaKey() {
    return META_KEY;
  }

  /**
   * Registers the meta for the code elements that the pattern takes: the semantic service then gives its element over
   * them under its key (and the meta under its meta key); the meta's own lookup answers for them only.
   */
  @SuppressWarnings("unchecked")
  public void register(com.intellij.semantic.SemRegistrar registrar, com.intellij.patterns.ElementPattern<? extends Psi> pattern) {
    myPlaces.add(pattern);
    SemKey<Jam> key = myJamKey != null ? myJamKey : (SemKey<Jam>)(SemKey<?>)com.intellij.jam.JamService.JAM_ELEMENT_KEY;
    registrar.<Jam, Psi>registerSemElementProvider(key, pattern, psi -> createJamElement(com.intellij.psi.PsiElementRef.real(psi)));
    registrar.<JamMemberMeta<?, ?>, Psi>registerSemElementProvider(getMetaKey(), pattern, psi -> this);
  }

  /** Whether the meta was registered for code elements. */
  boolean isRegistered() {
    return !myPlaces.isEmpty();
  }

  /** Whether the meta was registered for code elements and none of its patterns takes this one. */
  boolean isRegisteredElsewhere(Object member) {
    if (myPlaces.isEmpty()) return false;
    for (com.intellij.patterns.ElementPattern<?> place : myPlaces) {
      if (place.accepts(member)) return false;
    }
    return true;
  }

  /** The annotation that makes the element (the meta's elements stand over the members that carry it). */
  public JamMemberMeta<Psi, Jam> addRootAnnotation(JamAnnotationMeta annotationMeta) {
    myRootAnnotations.add(annotationMeta);
    return this;
  }

  public java.util.List<JamAnnotationMeta> getRootAnnotations() {
    return myRootAnnotations;
  }

  @Override
  public JamMemberMeta<Psi, Jam> addAnnotation(JamAnnotationMeta meta) {
    return this;
  }

  @Override
  public JamMemberMeta<Psi, Jam> addPomTargetProducer(com.intellij.util.PairConsumer<? super Jam, com.intellij.util.Consumer<com.intellij.pom.PomTarget>> producer) {
    return this;
  }

  /** Whether the member carries one of the meta's root annotations (a meta with none takes every member). */
  public boolean isRootAnnotated(Object member) {
    if (getRootAnnotations().isEmpty()) return true;
    for (JamAnnotationMeta annotation : getRootAnnotations()) {
      if (annotation.getAnnotation(member instanceof com.intellij.psi.PsiElement e ? e : null) != null) return true;
    }
    return false;
  }

  /**
   * The element over the member: made once where the member carries the root annotation, else null; for a meta
   * registered for code elements, made where one of its patterns takes the member.
   */
  public Jam getJamElement(Psi member) {
    if (member == null) return null;
    if (!myPlaces.isEmpty()) return isRegisteredElsewhere(member) ? null : createJamElement(com.intellij.psi.PsiElementRef.real(member));
    Jam made = myElements.get(member);
    if (made != null) return made;
    return isRootAnnotated(member) ? createJamElement(com.intellij.psi.PsiElementRef.real(member)) : null;
  }

  /** The element over the member that the reference holds, made through the jam class's constructor that takes it. */
  public Jam createJamElement(com.intellij.psi.PsiElementRef<Psi> ref) {
    Object member = ref == null ? null : ref.getPsiElement();
    return createJamElement(member);
  }

  Jam createJamElement(Object member) {
    if (member == null || myJamClass == null) return null;
    return myElements.computeIfAbsent(member, m -> instantiate(myJamClass, m));
  }

  private static final String MEMBER_FIELD = "jamMember";
  private static final ThreadLocal<Object> CONSTRUCTING = new ThreadLocal<>();
  private static final java.util.Map<Class<?>, Class<?>> CONCRETE = new java.util.concurrent.ConcurrentHashMap<>();

  /** What the made subclass's abstract methods do: a @JamPsiConnector gives the member, a @JamPsiValidity whether it is valid. */
  private static final java.lang.reflect.InvocationHandler CONNECTOR = (self, method, args) -> {
    Object member = self.getClass().getField(MEMBER_FIELD).get(self);
    if (member == null) member = CONSTRUCTING.get();
    Object psi = member instanceof com.intellij.psi.PsiElementRef<?> ref ? ref.getPsiElement() : member;
    Class<?> type = method.getReturnType();
    if (method.isAnnotationPresent(com.intellij.jam.annotations.JamPsiConnector.class)) {
      if (type.isInstance(member)) return member;
      if (type.isInstance(psi)) return psi;
      return type.isAssignableFrom(com.intellij.psi.PsiElementRef.class) && psi instanceof com.intellij.psi.PsiElement e ? com.intellij.psi.PsiElementRef.real(e) : null;
    }
    if (method.isAnnotationPresent(com.intellij.jam.annotations.JamPsiValidity.class)) {
      return psi instanceof com.intellij.psi.PsiElement e && e.isValid();
    }
    throw new AbstractMethodError(method.toString());
  };

  /**
   * The element of the jam class over the member, made through its constructor that takes the member (or a reference to
   * it); for an abstract class, as the host does, through a subclass made at run time whose methods marked
   * {@code @JamPsiConnector} and {@code @JamPsiValidity} give the member and its validity.
   */
  static <J> J instantiate(Class<J> jamClass, Object member) {
    Class<?> made = jamClass;
    if (java.lang.reflect.Modifier.isAbstract(jamClass.getModifiers())) {
      made = CONCRETE.get(jamClass);
      if (made == null) made = java.util.Objects.requireNonNullElse(CONCRETE.putIfAbsent(jamClass, subclass(jamClass)), CONCRETE.get(jamClass));
    }
    java.lang.reflect.Constructor<?> fallback = null;
    for (java.lang.reflect.Constructor<?> constructor : made.getDeclaredConstructors()) {
      Class<?>[] types = constructor.getParameterTypes();
      boolean byRef = types.length == 1 && types[0] == com.intellij.psi.PsiElementRef.class;
      if (types.length == 1 && (types[0].isInstance(member) || byRef)) {
        return newInstance(jamClass, made, constructor, byRef ? com.intellij.psi.PsiElementRef.real((com.intellij.psi.PsiElement)member) : member, member);
      }
      if (types.length == 0 && made != jamClass) fallback = constructor;
    }
    return fallback == null ? null : newInstance(jamClass, made, fallback, null, member);
  }

  private static <J> J newInstance(Class<J> jamClass, Class<?> made, java.lang.reflect.Constructor<?> constructor, Object argument, Object member) {
    Object previous = CONSTRUCTING.get();
    CONSTRUCTING.set(member);
    try {
      constructor.setAccessible(true);
      Object element = argument == null && constructor.getParameterCount() == 0 ? constructor.newInstance() : constructor.newInstance(argument);
      if (made != jamClass) made.getField(MEMBER_FIELD).set(element, member);
      return jamClass.cast(element);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    finally {
      CONSTRUCTING.set(previous);
    }
  }

  private static Class<?> subclass(Class<?> jamClass) {
    try {
      return new net.bytebuddy.ByteBuddy()
        .subclass(jamClass, net.bytebuddy.dynamic.scaffold.subclass.ConstructorStrategy.Default.IMITATE_SUPER_CLASS_OPENING)
        .defineField(MEMBER_FIELD, Object.class, net.bytebuddy.description.modifier.Visibility.PUBLIC)
        .method(net.bytebuddy.matcher.ElementMatchers.<net.bytebuddy.description.method.MethodDescription>isAbstract()
                  .or(net.bytebuddy.matcher.ElementMatchers.isAnnotatedWith(com.intellij.jam.annotations.JamPsiConnector.class))
                  .or(net.bytebuddy.matcher.ElementMatchers.isAnnotatedWith(com.intellij.jam.annotations.JamPsiValidity.class)))
        .intercept(net.bytebuddy.implementation.InvocationHandlerAdapter.of(CONNECTOR))
        .make()
        .load(jamClass.getClassLoader(), net.bytebuddy.dynamic.loading.ClassLoadingStrategy.UsingLookup.of(
          java.lang.invoke.MethodHandles.privateLookupIn(jamClass, java.lang.invoke.MethodHandles.lookup())))
        .getLoaded();
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
