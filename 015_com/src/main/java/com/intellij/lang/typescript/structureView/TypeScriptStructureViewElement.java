/*
 * Structure-view tree node for TypeScript PSI that wraps one element or a group of elements.
 * Children are gathered into a linked MultiMap keyed by name, which keeps insertion order. A name
 * with one element becomes one node; a name with several elements goes through
 * mergeRelevantPsiElements, which folds getters and setters into a single multi-element node.
 * Constructor parameters that declare fields are added as extra children, and decorators, imports,
 * definition expressions and non-object type nodes are skipped. Inherited members are offered only
 * for valid classes and interfaces in files that are not minified.
 */
package com.intellij.lang.typescript.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.structureView.JSStructureItemPresentation;
import com.intellij.lang.javascript.structureView.JSStructureViewElementBase;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptStructureViewElement extends JSStructureViewElementBase {
  public TypeScriptStructureViewElement(@NotNull PsiElement element) {
    this(element, null);
  }

  public TypeScriptStructureViewElement(@NotNull PsiElement element, @Nullable ItemPresentation presentation) {
    super(element, presentation, false);
  }

  private TypeScriptStructureViewElement(@NotNull List<PsiElement> elements) {
    super(elements, null, false);
  }

  /**
   * The inherited flag is set only through copyWithInheritedImpl; merged accessor groups use the
   * list constructor above, which passes false.
   */
  private TypeScriptStructureViewElement(@NotNull List<PsiElement> elements, boolean inherited) {
    super(elements, null, inherited);
  }

  @NotNull
  @Override
  protected JSStructureViewElementBase copyWithInheritedImpl() {
    // The copy keeps every wrapped element, so a merged getter and setter pair stays merged when
    // shown as inherited.
    return new TypeScriptStructureViewElement(getAllElements(), true);
  }

  @NotNull
  @Override
  public JSStructureItemPresentation createPresentation() {
    return new TypeScriptStructureItemPresentation(this);
  }

  @Override
  protected boolean shouldSkipProcess(@Nullable PsiElement element) {
    // Object types are still processed so their members can appear; every other TypeScript type
    // node is skipped.
    return super.shouldSkipProcess(element) ||
           element instanceof ES6Decorator ||
           element instanceof TypeScriptImportStatement ||
           element instanceof JSDefinitionExpression ||
           // any other type
           element instanceof TypeScriptType && !(element instanceof TypeScriptObjectType);
  }

  @NotNull
  @Override
  public List<StructureViewTreeElement> getOwnChildren() {
    MultiMap<String, PsiElement> children = MultiMap.createLinked();
    // The callback always returns true, and every found child goes through the overridden
    // addElement so constructor field parameters are included.
    fillChildrenElement(getAllElements(), children, el -> getPsiOrStubChildren(el), (el, name) -> {
      addElement(children, el, name);
      return true;
    }, false);
    List<StructureViewTreeElement> elements = ContainerUtil.flatMap(children.entrySet(), entry -> {
      Collection<PsiElement> elementsCollection = entry.getValue();
      if (elementsCollection.size() == 1) {
        return Collections.singletonList(new TypeScriptStructureViewElement(ContainerUtil.getFirstItem(elementsCollection)));
      }
      else {
        // merge getters and setters sharing the same name
        return mergeRelevantPsiElements(elementsCollection);
      }
    });
    return elements;
  }

  @NotNull
  private static List<StructureViewTreeElement> mergeRelevantPsiElements(@NotNull Collection<PsiElement> elementsCollection) {
    ArrayList<StructureViewTreeElement> result = new ArrayList<>();
    // The elements are copied into an array so that accessors already merged can be nulled out in
    // place.
    PsiElement[] elements = elementsCollection.toArray(PsiElement.EMPTY_ARRAY);
    for (int i = 0; i < elements.length; i++) {
      PsiElement element = elements[i];

      // A null entry is an accessor already absorbed into an earlier group.
      if (element == null) continue;

      boolean isProperty = element instanceof JSFunctionItem && ((JSFunctionItem)element).isGetProperty() ||
                           element instanceof JSFunctionItem && ((JSFunctionItem)element).isSetProperty();

      if (isProperty) {
        List<PsiElement> allProperties = null;
        // Every later getter or setter under the same name joins the first accessor found. For
        // [get x, set x], i = 0 collects both and nulls index 1, giving one node; for [field x,
        // get x, set x] the field keeps its own node.
        for (int j = i + 1; j < elements.length; j++) {
          PsiElement otherElement = elements[j];

          if (otherElement instanceof JSFunctionItem && ((JSFunctionItem)otherElement).isGetProperty() ||
              otherElement instanceof JSFunctionItem && ((JSFunctionItem)otherElement).isSetProperty()) {

            elements[j] = null;

            if (allProperties == null) {
              allProperties = new ArrayList<>();
              allProperties.add(element);
            }

            allProperties.add(otherElement);
          }
        }

        // An accessor with no partner under its name still gets a plain single-element node.
        TypeScriptStructureViewElement propertyElement = allProperties == null
                                                         ? new TypeScriptStructureViewElement(element)
                                                         : new TypeScriptStructureViewElement(allProperties);
        result.add(propertyElement);
      }
      else {
        result.add(new TypeScriptStructureViewElement(element));
      }
    }
    return result;
  }

  @Override
  protected void addElement(@NotNull MultiMap<String, PsiElement> children, @NotNull PsiElement element, @Nullable String name) {
    // Field parameters are added before the constructor, so in the linked map their names come
    // ahead of the constructor's entry.
    if (element instanceof TypeScriptFunction && ((TypeScriptFunction)element).isConstructor()) {
      for (JSParameter parameter : ((TypeScriptFunction)element).getParameterVariables()) {
        if (TypeScriptPsiUtil.isFieldParameter(parameter)) { // generated public/protected/private fields of classes
          super.addElement(children, parameter, parameter.getName());
        }
      }
    }

    super.addElement(children, element, name);
  }

  @NotNull
  @Override
  public List<StructureViewTreeElement> getInherited() {
    PsiElement element = getValue();

    // An invalid element yields no inherited members instead of being queried further.
    if (!element.isValid()) {
      return Collections.emptyList();
    }

    PsiFile psiFile =element.getContainingFile();
    // Minified files contribute no inherited members.
    if (psiFile instanceof JSFile && ((JSFile)psiFile).isMinified()) return ContainerUtil.emptyList();

    // Only classes and interfaces contribute inherited members.
    if (!(element instanceof JSClass)) {
      return ContainerUtil.emptyList();
    }
    // Super-class members are wrapped as TypeScript nodes, so they use the TypeScript presentation
    // and merging.
    List<StructureViewTreeElement> elementsFromSupers =
      getInheritedForClass((JSClass)element, superClass -> new TypeScriptStructureViewElement(superClass));
    return new ArrayList<>(elementsFromSupers);
  }
}
