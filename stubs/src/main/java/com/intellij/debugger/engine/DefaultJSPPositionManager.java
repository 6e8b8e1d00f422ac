// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

import java.util.List;

/** Maps the classes compiled from JSP pages of the facets to their pages, through the JSP stratum (JSR-45) of the classes. */
public class DefaultJSPPositionManager {
  public DefaultJSPPositionManager(DebugProcess process, com.intellij.javaee.facet.JavaeeFacet[] facets) {
  }

  protected String getStratumId() {
    return "JSP";
  }

  protected int getLineNumber(Location location) {
    return location.lineNumber(getStratumId());
  }

  protected String getRelativeSourcePathByLocation(Location location) throws AbsentInformationException {
    return location.sourcePath(getStratumId());
  }

  protected List<String> getRelativeSourePathsByType(ReferenceType type) throws AbsentInformationException {
    return type.sourcePaths(getStratumId());
  }

  protected List<Location> getLocationsOfLine(ReferenceType type, String fileName, String relativePath, int lineNumber)
    throws AbsentInformationException {
    return type.locationsOfLine(getStratumId(), fileName, lineNumber);
  }

  /** Tells the requestor that the class of the position is prepared. */
  protected void onClassPrepare(DebugProcess process, ReferenceType type, com.intellij.debugger.SourcePosition position,
                                com.intellij.debugger.requests.ClassPrepareRequestor requestor) {
    requestor.processClassPrepare(process, type);
  }
}
