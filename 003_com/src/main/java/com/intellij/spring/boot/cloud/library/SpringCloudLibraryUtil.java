/*
 * Detects Spring Cloud libraries in a module by looking up a marker library class through
 * SpringCommonUtils. A library counts as present when its class is found.
 */
package com.intellij.spring.boot.cloud.library;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.utils.SpringCommonUtils;

import org.jetbrains.annotations.Nullable;

public class SpringCloudLibraryUtil {

    public static boolean hasSpringCloudCommons(@Nullable Module module) {
        PsiClass bootstrapApplicationListenerClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.cloud.bootstrap.BootstrapApplicationListener");
        return bootstrapApplicationListenerClass != null;
    }

    /**
     * Feign client support may come from either the older netflix package or the openfeign
     * package. Finding the annotation class in either one is enough to return true.
     */
    public static boolean hasSpringFeignClient(@Nullable Module module) {
        return SpringCommonUtils.findLibraryClass(module, "org.springframework.cloud.netflix.feign.FeignClient") != null ||
                SpringCommonUtils.findLibraryClass(module, "org.springframework.cloud.openfeign.FeignClient") != null;
    }
}
