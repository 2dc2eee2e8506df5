/*
 * Calls the class's static valueOf(String) by reflection, so any failure gives false: a bad
 * number, a null text or a class without that method. For example, Integer.class with "12a" gives
 * false.
 */
package com.ixtalio.sdk;

class UtilsFormat {

    /**
     * Whether the text reads as a number of the given class (through its valueOf(String)).
     */
    static boolean isValidNumber(Class<? extends Number> numberClass, String text) {
        try {
            numberClass.getMethod("valueOf", String.class).invoke(null, text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
