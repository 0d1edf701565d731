// Stand-in for the consent SDK's ConsentInformation. There is no consent server here: the update
// answers at once with an unknown status, and an unknown location counts as in the EEA, so the app
// asks for consent. The app shows Google's ads alone, so that is the one ad provider.
package com.google.ads.consent;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public List<AdProvider> getAdProviders() {
        return Collections.singletonList(
                new AdProvider("Google", "https://policies.google.com/technologies/partner-sites"));
    }
}
