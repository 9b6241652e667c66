// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3), which no public Maven registry serves.
// request(...) checks each permission with ContextCompat.checkSelfPermission; if any is missing it
// asks the user through a headless fragment (Fragment.requestPermissions, which goes through the
// activity) and emits once: true when every permission is granted, false otherwise.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private interface ManagerSource {
        FragmentManager get();
    }

    private interface ContextSource {
        Context get();
    }

    private final ManagerSource managerSource;
    private final ContextSource contextSource;

    public RxPermissions(final FragmentActivity activity) {
        this.managerSource = new ManagerSource() {
            @Override
            public FragmentManager get() {
                return activity.getSupportFragmentManager();
            }
        };
        this.contextSource = new ContextSource() {
            @Override
            public Context get() {
                return activity;
            }
        };
    }

    public RxPermissions(final Fragment fragment) {
        this.managerSource = new ManagerSource() {
            @Override
            public FragmentManager get() {
                return fragment.getChildFragmentManager();
            }
        };
        this.contextSource = new ContextSource() {
            @Override
            public Context get() {
                return fragment.requireContext();
            }
        };
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    start(permissions, emitter);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            start(permissions, emitter);
                        }
                    });
                }
            }
        });
    }

    private void start(String[] permissions, ObservableEmitter<Boolean> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        try {
            List<String> missing = new ArrayList<>();
            // With null or no permissions this stub emits true, whereas RxPermissions throws
            // IllegalArgumentException in that case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
                Context context = contextSource.get();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RxPermissionsFragment fragment = RxPermissionsFragment.attach(managerSource.get());
            fragment.ask(missing.toArray(new String[0]), emitter);
        } catch (RuntimeException e) {
            emitter.tryOnError(e);
        }
    }
}
