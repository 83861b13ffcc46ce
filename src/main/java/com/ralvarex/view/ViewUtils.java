/*
 * Uses reflection to bind views found under a root view to a handler object: annotated fields
 * receive the view, and annotated methods become click, item-click or item-long-click listeners.
 * inject collects the handler's class chain up to the first java, javax or android class, then
 * runs field and method binding for each class, and each listener later calls back through invoke.
 */
package com.ralvarex.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.util.LogUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.ralvarex.view.annotation.event.OnItemLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills @ViewInject fields and binds @OnClick, @OnItemClick and @OnItemLongClick methods of a
 * handler (private ones too, and those of its own superclasses) with the views found by id.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        // The decor view holds the whole window, so ids anywhere in the activity's layout are
        // found.
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        // The view serves as both handler and root, so its annotated members bind to its own
        // children.
        inject(view, view);
    }

    /**
     * Looks every id up under root; an id that is not there leaves its field or method unbound.
     */
    public static void inject(Object handler, View root) {
        // From the topmost own superclass down, so a subclass's binding of an id wins.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // The walk stops at the first class whose name starts with java., javax. or android., so
        // fields and methods declared there and above are never scanned.
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            injectFields(handler, root, c);
            injectMethods(handler, root, c);
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static void injectFields(Object handler, View root, Class<?> c) {
        for (Field field : c.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            try {
                // setAccessible lets private fields be set; a field whose type does not accept the
                // view fails here and is logged, and the other fields still bind.
                field.setAccessible(true);
                field.set(handler, view);
            } catch (Exception e) {
                LogUtils.e(c.getName() + "." + field.getName() + ": " + e.getMessage(), e);
            }
        }
    }

    private static void injectMethods(final Object handler, View root, Class<?> c) {
        for (final Method method : c.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
            OnItemLongClick onItemLongClick = method.getAnnotation(OnItemLongClick.class);
            if (onClick == null && onItemClick == null && onItemLongClick == null) {
                continue;
            }
            // Made accessible once, before any listener can call it, so private methods work.
            method.setAccessible(true);
            if (onClick != null) {
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        // The listener keeps the handler and method, so the handler stays
                        // reachable for as long as the view does.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(handler, method, v);
                            }
                        });
                    }
                }
            }
            if (onItemClick != null) {
                for (int id : onItemClick.value()) {
                    View view = root.findViewById(id);
                    // A missing id gives null, which fails instanceof, so it is skipped along with
                    // any view that is not an AdapterView.
                    if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                invoke(handler, method, parent, v, position, id);
                            }
                        });
                    }
                }
            }
            if (onItemLongClick != null) {
                for (int id : onItemLongClick.value()) {
                    View view = root.findViewById(id);
                    if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                                Object result = invoke(handler, method, parent, v, position, id);
                                // Only a Boolean true result consumes the long click; a void
                                // method yields null and so returns false.
                                return result instanceof Boolean && (Boolean) result;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Calls the handler method with the listener's arguments, or with none when it takes none.
     * An exception thrown by the method itself is rethrown as it is.
     */
    private static Object invoke(Object handler, Method method, Object... args) {
        try {
            // A method with no parameters is called bare, so an @OnClick method need not take the
            // View; any other parameter count receives all the listener's arguments, and a
            // mismatch surfaces as IllegalArgumentException from Method.invoke.
            if (method.getParameterTypes().length == 0) {
                return method.invoke(handler);
            }
            return method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // A checked exception from the method is wrapped, because the listener methods cannot
            // throw it.
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
