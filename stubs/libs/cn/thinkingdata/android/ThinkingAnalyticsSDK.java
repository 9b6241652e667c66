/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK), which the
 * Maven registry does not serve. Analytics is an outside service: this plain stand-in only records which
 * automatic events were switched on and sends nothing. Members: those the project calls
 * (StatisticsUtil: enableAutoTrack and the AutoTrackEventType constants).
 */
package cn.thinkingdata.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Types are kept once each and nulls are skipped; nothing reads them, so unlike the real SDK no
 * event is collected or uploaded.
 */
public class ThinkingAnalyticsSDK {

    /** Kinds of events the SDK can collect by itself. */
    public enum AutoTrackEventType {
        APP_INSTALL,
        APP_START,
        APP_END,
        APP_CRASH
    }

    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();

    /** Switches on automatic collection of the given event types (kept here, never sent). */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        if (eventTypeList == null) {
            return;
        }
        for (AutoTrackEventType type : eventTypeList) {
            if (type != null && !autoTrackTypes.contains(type)) {
                autoTrackTypes.add(type);
            }
        }
    }
}
