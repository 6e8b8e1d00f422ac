/*
 * Shared annotation-model base of entities and mapped superclasses, reading @IdClass, the named
 * and native named queries and the lifecycle callbacks from the wrapped class. The object is its
 * own model helper, so helper calls reach these methods directly. Query lists merge a single
 * annotation with its plural container through JamCommonUtil, and callback processing hands the
 * chosen class to EntityListenerImpl.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An annotated entity or mapped superclass: its id class, named queries and lifecycle callbacks. */
public abstract class EntityBaseImpl extends PersistentObjectImpl implements EntityBase, PersistentEntityBaseModelHelper {
  public static final JamClassAttributeMeta.Single ID_CLASS_VALUE_META = JamAttributeMeta.singleClass("value");
  public static final JamAnnotationMeta ID_CLASS_ANNO_META = new JamAnnotationMeta("javax.persistence.IdClass").addAttribute(ID_CLASS_VALUE_META);

  protected EntityBaseImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  @NotNull
  public PersistentEntityBaseModelHelper getObjectModelHelper() {
    // Returns itself because the class implements the helper interface; EntityImpl narrows the
    // return type the same way.
    return this;
  }

  public GenericValue<PsiClass> getIdClass() {
    // Built from the annotation on the class at each call, not cached.
    return ID_CLASS_VALUE_META.getJam(ID_CLASS_ANNO_META.getAnnotationRef(getPsiClass()));
  }

  @Override
  public GenericValue<PsiClass> getIdClassValue() {
    // The model interface's name for the same value as getIdClass.
    return getIdClass();
  }

  /** The queries of @NamedQuery and of @NamedQueries. */
  @Override
  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), NamedQueryBaseImpl.NAMED_QUERIES_ANNO_META,
                                                    NamedQueryBaseImpl.NAMED_QUERIES_VALUE_META);
  }

  @Override
  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_ANNO_META,
                                                    NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_VALUE_META);
  }

  /** The class's callbacks (and its superclasses' where no class is given), as an entity listener's. */
  @Override
  public void processEntityListenerMethods(@Nullable PsiClass currentClass, Processor<EntityListenerMethod> processor) {
    // With currentClass null, processing starts at this class with the deep flag set. Otherwise
    // currentClass is processed with the deep flag off, and only when it is this class or a
    // superclass at any depth (isInheritor with true checks transitively). Example: for entity B
    // extending A, asking for A processes A; asking for an unrelated class does nothing, as does a
    // null topClass.
    PsiClass topClass = getPsiClass();
    boolean processDeep = currentClass == null;
    if (topClass != null && (processDeep || topClass == currentClass || topClass.isInheritor(currentClass, true))) {
      EntityListenerImpl.processEntityListenerMethodsImpl(processDeep ? topClass : currentClass, processor, processDeep);
    }
  }
}
