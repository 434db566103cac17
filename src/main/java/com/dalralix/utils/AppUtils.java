package com.dalralix.utils;

/**
 * The dalralix screens' name for the app's stored state: the same class and the same store as
 * com.raltaza.utils.AppUtils.
 */
public class AppUtils extends com.raltaza.utils.AppUtils {
}
