package com.intellij.docker.agent.progress;

import com.github.dockerjava.api.async.ResultCallback;
import com.github.dockerjava.api.model.ResponseItem;

/**
 * A callback for the progress items of a pull, push or build.
 */
public abstract class ResponseItemCallbackTemplate<RI extends ResponseItem> extends ResultCallback.Adapter<RI> {
}
