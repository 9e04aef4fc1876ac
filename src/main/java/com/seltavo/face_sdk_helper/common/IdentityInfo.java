package com.seltavo.face_sdk_helper.common;

/** The ID card data that a face verification is checked against. */
public class IdentityInfo {
    private final String name;
    private final String idNumber;
    private final String nation;
    private final String gender;
    private final String birthday;
    private final String address;

    public IdentityInfo(String name, String idNumber, String nation, String gender, String birthday, String address) {
        this.name = name;
        this.idNumber = idNumber;
        this.nation = nation;
        this.gender = gender;
        this.birthday = birthday;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getNation() {
        return nation;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }
}
