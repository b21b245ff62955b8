/*
 * Holds the user's profile fields, all as strings, with a getter and setter for each except grade,
 * which has only a getter and so changes only through its package-private field.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * The user's profile, read from account/profile and sent back to account/saveprofile.
 */
public class Account {
    /**
     * Fields are package-private, so classes in this package can set them directly.
     */
    String name;
    String birthday;
    String sex;
    String addr;
    String school;
    String mobile;
    String email;
    /**
     * Shown as text in the age field.
     */
    String grade;

    /**
     * The no-argument constructor leaves every field null until set.
     */
    public Account() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGrade() {
        return grade;
    }
}
