package com.elvatix.library.util;

public class ClassUtils {

    public static boolean isClassNotExists(String className) {
        try {
            // forName also initializes the class, so its static setup runs when it is found.
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
