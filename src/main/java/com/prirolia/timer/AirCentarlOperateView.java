package com.prirolia.timer;

/**
 * Timer action panel of the central air conditioner. Timer_CommonActivity keeps a field of this
 * type and never fills it: central-air timers use the on/off head of TimerOperateView only.
 */
public class AirCentarlOperateView {
}
