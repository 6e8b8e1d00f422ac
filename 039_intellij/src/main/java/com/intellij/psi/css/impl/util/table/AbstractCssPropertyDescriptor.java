/*
 * Supplies default behaviour for CSS property descriptors, most of it derived from the value tree
 * returned by the abstract getValue(). Several methods walk that tree with CssTableValueVisitor to
 * find a term allowing four values, to find a value by reference name, to collect reference names,
 * or to list leaf values, which are cached after the first build. Completion in getVariants turns
 * the declaration's other terms into a context path, steps a chained CssCompletionContext along it
 * to narrow candidate values up to the caret, and then expands the survivors with gatherVariants.
 * Other members return fixed defaults such as empty arrays, empty strings, null or UNKNOWN.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.css.util.CssConstants;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.value.CssNullValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.util.completion.CssSuffixUserLookup;
import com.intellij.psi.css.impl.util.completion.CssUserLookupBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;

import icons.CssIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCssPropertyDescriptor implements CssPropertyDescriptor {

  /**
   * Only forwards to getInherited(), so the answer comes from whatever implementation the concrete
   * descriptor has.
   */
  public boolean isInherited() {
    return getInherited();
  }

  @NotNull
  public CssMediaGroup[] getMediaGroups() {
    return CssConstants.DEFAULT_MEDIA_GROUPS;
  }

  /**
   * Returns an empty string rather than null by default, so callers see null only if a subclass
   * returns it.
   */
  @Nullable
  @NonNls
  public String getInitialValue() {
    return EMPTY_STRING;
  }

  @NotNull
  @NonNls
  public String getPercentageValue() {
    return EMPTY_STRING;
  }

  @NotNull
  @NonNls
  public String getAppliesToValue() {
    return EMPTY_STRING;
  }

  @NonNls
  @NotNull
  public String getDescription() {
    return EMPTY_STRING;
  }

  /**
   * Validity is decided entirely by the root of the value tree through isValueBelongs.
   */
  public boolean isValidValue(@NotNull PsiElement element) {
    return getValue().isValueBelongs(element);
  }

  @NotNull
  public BrowserVersion[] getBrowsers() {
    return BrowserVersion.EMPTY_ARRAY;
  }

  public boolean isAllowedInContextType(@NotNull CssContextType contextType) {
    return true;
  }

  /**
   * The id, the presentable name and toString() all come down to the property name.
   */
  @NotNull
  public String getId() {
    return getPropertyName();
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return getId();
  }

  @Override
  @NotNull
  public CssElementDescriptor.CssVersion getCssVersion() {
    return CssElementDescriptor.CssVersion.UNKNOWN;
  }

  /**
   * Root of the value tree that every tree-walking method here reads; only getAllVariants keeps a
   * copy of what it derives.
   */
  @Deprecated
  @NotNull
  public abstract CssPropertyValue getValue();

  private static final @NonNls String EMPTY_STRING = "";

  @NotNull
  public PsiElement[] getDeclarations(PsiElement context) {
    return PsiElement.EMPTY_ARRAY;
  }

  public boolean is4ValueProperty() {
    // A one-element array lets the anonymous visitor set the result, because captured locals must
    // be effectively final.
    final boolean[] result = new boolean[1];
    result[0] = false;
    getValue().accept(new CssTableValueVisitor.Recursive() {
      public void visitValue(@NotNull CssTableValue value) {
        // The recursive visitor checks every node, so a nested value with max count 4 makes the
        // result true even when the root's is 1.
        if (4 == value.getMaxCount()) {
          result[0] = true;
        }
      }
    });
    return result[0];
  }

  /**
   * Visits the whole tree without stopping early, so if several values share the name the last one
   * visited wins; the result is null if none match.
   */
  public CssPropertyValue getReferencedPropertyValue(@NotNull final String name) {
    final CssPropertyValue[] result = new CssPropertyValue[] { null };

    getValue().accept(
      new CssTableValueVisitor.Recursive<CssPropertyValueImpl>() {
        @Override
        public void visitValue(@NotNull CssPropertyValueImpl value) {
          String refName = value.getRefName();

          if (refName != null && refName.equals(name)) {
            result[0] = value;
          }
        }
      }
    );

    return result[0];
  }

  /**
   * A lookup with an empty suffix returns true at once, whatever came before it. For example,
   * variants [suffix lookup, lookup with suffix ""] give true at the second. A list holding only
   * suffix lookups gives false, and one holding no lookups at all gives true.
   */
  public boolean allowsIntegerWithoutSuffix() {
    boolean containsValuesWithSuffix = false;
    for (Object each : getAllVariants()) {
      // A CssSuffixUserLookup counts as suffixed without its getSuffix() being read.
      if (each instanceof CssSuffixUserLookup) {
        containsValuesWithSuffix = true;
      } else if (each instanceof CssUserLookupBase) {
        String suffix = ((CssUserLookupBase) each).getSuffix();
        if (StringUtil.isNotEmpty(suffix)) {
          containsValuesWithSuffix = true;
        } else {
          return true;
        }
      }
    }
    return !containsValuesWithSuffix;
  }

  public Object[] getAllVariants() {
    // Built once and kept in myCachedVariants, so later calls return the same array even if
    // getValue() would now yield a different tree.
    if (myCachedVariants == null) {
      final List<Object> result = new ArrayList<Object>();
      getValue().accept(new CssTableValueVisitor.Recursive() {
        void visitValue(@NotNull CssTableValue value) {
          Object variantValue = value.getValue();
          // Group nodes and null values are skipped, and contains() drops duplicates while keeping
          // first-seen order.
          if (!value.isGroup() && variantValue != null && !result.contains(variantValue)) {
            result.add(variantValue);
          }
        }
      });
      myCachedVariants = ArrayUtil.toObjectArray(result);
    }
    return myCachedVariants;
  }

  public @Nullable String[] getRefNames() {
    final Set<String> result = new HashSet<String>();
    // This visitor is not recursive; it descends into children itself.
    getValue().accept(new CssTableValueVisitor<CssPropertyValueImpl>() {
      public void visit(@NotNull CssPropertyValueImpl value) {
        // Reference values are not descended into, so only their own ref name is collected, not
        // names inside what they point to.
        if (value.isGroup() && !(value instanceof CssReferencePropertyValue)) {
          for (CssPropertyValue each : value.getChildren()) {
            each.accept(this);
          }
        }

        if (value instanceof CssReferencePropertyValue) {
          String refName = value.getRefName();

          if (refName != null) {
            result.add(refName);
          }
        }
      }
    });

    // Returns null rather than an empty array when no names are found; the order comes from a
    // HashSet and is unspecified.
    return result.isEmpty() ? null : ArrayUtilRt.toStringArray(result);
  }

  @NotNull
  public Object[] getVariants(@NotNull PsiElement contextElement) {
    // Non-strict, so the path ends with a null step for a new term.
    List<PsiElement> elements = buildContextPath(contextElement, false);
    List<CssPropertyValue> variants = Collections.singletonList(getValue());
    CssCompletionContext completionContext = null;
    int currentElementOffset = contextElement.getTextOffset();
    // The caret leaf is looked up in the original file. If nothing sits at the offset, as at the
    // end of the text, one character earlier is tried; with no leaf there are no variants.
    PsiElement position = contextElement.getContainingFile().getOriginalFile().findElementAt(currentElementOffset);
    if (position == null && currentElementOffset > 0) {
      position = contextElement.getContainingFile().getOriginalFile().findElementAt(currentElementOffset - 1);
    }
    if (position == null) {
      return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    }
    for (PsiElement element : elements) {
      List<CssPropertyValue> tempVariants = new ArrayList<CssPropertyValue>();
      // The step whose element is the parent of the caret leaf is the one being completed; the
      // trailing null from buildContextPath stands for a new term after the existing ones, and the
      // first term after the caret is replaced by that null step so following terms do not narrow.
      if (element != null && element.getTextOffset() > currentElementOffset) {
        element = null;
      }
      // The trailing null step is always current, so the loop always reaches a break.
      boolean current = (element == null || element == position.getParent());
      // Each step's context is built from the previous one, carrying what earlier terms matched.
      completionContext = CssCompletionContext.createContext(element, completionContext, current);
      // When the root value reports itself completed for this context, tempVariants stays empty
      // and no candidates survive this step.
      if (!getValue().isCompleted(completionContext)) {
        for (CssPropertyValue each : variants) {
          tempVariants.addAll(each.getVariants(completionContext, contextElement));
        }
        // If narrowing the previous candidates yields nothing, the search restarts from the root
        // value.
        if (tempVariants.isEmpty()) {
          tempVariants.addAll(getValue().getVariants(completionContext, contextElement));
        }
      }
      variants = tempVariants;
      if (current) {
        break;
      }
    }
    // For "a b" with the caret after b, the path [a, b, null] narrows twice and stops at the null
    // step.
    return gatherVariants(contextElement, variants.toArray(new CssPropertyValueImpl[variants.size()]));
  }

  /**
   * Results go into a HashSet, so duplicates merge and order is lost. Incomplete values are
   * skipped together with their children.
   */
  protected static Object[] gatherVariants(final PsiElement context, CssPropertyValueImpl... variants) {
    final Set<Object> result = new HashSet<Object>();

    CssTableValueVisitor visitor = new CssTableValueVisitor<CssPropertyValueImpl>() {
      @Override
      public void visit(@NotNull CssPropertyValueImpl value) {
        if (value.isComplete()) {
          if (value instanceof CssReferencePropertyValue) {
            CssPropertyDescriptor descriptor = ((CssReferencePropertyValue) value).getRefDescriptor();
            // A reference is expanded by asking the referenced descriptor for its variants in the
            // same context.
            result.addAll(Arrays.asList(descriptor.getVariants(context)));
          } else if (value.isGroup()) {
            // Dynamic variants of a group replace its children; for a leaf they replace its static
            // value.
            if (!addDynamicVariants(value, result, context)) {
              for (CssPropertyValue each : value.getChildren()) {
                each.accept(this);
              }
            }
          } else {
            // add dynamic variants from value, or 'single value' otherwise
            if (!addDynamicVariants(value, result, context)) {
              if (value.getValue() != null) {
                result.add(value.getValue());
              }
            }
          }
        }
      }
    };

    for (CssPropertyValueImpl variant : variants) {
      variant.accept(visitor);
    }

    return ArrayUtil.toObjectArray(result);
  }

  private static boolean addDynamicVariants(CssPropertyValueImpl value, Set<Object> result, PsiElement context) {
    List<? extends CssPropertyValue> dynamicVariants = value.getDynamicVariants(context);
    for (CssPropertyValue propertyValue : dynamicVariants) {
      result.add(propertyValue.getValue());
    }
    // The return value is true exactly when at least one dynamic variant was added, which tells
    // the caller to skip the static fallback.
    return !dynamicVariants.isEmpty();
  }

  protected static List<PsiElement> buildContextPath(@NotNull PsiElement context, boolean strict) {
    // When completing inside a term, the term itself is used so that it can be matched against the
    // term list below.
    PsiElement psi = context.getParent() instanceof CssTerm ? context.getParent() : context;
    PsiElement originalElement = CompletionUtilCoreImpl.getOriginalElement(psi);
    CssTermList termList = extractCssTermList(context);
    LinkedList<PsiElement> result = new LinkedList<PsiElement>();

    if (termList != null) {
      for (PsiElement each : termList.getChildren()) {
        // Non-term children such as separators are dropped, as is the term being completed, so the
        // path holds only the other terms in document order.
        if (each instanceof CssTerm && originalElement != each) {
          result.add(each);
        }
      }
    }

    if (!strict) {
      result.add(null);
    }
    return result;
  }

  @Nullable
  protected static CssTermList extractCssTermList(PsiElement context) {
    // Works on the original element, then takes the enclosing declaration, counting the element
    // itself.
    context = PsiUtilCore.getOriginalElement(context, PsiElement.class);
    PsiElement declaration = PsiTreeUtil.getParentOfType(context, CssDeclaration.class, false);
    if (declaration == null) {
      // Outside any declaration, walks back over previous siblings to the nearest declaration
      // before the element; null if there is none or it has no term list.
      while (context != null && !(context instanceof CssDeclaration)) {
        context = context.getPrevSibling();
      }

      declaration = context;
    }

    return declaration != null ? PsiTreeUtil.getChildOfType(declaration, CssTermList.class) : null;
  }

  @Nullable
  public Icon getIcon() {
    return CssIcons.Property;
  }

  public String toString() {
    return getPropertyName();
  }

  /**
   * The default returns no expanded names for a declaration.
   */
  @NotNull
  public String[] expand(@NotNull CssDeclaration declaration) {
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }

  public PsiElement[] getShorthandPsiValue(@NotNull CssDeclaration decl, @NotNull String propertyName) {
    return PsiElement.EMPTY_ARRAY;
  }

  @NotNull
  public CssPropertyInfo[] getInfos() {
    return CssPropertyInfo.EMPTY_ARRAY;
  }

  /**
   * The default treats every name as already canonical and returns it unchanged.
   */
  @NotNull
  public String toCanonicalName(@NotNull String propertyName) {
    return propertyName;
  }

  @Nullable
  public String getDocumentationString(@Nullable PsiElement context) {
    return null;
  }

  @NotNull
  public String getElementTypeName() {
    // The label comes from the localized CSS resource bundle.
    return CssBundle.message("css.property.name.label");
  }

  @Nullable
  public String getSpecificationUrl() {
    return null;
  }

  @NotNull
  @Override
  public CssContextType[] getAllowedContextTypes() {
    return CssContextType.EMPTY_ARRAY;
  }

  /**
   * Null until getAllVariants first builds it.
   */
  private Object[] myCachedVariants;

  @NotNull
  @Override
  public CssValueDescriptor getValueDescriptor() {
    // Creates a new CssNullValue on every call.
    return new CssNullValue();
  }
}
