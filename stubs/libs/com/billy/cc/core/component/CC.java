/*
 * Stand-in for CC (com.billy.cc.core.component.CC), the component bus library that the Maven
 * registry does not serve. The real library finds the IComponent classes with a Gradle plugin; this
 * stand-in keeps a manual registry instead: the Application calls CC.init(this) and
 * CC.registerComponent(component) for each of the app's components.
 *
 * A call is built with CC.obtainBuilder(componentName)...build(). The component's onCall(cc) runs on
 * the main thread (call() from another thread posts it there and waits). It reports its result with
 * CC.sendCCResult(cc.getCallId(), result): during onCall (and then the return value does not
 * matter), or later when onCall returned true. call() returns that result (waiting up to 10 s for a
 * later one); callAsync(callback) hands it to the callback on the main thread whenever it comes (an
 * asynchronous call has no timeout: a component may wait for the user, as the debug login does). An
 * unknown component, an onCall that returns false without a result, an exception or a timeout give a
 * failed CCResult.
 *
 * Called by the project: obtainBuilder, the Builder chain, call, callAsync, getContext,
 * getActionName, getCallId, getParamItem(key[, default]), getParamItemWithNoKey, sendCCResult.
 * Added for the registry: init(Application), registerComponent(IComponent).
 */
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class CC {

    private static final long TIMEOUT_MS = 10_000;

    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> PENDING = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static volatile Application application;
    private static volatile Handler mainHandler;

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final Object paramWithNoKey;
    private final String callId;

    private final CountDownLatch done = new CountDownLatch(1);
    private CCResult result;
    private IComponentCallback asyncCallback;

    private CC(Builder b) {
        componentName = b.componentName;
        actionName = b.actionName;
        context = b.context;
        params = Collections.unmodifiableMap(new LinkedHashMap<>(b.params));
        paramWithNoKey = b.paramWithNoKey;
        callId = componentName + ":" + actionName + ":" + NEXT_ID.incrementAndGet();
    }

    /** Gives CC the application, the context of calls made without setContext. */
    public static void init(Application app) {
        application = app;
    }

    /** Makes the component reachable under its getName(); a later one with the same name replaces it. */
    public static void registerComponent(IComponent component) {
        if (component != null && component.getName() != null) {
            COMPONENTS.put(component.getName(), component);
        }
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Delivers the result of the call with this id (ignored when the call is already answered). */
    public static void sendCCResult(String callId, CCResult result) {
        if (callId == null) {
            return;
        }
        CC cc = PENDING.get(callId);
        if (cc != null) {
            cc.finish(result != null ? result : CCResult.error(CCResult.CODE_ERROR_NO_RESULT, "null result"));
        }
    }

    /** Calls the component and returns its result. */
    public CCResult call() {
        final IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            return CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + componentName);
        }
        PENDING.put(callId, this);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invoke(component);
        } else {
            main().post(new Runnable() {
                @Override
                public void run() {
                    invoke(component);
                }
            });
        }
        try {
            done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "no result from " + componentName + " in " + TIMEOUT_MS + " ms"));
        synchronized (this) {
            return result;
        }
    }

    /** Calls the component on the main thread and hands the result to the callback there; returns the call id. */
    public String callAsync(IComponentCallback callback) {
        asyncCallback = callback;
        final IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + componentName));
            return callId;
        }
        PENDING.put(callId, this);
        main().post(new Runnable() {
            @Override
            public void run() {
                invoke(component);
            }
        });
        return callId;
    }

    private void invoke(IComponent component) {
        boolean willAnswerLater;
        try {
            willAnswerLater = component.onCall(this);
        } catch (Throwable t) {
            t.printStackTrace();
            finish(CCResult.error(CCResult.CODE_ERROR_EXCEPTION, String.valueOf(t)));
            return;
        }
        if (!willAnswerLater) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_RESULT, componentName + " sent no result for " + actionName));
        }
    }

    /** Sets the result once; later results are ignored. */
    private void finish(final CCResult r) {
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = r;
        }
        PENDING.remove(callId);
        done.countDown();
        final IComponentCallback callback = asyncCallback;
        if (callback != null) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(CC.this, r);
                }
            });
        }
    }

    private static Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The context given with setContext, or else the application. */
    public Context getContext() {
        if (context != null) {
            return context;
        }
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // stays null
            }
        }
        return application;
    }

    public String getActionName() {
        return actionName;
    }

    public String getCallId() {
        return callId;
    }

    /** The param added under {@code key}, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    /** The param added under {@code key}, or {@code defaultValue} when it is missing or null. */
    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** The param given with setParamWithNoKey, or null. */
    public Object getParamItemWithNoKey() {
        return paramWithNoKey;
    }

    /** The keyed params (CCUtil.navigateTo passes them on as extras). */
    Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "CC{" + callId + ", params=" + params + "}";
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private Object paramWithNoKey;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setParamWithNoKey(Object value) {
            paramWithNoKey = value;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
