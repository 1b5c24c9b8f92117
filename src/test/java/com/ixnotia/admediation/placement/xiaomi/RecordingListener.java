/*
 * Shared by both placement tests. It turns every callback into one string in the order the
 * callbacks arrive, so a test can compare the whole sequence with List.of. The extra strings
 * passed with impression and click are dropped, and only the ad type from DGAdInfo is kept.
 */
package com.ixnotia.admediation.placement.xiaomi;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdMediationManager;

import java.util.ArrayList;
import java.util.List;

/** Records each placement report as "report adType". */
class RecordingListener implements DGAdMediationManager.DGAdListener {
    final List<String> events = new ArrayList<>();

    private void record(String report, DGAdInfo info) {
        events.add(report + " " + info.getmAdType());
    }

    @Override
    public void onPlacementFilled(DGAdInfo info) {
        record("filled", info);
    }

    @Override
    public void onPlacementImpression(DGAdInfo info, String extra) {
        record("impression", info);
    }

    @Override
    public void onPlacementClick(DGAdInfo info, String extra) {
        record("click", info);
    }

    @Override
    public void onPlacementFailedToShow(DGAdInfo info) {
        record("failedToShow", info);
    }

    @Override
    public void onPlacementDismissed(DGAdInfo info) {
        record("dismissed", info);
    }
}
