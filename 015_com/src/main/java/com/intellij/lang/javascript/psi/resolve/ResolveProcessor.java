package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * A resolve walk for one name (or every name, where it is null) from a place: what it takes (members, the hierarchy,
 * statics, packages, type names) and how it was started. Subclasses say what they do with each element.
 */
public abstract class ResolveProcessor extends UserDataHolderBase implements JSResolveProcessor {
  /** What a walk up through a function takes from inside it: its parameters (all it takes here). */
  public static class ProcessingOptions {
    public boolean toProcessFunctionArguments() {
      return true;
    }

    /** Whether a walk that came up from the place ({@code lastParent}, a child of the function) sees what the function declares inside. */
    public boolean toProcessFunctionBodyDeclarations(@Nullable PsiElement lastParent, @org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSFunction function) {
      return lastParent != null && lastParent.getParent() == function;
    }
  }

  /** Set on a processor that looks for the import of this qualified name. */
  public static final Key<String> ASKING_FOR_QUALIFIED_IMPORT = Key.create("js.asking.for.qualified.import");

  protected final @Nullable String myName;
  protected @Nullable PsiElement place;
  private @Nullable String myTypeName;
  private boolean myTypeContext;
  private boolean myToProcessMembers = true;
  private boolean myToProcessHierarchy;
  private boolean myLocalResolve;
  private boolean mySkipImplicitDeclarations;
  private boolean myNeedPackages;
  private boolean myForceImportsForPlace;
  private final java.util.Set<PsiElement> myVisited = new java.util.HashSet<>();
  private @Nullable JSResolveUtil.StructureResolveProcessor.StructureProcessingOptions myProcessingOptions;
  private final AccessibilityProcessingHandler myAccessibilityProcessingHandler;

  protected ResolveProcessor(@Nullable String name) {
    this(name, null);
  }

  protected ResolveProcessor(@Nullable String name, @Nullable PsiElement place) {
    myName = name;
    this.place = place;
    myAccessibilityProcessingHandler = new AccessibilityProcessingHandler(place);
  }

  @Override
  public @Nullable String getName() {
    return myName;
  }

  /** The name an element is found by. */
  public static @Nullable String getName(@Nullable PsiElement element) {
    return element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
  }

  public boolean isTypeContext() {
    return myTypeContext;
  }

  public void setTypeContext(boolean typeContext) {
    myTypeContext = typeContext;
  }

  /** True where the element was handed to this walk before; the first call marks it. */
  public boolean checkVisited(PsiElement element) {
    return !myVisited.add(element);
  }

  /** Whether the next class declaration met is passed over once (false here: every declaration is walked). */
  public boolean isToSkipClassDeclarationOnce() {
    return false;
  }

  public boolean isToProcessMembers() {
    return myToProcessMembers;
  }

  public void setToProcessMembers(boolean toProcessMembers) {
    myToProcessMembers = toProcessMembers;
  }

  public boolean isToProcessHierarchy() {
    return myToProcessHierarchy;
  }

  public void setToProcessHierarchy(boolean toProcessHierarchy) {
    myToProcessHierarchy = toProcessHierarchy;
  }

  public boolean isLocalResolve() {
    return myLocalResolve;
  }

  public void setLocalResolve(boolean localResolve) {
    myLocalResolve = localResolve;
  }

  private @Nullable com.intellij.lang.javascript.psi.ecmal4.JSClass myClassScope;

  /** The class whose members the walk is in. */
  public void configureClassScope(@Nullable com.intellij.lang.javascript.psi.ecmal4.JSClass classScope) {
    myClassScope = classScope;
  }

  public @Nullable com.intellij.lang.javascript.psi.ecmal4.JSClass getClassScope() {
    return myClassScope;
  }

  /** Whether a name written alone in an instance member may stand for a static member too. */
  public void setAllowUnqualifiedStaticsFromInstance(boolean allow) {
    myAccessibilityProcessingHandler.setProcessStatics(allow);
  }

  public boolean isSkipImplicitDeclarations() {
    return mySkipImplicitDeclarations;
  }

  public void setSkipImplicitDeclarations(boolean skipImplicitDeclarations) {
    mySkipImplicitDeclarations = skipImplicitDeclarations;
  }

  /** Whether the walk runs over the index rather than the files' trees: where implicit declarations are skipped. */
  public boolean isProcessingFromIndices() {
    return mySkipImplicitDeclarations;
  }

  public boolean needPackages() {
    return myNeedPackages;
  }

  public void setNeedPackages(boolean needPackages) {
    myNeedPackages = needPackages;
  }

  public boolean isForceImportsForPlace() {
    return myForceImportsForPlace;
  }

  public void setForceImportsForPlace(boolean forceImportsForPlace) {
    myForceImportsForPlace = forceImportsForPlace;
  }

  /** The qualified name of the class whose statics are looked for. */
  public @Nullable String getTypeName() {
    return myTypeName;
  }

  public void setTypeName(@Nullable String typeName) {
    myTypeName = typeName;
  }

  public @Nullable JSResolveUtil.StructureResolveProcessor.StructureProcessingOptions getProcessingOptions() {
    return myProcessingOptions;
  }

  public void setProcessingOptions(@Nullable JSResolveUtil.StructureResolveProcessor.StructureProcessingOptions processingOptions) {
    myProcessingOptions = processingOptions;
  }

  public AccessibilityProcessingHandler getAccessibilityProcessingHandler() {
    return myAccessibilityProcessingHandler;
  }

  /** Told of an element found by name that cannot be reached from the place; nothing by default. */
  protected void elementIsNotAccessible(PsiElement element) {
  }

  /** Whether the walk takes static members or instance members. */
  public static class AccessibilityProcessingHandler {
    private boolean myProcessStatics;

    public boolean isProcessStatics() {
      return myProcessStatics;
    }

    public void setProcessStatics(boolean processStatics) {
      myProcessStatics = processStatics;
    }

    /**
     * Whether the element can be taken: a member with an attribute list must be static where statics are looked for and
     * not static where instance members are. A member of no class is always taken.
     */
    public boolean acceptsElement(@Nullable PsiElement element) {
      if (!(element instanceof JSAttributeListOwner)) return true;
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      if (attributeList == null) return true;
      boolean isStatic = attributeList.hasModifier(JSAttributeList.ModifierType.STATIC);
      return !isStatic || myProcessStatics;
    }

    /** Whether {@code new} may call the class's constructor from the place: a public one anywhere, any within the class. */
    public boolean acceptsConstructorWithNew(@Nullable PsiElement jsClass, @Nullable String name) {
      if (!(jsClass instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass)) return true;
      com.intellij.lang.javascript.psi.JSFunction constructor = ((com.intellij.lang.javascript.psi.ecmal4.JSClass)jsClass).getConstructor();
      return constructor == null || constructor.getAccessType() == JSAttributeList.AccessType.PUBLIC ||
             myPlace != null && com.intellij.psi.util.PsiTreeUtil.isAncestor(jsClass, myPlace, false);
    }

    private @Nullable PsiElement myPlace;

    public AccessibilityProcessingHandler() {
    }

    /** A handler for the place looked from. */
    public AccessibilityProcessingHandler(@Nullable PsiElement place) {
      myPlace = place;
    }

    /** Runs the computation with statics looked for or not, and sets the flag back afterwards. */
    public static <T> T processWithStatic(ResolveProcessor processor, boolean processStatics, Computable<T> computable) {
      AccessibilityProcessingHandler handler = processor.getAccessibilityProcessingHandler();
      boolean saved = handler.isProcessStatics();
      handler.setProcessStatics(processStatics);
      try {
        return computable.compute();
      }
      finally {
        handler.setProcessStatics(saved);
      }
    }
  }
}
