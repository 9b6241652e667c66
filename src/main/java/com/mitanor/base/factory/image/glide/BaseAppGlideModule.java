/*
 * Carries no options of its own: the class body only answers Glide's question about manifest
 * parsing, and the annotation registers the class as the app-level module.
 */
package com.mitanor.base.factory.image.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; its presence in this package is what names the generated API
 * GlideApp / GlideRequests / GlideRequest here. Options are given by GlideLoader through
 * GlideApp.init, and the AndroidManifest is not scanned for old-style modules.
 */
@GlideModule
public final class BaseAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
