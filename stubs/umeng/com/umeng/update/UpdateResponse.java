/*
 * Stand-in for com.umeng.update.UpdateResponse of Umeng's update SDK (not served; its server cannot
 * be had). The app uses it as a type only.
 */
package com.umeng.update;

/**
 * Empty in this stub, unlike Umeng's class, which carries the new version's details.
 */
public class UpdateResponse {
}
