package com.bradenor.tokri.models;

import java.io.Serializable;

/**
 * Header row of the slot grid; rows are told apart by class, so it stays distinct from
 * models.cart.SectionModel.
 */
public class SectionModel implements Serializable {

    private String sectionName;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
