/*
 * Holds one postal address as plain strings, each read and written through its own getter and
 * setter.
 */
package com.qualaro.model;

/** A customer's postal address. */
public class Address {
    /**
     * Every field starts null, unlike the empty-string defaults in CategoryTarget or OrderItem, so
     * readers must handle null for any part never set.
     */
    private String id;
    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    /**
     * Kept as text, so leading zeros survive; nothing here parses it.
     */
    private String zipcode;
    private String phone;
    private String email;

    /**
     * Accessors neither validate nor trim: a setter stores exactly what it is given, including
     * null or an empty string, and the getter hands it back.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getZipcode() { return zipcode; }
    public void setZipcode(String zipcode) { this.zipcode = zipcode; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
