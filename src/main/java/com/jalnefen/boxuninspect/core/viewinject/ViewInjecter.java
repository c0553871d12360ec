/*
 * Binds views to a target. It walks from the target's runtime class up through its superclasses,
 * stopping at the first framework class. For each class it sets the annotated fields first and
 * then attaches click listeners. Both steps look views up through findView, which throws
 * ViewInjectException for a missing id, so the views must already be inflated under root when
 * inject runs.
 */
package com.jalnefen.boxuninspect.core.viewinject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills @FindViewById fields and binds @OnClick methods by reflection. The target's class and its
 * own superclasses are scanned; framework classes (android.*, java.*) are skipped.
 */
public class ViewInjecter {

    public static void inject(Activity activity) {
        // The decor view is the window's top view, so every view the activity shows, content
        // included, can be found from it.
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object target, View root) {
        // getDeclaredFields and getDeclaredMethods only see one class at a time, so this loop is
        // what reaches private members declared in superclasses. Subclass members are bound before
        // those of their superclasses.
        for (Class<?> cls = target.getClass(); cls != null && !isFramework(cls); cls = cls.getSuperclass()) {
            injectFields(target, root, cls);
            injectMethods(target, root, cls);
        }
    }

    private static boolean isFramework(Class<?> cls) {
        String name = cls.getName();
        // For example, a class of this app keeps the loop going, while android.app.Activity ends
        // it, so the framework's own fields and methods are never scanned.
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static void injectFields(Object target, View root, Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            FindViewById find = field.getAnnotation(FindViewById.class);
            if (find == null)
                continue;
            View view = findView(root, find.value(), cls.getName() + "." + field.getName());
            try {
                // setAccessible lets private fields be written. A view whose type does not fit the
                // field raises IllegalArgumentException, which is rethrown with the member's name.
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new ViewInjectException("cannot set field " + cls.getName() + "." + field.getName()
                        + ": " + e.getMessage());
            }
        }
    }

    private static void injectMethods(Object target, View root, Class<?> cls) {
        for (Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null)
                continue;
            method.setAccessible(true);
            // One listener is shared by all ids in the annotation, so @OnClick({a, b}) gives the
            // same method to both views.
            InjectOnClickListener listener = new InjectOnClickListener(method, target);
            for (int id : onClick.value()) {
                findView(root, id, cls.getName() + "." + method.getName()).setOnClickListener(listener);
            }
        }
    }

    private static View findView(View root, int id, String member) {
        View view = root.findViewById(id);
        if (view == null)
            throw new ViewInjectException("view id 0x" + Integer.toHexString(id) + " not found for " + member);
        return view;
    }
}
