/*
 * Nests three Serializable levels: a list of error groups, each with an error string and a list of
 * entries holding a name and a phone.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class ErrorBean implements Serializable {

    /**
     * An unset error_list reads as null, not as an empty list, so callers that iterate it need a
     * null check.
     */
    private List<ErrorListBean> error_list;

    public List<ErrorListBean> getError_list() {
        return error_list;
    }

    public void setError_list(List<ErrorListBean> error_list) {
        this.error_list = error_list;
    }

    /**
     * Both nested classes are static, so an inner entry can be built and serialized without an
     * enclosing instance.
     */
    public static class ErrorListBean implements Serializable {

        private String error;
        private List<ListBean> list;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
