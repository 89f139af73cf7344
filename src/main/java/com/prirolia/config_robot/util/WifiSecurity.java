package com.prirolia.config_robot.util;

/** The robot setup reads a network's security the same way as the gateway setup. */
public class WifiSecurity extends com.prirolia.config_ap.util.WifiSecurity {
}
