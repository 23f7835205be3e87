/*
 * Carries the plan id chosen at construction, plus optional attribution details that are filled in
 * one by one through setters.
 */
package config;

/**
 * A finished web checkout: the plan bought and where the purchase came from.
 */
public class ClientConfig {
    /**
     * Set only by the constructor, and the only field with a getter.
     */
    private String planId;
    private String flowSource;
    /**
     * This and the other attribution fields start null until their setter runs. Each setter
     * overwrites the previous value, and passing null clears it.
     */
    private String productId;
    private String productVariant;
    private String registrationSource;
    private String campaignId;
    private String campaignSource;

    public ClientConfig(String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setFlowSource(String flowSource) {
        this.flowSource = flowSource;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductVariant(String productVariant) {
        this.productVariant = productVariant;
    }

    public void setRegistrationSource(String registrationSource) {
        this.registrationSource = registrationSource;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }
}
