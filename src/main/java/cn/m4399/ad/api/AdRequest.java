/*
 * Immutable targeting data: user id, gender, year of birth and keywords, set once in the
 * constructor and read back by the slot when it fills a request builder.
 */
package cn.m4399.ad.api;

import java.util.Set;

/**
 * Who the ads are for.
 */
public class AdRequest {
    /**
     * Unknown lets a request say that gender is not given.
     */
    public enum Gender {
        Male, Female, Unknown
    }

    private final String userId;
    private final Gender gender;
    private final int yearOfBirth;
    private final Set<String> keywords;

    public AdRequest(String userId, Gender gender, int yearOfBirth, Set<String> keywords) {
        this.userId = userId;
        this.gender = gender;
        this.yearOfBirth = yearOfBirth;
        this.keywords = keywords;
    }

    public String getUserId() {
        return userId;
    }

    public Gender getGender() {
        return gender;
    }

    public int getYearOfBirth() {
        return yearOfBirth;
    }

    public Set<String> getKeywords() {
        return keywords;
    }
}
