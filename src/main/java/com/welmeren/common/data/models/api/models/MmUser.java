/*
 * Plain public fields with no logic; every field, numbers and opt-ins included, is boxed, so a
 * value the service omits reads null rather than 0 or false.
 */
package com.welmeren.common.data.models.api.models;

/**
 * The signed-in user's profile as the sign-in service keeps it.
 */
public class MmUser {
    public String uuid;
    public Integer id;
    public String legacyUserId;
    public String email;
    public String name;
    public String favouriteCounty;
    public String favouriteTeam;
    public Boolean newsletterOptIn;
    public Boolean marketingOptIn;
    public Boolean contactFromClientOptIn;
    public Boolean contactFromSponsorOptIn;
    public Boolean contactFromSupportedClubOptIn;
    public String createdAt;
}
