/* Stand-in for AdColony's app options, a mediation partner's SDK: it keeps the consent. */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public String consent;

    /**
     * Both arguments are ignored here, unlike AdColony, which stores them.
     */
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        consent = consentString;
        return this;
    }
}
