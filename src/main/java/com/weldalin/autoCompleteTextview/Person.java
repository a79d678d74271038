package com.weldalin.autoCompleteTextview;

import java.io.Serializable;

/**
 * One token of a ContactsCompletionView: a name (the text shown on the token) and an email.
 * Topic tags are tokens with the tag as name and an empty email.
 */
public class Person implements Serializable {

    private String name;
    private String email;

    public Person(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    // The suggestion list filters and shows tokens by this text
    @Override
    public String toString() {
        return name;
    }
}
