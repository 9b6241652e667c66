/*
 * Runs callbacks and runnables on the main thread without letting the message queue keep the owner
 * alive. Each posted runnable is wrapped once in a WeakRunnable kept in the runnables map, so
 * removeCallbacks finds the same wrapper, and the wrapper drops its map entry just before it runs.
 * Messages go straight to the inner Handler, which forwards them to the callback only while the
 * callback is still reachable.
 */
package com.mitanor.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Main-thread Handler wrapper that does not leak its owner: the inner Handler reaches the callback
 * and the posted runnables only through weak references, while this object keeps them alive as
 * long as it is itself referenced by its owner.
 */
class WeakHandler(callback: Handler.Callback) {

    // Strong references owned by this wrapper; the message queue only sees weak ones.
    private val callback: Handler.Callback = callback
    private val runnables = HashMap<Runnable, WeakRunnable>()
    private val handler = ExecHandler(Looper.getMainLooper(), WeakReference(callback))

    fun post(r: Runnable): Boolean = handler.post(wrap(r))

    fun postDelayed(r: Runnable, delayMillis: Long): Boolean = handler.postDelayed(wrap(r), delayMillis)

    fun removeCallbacks(r: Runnable) {
        // Only a runnable posted through this wrapper that has not run yet can be removed; any
        // other runnable is ignored.
        val weak = synchronized(runnables) { runnables.remove(r) } ?: return
        handler.removeCallbacks(weak)
    }

    fun sendMessage(msg: Message): Boolean = handler.sendMessage(msg)

    private fun wrap(r: Runnable): WeakRunnable {
        synchronized(runnables) {
            // A runnable posted twice shares one wrapper, so removeCallbacks cancels both posts
            // while neither has run.
            return runnables.getOrPut(r) { WeakRunnable(WeakReference(r), this) }
        }
    }

    private fun finished(r: Runnable) {
        synchronized(runnables) { runnables.remove(r) }
    }

    private class ExecHandler(looper: Looper, private val callback: WeakReference<Handler.Callback>) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            callback.get()?.handleMessage(msg)
        }
    }

    private class WeakRunnable(
        private val delegate: WeakReference<Runnable>,
        owner: WeakHandler
    ) : Runnable {
        private val owner = WeakReference(owner)

        override fun run() {
            // If the runnable has already been collected, the post does nothing.
            val r = delegate.get() ?: return
            owner.get()?.finished(r)
            r.run()
        }
    }
}
