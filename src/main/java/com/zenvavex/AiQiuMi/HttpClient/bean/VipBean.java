/*
 * Groups a list of activity banners (image and link each), one advertisement (image, link and
 * type) and a sign flag kept as an int. The two nested types only carry Strings. All three classes
 * are Serializable because Java serialization of VipBean walks into the list and the ad object,
 * and fails if any of them is not.
 */
package com.zenvavex.AiQiuMi.HttpClient.bean;

import java.io.Serializable;
import java.util.List;

public class VipBean implements Serializable {

    /**
     * Null until set, so callers that iterate it have to check first.
     */
    private List<ActListBean> actList;
    private AdInfoBean adInfo;
    /**
     * A primitive int that defaults to 0 when unset; no range of values is enforced here.
     */
    private int isSign;

    public List<ActListBean> getActList() {
        return actList;
    }

    public void setActList(List<ActListBean> actList) {
        this.actList = actList;
    }

    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public static class ActListBean implements Serializable {

        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Has the same image and url pair as ActListBean plus a type String; nothing here ties type to
     * the other two fields.
     */
    public static class AdInfoBean implements Serializable {

        private String image;
        private String url;
        private String type;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
