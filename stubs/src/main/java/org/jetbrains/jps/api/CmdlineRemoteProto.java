// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The messages of the protocol between the IDE and the external build process: here the scope of a build's targets of one type. */
public final class CmdlineRemoteProto {
  public static final class Message {
    public static final class ControllerMessage {
      public static final class ParametersMessage {
        /** The targets of one type to build: all of them, or those named. */
        public static final class TargetTypeBuildScope {
          private final String myTypeId;
          private final boolean myAllTargets;
          private final boolean myForceBuild;
          private final List<String> myTargetIds;

          private TargetTypeBuildScope(Builder builder) {
            myTypeId = builder.myTypeId;
            myAllTargets = builder.myAllTargets;
            myForceBuild = builder.myForceBuild;
            myTargetIds = Collections.unmodifiableList(new ArrayList<>(builder.myTargetIds));
          }

          public static Builder newBuilder() {
            return new Builder();
          }

          public String getTypeId() {
            return myTypeId;
          }

          public boolean getAllTargets() {
            return myAllTargets;
          }

          public boolean getForceBuild() {
            return myForceBuild;
          }

          public List<String> getTargetIdList() {
            return myTargetIds;
          }

          public static final class Builder {
            private String myTypeId = "";
            private boolean myAllTargets;
            private boolean myForceBuild;
            private final List<String> myTargetIds = new ArrayList<>();

            /**
             * A null type id is kept as given in this stub, unlike protobuf's generated setter,
             * which throws NullPointerException.
             */
            public Builder setTypeId(String typeId) {
              myTypeId = typeId;
              return this;
            }

            public Builder setAllTargets(boolean allTargets) {
              myAllTargets = allTargets;
              return this;
            }

            public Builder setForceBuild(boolean forceBuild) {
              myForceBuild = forceBuild;
              return this;
            }

            /**
             * Null ids are added as they are in this stub, whereas protobuf's generated addAll
             * throws NullPointerException on a null element.
             */
            public Builder addAllTargetId(Iterable<String> targetIds) {
              for (String id : targetIds) myTargetIds.add(id);
              return this;
            }

            public TargetTypeBuildScope build() {
              return new TargetTypeBuildScope(this);
            }
          }
        }
      }
    }
  }
}
