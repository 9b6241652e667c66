// Stand-in for the Lebo (Lelink) screen-cast SDK (com.hpplay.sdk.source), a vendor download that no
// public Maven registry serves: told the outcome of a device search (result code, devices found).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    /** Result code of a search that finished (with the list of devices found). */
    int BROWSE_SUCCESS = 1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
