/*
 * Carries three Strings for a unique tournament, an id, a name and a logo, through getters and
 * setters that store and return values unchanged; unset fields read back as null, and changing its
 * fields changes the serialVersionUID that Java serialization derives.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;

public class UniqueBean implements Serializable {
    private String unique_tournament_id;
    private String unique_tournament_name;
    private String unique_tournament_logo;

    public String getUnique_tournament_id() {
        return unique_tournament_id;
    }

    public void setUnique_tournament_id(String unique_tournament_id) {
        this.unique_tournament_id = unique_tournament_id;
    }

    public String getUnique_tournament_name() {
        return unique_tournament_name;
    }

    public void setUnique_tournament_name(String unique_tournament_name) {
        this.unique_tournament_name = unique_tournament_name;
    }

    public String getUnique_tournament_logo() {
        return unique_tournament_logo;
    }

    public void setUnique_tournament_logo(String unique_tournament_logo) {
        this.unique_tournament_logo = unique_tournament_logo;
    }
}
