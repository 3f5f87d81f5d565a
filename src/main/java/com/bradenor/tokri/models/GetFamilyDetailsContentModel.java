/*
 * Serializable family member entry holding a name, a gender and an age, all as strings.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class GetFamilyDetailsContentModel implements Serializable {
    public String name;
    public String gender;
    public String age;
}
