/*
 * Debugger position manager for AspectJ source files, bound to one debug process. When a
 * breakpoint is set, createPrepareRequest waits for the class at the position, getAllClasses finds
 * its loaded types, and locationsOfLine maps the line to JDI locations. getSourcePosition maps
 * runtime locations back to source. The position-based methods first reject non-AspectJ files
 * through AjDebugUtil.checkDomain. Unresolved cases end as NoDataException, an empty list or null.
 */
package com.intellij.lang.aspectj.debug;

import com.intellij.debugger.NoDataException;
import com.intellij.debugger.PositionManager;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.impl.DebuggerUtilsEx;
import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.intellij.lang.aspectj.AjFileType;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.ClassPrepareRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjPositionManager implements PositionManager {

  private static final Set<FileType> ourFileTypes = Collections.singleton(AjFileType.INSTANCE);
  private final DebugProcess myDebugProcess;

  public AjPositionManager(DebugProcess process) {
    myDebugProcess = process;
  }

  @Nullable
  public SourcePosition getSourcePosition(@Nullable Location location) throws NoDataException {
    if (location == null) {
      throw NoDataException.INSTANCE;
    }
    final int lineNumber = DebuggerUtilsEx.getLineNumber(location, true);
    // Yields null during indexing or when no class matches, which ends in NoDataException below.
    final PsiClass psiClass = AjDebugUtil.findClassByLocation(location, myDebugProcess.getProject(), myDebugProcess.getSearchScope());
    if (psiClass != null) {
      if (psiClass.isValid()) {
        // Goes through the navigation element so the file is the one holding the class's source.
        PsiFile psiFile = psiClass.getNavigationElement().getContainingFile();
        if (psiFile instanceof PsiAspectJFile) {
          return SourcePosition.createFromLine(psiFile, lineNumber);
        }
        else if (psiFile instanceof PsiJavaFile && lineNumber == 0) {
          final String methodSignature = location.method().signature();
          if (methodSignature != null) {
            try {
              final PsiMethod[] methods = psiClass.findMethodsByName(location.method().name(), false);
              for (PsiMethod method : methods) {
                // Signature resolution can throw EvaluateException; the catch below then abandons
                // the search.
                if (method instanceof PsiInterTypeMethod && JVMNameUtil.getJVMSignature(method).getName((DebugProcessImpl)myDebugProcess).equals(
                    methodSignature)) {
                  return SourcePosition.createFromLine(method.getContainingFile(), -1);
                }
              }
            }
            catch (EvaluateException ignored) {
            }
          }
        }
      }
    }
    // Every unresolved path ends here, including an invalid class and a method with no match.
    throw NoDataException.INSTANCE;
  }

  @Override
  @NotNull
  public List<ReferenceType> getAllClasses(@NotNull final SourcePosition position) throws NoDataException {
    AjDebugUtil.checkDomain(position);
    final AjDebugUtil.ClassData data = AjDebugUtil.findClassAt(position);
    if (data != null) {
      if (data.isTopLevel) {
        // The VM may report several loaded types with one name, and all of them are returned.
        return myDebugProcess.getVirtualMachineProxy().classesByName(data.topClassName);
      }
      else {
        // Each loaded outer type is searched for the nested class; outers that lack it contribute
        // nothing.
        final List<ReferenceType> outers = myDebugProcess.getVirtualMachineProxy().classesByName(data.topClassName);
        final List<ReferenceType> result = new ArrayList<>(outers.size());
        for (ReferenceType outer : outers) {
          final ReferenceType nested = AjDebugUtil.findNestedClass(outer, data.aClass, position, myDebugProcess.getVirtualMachineProxy());
          if (nested != null) {
            result.add(nested);
          }
        }
        return result;
      }
    }
    return Collections.emptyList();
  }

  @Override
  @NotNull
  public List<Location> locationsOfLine(@NotNull final ReferenceType type, @NotNull final SourcePosition position)
    throws NoDataException {
    AjDebugUtil.checkDomain(position);
    try {
      // The +1 converts the zero-based source line to JDI's one-based line. The query uses the
      // "Java" stratum with no source-name filter.
      final int line =  position.getLine() + 1;
      final List<Location> locations = type.locationsOfLine("Java", null, line);
      if (locations.size() > 0) {
        return locations;
      }
    }
    catch (AbsentInformationException ignored) {
    }
    return Collections.emptyList();
  }

  @Nullable
  public ClassPrepareRequest createPrepareRequest(@NotNull final ClassPrepareRequestor requestor, @NotNull final SourcePosition position)
    throws NoDataException {
    AjDebugUtil.checkDomain(position);

    final AjDebugUtil.ClassData data = AjDebugUtil.findClassAt(position);
    if (data == null) {
      // No class at the position means no prepare request is created.
      return null;
    }
    if (data.isTopLevel) {
      return myDebugProcess.getRequestsManager().createClassPrepareRequest(requestor, data.topClassName);
    }
    // for inner classes we have to wait for prepare of all nested classes of the top level class
    return myDebugProcess.getRequestsManager().createClassPrepareRequest(new ClassPrepareRequestor() {
      @Override
      public void processClassPrepare(DebugProcess debuggerProcess, ReferenceType referenceType) {
        final PositionManager positionManager = debuggerProcess.getPositionManager();
        try {
          if (positionManager.locationsOfLine(referenceType, position).size() > 0) {
            requestor.processClassPrepare(debuggerProcess, referenceType);
          }
          else {
            final List<ReferenceType> positionClasses = positionManager.getAllClasses(position);
            if (positionClasses.contains(referenceType)) {
              requestor.processClassPrepare(debuggerProcess, referenceType);
            }
          }
        }
        catch (NoDataException ignored) {
        }
      }
    }, data.topClassName + "$*");
  }

  @NotNull
  public Set<? extends FileType> getAcceptedFileTypes() {
    return ourFileTypes;
  }
}
