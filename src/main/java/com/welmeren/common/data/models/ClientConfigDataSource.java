package com.welmeren.common.data.models;

import app.tiles.ResourceProvider;
import datasource.SharedPrefDataSource;

/**
 * The client's configuration from the start-up config: region, support links and the legal
 * pages. A value the config leaves out is null.
 */
public class ClientConfigDataSource {
    private final ResourceProvider resourceProvider;
    private final SharedPrefDataSource sharedPrefDataSource;

    public ClientConfigDataSource(ResourceProvider resourceProvider, SharedPrefDataSource sharedPrefDataSource) {
        this.resourceProvider = resourceProvider;
        this.sharedPrefDataSource = sharedPrefDataSource;
    }

    /**
     * Returns an empty string instead of null when the translation is null, so callers can show
     * the result directly.
     */
    public String getCopyrightText() {
        String text = resourceProvider.getTranslation("copyright_text");
        return text != null ? text : "";
    }

    public String getRegionCode() {
        return resourceProvider.getTranslation("region_code");
    }

    public String getRegionalZenDesk() {
        return resourceProvider.getTranslation("regional_zendesk");
    }

    /**
     * Returns null only when both keys are missing. If just one is missing, SupportLinks holds
     * null for it, for example an email with no reset url.
     */
    public SupportLinks getSupportLinks() {
        String supportEmail = resourceProvider.getTranslation("support_email");
        String forgotPasswordUrl = resourceProvider.getTranslation("forgot_password_url");
        return supportEmail == null && forgotPasswordUrl == null ? null : new SupportLinks(supportEmail, forgotPasswordUrl);
    }

    public String getTermsUrl() {
        return resourceProvider.getTranslation("terms_url");
    }

    public String getPrivacyUrl() {
        return resourceProvider.getTranslation("privacy_url");
    }

    public String getCookiesUrl() {
        return resourceProvider.getTranslation("cookies_url");
    }

    /**
     * Built by getSupportLinks, so either field may be null but never both.
     */
    public static class SupportLinks {
        private final String supportEmail;
        private final String forgotPasswordUrl;

        SupportLinks(String supportEmail, String forgotPasswordUrl) {
            this.supportEmail = supportEmail;
            this.forgotPasswordUrl = forgotPasswordUrl;
        }

        public String getSupportEmail() {
            return supportEmail;
        }

        public String getForgotPasswordUrl() {
            return forgotPasswordUrl;
        }
    }
}
