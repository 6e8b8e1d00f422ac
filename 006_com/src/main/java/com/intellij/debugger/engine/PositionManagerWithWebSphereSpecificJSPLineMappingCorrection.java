/*
 * Corrects JSP debugging positions using mapping tables that the generated servlet class keeps in
 * static fields. A line mapping holds, for each generated line, a JSP line number and a file index
 * as strings, and a file mapping holds the source paths. The line-number, location, path and
 * path-list lookups each read these tables and fall back to the base JSP position manager when the
 * tables are absent. onClassPrepare waits until an uninitialized class exits a method before
 * running the normal class-prepare handling, so the tables are filled in first.
 */
package com.intellij.debugger.engine;

import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.events.SuspendContextCommandImpl;
import com.intellij.debugger.engine.requests.LocatableEventRequestor;
import com.intellij.debugger.engine.requests.RequestManagerImpl;
import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.intellij.javaee.facet.JavaeeFacet;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.request.MethodExitRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PositionManagerWithWebSphereSpecificJSPLineMappingCorrection extends DefaultJSPPositionManager {
  /**
   * Only the presence of this field is checked; it marks a class whose mapping tables are filled
   * during initialization.
   */
  @NonNls private static final String SOURCE_LOCATION_FIELD = "_jspx_debug_jspSourceLocation";
  @NonNls private static final String FILE_MAPPING_FIELD = "_jspx_debug_FileMapping";
  @NonNls private static final String LINE_MAPPING_FIELD = "_jspx_debug_LineMapping";

  public PositionManagerWithWebSphereSpecificJSPLineMappingCorrection(DebugProcess process, JavaeeFacet[] facets) {
    super(process, facets);
  }

  @Override
  protected int getLineNumber(Location location) {
    // The base line number is used as an index into the mapping, not as the final answer.
    final int lineNumberIndex = super.getLineNumber(location);
    try {
      ReferenceType type = location.declaringType();
      ArrayReference lines = getIndex2LineArray(type, 1);
      if (lines == null) return lineNumberIndex;

      final Value lineNumber = lines.getValue(lineNumberIndex);
      if (!(lineNumber instanceof StringReference)) return lineNumberIndex;
      return Integer.parseInt(((StringReference)lineNumber).value());
    }
    catch (Exception e) {
      return lineNumberIndex;
    }
  }

  @Nullable
  private static ArrayReference getIndex2LineArray(ReferenceType type, int index) {
    Value lines = null;
    final Field field = type.fieldByName(LINE_MAPPING_FIELD);
    if (field != null) {
      final Value value = type.getValue(field);
      if (value instanceof ArrayReference) {
        lines = ((ArrayReference)value).getValue(index);
      }
    }

    return lines instanceof ArrayReference ? (ArrayReference)lines : null;
  }

  protected List<Location> getLocationsOfLine(ReferenceType type,
                                              String fileName,
                                              String relativePath,
                                              int lineNumber) throws AbsentInformationException {
    final ArrayReference lineArray = getIndex2LineArray(type, 1);
    if (lineArray != null) {
      final String lineNumberString = String.valueOf(lineNumber);

      int len = lineArray.length();

      // Linear reverse lookup that returns the locations of the first generated line mapped to the
      // requested JSP line; later generated lines with the same value are not returned.
      for (int i = 0; i < len; i++) {
        Value value = lineArray.getValue(i);
        if (value instanceof StringReference && lineNumberString.equals(((StringReference)value).value())) {
          return type.locationsOfLine(i);
        }
      }
    }

    // Reached when the class has no line mapping or no entry matches; it uses stratum-based lookup
    // by file name instead.
    return type.locationsOfLine(getStratumId(), fileName, lineNumber);
  }

  @Override
  protected String getRelativeSourcePathByLocation(Location location) throws AbsentInformationException {
    ReferenceType type = location.declaringType();
    try {
      // Two steps: the line mapping's index-0 table gives a file index for the generated line, and
      // that index selects a path in the file mapping. Any failure along the way drops to the base
      // implementation.
      ArrayReference lines = getIndex2LineArray(type, 0);
      if (lines != null) {
        final int lineNumberIndex = super.getLineNumber(location);
        final Value lineNumber = lines.getValue(lineNumberIndex);
        if (lineNumber instanceof StringReference) {
          final int filePathIndex = Integer.parseInt(((StringReference)lineNumber).value());
          ArrayReference paths = getFilePath2IndexArray(type, 0);
          if (paths != null) {
            final Value path = paths.getValue(filePathIndex);
            if (path instanceof StringReference) return ((StringReference)path).value();
          }
        }
      }
    }
    catch (Exception ignored) {
    }
    return super.getRelativeSourcePathByLocation(location);
  }

  @Nullable
  private static ArrayReference getFilePath2IndexArray(ReferenceType type, int index) {
    final Field field = type.fieldByName(FILE_MAPPING_FIELD);
    if (field != null) {
      final Value value = type.getValue(field);
      if (value instanceof ArrayReference) {
        final Value nested = ((ArrayReference)value).getValue(index);
        if (nested instanceof ArrayReference) return ((ArrayReference)nested);
      }
    }
    return null;
  }

  @Override
  protected List<String> getRelativeSourePathsByType(ReferenceType type) throws AbsentInformationException {
    final ArrayReference pathsArray = getFilePath2IndexArray(type, 0);
    if (pathsArray != null) {
      final ArrayList<String> paths = new ArrayList<String>();
      // Non-string entries are skipped, so the list may be shorter than the array.
      for (int i = 0; i < pathsArray.length(); i++) {
        Value path = pathsArray.getValue(i);
        if (path instanceof StringReference) paths.add(((StringReference)path).value());
      }
      return paths;
    }
    return super.getRelativeSourePathsByType(type);
  }

  /**
   * Gives the deferred requestor below a way to reach the base class-prepare handling without
   * going through the override.
   */
  protected void defaultOnClassPrepare(final DebugProcess process,
                                       final ReferenceType type,
                                       final SourcePosition position,
                                       final ClassPrepareRequestor requestor) {
    super.onClassPrepare(process, type, position, requestor);
  }

  @Override
  protected void onClassPrepare(final DebugProcess process,
                                final ReferenceType type,
                                final SourcePosition position,
                                final ClassPrepareRequestor requestor) {

    if (!type.isInitialized() && type.fieldByName(SOURCE_LOCATION_FIELD) != null) {
      // need some time to populate all the needed data structures
      final RequestManagerImpl requestManager = (RequestManagerImpl)process.getRequestsManager();
      // The method-exit request is limited to this class, so the first method of the class that
      // returns triggers the deferred handling.
      final MethodExitRequest request = type.virtualMachine().eventRequestManager().createMethodExitRequest();
      request.addClassFilter(type);

      requestManager.registerRequestInternal(new LocatableEventRequestor() {
        public String getSuspendPolicy() {
          // The VM is not suspended when this event fires.
          return "SuspendNone";
        }

        public boolean processLocatableEvent(@NotNull final SuspendContextCommandImpl action, final LocatableEvent event)
          throws LocatableEventRequestor.EventProcessingException {
          defaultOnClassPrepare(process, type, position, requestor);
          // The request is deleted after its first event, so the base handling runs once.
          requestManager.deleteRequest(this);
          return false;
        }
      }, request);
      requestManager.enableRequest(request);
    } else {
      defaultOnClassPrepare(process, type, position, requestor);
    }
  }
}
