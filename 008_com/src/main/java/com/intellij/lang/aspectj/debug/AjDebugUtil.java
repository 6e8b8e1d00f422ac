/*
 * Shared helpers for the AspectJ position manager, mapping between source positions in AspectJ
 * files and JDI types. checkDomain filters positions by file type. findClassAt resolves the PSI
 * class at a position and the JVM name to look up at runtime. findNestedClass then searches a
 * loaded type's nested types for the one holding the position's line. findClassByLocation goes the
 * other way, from a runtime location to a PSI class.
 */
package com.intellij.lang.aspectj.debug;

import com.intellij.debugger.NoDataException;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebuggerUtils;
import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.debugger.engine.jdi.VirtualMachineProxy;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

import org.jetbrains.annotations.Nullable;

public class AjDebugUtil {

  private AjDebugUtil() {}

  /**
   * Throwing NoDataException reports that this manager has no data for a position outside an
   * AspectJ file.
   */
  public static void checkDomain(final SourcePosition position) throws NoDataException {
    if (!(position.getFile() instanceof PsiAspectJFile)) {
      throw NoDataException.INSTANCE;
    }
  }

  /**
   * Result of findClassAt. It holds the class found at the position, and the JVM name of the class
   * to ask the VM for: the class itself, or its enclosing class.
   */
  public static class ClassData {
    final PsiClass aClass;
    /**
     * True for any class that is neither local nor anonymous, so member classes count as top level
     * and are looked up by their own name.
     */
    final boolean isTopLevel;
    final String topClassName;

    private ClassData(PsiClass aClass, boolean isTopLevel, String topClassName) {
      this.aClass = aClass;
      this.isTopLevel = isTopLevel;
      this.topClassName = topClassName;
    }

  }

  @Nullable
  public static ClassData findClassAt(final SourcePosition position) {
    return ReadAction.compute(() -> {
      // Null when no element exists at the offset, for example past the end of the file.
      PsiElement element = position.getFile().getViewProvider().findElementAt(position.getOffset());
      if (element == null) {
        return null;
      }
      // Non-strict, so an element that is itself a class counts as the result.
      PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
      if (aClass == null) {
        return null;
      }
      if (!PsiUtil.isLocalOrAnonymousClass(aClass)) {
        return new ClassData(aClass, true, JVMNameUtil.getNonAnonymousClassName(aClass));
      }
      else {
        final PsiMethod containingMethod = PsiTreeUtil.getParentOfType(aClass, PsiMethod.class, true);
        // A local or anonymous class inside an inter-type method is looked up under the class that
        // method reports as containing it. Any other local or anonymous class is looked up under
        // its top-level parent.
        PsiClass containingClass = containingMethod instanceof PsiInterTypeMethod
                                   ? containingMethod.getContainingClass() : JVMNameUtil.getTopLevelParentClass(aClass);
        if (containingClass != null) {
          return new ClassData(aClass, false, JVMNameUtil.getNonAnonymousClassName(containingClass));
        }
      }
      // Reached only when a local or anonymous class has no containing class to look up.
      return null;
    });
  }

  @Nullable
  public static PsiClass findClassByLocation(final Location location, final Project project, final GlobalSearchScope scope) {
    // Class lookup needs indexes, which are unavailable in dumb mode, so resolution is skipped
    // until indexing ends.
    if (location == null || DumbService.getInstance(project).isDumb()) {
      return null;
    }
    final ReferenceType refType = location.declaringType();
    if (refType == null) {
      return null;
    }
    final String originalName = refType.name();
    // The name is cut at its first '$'. For example, "a.Outer$Inner$1" searches "a.Outer" first,
    // and only if that fails, the full name.
    final int dollar = originalName.indexOf('$');
    final String baseNestedClassName = dollar >= 0 ? originalName.substring(0, dollar) : originalName;
    PsiClass psiClass = DebuggerUtils.findClass(baseNestedClassName, project, scope);
    if (psiClass == null && dollar >= 0) {
      psiClass = DebuggerUtils.findClass(originalName, project, scope);
    }
    return psiClass;
  }

  @Nullable
  public static ReferenceType findNestedClass(final ReferenceType refType, final PsiClass aClass, final SourcePosition position, final VirtualMachineProxy vm) {
    // Unprepared types carry no line information. Nested types are searched before refType itself,
    // so the innermost match wins.
    if (!refType.isPrepared()) {
      return null;
    }
    for (final ReferenceType nested : vm.nestedTypes(refType)) {
      final ReferenceType found = findNestedClass(nested, aClass, position, vm);
      if (found != null) {
        return found;
      }
    }
    try {
      // SourcePosition lines are zero-based while JDI lines are one-based, hence the +1.
      if (refType.locationsOfLine(position.getLine() + 1).size() > 0) { // first try the straightforward way
        return refType;
      }
      // that was not our class, check regions :(
      final int[] lines = new int[] {Integer.MAX_VALUE, Integer.MIN_VALUE};
      for (final Location location : refType.allLineLocations()) {
        final int lineNumber = location.lineNumber() - 1;
        lines[0] = Math.min(lines[0], lineNumber);
        lines[1] = Math.max(lines[1], lineNumber);
      }
      return ReadAction.compute(() -> {
        if (position.getLine() >= lines[0] && position.getLine() <= lines[1]) {
          // compiler may put metainformation, which does not correspond to any real source line position at the beginning of the 'region'
          final int line = Math.min(lines[0] + 1, lines[1]);
          final SourcePosition classPosition = SourcePosition.createFromLine(aClass.getContainingFile(), line);
          // additional check: is the class at that line the one we are looking for?
          if (aClass.equals(JVMNameUtil.getClassAt(classPosition))) {
            return refType;
          }
        }
        return null;
      });
    }
    catch (AbsentInformationException ignored) {
    }
    return null;
  }
}
