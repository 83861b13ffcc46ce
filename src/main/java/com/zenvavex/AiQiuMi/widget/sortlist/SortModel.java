package com.zenvavex.AiQiuMi.widget.sortlist;

/**
 * A row of a letter-sorted list (city, country, minority): its id, name, value and the section
 * it sorts under (a capital letter, "#", or a named group such as "热门城市").
 */
public class SortModel {

    private String id;
    private String name;
    private String value;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
