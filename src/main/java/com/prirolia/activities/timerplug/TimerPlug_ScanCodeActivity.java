/*
 * Declares an empty class with no fields or methods in this package.
 */
package com.prirolia.activities.timerplug;

public class TimerPlug_ScanCodeActivity {}
