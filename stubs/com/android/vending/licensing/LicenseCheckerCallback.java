// Stand-in for the licence library's callback type (outside code that no registry serves).
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

    enum ApplicationErrorCode { INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS }

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);
}
