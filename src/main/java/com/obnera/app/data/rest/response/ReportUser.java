/*
 * Gson model of one user listed in a report, with likes and comments counts and an optional
 * avatar. Identity is by id alone, so duplicates with the same id collapse in sets and match in
 * list lookups.
 */
package com.obnera.app.data.rest.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

public class ReportUser {

    @SerializedName("id")
    private long id;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("email")
    private String email;

    @SerializedName("count_likes")
    private int countLikes;

    @SerializedName("count_comments")
    private int countComments;

    @SerializedName("username")
    private String userName;

    public long getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public Optional<String> getAvatar() {
        return Optional.ofNullable(avatar);
    }

    public String getEmail() {
        return email;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public int getCountComments() {
        return countComments;
    }

    /**
     * Falls back to userName only when fullName is null or empty. For example, a full name "" with
     * username "abc" returns "abc", while a full name of spaces is returned as is.
     */
    public String getFullNameOrUserName() {
        return getFullName() != null && !getFullName().isEmpty() ? getFullName() : getUserName();
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportUser that = (ReportUser) o;

        // Only id is compared; names, email and counts are ignored.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // XOR of the high and low halves of id keeps the hash consistent with the id-only equals.
        return (int) (id ^ (id >>> 32));
    }
}
