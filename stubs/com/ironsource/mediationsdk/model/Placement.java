/*
 * Stand-in for IronSource's Placement: the ad placement a video played in.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
}
