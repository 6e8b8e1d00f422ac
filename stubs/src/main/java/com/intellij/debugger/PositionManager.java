// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger;

import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.ClassPrepareRequest;

import java.util.List;

/** Maps a debugged program's code locations to source positions and back. */
public interface PositionManager {
  default SourcePosition getSourcePosition(Location location) throws NoDataException {
    throw NoDataException.INSTANCE;
  }

  default List<ReferenceType> getAllClasses(SourcePosition classPosition) throws NoDataException {
    throw NoDataException.INSTANCE;
  }

  default List<Location> locationsOfLine(ReferenceType type, SourcePosition position) throws NoDataException {
    throw NoDataException.INSTANCE;
  }

  default ClassPrepareRequest createPrepareRequest(ClassPrepareRequestor requestor, SourcePosition position) throws NoDataException {
    throw NoDataException.INSTANCE;
  }
}
