/*
 * The ad platform reported in DGAdInfo; XiaoMI is its only value.
 */
package com.ixnotia.admediation.type;

public enum DGAdPlatform {
    XiaoMI
}
