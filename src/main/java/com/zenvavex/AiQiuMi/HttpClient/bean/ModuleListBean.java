/*
 * Holds a two-level list of module entries, each entry carrying url, new_url, type and logo
 * strings. The outer list's elements are lists themselves, so one entry is reached by two indexes,
 * such as getList().get(1).get(0).
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class ModuleListBean implements Serializable {

    /**
     * Stays null until setList is called. Nothing makes the inner lists equal in length, so check
     * each size before indexing.
     */
    private List<List<ModuleBean>> list;

    public List<List<ModuleBean>> getList() {
        return list;
    }

    public void setList(List<List<ModuleBean>> list) {
        this.list = list;
    }

    public static class ModuleBean implements Serializable {

        private String url;
        private String new_url;
        private String type;
        private String logo;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNew_url() {
            return new_url;
        }

        public void setNew_url(String new_url) {
            this.new_url = new_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
