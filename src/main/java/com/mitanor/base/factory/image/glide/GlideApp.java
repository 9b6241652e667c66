/*
 * Static front to Glide that callers use instead of Glide itself. get and init pass straight
 * through. Every with overload asks Glide for the RequestManager tied to the given context,
 * activity, fragment or view, then casts it to GlideRequests. Requests therefore follow the
 * lifecycle of the object passed in, and chained builders stay typed as GlideRequest.
 */
package com.mitanor.base.factory.image.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Entry point of the app's Glide API, written by hand in the form Glide's annotation processor
 * generates it for {@link BaseAppGlideModule}: the same static methods as {@link Glide}, returning
 * {@link GlideRequests}. Glide builds GlideRequests through the generated module glue
 * (com.bumptech.glide.GeneratedAppGlideModuleImpl), so the casts below hold.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // For a view, Glide looks for the Fragment or Activity that holds it, so the view's
        // requests follow that screen's lifecycle.
        return (GlideRequests) Glide.with(view);
    }
}
