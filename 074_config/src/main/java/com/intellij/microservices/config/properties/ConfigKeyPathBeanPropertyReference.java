/*
 * Reference for one config key path segment that names a bean property of the class reached so
 * far. resolve looks for a public getter by the segment text, first as written and then converted
 * to camelCase, and returns its bean-property element. The class searched is the reference set's
 * initial value class for the first segment. After another bean property, it is that property's
 * getter return type, or the List element type when there is one. Otherwise it is the previous
 * reference's value class. Completion lists that class's properties with a tail suited to each
 * property type.
 */
package com.intellij.microservices.config.properties;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.microservices.config.ConfigKeyPathReference;
import com.intellij.microservices.config.MicroservicesConfigBundle;
import com.intellij.microservices.config.RelaxedNames;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfigKeyPathBeanPropertyReference extends ConfigKeyPathReferenceSet.Reference implements EmptyResolveMessageProvider {
  ConfigKeyPathBeanPropertyReference(PsiElement element, TextRange range, ConfigKeyPathReferenceSet parent, int index) {
    super(element, range, parent, index);
  }

  @NotNull
  @Override
  public ConfigKeyPathReference.PathType getPathType() {
    return ConfigKeyPathReference.PathType.BEAN_PROPERTY;
  }

  /**
   * Classes without a qualified name, and any java.lang class such as String or Integer, are
   * treated as leaves. Their properties are neither offered nor followed, and no dot is suggested
   * after them.
   */
  static boolean stopResolvingProperty(@NotNull PsiClass valueClass) {
    return valueClass.getQualifiedName() == null || valueClass.getQualifiedName().startsWith("java.lang.");
  }

  /**
   * Returns the idx-th type argument of the getter's return type taken as java.util.Map, where 0
   * is the key and 1 is the value. A null method gives null.
   */
  @Nullable
  private static PsiClass getTypeParameterIfMap(PsiMethod method, int idx) {
    if (method == null) return null;
    PsiType returnType = method.getReturnType();
    return ConfigKeyPathReferenceSet.getTypeParameterClass(returnType, "java.util.Map", idx);
  }

  @Override
  public @Nullable PsiElement resolve() {
    PsiClass psiClass = getValueClassForLocalResolving();
    if (psiClass == null) return null;
    // For an enum map key whose class is a leaf, the segment resolves to its own host element
    // instead of a getter.
    if (isEnumMapKey() && stopResolvingProperty(psiClass)) return getElement();
    return resolveProperty(psiClass, getValue());
  }

  /**
   * For the first segment, this is the initial value class. After a bean-property segment, this
   * reference's own getValueClass already yields the previous getter's return type. Otherwise, the
   * previous reference's value class is used.
   */
  private @Nullable PsiClass getValueClassForLocalResolving() {
    if (isUsedInIndexedConfigKeyPropertyChain()) {
      return getInitialValueClass();
    }
    else if (getPrevious() instanceof ConfigKeyPathBeanPropertyReference) {
      return getValueClass();
    }
    else {
      return getPrevious().getValueClass();
    }
  }

  /**
   * Only the first segment takes its class from the reference set's initial value class.
   */
  private boolean isUsedInIndexedConfigKeyPropertyChain() {
    return isFirst();
  }

  @Override
  public Object @NotNull [] getVariants() {
    // Lookup strings come from camelCaseToHyphen on the property name. Deprecated getters are
    // struck out, and the type text shows the property's type.
    return ContainerUtil.map2Array(getAllBeanProperties(), LookupElement.class, property -> {
      PsiNamedElement psiElement = property.getPsiElement();
      LookupElementBuilder builder = LookupElementBuilder.createWithSmartPointer(RelaxedNames.camelCaseToHyphen(property.getName()),
                                                                                 psiElement)
        .withIcon(psiElement.getIcon(0))
        .withStrikeoutness(property.getMethod().isDeprecated())
        .withTypeText(property.getPropertyType().getPresentableText());

      return TailTypeDecorator.withTail(builder, getVariantTailType(property));
    });
  }

  private @NotNull TailType getVariantTailType(BeanProperty beanProperty) {
    PsiType type = beanProperty.getPropertyType();
    if (type instanceof PsiClassType && InheritanceUtil.isInheritor(type, "java.util.List")) {
      return new TailType() {
        @Override
        public int processTail(Editor editor, int tailOffset) {
          // List properties get "[]", then a dot when the element class is not a leaf, else the
          // key-value delimiter. Stepping back two places puts the caret between the brackets for
          // typing the index: after inserting '[' at p, ']' at p+1 and '.' at p+2, the offset p+3
          // minus 2 lands at p+1.
          tailOffset = insertChar(editor, tailOffset, '[');
          tailOffset = insertChar(editor, tailOffset, ']');
          PsiClass listElementType = ConfigKeyPathReferenceSet.getTypeParameterClass(type, "java.util.List", 0);
          boolean canHaveDotTail = listElementType != null && !stopResolvingProperty(listElementType);
          tailOffset = insertChar(editor, tailOffset, canHaveDotTail ? '.' : getKeyValueDelimiter());
          return moveCaret(editor, tailOffset, -2);
        }
      };
    }
    else if (canHaveDotTail(type)) {
      // A non-list type whose class is not a leaf gets a dot so the path can continue. Leaves and
      // types with no class get the key-value delimiter.
      return TailType.DOT;
    }
    return TailType.createSimpleTailType(getKeyValueDelimiter());
  }

  private static boolean canHaveDotTail(PsiType type) {
    PsiClass psiClass = PsiTypesUtil.getPsiClass(type);
    return psiClass != null && !stopResolvingProperty(psiClass);
  }

  private List<BeanProperty> getAllBeanProperties() {
    PsiClass psiClass = getValueClassForLocalResolving();
    // A missing or leaf class yields no variants. Accessors for which no bean property can be
    // built are dropped by mapNotNull.
    if (psiClass == null || stopResolvingProperty(psiClass)) return Collections.emptyList();
    Map<String, PsiMethod> properties = PropertyUtilBase.getAllProperties(psiClass, true, !isLast());
    return ContainerUtil.mapNotNull(properties.values(), BeanProperty::createBeanProperty);
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    PsiClass valueClass = getValueClass();
    // The location part is empty when the value class is unknown.
    String location = valueClass == null ? "" : MicroservicesConfigBundle.message("config.unresolved.key.in.class", valueClass.getQualifiedName());
    return MicroservicesConfigBundle.message("config.unresolved.bean.property.key", getValue(), location);
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // A renamed accessor name is turned into its property name before the key text is rewritten.
    // Names that are not accessor names are used unchanged.
    String canonicalName = PropertyUtilBase.getPropertyName(newElementName);
    return super.handleElementRename(canonicalName == null ? newElementName : canonicalName);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Binding to a method with a property name rewrites the key to that name. Binding to anything
    // else leaves the text untouched and returns the host element.
    if (element instanceof PsiMethod) {
      String canonicalName = PropertyUtilBase.getPropertyName((PsiMember)element);
      if (canonicalName != null) return super.handleElementRename(canonicalName);
    }
    return getElement();
  }

  @Nullable
  private static PsiNamedElement resolveProperty(@NotNull PsiClass psiClass, String value) {
    // The text is tried first as written, then in the camelCase form from
    // separatedPropertyNameToCamelCase, so a separated key can still match a camelCase getter.
    // Non-public getters, or getters without a bean property, give null.
    PsiMethod result = PropertyUtilBase.findPropertyGetter(psiClass, value, false, true);
    if (result == null) {
      String camelCase = RelaxedNames.separatedPropertyNameToCamelCase(value);
      result = PropertyUtilBase.findPropertyGetter(psiClass, camelCase, false, true);
    }

    if (result != null && result.hasModifierProperty(PsiModifier.PUBLIC)) {
      BeanProperty property = BeanProperty.createBeanProperty(result);
      return property == null ? null : property.getPsiElement();
    }
    return null;
  }

  /**
   * This is the class in which this segment's own name is looked up, not the class it leads to.
   */
  @Override
  protected @Nullable PsiClass getValueClass() {
    if (isUsedInIndexedConfigKeyPropertyChain()) {
      return getInitialValueClass();
    }
    else {
      ConfigKeyPathReferenceSet.Reference previous = getPrevious();
      if (previous instanceof ConfigKeyPathBeanPropertyReference) {
        ConfigKeyPathBeanPropertyReference previousProp = (ConfigKeyPathBeanPropertyReference)previous;
        PsiMethod method = previousProp.getResolvedMethod();
        // An unresolved previous property breaks the chain, so this segment has no class either.
        if (method == null) return null;

        PsiType returnType = method.getReturnType();
        // A List return type yields its element class, e.g. a getter returning List<Server> gives
        // Server. Otherwise the return type's own class is used.
        PsiClass listType = ConfigKeyPathReferenceSet.getTypeParameterClass(returnType, "java.util.List", 0);
        if (listType != null) return listType;
        return PsiTypesUtil.getPsiClass(returnType);
      }
      else {
        PsiClass previousValueClass = previous.getValueClass();
        if (previousValueClass == null) return null;

        // This segment is resolved in the previous value class. A Map-returning getter yields the
        // map's value class, e.g. Map<String, Pool> gives Pool. Otherwise the previous value class
        // passes through unchanged.
        PsiNamedElement myLocalMethod = resolveProperty(previousValueClass, getValue());
        if (myLocalMethod instanceof BeanPropertyElement) {
          PsiMethod method = ((BeanPropertyElement)myLocalMethod).getMethod();
          PsiClass type = getTypeParameterIfMap(method, 1);
          if (type != null) return type;
        }
        return previousValueClass;
      }
    }
  }

  @Override
  protected @Nullable PsiClass getKeyClass() {
    // A key class exists only for a non-first segment whose getter returns a Map; it is the key
    // type argument, e.g. String for Map<String, Pool>.
    if (isUsedInIndexedConfigKeyPropertyChain()) return null;
    ConfigKeyPathReferenceSet.Reference previous = getPrevious();
    PsiClass previousValueClass = previous.getValueClass();
    if (previousValueClass == null) return null;

    PsiNamedElement myLocalMethod = resolveProperty(previousValueClass, getValue());
    if (myLocalMethod instanceof BeanPropertyElement) {
      PsiMethod method = ((BeanPropertyElement)myLocalMethod).getMethod();
      PsiClass type = getTypeParameterIfMap(method, 0);
      if (type != null) return type;
    }
    return null;
  }

  /**
   * Returns the getter behind the resolved bean-property element. It is null when the segment is
   * unresolved or resolved to its host element. getValueClass of the next segment relies on it.
   */
  @Nullable
  private PsiMethod getResolvedMethod() {
    PsiElement resolve = resolve();
    if (resolve instanceof BeanPropertyElement) {
      return ((BeanPropertyElement)resolve).getMethod();
    }
    return null;
  }
}
