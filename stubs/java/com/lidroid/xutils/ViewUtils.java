/*
 * Stand-in for xUtils 2.x's ViewUtils (view injection). By reflection over the handler's class and
 * its app superclasses: @ContentView sets an activity's content view, @ViewInject fields (static
 * ones too) get findViewById(id), and @OnClick methods, taking a View or nothing, become the click
 * listeners of their views. Ids not found are skipped.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, activity);
    }

    public static void inject(View view) {
        injectObject(view, view);
    }

    /** source is the Activity or View whose findViewById is used. */
    private static void injectObject(final Object handler, Object source) {
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.");
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : find(source, inject.value());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = find(source, id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(handler, method, v);
                            }
                        });
                    }
                }
            }
        }
    }

    private static View find(Object source, int id) {
        return source instanceof Activity ? ((Activity) source).findViewById(id)
                : ((View) source).findViewById(id);
    }

    private static void invoke(Object handler, Method method, View v) {
        try {
            method.invoke(handler, method.getParameterTypes().length == 0 ? new Object[0] : new Object[]{v});
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
