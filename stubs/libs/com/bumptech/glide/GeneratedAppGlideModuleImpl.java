/*
 * Stands in for the class Glide's annotation processor (com.github.bumptech.glide:compiler) would
 * generate for the app's @GlideModule com.mitanor.base.factory.image.glide.BaseAppGlideModule; no
 * annotation processor runs in this build. Glide finds it by name through reflection and takes from
 * it the app module and the factory that makes GlideRequests, the type GlideApp.with returns.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mitanor.base.factory.image.glide.BaseAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Unlike the generated class, which also writes a debug log line when the Glide tag is loggable,
 * this constructor only creates the module.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final BaseAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new BaseAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
