/*
 * Plain stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no ad ever
 * loads, and loadAd calls no listener back.
 */
package com.facebook.ads;

public class AdError {
}
