// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Accepts an element of the given class and element type whose parent is of the given class, that meets the added
 * conditions and patterns, lies inside the given class and follows the given leaf texts; unset parts accept all.
 */
public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  Class<?> myClass = PsiElement.class;
  IElementType myElementType;
  Class<?> myParentClass;
  final List<ElementPattern<?>> myAnds = new ArrayList<>();

  public PsiElementPattern<T> with(PatternCondition<? super T> condition) {
    myAnds.add(new ElementPattern<Object>() {
      @Override
      @SuppressWarnings("unchecked")
      public boolean accepts(Object o) {
        // The condition gets a fresh context on each call, so it can neither read nor keep values
        // in the context passed to accepts; the platform hands the caller's context through.
        return ((PatternCondition<Object>)condition).accepts(o, new ProcessingContext());
      }
    });
    return this;
  }

  public PsiElementPattern<T> and(ElementPattern<?> pattern) {
    myAnds.add(pattern);
    return this;
  }

  @Override
  public boolean accepts(Object o) {
    return accepts(o, new ProcessingContext());
  }

  @Override
  public boolean accepts(Object o, ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    PsiElement element = (PsiElement)o;
    if (myElementType != null && (element.getNode() == null || element.getNode().getElementType() != myElementType)) return false;
    if (myParentClass != null && !myParentClass.isInstance(element.getParent())) return false;
    for (ElementPattern<?> pattern : myAnds) {
      if (!pattern.accepts(o, context)) return false;
    }
    return true;
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T> {
    public Capture(Class<T> aClass) {
      myClass = aClass;
    }

    Capture(IElementType elementType) {
      myElementType = elementType;
    }

    /** Accepts an element whose node type is one of the set. */
    public Capture<T> withElementType(com.intellij.psi.tree.TokenSet types) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return o instanceof PsiElement && ((PsiElement)o).getNode() != null && types.contains(((PsiElement)o).getNode().getElementType());
        }
      });
      return this;
    }

    public Capture<T> withParent(Class<? extends PsiElement> parentClass) {
      // Only the last class given here counts, because a second call overwrites the field. In the
      // platform, each withParent call adds one more condition, and all of them must hold.
      myParentClass = parentClass;
      return this;
    }

    @Override
    public Capture<T> with(PatternCondition<? super T> condition) {
      super.with(condition);
      return this;
    }

    @Override
    public Capture<T> and(ElementPattern<?> pattern) {
      super.and(pattern);
      return this;
    }

    /** An element inside an attribute value of an annotation whose qualified name the pattern takes. */
    public Capture<T> insideAnnotationParam(ElementPattern<String> annotationQualifiedName) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          // The nearest enclosing annotation decides the result, and any element under it passes,
          // even one outside an attribute value. The platform also requires the element to lie in
          // a name-value pair of the annotation's parameter list.
          for (PsiElement e = o instanceof PsiElement element ? element.getParent() : null; e != null; e = e.getParent()) {
            if (e instanceof com.intellij.psi.PsiAnnotation annotation) return annotationQualifiedName.accepts(annotation.getQualifiedName());
          }
          return false;
        }
      });
      return this;
    }

    public Capture<T> andNot(ElementPattern<?> pattern) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          // The nested pattern is asked with no context, here and in andOr and in inside(pattern)
          // below, so values it saves are lost. The platform passes the caller's context down to
          // nested patterns.
          return !pattern.accepts(o);
        }
      });
      return this;
    }

    public Capture<T> andOr(ElementPattern<?>... patterns) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          for (ElementPattern<?> pattern : patterns) {
            if (pattern.accepts(o)) return true;
          }
          return false;
        }
      });
      return this;
    }

    /** An ancestor (or the element itself) is of the class. */
    public Capture<T> inside(Class<? extends PsiElement> ancestorClass) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          for (PsiElement e = (PsiElement)o; e != null; e = e.getParent()) {
            if (ancestorClass.isInstance(e)) return true;
          }
          return false;
        }
      });
      return this;
    }

    /** An ancestor (or the element itself) matches the pattern. */
    public Capture<T> inside(ElementPattern<? extends PsiElement> ancestorPattern) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          for (PsiElement e = (PsiElement)o; e != null; e = e.getParent()) {
            if (ancestorPattern.accepts(e)) return true;
          }
          return false;
        }
      });
      return this;
    }

    public Capture<T> withParent(ElementPattern<?> parentPattern) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return accepts(o, new ProcessingContext());
        }

        @Override
        public boolean accepts(Object o, ProcessingContext context) {
          return parentPattern.accepts(((PsiElement)o).getParent(), context);
        }
      });
      return this;
    }

    /** One of the ancestors up to that many levels up (1: the parent) matches the pattern. */
    public Capture<T> withAncestor(int levelsUp, ElementPattern<?> pattern) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          PsiElement e = (PsiElement)o;
          for (int i = 0; i < levelsUp && e != null; i++) {
            e = e.getParent();
            if (e != null && pattern.accepts(e)) return true;
          }
          return false;
        }
      });
      return this;
    }

    /** The ancestor that many levels up (1: the parent) is of the class. */
    public Capture<T> withSuperParent(int level, Class<? extends PsiElement> ancestorClass) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          PsiElement e = (PsiElement)o;
          for (int i = 0; i < level && e != null; i++) e = e.getParent();
          return ancestorClass.isInstance(e);
        }
      });
      return this;
    }

    /** The visible leaf before the element matches the pattern. */
    public Capture<T> afterLeaf(ElementPattern<?> leafPattern) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return accepts(o, new ProcessingContext());
        }

        @Override
        public boolean accepts(Object o, ProcessingContext context) {
          return leafPattern.accepts(PsiTreeUtil.prevVisibleLeaf((PsiElement)o), context);
        }
      });
      return this;
    }

    /** Keeps the matched element in the context under the key. */
    public Capture<T> save(com.intellij.openapi.util.Key<? super T> key) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return true;
        }

        @Override
        public boolean accepts(Object o, ProcessingContext context) {
          context.put((Object)key, o);
          return true;
        }
      });
      return this;
    }

    public Capture<T> inFile(ElementPattern<?> filePattern) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return filePattern.accepts(((PsiElement)o).getContainingFile());
        }
      });
      return this;
    }

    public Capture<T> withText(ElementPattern<String> textPattern) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          return textPattern.accepts(((PsiElement)o).getText());
        }
      });
      return this;
    }

    public Capture<T> withReference(Class<? extends com.intellij.psi.PsiReference> referenceClass) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          for (com.intellij.psi.PsiReference reference : ((PsiElement)o).getReferences()) {
            if (referenceClass.isInstance(reference)) return true;
          }
          return false;
        }
      });
      return this;
    }

    /** The visible leaf before the element has one of the texts. */
    public Capture<T> afterLeaf(String... texts) {
      myAnds.add(new ElementPattern<Object>() {
        @Override
        public boolean accepts(Object o) {
          PsiElement leaf = PsiTreeUtil.prevVisibleLeaf((PsiElement)o);
          return leaf != null && List.of(texts).contains(leaf.getText());
        }
      });
      return this;
    }
  }
}
