/*
 * Wraps a list of color entries, each holding a color string, an int id and a name, under one info
 * field.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class ColorBeanList implements Serializable {

    private List<ColorBean> info;

    public List<ColorBean> getInfo() {
        return info;
    }

    public void setInfo(List<ColorBean> info) {
        this.info = info;
    }

    /**
     * Static nested and Serializable, so entries serialize with the list and hold no link to an
     * outer instance. An unset id reads as 0.
     */
    public static class ColorBean implements Serializable {

        private String color;
        private int id;
        private String name;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
