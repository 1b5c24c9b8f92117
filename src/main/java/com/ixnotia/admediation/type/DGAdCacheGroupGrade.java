/*
 * The grade value reported in DGAdInfo through its grade field.
 */
package com.ixnotia.admediation.type;

public enum DGAdCacheGroupGrade {
    High
}
