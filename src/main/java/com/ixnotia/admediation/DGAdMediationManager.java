/*
 * Holds the listener interface through which placements report each fill, impression, click,
 * failed show and dismissal of an ad, each with a DGAdInfo.
 */
package com.ixnotia.admediation;

public class DGAdMediationManager {

    /**
     * Placement reports; the library's caller implements it.
     */
    public interface DGAdListener {
        void onPlacementFilled(DGAdInfo info);

        void onPlacementImpression(DGAdInfo info, String extra);

        void onPlacementClick(DGAdInfo info, String extra);

        void onPlacementFailedToShow(DGAdInfo info);

        void onPlacementDismissed(DGAdInfo info);
    }
}
