/*
 * The ad types reported in DGAdInfo and recorded by the test listeners.
 */
package com.ixnotia.admediation.type;

public enum DGAdType {
    Banner, Interstitial
}
