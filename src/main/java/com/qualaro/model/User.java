/*
 * Keeps the signed-in customer in one static slot that any code can read or replace; it is null
 * until setCurrentUser runs.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

/** The signed-in customer. */
public class User {
    private static User currentUser;

    public String id;
    public String email;
    public String firstName;
    public String lastName;
    public String name;
    public String initial;
    public String phoneNumber;
    public String accessToken;
    public List<String> tags = new ArrayList<>();
    public List<Address> addressList = new ArrayList<>();
    public Address defaultAddress;
    /**
     * Reward points are a float starting at 0.
     */
    public float currentRewardPoints;

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }
}
