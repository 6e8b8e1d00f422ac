// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

public interface UserResponse {
}
