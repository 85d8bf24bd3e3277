package com.torvania.bazar.Helpers;

/**
 * Result of GeneralClass.Urls_Functions.isPhoneNumberValidate. A Java class, so Kotlin callers can
 * read the result both as the property isValid and as the call isValid().
 */
public class PhoneNumberValidate {
    /**
     * Fixed at construction; a result never changes after it is returned.
     */
    private final boolean valid;

    public PhoneNumberValidate(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
